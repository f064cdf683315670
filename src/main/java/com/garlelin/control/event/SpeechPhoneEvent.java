/*
 * Immutable event carrying one type string, set in the constructor and never changed.
 */
package com.garlelin.control.event;

/**
 * 语音电话操作Event，type为"answer"或"hangup"
 */
public class SpeechPhoneEvent {

    private final String type;

    public SpeechPhoneEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
