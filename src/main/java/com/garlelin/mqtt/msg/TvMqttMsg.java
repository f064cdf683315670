/*
 * Declares a BaseMqttMsg subtype with the sending-end constant "TV", action names for channel and
 * volume, and a private volume field.
 */
package com.garlelin.mqtt.msg;

public class TvMqttMsg extends BaseMqttMsg {

    /**
     * 发出消息端
     */
    public final static String TV_FROM_TO = "TV";

    private int volume;

    /**
     * 播放频道
     */
    public static final String ACTION_CHANNEL = "channel";
    /**
     * 声音
     */
    public static final String ACTION_VOLUME = "volume";

}
