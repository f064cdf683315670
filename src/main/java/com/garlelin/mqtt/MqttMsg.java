package com.garlelin.mqtt;

/**
 * A message handed to MessageCallBack. The typed messages in com.garlelin.mqtt.msg extend it
 * through BaseMqttMsg.
 */
public class MqttMsg {
}
