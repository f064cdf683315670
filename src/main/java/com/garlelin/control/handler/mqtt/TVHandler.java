/*
 * Finds the TV topics, subscribes to them, and exchanges text messages with TVs: heartbeats,
 * online checks and mute commands. subscribe reads the topic list from SysState.tvTopics, or from
 * HttpApi.getTvTopics when that is empty, and dealTvTopics subscribes each entry and builds a
 * publish topic by prefixing "housekeeper/". publish sends one message to every publish topic.
 * isTvOnline stores a callback and a 1500 ms timer per chip id and then asks the TVs. Whichever
 * runs first, a "tv_connect:" reply in messageDeal or the timer, removes the entry under the lock
 * and reports once. destroy unsubscribes, clears both lists, cancels waiting timers and drops the
 * singleton.
 */
package com.garlelin.control.handler.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.handler.aispeech.bean.SpeechTvBean;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.mqtt.MqttManager;
import com.garlelin.mqtt.MqttSubscribeListener;
import com.garlelin.sdk.utils.GlobalThreadPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TVHandler implements MqttSubscribeListener {
    /**
     * Static and public because MqttHandler.onMessage sends a topic here when this list contains
     * it.
     */
    public static List<String> subTvTopics = new ArrayList<>();
    /**
     * Holds one "housekeeper/"-prefixed entry per non-empty subscribed topic; "tv/abc" gives
     * "housekeeper/tv/abc".
     */
    public static List<String> pubTvTopics = new ArrayList<>();

    private final Runnable subscribeRunnable = this::subscribe;

    private Handler handler;

    private static TVHandler instance;
    /**
     * Both maps are used only while holding the tvOnlineCallbacks lock, and each holds at most one
     * pending check per chip id.
     */
    private final HashMap<String, TvOnlineCallback> tvOnlineCallbacks = new HashMap<>();
    private final HashMap<String, Timer> tvOnlineTimers = new HashMap<>();

    private TVHandler(){
        handler = new Handler(Looper.getMainLooper());
    }

    public static TVHandler instance(){
        if (instance == null){
            instance = new TVHandler();
        }
        return instance;
    }

    public void subscribe(){
        // Cleared first so that a retry or a repeated call does not append the same topics twice.
        synchronized (this) {
            subTvTopics.clear();
            pubTvTopics.clear();
        }
        
        if (TextUtils.isEmpty(SysState.tvTopics)){
            // The HTTP reply's msg is used as the '|'-separated topic string; the result code is
            // not checked here.
            HttpApi.getTvTopics((resultCode, msg) -> dealTvTopics(msg));
        }else {
            dealTvTopics(SysState.tvTopics);
        }
    }

    public void messageDeal(String topic, String message){
        GlobalThreadPool.getPool().execute(() -> {
            if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(message)){
                // The last path segment is the key: "tv/abc" yields "abc", and a topic without '/'
                // is used whole.
                String realTopic = topic.substring(topic.lastIndexOf("/") + 1);
                if (message.startsWith("tv_connect:")){
                    // A pending online check is looked up under the answering TV's id (the id
                    // isTvOnline was given); when found, its timeout is cancelled and it reports online.
                    TvOnlineCallback callback;
                    Timer timer = null;
                    synchronized (tvOnlineCallbacks) {
                        callback = tvOnlineCallbacks.remove(realTopic);
                        if (callback != null){
                            timer = tvOnlineTimers.remove(realTopic);
                        }
                    }
                    if (callback != null){
                        if (timer != null){
                            timer.cancel();
                        }
                        callback.onlineCallback(true);
                    }
                    // Each "tv_connect:" gets a heartbeat on all publish topics, whether or not a
                    // check was waiting, carrying the segment and the wake-up word.
                    publish(realTopic + "-heartBeat:" + ParamStore.wakeupWord);
                }
            }
        });
    }

    /**
     * Shares this object's monitor with dealTvTopics and the clearing in subscribe, so the list is
     * not read while it is being rebuilt.
     */
    public synchronized void publish(String msg){
        for (String pubTvTopic : pubTvTopics){
            MqttManager.instance().publish(pubTvTopic, msg);
        }
    }

    @Override
    public void onSubscribeSuccess() {
        // A successful subscribe cancels any retry still queued.
        handler.removeCallbacks(subscribeRunnable);
    }

    @Override
    public void onSubscribeFailure(String s) {
        if (handler != null) {
            // The retry runs subscribe again, which clears both lists and rebuilds them from the
            // topic source.
            handler.postDelayed(subscribeRunnable, 30000);
        }
    }

    public void destroy(){
        if (handler != null) {
            handler.removeCallbacks(subscribeRunnable);
            handler = null;
        }
        // Copies the list into an array so that every topic is removed with one unSubscribe call.
        String[] topics = new String[subTvTopics.size()];
        for (int i = 0; i < subTvTopics.size(); i++) {
            topics[i] = subTvTopics.get(i);
        }
        MqttManager.instance().unSubscribe(topics);
        subTvTopics.clear();
        pubTvTopics.clear();

        // Cancelled under the lock, so callbacks still waiting receive no offline result
        // afterward.
        synchronized (tvOnlineCallbacks) {
            for (Timer timer : tvOnlineTimers.values()) {
                timer.cancel();
            }
            tvOnlineCallbacks.clear();
            tvOnlineTimers.clear();
        }
        instance = null;
    }

    private synchronized void dealTvTopics(String topicString){
        if (!TextUtils.isEmpty(topicString)){
            // Every piece is added, including empty ones; "a/x|b/y" subscribes both and adds
            // "housekeeper/a/x" and "housekeeper/b/y".
            subTvTopics.addAll(Arrays.asList(topicString.split("\\|")));
            for (String topic : subTvTopics){
                MqttManager.instance().subscribe(topic, 0, this);

                // Empty pieces are still passed to subscribe above, but they get no publish topic.
                if (!TextUtils.isEmpty(topic)){
                    String realTopic = topic.substring(topic.lastIndexOf("/") + 1);
                    pubTvTopics.add("housekeeper/" + topic);
                }
            }
        }
    }

    public void isTvOnline(String chipID, TvOnlineCallback callback){
        // Stored before publishing so a quick "tv_connect:" reply can find it; otherwise the timer
        // reports offline after 1500 ms on its own thread.
        // Report offline if no answer arrives in time
        Timer timer = new Timer();
        synchronized (tvOnlineCallbacks) {
            // A check still waiting is answered together with this one.
            TvOnlineCallback previous = tvOnlineCallbacks.get(chipID);
            // With callback A waiting and a new callback B, the stored callback calls A and then
            // B; a null new callback keeps A alone.
            tvOnlineCallbacks.put(chipID, previous == null ? callback : callback == null ? previous
                    : isOn -> { previous.onlineCallback(isOn); callback.onlineCallback(isOn); });
            // Replacing the timer cancels the old one, so only the newest 1500 ms deadline applies
            // to the merged callback.
            Timer oldTimer = tvOnlineTimers.put(chipID, timer);
            if (oldTimer != null){
                oldTimer.cancel();
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TvOnlineCallback pending = null;
                    synchronized (tvOnlineCallbacks) {
                        // The identity check makes a timer do nothing if a later call replaced it
                        // or a reply removed it first.
                        if (tvOnlineTimers.get(chipID) == timer){
                            pending = tvOnlineCallbacks.remove(chipID);
                            tvOnlineTimers.remove(chipID);
                        }
                    }
                    // Each check has its own Timer thread, which is cancelled after it fires.
                    timer.cancel();
                    if (pending != null){
                        pending.onlineCallback(false);
                    }
                }
            }, 1500);
        }
        // Sent after the lock is released, to every publish topic.
        publish(chipID + "-tvIsConnect:");
    }

    public void mute(){
        // The command is this bean serialized by fastjson and sent to all TVs; unMute differs only
        // in the data value.
        SpeechTvBean bean = new SpeechTvBean();
        bean.setControlType("sys");
        bean.setAction("ACTION_VOICE");
        bean.setData("{\"absolute\":\"mute\"}");
        publish(JSONObject.toJSONString(bean));
    }

    public void unMute(){
        SpeechTvBean bean = new SpeechTvBean();
        bean.setControlType("sys");
        bean.setAction("ACTION_VOICE");
        bean.setData("{\"absolute\":\"unmute\"}");
        publish(JSONObject.toJSONString(bean));
    }

    public interface TvOnlineCallback{
        void onlineCallback(boolean isOnline);
    }
}
