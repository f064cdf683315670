/*
 * Turns spoken TV intents into control actions. Power on and off go through TvProjectorControl on
 * a pool thread, against the device named "电视", and report the outcome by TTS. Channel, home and
 * volume intents instead build a SpeechTvBean with a control type of "tv" or "sys" and an action
 * string, serialise it to JSON and publish it through TVHandler. The volume intent nests a
 * serialised VolumeBean inside that message's data field, so the receiver has to parse JSON twice.
 */
package com.garlelin.control.handler.aispeech.skill;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.handler.aispeech.bean.SpeechTvBean;
import com.garlelin.control.handler.aispeech.bean.TVBean;
import com.garlelin.control.handler.aispeech.bean.VolumeBean;
import com.garlelin.control.handler.control.TvProjectorControl;
import com.garlelin.control.handler.mqtt.TVHandler;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.utils.Util;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.dev.impl.TV_Projector;

/**
 * 电视技能
 */
public class TVSpeech {

    /**
     * 电视打开
     */
    public static void turnOn(String originContent) {
        // Runs off the caller's thread, so the device lookup and control call never block speech
        // handling, and the method returns before the TV has switched.
        GlobalThreadPool.getPool().execute(()->{
            TV_Projector tvProjector = DeviceStore.instance().getTVProjectorByName("电视");
            // When no TV is configured under that name, the user hears a spoken notice and no
            // command is sent.
            if (tvProjector == null) {
                SpeechManager.instance().tts("未找到电视");
                return;
            }

            // A failure message is spoken after the prefix "电视", so failure text from the control
            // layer has to read as a continuation of that word.
            TvProjectorControl.control(tvProjector, null, "open", false, false, (success, message) -> {
                if (!success) {
                    SpeechManager.instance().tts("电视" + message);
                } else {
                    SpeechManager.instance().tts("已为您打开电视");
                }
            });

        });
    }

    /**
     * 电视关闭
     */
    public static void turnOff(String originContent) {
        GlobalThreadPool.getPool().execute(()->{
            TV_Projector tvProjector = DeviceStore.instance().getTVProjectorByName("电视");
            if (tvProjector == null) {
                SpeechManager.instance().tts("未找到电视");
                return;
            }

            // Same flow as turnOn, with the "close" action and the matching confirmation.
            TvProjectorControl.control(tvProjector, null, "close", false, false, (success, message) -> {
                if (!success) {
                    SpeechManager.instance().tts("电视" + message);
                } else {
                    SpeechManager.instance().tts("已为您关闭电视");
                }
            });
        });
    }


    /**
     * 选模式
     */
    public static void interfaceChange(String originContent) {

    }

    /**
     * 搜索节目
     */
    public static void searchProgram(String originContent) {

    }

    /**
     * 上一个频道
     */
    public static void preChannel(String originContent) {
        // Channel stepping carries no data, and the receiver moves one channel from whatever is
        // showing.
        SpeechTvBean speechTvBean = new SpeechTvBean();
        speechTvBean.setControlType("tv");
        speechTvBean.setAction("PREVCHANNEL");
        TVHandler.instance().publish(JSONObject.toJSONString(speechTvBean));
    }

    /**
     * 下一个频道
     */
    public static void nextChannel(String originContent) {
        SpeechTvBean speechTvBean = new SpeechTvBean();
        speechTvBean.setControlType("tv");
        speechTvBean.setAction("NEXTCHANNEL");
        TVHandler.instance().publish(JSONObject.toJSONString(speechTvBean));
    }

    /**
     * 返回上一个频道
     */
    public static void returnPreChannel(String originContent) {
        // Sends the same PREVCHANNEL action as preChannel, so both intents behave identically on
        // the receiving side.
        SpeechTvBean speechTvBean = new SpeechTvBean();
        speechTvBean.setControlType("tv");
        speechTvBean.setAction("PREVCHANNEL");
        TVHandler.instance().publish(JSONObject.toJSONString(speechTvBean));
    }

    /**
     * 频道列表
     */
    public static void channelList(String originContent) {

    }

    /**
     * 音量调节
     */
    public static void volume(String originContent) {
        // The amount and mode come from the speech payload. No clamping happens here; the receiver
        // is instead given ParamStore.tvMaxVolume as maxVolume.
        TVBean tvBean = JSONObject.parseObject(originContent, TVBean.class);
        String action = tvBean.getAction();
        String volume = tvBean.getVolume();
        String mode = tvBean.getMode();
        VolumeBean volumeBean = new VolumeBean();
        volumeBean.setIntentName("controlTv");
        SpeechTvBean speechTvBean = new SpeechTvBean();
        speechTvBean.setControlType("sys");
        speechTvBean.setAction("ACTION_VOICE");
        speechTvBean.setMaxVolume(ParamStore.tvMaxVolume);
        volumeBean.setIntentName("controlTv");


        // When an action is present, only matching action and mode pairs fill the VolumeBean. "加"
        // and "减" need mode "rela" and become relative "+" or "-" with a quantity from
        // Util.getVolume. "开" and "关" need mode "mute" and become absolute "mute" or "unmute". Any
        // other pair publishes a VolumeBean that carries only the intent name.
        if (!TextUtils.isEmpty(action)) {
            // 音量调节
            switch (action) {
                case "加":
                    if ("rela".equals(mode)) {
                        // 相对
                        volumeBean.setRelative("+");
                        volumeBean.setQuantity(Util.getVolume(volume));
                    }
                    break;
                case "减":
                    if ("rela".equals(mode)) {
                        // 相对
                        volumeBean.setRelative("-");
                        volumeBean.setQuantity(Util.getVolume(volume));
                    }
                    break;
                case "开":
                    if ("mute".equals(mode)) {
                        // 打开静音
                        volumeBean.setAbsolute("mute");
                    }
                    break;
                case "关":
                    if ("mute".equals(mode)) {
                        // 关闭静音
                        volumeBean.setAbsolute("unmute");
                    }
                    break;
            }
        } else {
            // When there is no action, an empty mode treats the amount as an absolute level via
            // Util.getVolume. Mode "mute" mutes, and "abso" forwards the raw volume string without
            // conversion. Any other mode leaves the bean empty apart from the intent name.
            if (TextUtils.isEmpty(mode)) {
                // 绝对
                volumeBean.setAbsolute(Util.getVolume(volume));
            } else if ("mute".equals(mode)) {
                volumeBean.setAbsolute("mute");
            } else if ("abso".equals(mode)) {
                volumeBean.setAbsolute(volume);
            }

        }

        // The VolumeBean is serialised first and then stored as a string inside the outer message.
        speechTvBean.setData(JSONObject.toJSONString(volumeBean));
        TVHandler.instance().publish(JSONObject.toJSONString(speechTvBean));
    }

    /**
     * 回到首页
     */
    public static void goHome(String originContent) {
        // Home navigation is a system-level action, so it uses control type "sys" rather than
        // "tv".
        SpeechTvBean speechTvBean = new SpeechTvBean();
        speechTvBean.setControlType("sys");
        speechTvBean.setAction("ACTION_GOHOME");
        TVHandler.instance().publish(JSONObject.toJSONString(speechTvBean));
    }

    /**
     * 打开某频道
     */
    public static void selectChannel(String originContent) {
        // The receiver matches the channel by name through CHANGECHANNELBYNAME. If the payload has
        // no channel, the name is left unset.
        TVBean tvBean = JSONObject.parseObject(originContent, TVBean.class);
        String channel = tvBean.getChannel();

        SpeechTvBean speechTvBean = new SpeechTvBean();
        speechTvBean.setControlType("tv");
        speechTvBean.setName(channel);
        speechTvBean.setAction("CHANGECHANNELBYNAME");
        TVHandler.instance().publish(JSONObject.toJSONString(speechTvBean));
    }

    /**
     * 开关
     */
    public static void openOrClose(String originContent) {

    }

    /**
     * 左
     */
    public static void left(String originContent) {

    }

    /**
     * 上
     */
    public static void up(String originContent) {

    }

    /**
     * 下
     */
    public static void down(String originContent) {

    }

    /**
     * 右
     */
    public static void right(String originContent) {

    }

    /**
     * 确定
     */
    public static void ok(String originContent) {

    }

    /**
     * 返回
     */
    public static void goBack(String originContent) {

    }

    /**
     * 去网络界面
     */
    public static void goNetwork(String originContent) {

    }

    /**
     * 去设置界面
     */
    public static void goSetting(String originContent) {

    }
}
