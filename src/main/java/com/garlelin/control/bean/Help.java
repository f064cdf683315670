/*
 * Help content that pairs a text with a video address, both plain strings set and read through
 * accessors.
 */
package com.garlelin.control.bean;

/**
 * 帮助内容：文字与视频地址
 */
public class Help {

    private String text;
    private String video;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
