package com.garlelin.control.handler.aispeech.bean;

/**
 * Slot of the door plate intents (dnd, clean, wait); action "open" switches the state on.
 */
public class DPBean extends SpeechBean {

    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
