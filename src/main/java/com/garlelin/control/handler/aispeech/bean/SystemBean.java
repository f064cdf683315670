/*
 * Holds a system request's mode, volume and action as plain strings on top of SpeechBean, and each
 * setter stores its value unchanged.
 */
package com.garlelin.control.handler.aispeech.bean;

public class SystemBean extends SpeechBean {

    private String mode; // default/night/dnd/user
    private String volume;//+ON/-OFF/[volume]
    private String action;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVolume() {
        return volume;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
