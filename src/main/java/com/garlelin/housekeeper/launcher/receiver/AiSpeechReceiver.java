/*
 * Turns speech service broadcasts into SpeechEvent posts on the default EventBus. Each intent
 * carries a Bundle under "bundle", and its int "what" picks the case. The event's name string
 * (init, auth, wakeup, text, command, update, destroy) tells subscribers which fields were copied
 * from the bundle. Codes that match no case are dropped without posting anything.
 */
package com.garlelin.housekeeper.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlelin.aidl.speech.SpeechMsgWhat;
import com.garlelin.control.event.SpeechEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音推送事件监听
 */
public class AiSpeechReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast must carry this extra, because the next line reads from it without
        // checking it.
        Bundle bundle = intent.getBundleExtra("bundle");
        int what = bundle.getInt("what");

        switch (what) {
            case SpeechMsgWhat.WHAT_SPEECH_INIT:                   // 初始化完成
                SpeechEvent event_init = new SpeechEvent("init");
                event_init.setSuccess(bundle.getBoolean("success"));
                // Only the init event carries isFull as well as success.
                event_init.setFull(bundle.getBoolean("isFull"));
                EventBus.getDefault().post(event_init);
                break;
            case SpeechMsgWhat.WHAT_SPEECH_AUTH:                  // 鉴权完成
                SpeechEvent event_auth = new SpeechEvent("auth");
                event_auth.setSuccess(bundle.getBoolean("success"));
                EventBus.getDefault().post(event_auth);
                break;
            case SpeechMsgWhat.WHAT_SPEECH_WAKEUP:               // 处于唤醒状态
                SpeechEvent event_wakeup = new SpeechEvent("wakeup");
                event_wakeup.setSuccess(bundle.getBoolean("success"));
                EventBus.getDefault().post(event_wakeup);
                break;
            // Message and state codes share one "text" event, so subscribers can tell them apart
            // only through the copied "type" value.
            case SpeechMsgWhat.WHAT_SPEECH_MESSAGE:
            case SpeechMsgWhat.WHAT_SPEECH_STATE:                 // 语音转文字成功
                SpeechEvent event_text = new SpeechEvent("text");
                event_text.setType(bundle.getInt("type"));
                event_text.setData(bundle.getString("result"));
                EventBus.getDefault().post(event_text);
                break;
            case SpeechMsgWhat.WHAT_SPEECH_COMMAND:              // 获取语音命令
                SpeechEvent event_command = new SpeechEvent("command");
                event_command.setCommand(bundle.getString("command"));
                event_command.setData(bundle.getString("data"));
                EventBus.getDefault().post(event_command);
                break;
            // Update events use the result and state fields rather than data, unlike the text and
            // command events.
            case SpeechMsgWhat.WHAT_SPEECH_UPDATE:        // 词表更新结果回调
                SpeechEvent event_update = new SpeechEvent("update");
                event_update.setResult(bundle.getString("result"));
                event_update.setState(bundle.getInt("state"));
                EventBus.getDefault().post(event_update);
                break;
            case SpeechMsgWhat.WHAT_SPEECH_DESTROY:              // 释放SDK资源
                // The destroy event carries no fields, only its name.
                EventBus.getDefault().post(new SpeechEvent("destroy"));
                break;
            default:
                break;
        }
    }
}
