/*
 * Connects the device to an MQTT broker, routes incoming messages to four topic handlers, and
 * retries the connection 30 seconds after an error or loss. init must run before start, because
 * start passes the stored Application and this listener to MqttManager.instance().init. On success
 * each sub-handler is fetched and subscribed, and onMessage then dispatches to them by topic. On
 * error or loss, reconnect marks MQTT as down, posts a MqttStateEvent, destroys the sub-handlers
 * and schedules start again on the main looper.
 */
package com.garlelin.control.handler.mqtt;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.event.MqttStateEvent;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.mqtt.MqttConnectListener;
import com.garlelin.mqtt.MqttManager;
import com.garlelin.mqtt.MqttOptions;
import com.garlelin.sdk.utils.AndroidUtil;

import org.greenrobot.eventbus.EventBus;

public class MqttHandler implements MqttConnectListener {
    private static final Logger logger = XLog.tag(MqttHandler.class.getSimpleName()).build();
    private static MqttHandler instance;

    /**
     * Kept as one instance so that removeCallbacks can cancel a queued retry; a new method
     * reference would not match the posted one.
     */
    private final Runnable connectRunnable = this::start;
    private final Handler handler;
    /**
     * Static and set only by init; start passes it on, so a start before init hands null to
     * MqttManager.
     */
    private static Application app;

    private XwHandler xwHandler;
    private PCHandler pcHandler;
    private TVHandler tvHandler;
    private OtherHandler otherHandler;

    private MqttHandler(){
        // Retries are posted on the main looper, so a scheduled start runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public void init(Application application){
        MqttHandler.app = application;
    }

    public static synchronized MqttHandler instance(){
        if (instance == null){
            instance = new MqttHandler();
        }
        return instance;
    }

    public synchronized void start(){
        // With no broker address configured, nothing starts and no retry is scheduled.
        if (TextUtils.isEmpty(ParamStore.mqttAddress)) return;

        // Format: serverUri[|username|password]
        String[] mqttInfo = ParamStore.mqttAddress.split("\\|");
        MqttOptions options = new MqttOptions();
        options.setServerUri(mqttInfo[0]);
        // Credentials are used only when there are exactly three parts; an address with a single
        // '|' gives two parts and connects without a username.
        if (mqttInfo.length == 3){
            options.setUsername(mqttInfo[1]);
            options.setPassword(mqttInfo[2]);
        }
        // Library reconnect is off, so every retry goes through reconnect(), which also rebuilds
        // the topic handlers.
        options.setAutoReconnect(false);
        // The chip id is the client id, and OtherHandler and TVHandler use the same id in topics
        // and messages.
        options.setClientId(AndroidUtil.getChipId());


        MqttManager.instance().init(app, options, this);
    }

    @Override
    public void onConnectSuccess() {
        SysState.mqttIsOk = true;
        EventBus.getDefault().post(new MqttStateEvent(true));

        // Drops a retry that is still queued, so an earlier scheduled start does not open a second
        // connection.
        handler.removeCallbacks(connectRunnable);
        xwHandler = XwHandler.instance();
        xwHandler.subscribe();

        pcHandler = PCHandler.instance();
        pcHandler.subscribe();

        tvHandler = TVHandler.instance();
        tvHandler.subscribe();

        otherHandler = OtherHandler.instance();
        otherHandler.subscribe();
    }

    @Override
    public void onMessage(String topic, String msg) {
        // Checked in this order; a topic matching none of the first three goes to otherHandler
        // only when extra topics are configured, and is dropped otherwise.
        if (XwHandler.masterTopic.equals(topic) || XwHandler.slaveTopic.equals(topic)){
            xwHandler.messageDeal(msg);
        }else if (PCHandler.subPcTopic.equals(topic) || PCHandler.subUccTopic.equals(topic) || PCHandler.subIotTopic.equals(topic)){
            pcHandler.messageDeal(topic, msg);
        }else if (TVHandler.subTvTopics.contains(topic)){
            tvHandler.messageDeal(topic, msg);
        }else if (!TextUtils.isEmpty(ParamStore.otherSubTopics)){
            otherHandler.messageDeal(topic, msg);
        }
    }

    @Override
    public void onConnectError(String s) {
        reconnect();
    }

    @Override
    public void onConnectLost(String s) {
        reconnect();
    }

    private void reconnect(){
        SysState.mqttIsOk = false;
        EventBus.getDefault().post(new MqttStateEvent(false));

        // OtherHandler and TVHandler also clear their own singleton in destroy, so the next
        // success creates fresh instances.
        if (xwHandler != null){
            xwHandler.destroy();
            xwHandler = null;
        }
        if (pcHandler != null){
            pcHandler.destroy();
            pcHandler = null;
        }
        if (tvHandler != null){
            tvHandler.destroy();
            tvHandler = null;
        }
        if (otherHandler != null){
            otherHandler.destroy();
            otherHandler = null;
        }

        // Removing first keeps only one retry queued when both error and loss fire.
        handler.removeCallbacks(connectRunnable);
        handler.postDelayed(connectRunnable, 30000);
    }

}
