package com.garlelin.mqtt;

/**
 * Receives the outcome of one MqttManager.subscribe call, success or failure.
 */
public interface MqttSubscribeListener {
    /**
     * 订阅主题成功
     */
    void onSubscribeSuccess();

    /**
     * 订阅主题失败
     * @param msg
     */
    void onSubscribeFailure(String msg);
}
