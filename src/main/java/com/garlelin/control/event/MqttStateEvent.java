/*
 * Immutable event with one final success flag, fixed when the event is built.
 */
package com.garlelin.control.event;

/**
 * MQTT连接状态Event
 */
public class MqttStateEvent {

    private final boolean success;

    public MqttStateEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
