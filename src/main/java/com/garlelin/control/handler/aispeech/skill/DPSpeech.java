/*
 * Turns three on/off voice intents into DPControl calls. Each handler parses the context JSON into
 * DPBean and treats the action "open" as on. Any other action, including a missing one, is treated
 * as off. The handler then calls the matching DPControl method and speaks a reply built from a
 * fixed prefix, the on/off verb and a feature word.
 */
package com.garlelin.control.handler.aispeech.skill;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.handler.aispeech.bean.DPBean;
import com.garlelin.control.handler.control.DPControl;
import com.garlelin.control.store.SysState;

public class DPSpeech {

    /**
     * The reply is the prefix, the verb and then the wait phrase, e.g. action "open" gives
     * "正在为您打开请稍候".
     */
    public static void wait(String context) {
        DPBean dpBean = JSONObject.parseObject(context, DPBean.class);
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("正在为您");
        if ("open".equals(dpBean.getAction())) {
            resultBuilder.append("打开");
            DPControl.holdOn(true);
        } else {
            resultBuilder.append("关闭");
            DPControl.holdOn(false);
        }
        resultBuilder.append("请稍候");
        SpeechManager.instance().tts(resultBuilder.toString());
    }

    public static void dnd(String context) {
        // Checked before parsing, so during SOS the context is not read, DPControl is not called
        // and no reply is spoken.
        if(SysState.isSOS){
            return;
        }
        DPBean dpBean = JSONObject.parseObject(context, DPBean.class);
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("正在为您");
        if ("open".equals(dpBean.getAction())) {
            resultBuilder.append("打开");
            DPControl.dnd(true);
        } else {
            resultBuilder.append("关闭");
            DPControl.dnd(false);
        }
        resultBuilder.append("勿扰");
        SpeechManager.instance().tts(resultBuilder.toString());
    }

    /**
     * The null-safe "open".equals means a null action falls through to the close branch rather
     * than failing.
     */
    public static void sweep(String context) {
        DPBean dpBean = JSONObject.parseObject(context, DPBean.class);
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("正在为您");
        if ("open".equals(dpBean.getAction())) {
            resultBuilder.append("打开");
            DPControl.sweep(true);
        } else {
            resultBuilder.append("关闭");
            DPControl.sweep(false);
        }
        resultBuilder.append("清理");
        SpeechManager.instance().tts(resultBuilder.toString());
    }

}
