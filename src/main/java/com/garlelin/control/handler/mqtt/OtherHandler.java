/*
 * Subscribes to the extra topics in ParamStore.otherSubTopics and runs the door-bell flow from
 * messages on the ringing topic. messageDeal works on the shared thread pool: "1" wakes the screen
 * and launches the door app, "0" stops it, and "door:<chipId>" records when a call was answered
 * and closes the app unless this device answered it. doorPublish sends the answer or hang-up
 * notice. A failed subscription is retried after 30 seconds on the main looper until destroy,
 * which unsubscribes the recorded topics and drops the singleton.
 */
package com.garlelin.control.handler.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.control.utils.Util;
import com.garlelin.mqtt.MqttManager;
import com.garlelin.mqtt.MqttSubscribeListener;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.ShellUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherHandler implements MqttSubscribeListener {
    /**
     * Static list of subscribed topics without duplicates, so destroy unsubscribes each topic
     * once; destroy also empties it.
     */
    private static final List<String> subTopics = new ArrayList<>();
    private final Runnable subscribeRunnable = this::subscribe;
    private Handler handler;

    /**
     * Time of the last "door:" message, and 0 until one arrives; it is read and written on pool
     * threads.
     */
    private long stopTimeStamp;


    public static final String doorBellSubTopic = "/office/door/ringing";
    private static final String doorHungUpTopic = "/office/door/hangUp";

    private static OtherHandler instance;
    private OtherHandler(){
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Created lazily; destroy sets it back to null, so the next call builds a handler with a new
     * main-looper Handler.
     */
    public static OtherHandler instance(){
        if (instance == null){
            instance = new OtherHandler();
        }
        return instance;
    }

    public void subscribe(){
        if (!TextUtils.isEmpty(ParamStore.otherSubTopics)) {
            // Split on '|'; empty pieces, such as those from "a||b" or a trailing '|', are
            // skipped.
            String[] otherTopics = ParamStore.otherSubTopics.split("\\|");
            for (String topic : otherTopics) {
                if (!TextUtils.isEmpty(topic)) {
                    // Topics may contain a placeholder for the chip id
                    String realTopic = String.format(topic, AndroidUtil.getChipId());
                    // The retry path calls subscribe again, so the contains check keeps the list
                    // unique while MQTT still receives a new subscribe request.
                    if (!subTopics.contains(realTopic)) subTopics.add(realTopic);
                    MqttManager.instance().subscribe(realTopic, 0, this);
                }
            }
        }

    }

    public void messageDeal(String topic, String message){
        // Empty messages are dropped before any pool thread is used.
        if (TextUtils.isEmpty(message)) return;
        GlobalThreadPool.getPool().execute(() -> {
            if (doorBellSubTopic.equals(topic)){
                if ("1".equals(message)){
                    // Ignore ringing shortly after the call was answered
                    if (stopTimeStamp != 0 && System.currentTimeMillis() - stopTimeStamp < 5000){
                        return;
                    }
                    int brightness = ScreenBrightnessUtil.getScreenBrightness();
                    // A brightness of 0 means the screen was off; it is restored to
                    // SysState.brightness, and night-up mode opens only when it is enabled and
                    // Util.isExeNightUpModel("3") agrees.
                    if (brightness == 0) {
                        ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
                        if (ParamStore.enableNightUpMode && Util.isExeNightUpModel("3")){
                            ModelControl.openNightUpModel();
                        }
                    }
                    // Outside debug mode, the brightness util stops while the door app is shown
                    // and restarts on "0" or on an answer.
                    if (!SysState.isDebug) ScreenBrightnessUtil.stop();
                    ShellUtil.execCommand("am start -n com.garlelin.door/com.garlelin.door.simpleapp.MainActivity", false);
                }else if ("0".equals(message)){
                    if (!SysState.isDebug) ScreenBrightnessUtil.restart();
                    ShellUtil.execCommand("am force-stop com.garlelin.door", false);
                }else if (message.startsWith("door:")){
                    // Stamped before the id check, so any device that receives this ignores "1"
                    // for the next 5000 ms; an answer at t=10000 makes a ring at t=14000 return
                    // early, while one at t=15000 rings again.
                    stopTimeStamp = System.currentTimeMillis();
                    // replace removes every "door:" occurrence, which leaves the answering
                    // device's chip id.
                    String chipID = message.replace("door:", "");
                    // Another device answered the call
                    if (!AndroidUtil.getChipId().equals(chipID)){
                        ShellUtil.execCommand("am force-stop com.garlelin.door", false);
                    }
                    if (!SysState.isDebug) ScreenBrightnessUtil.restart();
                }
            }
        });
    }

    public void doorPublish(boolean answer, boolean hungUp){
        // Both flags may be set together; the hang-up is published before the answer.
        if (hungUp){
            MqttManager.instance().publish(doorHungUpTopic, "1");
        }
        if (answer) {
            // Sent on the ringing topic, where messageDeal turns "door:<chipId>" into the answered
            // state.
            MqttManager.instance().publish(doorBellSubTopic, "door:" + AndroidUtil.getChipId());
        }
    }


    @Override
    public void onSubscribeSuccess() {
        // handler is null after destroy, so late callbacks do nothing.
        if (handler != null) {
            handler.removeCallbacks(subscribeRunnable);
        }
    }

    @Override
    public void onSubscribeFailure(String s) {
        if (handler != null) {
            // Removing before posting keeps one retry queued even if several topics fail; the
            // retry resubscribes every configured topic.
            handler.removeCallbacks(subscribeRunnable);
            handler.postDelayed(subscribeRunnable, 30000);
        }
    }

    public void destroy(){
        if (handler != null) {
            handler.removeCallbacks(subscribeRunnable);
            handler = null;
        }

        for (String topic : subTopics){
            MqttManager.instance().unSubscribe(topic);
        }
        subTopics.clear();

        // Clearing the singleton means the next instance() call starts with an empty timestamp and
        // a new Handler.
        instance = null;
    }
}
