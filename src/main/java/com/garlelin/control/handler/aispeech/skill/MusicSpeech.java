/*
 * Turns parsed music intents into SpeechTvBean messages with controlType "music" and publishes
 * them through TVHandler. play sends a SEARCH whose name is built from the spoken song details,
 * and control maps playback words to actions.
 */
package com.garlelin.control.handler.aispeech.skill;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.handler.aispeech.bean.MusicBean;
import com.garlelin.control.handler.aispeech.bean.SpeechTvBean;
import com.garlelin.control.handler.mqtt.TVHandler;

public class MusicSpeech {

    // 开始播放指定名称的歌曲
    public static void play(String data) {
        MusicBean musicBean = JSONObject.parseObject(data, MusicBean.class);
        String song = musicBean.getSong();
        // A request for 背景音乐 is dropped, with nothing published.
        if ("背景音乐".equals(song)) return;
        String singer = musicBean.getSinger();
        String album = musicBean.getAlbum();
        String category = musicBean.getCategory();
        String singer1 = musicBean.getSinger1();
        String singer2 = musicBean.getSinger2();

        // Non-empty fields are joined in a fixed order, each followed by a space, so song "A" and
        // singer "B" give "A B " with a trailing space. If every field is empty, the name is the
        // empty string and the search is still sent.
        String name = "";
        if (!TextUtils.isEmpty(song)) {
            name = name + song + " ";
        }
        if (!TextUtils.isEmpty(singer)) {
            name = name + singer + " ";
        }
        if (!TextUtils.isEmpty(album)) {
            name = name + album + " ";
        }
        if (!TextUtils.isEmpty(category)) {
            name = name + category + " ";
        }
        if (!TextUtils.isEmpty(singer1)) {
            name = name + singer1 + " ";
        }
        if (!TextUtils.isEmpty(singer2)) {
            name = name + singer2 + " ";
        }

        SpeechTvBean tvBean = new SpeechTvBean();
        tvBean.setControlType("music");
        tvBean.setAction("SEARCH");
        tvBean.setName(name);
        TVHandler.instance().publish(JSONObject.toJSONString(tvBean));
    }

    public static void favorite(String data) {

    }

    /**
     * Both 退出 and 关闭 map to ACTION_EXIT. Any other action, or none, publishes a message with no
     * action set.
     */
    public static void control(String data) {
        MusicBean musicBean = JSONObject.parseObject(data, MusicBean.class);
        String action = musicBean.getAction();
        SpeechTvBean tvBean = new SpeechTvBean();
        tvBean.setControlType("music");
        if ("暂停".equals(action)) {
            tvBean.setAction("ACTION_PAUSE");
        } else if ("继续".equals(action)) {
            tvBean.setAction("ACTION_RESUME");
        } else if ("退出".equals(action)) {
            tvBean.setAction("ACTION_EXIT");
        } else if ("关闭".equals(action)) {
            tvBean.setAction("ACTION_EXIT");
        } else if ("下一首".equals(action)) {
            tvBean.setAction("ACTION_NEXT");
        } else if ("上一首".equals(action)) {
            tvBean.setAction("ACTION_PRE");
        }
        TVHandler.instance().publish(JSONObject.toJSONString(tvBean));

    }

    public static void singlePlay(String data) {

    }

    public static void orderPlay(String data) {

    }

    public static void randomPlay(String data) {

    }

    public static void next(String data) {

    }

    public static void pre(String data) {

    }

    public static void exit(String data) {

    }
}
