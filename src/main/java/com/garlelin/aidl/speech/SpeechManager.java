/*
 * Lazy singleton that drives the speech app in one fixed package through plain intents: start
 * launches its service, and every other public method packs its arguments into a Bundle whose
 * integer what entry comes from SpeechMsgWhat, then hands it to sendBroadcast. init must be called
 * first, because while app is null nothing is started or sent. Calls are one-way; nothing here
 * receives results.
 */
package com.garlelin.aidl.speech;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class SpeechManager {

    private static SpeechManager instance;
    protected Application app;

    private SpeechManager() {

    }

    public static SpeechManager instance() {
        synchronized (SpeechManager.class) {
            if (instance == null) {
                instance = new SpeechManager();
            }
        }
        return instance;
    }

    public void init(Application application) {
        app = application;
    }

    /**
     * isDirective is stored under isDuoLun, the same key duoLun puts in its Bundle, and TTS_MODE
     * under its own name; both travel as direct intent extras, not inside a bundle extra.
     */
    public void start(boolean isDirective, int TTS_MODE) {
        Intent intent = new Intent();
        intent.putExtra("isDuoLun", isDirective);
        intent.putExtra("TTS_MODE", TTS_MODE);
        intent.setPackage("com.garlelin.aispeech");
        intent.setAction("com.aispeech.tvui.DDSService.ACTION_BIND");
        if (app != null) {
            app.startService(intent);
        }
    }

    public void tts(String text) {
        // A fresh random UUID per call tags each request, so two calls with the same text still
        // carry different msgId values.
        String msgId = UUID.randomUUID().toString();
        Bundle bundle = new Bundle();
        bundle.putString("tts", text);
        bundle.putString("msgId", msgId);
        // what is a Bundle entry here, not Message.what; no Messenger is involved on this path.
        bundle.putInt("what", SpeechMsgWhat.WHAT_SPEECH_SPEAK); //语音合成
        sendBroadcast(bundle);
    }

    public void notifyWords(String params) {
        Bundle bundle = new Bundle();
        bundle.putString("words", params);
        bundle.putInt("what", SpeechMsgWhat.WHAT_SPEECH_NOTIFY_WORDS); //更新词表
        sendBroadcast(bundle);
    }

    public void updateWakeupWords(String words) {
        Bundle bundle = new Bundle();
        bundle.putString("wakeupWords", words);
        bundle.putInt("what", SpeechMsgWhat.WHAT_SPEECH_UPDATE_WAKEUP_WORDS); //自定义唤醒词
        sendBroadcast(bundle);
    }

    public void wakeup(boolean isWakeup) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("wakeup", isWakeup);
        bundle.putInt("what", SpeechMsgWhat.WHAT_SPEECH_WAKEUP); //设置语音是否唤醒
        sendBroadcast(bundle);
    }

    /**
     * The key is skillID with capital ID, and jsonObjStr is passed along as a string without
     * parsing.
     */
    public void skill(String skillId,String skillName,String intentName,String jsonObjStr){
        Bundle bundle = new Bundle();
        bundle.putString("skillID", skillId);
        bundle.putString("skillName", skillName);
        bundle.putString("intentName", intentName);
        bundle.putString("jsonObject", jsonObjStr);
        bundle.putInt("what", SpeechMsgWhat.WHAT_SPEECH_SKILL_INTENT); //技能上传
        sendBroadcast(bundle);
    }

    public void avatar() {
        Bundle bundle = new Bundle();
        bundle.putInt("what", SpeechMsgWhat.WHAT_SPEECH_AVATAR); //设置Avatar
        sendBroadcast(bundle);
    }

    public void location(String citycode) {
        Bundle bundle = new Bundle();
        bundle.putString("city", citycode);
        bundle.putInt("what", SpeechMsgWhat.WHAT_SPEECH_LOCATION); //地理位置
        sendBroadcast(bundle);
    }

    public void duoLun(boolean isDir) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDuoLun", isDir);
        bundle.putInt("what", SpeechMsgWhat.WHAT_SPEECH_SWITCH_DUOLUN); //多轮对话模式
        sendBroadcast(bundle);
    }

    //语音播报声音大小
    public void changeSpeaker(float volume) {
        Bundle bundle = new Bundle();
        bundle.putFloat("speaker", volume);
        bundle.putInt("what", SpeechMsgWhat.WHAT_SPEECH_CHANGE_SPEAKER); //改变播报声音
        sendBroadcast(bundle);
    }

    /**
     * The intent names both an action and a package, so only receivers in that package get it; the
     * Bundle rides whole under the extra key bundle.
     */
    private void sendBroadcast(Bundle bundle) {
        Intent intent = new Intent("com.garlelin.action.LauncherToSpeech");
        intent.setPackage("com.garlelin.aispeech");
        intent.putExtra("bundle", bundle);
        if (app != null) {
            app.sendBroadcast(intent);
        }
    }
}
