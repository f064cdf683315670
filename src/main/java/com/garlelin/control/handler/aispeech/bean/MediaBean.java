/*
 * Holds the TV control slot values as strings: target device, action, volume mode, app name and
 * volume.
 */
package com.garlelin.control.handler.aispeech.bean;

/**
 * Slot of the tv.control intent.
 */
public class MediaBean extends SpeechBean {

    private String deviceName;
    /**
     * One string covers power, query, app and volume actions, so a reader must compare it against
     * each expected value.
     */
    private String action;//开/关/query/APP/app.open/加/减
    private String mode;//rela/abso/mute
    private String name;//应用名称
    /**
     * Volume stays text; converting it to a number is left to the reader.
     */
    private String volume;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
