/*
 * Turns parsed TV and projector speech intents into device commands. tvControl either powers a
 * named device through TvProjectorControl on the shared thread pool, or publishes a SpeechTvBean
 * through TVHandler. search builds a movie search request from Chinese slot keys, and control maps
 * playback actions. Each published message is a SpeechTvBean serialized to JSON, whose controlType
 * ("sys", "movie" or "music") tells the receiver which kind of command it is. Spoken feedback goes
 * through SpeechManager.tts, and no state is kept between calls.
 */
package com.garlelin.control.handler.aispeech.skill;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.handler.aispeech.bean.MediaBean;
import com.garlelin.control.handler.aispeech.bean.SpeechTvBean;
import com.garlelin.control.handler.aispeech.bean.VolumeBean;
import com.garlelin.control.handler.control.TvProjectorControl;
import com.garlelin.control.handler.mqtt.TVHandler;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.utils.Util;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.dev.impl.TV_Projector;

public class MediaSpeech {

    /**
     * Routes one parsed TV intent. An empty mode with an action, or with no volume, means power,
     * query or app commands; anything else means a volume command carrying a VolumeBean.
     */
    public static void tvControl(String data) {
        MediaBean mediaBean = JSONObject.parseObject(data, MediaBean.class);
        String deviceName = mediaBean.getDeviceName();
        String action = mediaBean.getAction();
        String mode = mediaBean.getMode();
        // controlType "sys" is set before branching, so every message tvControl publishes, volume
        // or not, carries it.
        SpeechTvBean tvBean = new SpeechTvBean();
        tvBean.setControlType("sys");
        // Worked cases: mode null with action "开" takes this branch; mode null, action null and
        // volume "30" goes to the volume branch; mode "mute" always goes to the volume branch. If
        // action matches none of the checks below, nothing is published or spoken.
        if (TextUtils.isEmpty(mode) && (!TextUtils.isEmpty(action) || TextUtils.isEmpty(mediaBean.getVolume()))) {
            if ("开".equals(action)) {//open_device
                // The lookup runs on the caller's thread, so a missing device is reported at once
                // by speech and no task is queued.
                TV_Projector tv = DeviceStore.instance().getTVProjectorByName(deviceName);
                if (tv == null) {
                    SpeechManager.instance().tts("未找到" + deviceName);
                    return;
                }
                GlobalThreadPool.getPool().execute(() -> {
                    // The device command runs on the pool thread; the callback speaks the failure
                    // message after the device name, or a confirmation on success.
                    TvProjectorControl.control(tv, null, "open", false, false, (success, msg) -> {
                        if (!success) {
                            SpeechManager.instance().tts(deviceName + msg);
                        } else {
                            SpeechManager.instance().tts("已为您打开" + deviceName);
                        }
                    });
                });
            } else if ("关".equals(action)) {//close_device
                TV_Projector tv = DeviceStore.instance().getTVProjectorByName(deviceName);
                if (tv == null) {
                    SpeechManager.instance().tts("未找到" + deviceName);
                    return;
                }
                GlobalThreadPool.getPool().execute(() -> {
                    TvProjectorControl.control(tv, null, "close", false, false, (success, msg) -> {
                        if (!success) {
                            SpeechManager.instance().tts(deviceName + msg);
                        } else {
                            SpeechManager.instance().tts("已为您关闭" + deviceName);
                        }
                    });
                });
            } else if ("query".equals(action)) {//query_device_state
                tvBean.setAction("ACTION_QUERY_VOICE");
                TVHandler.instance().publish(JSONObject.toJSONString(tvBean));
            } else if ("APP".equals(action)) {//START_THE_APP
                tvBean.setName(mediaBean.getName());
                tvBean.setAction("ACTION_APP");
                TVHandler.instance().publish(JSONObject.toJSONString(tvBean));
            } else if ("app.open".equals(action)) {//open_app
                tvBean.setName(mediaBean.getName());
                tvBean.setAction("ACTION_APP_OPEN");
                TVHandler.instance().publish(JSONObject.toJSONString(tvBean));
            }
        } else {
            String volume = mediaBean.getVolume();
            tvBean.setAction("ACTION_VOICE");
            // ParamStore.tvMaxVolume is read at call time and sent with every volume message.
            tvBean.setMaxVolume(ParamStore.tvMaxVolume);
            VolumeBean volumeBean = new VolumeBean();
            // Fields are set only when action and mode match. For example, action "加" with mode
            // "abso" leaves only intentName, and that bean is still published.
            volumeBean.setIntentName("controlTv");
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "加":
                        // Relative steps need mode "rela"; the step size comes from Util.getVolume
                        // applied to the spoken volume text.
                        if ("rela".equals(mode)) {
                            volumeBean.setRelative("+");
                            volumeBean.setQuantity(Util.getVolume(volume));
                        }
                        break;
                    case "减":
                        if ("rela".equals(mode)) {
                            volumeBean.setRelative("-");
                            volumeBean.setQuantity(Util.getVolume(volume));
                        }
                        break;
                    case "开":
                        // With mode "mute", "开" sets mute and "关" sets unmute.
                        if ("mute".equals(mode)) {
                            volumeBean.setAbsolute("mute");
                        }
                        break;
                    case "关":
                        if ("mute".equals(mode)) {
                            volumeBean.setAbsolute("unmute");
                        }
                        break;
                }
            } else {
                if (TextUtils.isEmpty(mode)) {//set_volume
                    // With no action and no mode, the spoken volume is converted by Util.getVolume
                    // and sent as an absolute level. Mode "abso" instead forwards the raw volume
                    // text unchanged.
                    volumeBean.setAbsolute(Util.getVolume(volume));
                } else if ("mute".equals(mode)) {//set_mute
                    volumeBean.setAbsolute("mute");
                } else if ("abso".equals(mode)) {//set_save_volume
                    volumeBean.setAbsolute(volume);
                }
            }
            tvBean.setData(JSONObject.toJSONString(volumeBean));
            TVHandler.instance().publish(JSONObject.toJSONString(tvBean));
        }
    }

    /**
     * Keys are read in a fixed order, and each present key overwrites dimension. For example,
     * {"片名":"X","导演":"Y"} gives movieName X, director Y and name "Y". The three actor keys all
     * call setActor, so the last of them present wins. opera is forwarded as the spoken text.
     */
    public static void search(String data, String opera) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        SpeechTvBean tvBean = new SpeechTvBean();
        tvBean.setAction("SEARCH");
        //dimension 对象
        String dimension = "";
        SpeechTvBean.AqyBean aqyBean = new SpeechTvBean.AqyBean();
        if (jsonObject.containsKey("对象")) {
            // The 对象 slot only seeds dimension; it sets no AqyBean field.
            dimension = jsonObject.getString("对象");
        }
        //name 片名
        if (jsonObject.containsKey("片名")) {
            dimension = jsonObject.getString("片名");
            aqyBean.setMovieName(dimension);
        }
        //mainActor 电影人
        if (jsonObject.containsKey("电影人")) {
            dimension = jsonObject.getString("电影人");
            aqyBean.setActor(dimension);
        }
        //mainActor 主演
        if (jsonObject.containsKey("主演")) {
            dimension = jsonObject.getString("主演");
            aqyBean.setActor(dimension);
        }
        //mainActor 演员
        if (jsonObject.containsKey("演员")) {
            dimension = jsonObject.getString("演员");
            aqyBean.setActor(dimension);
        }
        //director 导演
        if (jsonObject.containsKey("导演")) {
            dimension = jsonObject.getString("导演");
            aqyBean.setDirector(dimension);
        }
        //videoType 影视类型
        if (jsonObject.containsKey("影视类型")) {
            dimension = jsonObject.getString("影视类型");
            // A video type of 音乐 ends here with a bare music SEARCH message that carries no name
            // and no slots.
            if ("音乐".equals(dimension)) {
                tvBean.setControlType("music");
                TVHandler.instance().publish(JSONObject.toJSONString(tvBean));
                return;
            }
        }
        //order 序列号, otherwise the last matched value
        String order = dimension;
        if (jsonObject.containsKey("序列号")) {
            order = jsonObject.getString("序列号");
        }

        tvBean.setControlType("movie");
        tvBean.setName(order);
        tvBean.setSpeak(opera);
        tvBean.setAqyControl(JSONObject.toJSONString(aqyBean));
        TVHandler.instance().publish(JSONObject.toJSONString(tvBean));
    }

    public static void nextEpisode(String data) {

    }

    public static void preEpisode(String data) {

    }

    public static void category(String data) {

    }

    public static void seasons(String data) {

    }

    public static void recommend(String data) {

    }

    public static void hot(String data) {

    }

    public static void favorite(String data) {

    }

    public static void cancelFavorite(String data) {

    }

    public static void playFavoriteList(String data) {

    }

    /**
     * With no action, the leading sign of control picks forward, backward or seek, and the payload
     * is forwarded as data. With an action, only the action name is sent.
     */
    public static void control(String data, String opera) {
        JSONObject jsonObject = JSON.parseObject(data);
        String action = jsonObject.getString("action");
        String control = jsonObject.getString("control");
        SpeechTvBean tvBean = new SpeechTvBean();
        tvBean.setControlType("movie");
        tvBean.setSpeak(opera);
        if (TextUtils.isEmpty(action)) {
            if (!TextUtils.isEmpty(control)) {
                if (control.startsWith("+")) {//前进
                    tvBean.setAction("ACTION_FORWORD");
                } else if (control.startsWith("-")) {//后退
                    tvBean.setAction("ACTION_BACKWORD");
                } else if (control.startsWith("#操作#")) {
                    // The marker is removed from the whole JSON text, not only from the control
                    // value, before it is sent as data.
                    data = data.replace("#操作#", "");
                    tvBean.setAction("ACTION_SEEKTO");
                }
            }
            // A control value with no known prefix still publishes the data, with no action set.
            tvBean.setData(data);
        } else {
            if ("暂停".equals(action)) {
                tvBean.setAction("ACTION_PAUSE");
            } else if ("继续".equals(action)) {
                tvBean.setAction("ACTION_RESUME");
            } else if ("退出".equals(action) || "关闭".equals(action)) {
                tvBean.setAction("ACTION_EXIT");
            }
        }
        // An action outside the listed ones is still published, carrying controlType and speak but
        // no action.
        TVHandler.instance().publish(JSONObject.toJSONString(tvBean));
    }

    public static void absolute(String data) {

    }

}
