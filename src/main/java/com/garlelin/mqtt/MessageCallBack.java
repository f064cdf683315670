/*
 * Callback interface that receives one MqttMsg per call through onMessage.
 */
package com.garlelin.mqtt;

public interface MessageCallBack {
    void onMessage(MqttMsg mqttMsg);
}
