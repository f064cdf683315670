/*
 * One TV channel entry: the channel identifier kept as a string, plus separate Chinese and English
 * names, each with its own getter and setter.
 */
package com.garlelin.control.bean;

/**
 * 电视频道
 */
public class TvChannel {

    private String channel;
    private String zhName;
    private String enName;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getZhName() {
        return zhName;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
