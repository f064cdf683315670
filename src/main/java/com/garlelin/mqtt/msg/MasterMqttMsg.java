/*
 * Declares a BaseMqttMsg subtype holding the sending-end constant "master".
 */
package com.garlelin.mqtt.msg;

public class MasterMqttMsg extends BaseMqttMsg{
    /**
     * 发出消息端
     */
    public final static String MASTER_FROM_TO = "master";
}
