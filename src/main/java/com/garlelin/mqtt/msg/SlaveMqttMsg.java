/*
 * Declares a BaseMqttMsg subtype holding the sending-end constant "slave".
 */
package com.garlelin.mqtt.msg;

public class SlaveMqttMsg extends BaseMqttMsg{

    /**
     * 发出消息端
     */
    public final static String SLAVE_FROM_TO = "slave";
}
