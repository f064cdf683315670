/*
 * Declares a BaseMqttMsg subtype holding the sending-end constant "PC".
 */
package com.garlelin.mqtt.msg;

public class PcMqttMsg extends BaseMqttMsg {

    /**
     * 发出消息端
     */
    public final static String PC_FROM_TO = "PC";
}
