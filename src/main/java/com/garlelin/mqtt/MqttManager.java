/*
 * Wraps a single Paho MqttAndroidClient behind a lazily created singleton. init checks the
 * options, builds or reuses the client, and installs a callback that forwards lost connections and
 * arriving messages to the MqttConnectListener. It then connects using the configured credentials
 * and timing. subscribe, unSubscribe, publish and closeClient all act on that same client field,
 * so init must run first; only publish checks for a missing client, while the others let the
 * failure fall into their catch blocks. closeClient disconnects, closes and drops the client, so a
 * later init builds a fresh one.
 */
package com.garlelin.mqtt;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Mqtt服务连接类
 */
public class MqttManager {
    /**
     * Created by init and set back to null by closeClient; every other method goes through this
     * one client.
     */
    private MqttAndroidClient mqttAndroidClient;
    private MqttConnectListener connectListener;//连接回调接口
    private MqttOptions mqttOptions;//连接配置
    private final Logger logger= XLog.tag("MqttManager").build();

    /**
     * Shared instance, created on the first call to instance() and never reset.
     */
    private static MqttManager INSTANCE;

    private MqttManager() {}

    /**
     * Creation is synchronized on the class lock so that concurrent first calls still get one
     * instance; every later call also takes the lock.
     */
    public static MqttManager instance() {
        synchronized (MqttManager.class){
            if (INSTANCE == null) {
                INSTANCE = new MqttManager();
            }
            return INSTANCE;
        }
    }

    /**
     * 初始化mqtt服务
     * @param application Application
     * @param mqttConnectListener 回调接口
     * @param mqttOptions 配置
     */
    public void init(Application application, MqttOptions mqttOptions, MqttConnectListener mqttConnectListener){
        // Validation runs only when a listener is given; each failure is reported through
        // onConnectError and returns before any field or client is changed.
        if (mqttConnectListener != null) {
            if (mqttOptions != null){
                if (TextUtils.isEmpty(mqttOptions.getServerUri())) {
                    logger.i("serverUri empty");
                    mqttConnectListener.onConnectError("serverUri empty");
                    return;
                }
                if (TextUtils.isEmpty(mqttOptions.getClientId())) {
                    logger.i("clientId empty");
                    mqttConnectListener.onConnectError("clientId empty");
                    return;
                }
            } else {
                logger.i("MqttOptions null");
                mqttConnectListener.onConnectError("MqttOptions null");
                return;
            }
        }
        // Stored before the client is touched, because connect() and the callbacks read these
        // fields rather than the parameters.
        this.mqttOptions = mqttOptions;
        this.connectListener = mqttConnectListener;
        // An existing client is kept when its server URI equals the new one, even if the client id
        // differs; otherwise it is disconnected, closed and replaced.
        if (mqttAndroidClient != null){
            //因为是单例模式所以在Application或者某些持久化的类里面使用会比较好
            String oldUri = mqttAndroidClient.getServerURI();//旧的URI
            if (!mqttOptions.getServerUri().equals(oldUri)){//与新的URI不一样则需要断开上次并且重新创建
                closeClient();
                mqttAndroidClient = new MqttAndroidClient(application, mqttOptions.getServerUri(), mqttOptions.getClientId());
            }
        } else {
            mqttAndroidClient = new MqttAndroidClient(application, mqttOptions.getServerUri(), mqttOptions.getClientId());
        }
        // The callbacks read the connectListener field when they fire, so a later init with a new
        // listener redirects them even on a reused client.
        mqttAndroidClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                logger.i("connectComplete");
            }

            @Override
            public void connectionLost(Throwable throwable) {
                logger.e("connection Lost");
                if (connectListener!=null){
                    connectListener.onConnectLost("connection lost");
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage mqttMessage) {
                if (connectListener!=null){
                    // The payload bytes are decoded with the platform default charset.
                    connectListener.onMessage(topic,new String(mqttMessage.getPayload()));
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

            }
        });

        connect();
    }

    /**
     * 连接客户端
     */
    private void connect(){
        // Empty username or password values are left unset on the options rather than sent as
        // empty strings.
        String userName = mqttOptions.getUsername();
        String password = mqttOptions.getPassword();
        MqttConnectOptions connectOptions = new MqttConnectOptions();
        if (!TextUtils.isEmpty(userName)){
            connectOptions.setUserName(userName);
        }
        if (!TextUtils.isEmpty(password)){
            connectOptions.setPassword(password.toCharArray());
        }
        connectOptions.setAutomaticReconnect(mqttOptions.isAutoReconnect());
        connectOptions.setCleanSession(mqttOptions.isCleanSession());
        // Paho takes both the connection timeout and the keep-alive interval in seconds.
        connectOptions.setConnectionTimeout(mqttOptions.getTimeout());
        connectOptions.setKeepAliveInterval(mqttOptions.getKeepAliveTime());
        try {
            // The outcome arrives asynchronously through onSuccess or onFailure. An exception
            // thrown by the connect call itself is caught below and reported to the same listener.
            mqttAndroidClient.connect(connectOptions, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    if (connectListener != null) {
                        connectListener.onConnectSuccess();
                    }
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    logger.e("connect onFailure");
                    if (connectListener != null) {
                        connectListener.onConnectError("connect failure:"+throwable.getMessage());
                    }
                }
            });
        }catch (Exception e){
            if (connectListener != null) {
                connectListener.onConnectError("connect exception:"+e.getMessage());
            }
            logger.e(e);
        }

    }

    /**
     * 订阅消息
     * @param topic 主题
     * @param qos 质量
     * @param listener 回调接口
     */
    public void subscribe(final String topic, int qos, final MqttSubscribeListener listener){
        // A failure delivered by the client passes the fixed text "subscribe failure". An
        // exception thrown at once passes the exception's own message, for example when init has
        // not run and the client is null.
        try{
            mqttAndroidClient.subscribe(topic, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    if (listener != null){
                        listener.onSubscribeSuccess();
                    }
                }
                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    logger.e(throwable);
                    if (listener != null){
                        listener.onSubscribeFailure("subscribe failure");
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onSubscribeFailure(e.getMessage());
            }
            logger.e(e);
        }
    }

    /**
     * 取消订阅
     * @param topic
     */
    public void unSubscribe(final String topic){
        // No completion listener is attached, and exceptions are only logged, so callers never
        // learn whether the unsubscribe took effect.
        try{
            mqttAndroidClient.unsubscribe(topic);
        }catch (Exception e){
            logger.e(e);
        }
    }

    /**
     * 取消订阅
     * @param topic
     */
    public void unSubscribe(final String[] topic){
        try{
            mqttAndroidClient.unsubscribe(topic);
        }catch (Exception e){
            logger.e(e);
        }
    }

    /**
     * 订阅多个主题
     * @param topic 多个主题
     * @param qos 质量
     * @param listener 回调接口
     */
    public void subscribe(String[] topic, int[] qos, final MqttSubscribeListener listener){
        // The arrays are paired by position: topic[i] is subscribed with qos[i]. Paho expects both
        // arrays to have the same length.
        try{
            mqttAndroidClient.subscribe(topic, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    if (listener != null){
                        listener.onSubscribeSuccess();
                    }
                }
                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    if (listener != null){
                        listener.onSubscribeFailure("subscribe failure");
                    }
                    logger.e(throwable);
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onSubscribeFailure(e.getMessage());
            }
            logger.e(e);
        }
    }
    /**
     * 发布消息
     * @param topic 主题
     * @param msg 消息体
     */
    public void publish(String topic, String msg){
        Log.d("MqttManager",topic+"---"+msg);
        // Publishing is skipped without notice when the client is missing or not connected, so
        // messages sent before the connection succeeds are dropped.
        if (mqttAndroidClient!=null&&mqttAndroidClient.isConnected()){
            MqttMessage message = new MqttMessage();
            // QoS 0 delivers at most once with no acknowledgement. The payload is encoded with the
            // default charset, matching the decoding in messageArrived.
            message.setQos(0);//消息质量
            message.setPayload(msg.getBytes());
            try {
                mqttAndroidClient.publish(topic, message);
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    /**
     * 关闭客户端连接
     */
    public void closeClient(){
        // Any exception is only logged, including the one raised when no client exists. The
        // finally block always clears the field, so the next init creates a new client.
        try{
            mqttAndroidClient.disconnect();
            mqttAndroidClient.close();
        }catch (Exception e){
            logger.e(e);
        }finally {
            mqttAndroidClient = null;
        }
    }
}
