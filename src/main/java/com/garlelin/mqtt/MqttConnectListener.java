package com.garlelin.mqtt;

/**
 * Mqtt连接回调接口
 */
public interface MqttConnectListener {
    /**
     * 连接成功
     */
    void onConnectSuccess();

    /**
     * 连接失败
     *
     * @param msg
     */
    void onConnectError(String msg);

    /**
     * 收到消息
     *
     * @param topic   topic主题
     * @param message 消息体
     */
    void onMessage(String topic, String message);

    /**
     * 连接断开
     * @param msg
     */
    void onConnectLost(String msg);
}
