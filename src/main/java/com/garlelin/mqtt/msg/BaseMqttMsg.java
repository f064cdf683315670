package com.garlelin.mqtt.msg;

import com.garlelin.mqtt.MqttMsg;

/**
 * Common parent of the master, slave, PC and TV messages.
 */
public class BaseMqttMsg extends MqttMsg {
}
