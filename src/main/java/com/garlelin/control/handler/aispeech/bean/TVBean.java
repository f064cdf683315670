/*
 * Holds TV slot values as strings (an action, a volume mode, a volume and a channel), with no
 * parsing or checks.
 */
package com.garlelin.control.handler.aispeech.bean;

/**
 * Slot of the tvcontrol.tv intents.
 */
public class TVBean extends SpeechBean {

    private String action;//加/减/开/关
    private String mode;//rela/abso/mute
    /**
     * Volume and channel stay text, so a number such as 10 must be parsed by the reader.
     */
    private String volume;
    private String channel;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
