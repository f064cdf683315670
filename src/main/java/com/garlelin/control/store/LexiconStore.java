/*
 * Keeps the speech lexicon list and a map from name to LexiconDemand, and sends the whole list as
 * JSON to SpeechManager on every refresh. refreshGoodsLexicon rebuilds the "物品" entry from
 * SysState.lexiconDemands, or removes that entry when there are no demands. cache replaces the
 * list and then always refreshes. getCategory answers from the map built by the most recent
 * refresh.
 */
package com.garlelin.control.store;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.handler.mqtt.bean.LexiconDemand;
import com.garlelin.db.entity.Lexicon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LexiconStore {

    private static LexiconStore instance;
    private List<Lexicon> lexicons = new ArrayList<>();
    private final HashMap<String, LexiconDemand> lexiconDemands = new HashMap<>();

    private LexiconStore() {
        
    }
    public static LexiconStore instance() {
        if(instance == null) {
            instance = new LexiconStore();
        }
        return instance;
    }
    public void cache(List<Lexicon> lexicons) {
        this.lexicons = lexicons;
        refreshGoodsLexicon();
    }

    public void refreshGoodsLexicon() {
        // The map is cleared first, so when there are no demands getCategory returns null for
        // every name.
        lexiconDemands.clear();
        if (SysState.lexiconDemands != null && !SysState.lexiconDemands.isEmpty()) {
            // Each name is written with ":" and its alias when it has one, and followed by "|".
            // For example, name A with alias B and name C give "A:B|C|".
            StringBuilder data = new StringBuilder();
            for (LexiconDemand lexiconDemand : SysState.lexiconDemands) {
                String name = lexiconDemand.getName();
                // When two demands share a name, the later one replaces the earlier one in the
                // map.
                lexiconDemands.put(name, lexiconDemand);
                data.append(name);
                String anotherName = lexiconDemand.getAnotherName();
                if (!TextUtils.isEmpty(anotherName)) {
                    data.append(":").append(anotherName);
                }
                data.append("|");
            }
            Lexicon lexiconDemand = null;
            // If several entries are named "物品", the last one is the one updated.
            for (Lexicon lexicon : lexicons) {
                if ("物品".equals(lexicon.getName())) {
                    lexiconDemand = lexicon;
                }
            }
            if (lexiconDemand != null) {
                lexiconDemand.setData(data.toString());
            } else {
                lexiconDemand = new Lexicon();
                lexiconDemand.setName("物品");
                lexiconDemand.setData(data.toString());
                // The new entry is appended to the held list, which is the same list object that
                // was passed to cache.
                lexicons.add(lexiconDemand);
            }
        } else if (lexicons != null) {
            Iterator<Lexicon> iterator = lexicons.iterator();
            while (iterator.hasNext()) {
                if ("物品".equals(iterator.next().getName())) {
                    iterator.remove();
                }
            }
        }
        //更新语音词库
        SpeechManager.instance().notifyWords(JSONObject.toJSONString(lexicons));
    }

    public List<Lexicon> getLexicons() {
        return lexicons;
    }

    public String getCategory(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        LexiconDemand lexiconDemand = lexiconDemands.get(name);
        if (lexiconDemand != null) {
            return lexiconDemand.getType();
        }
        return null;
    }
}
