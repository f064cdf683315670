/*
 * Immutable event holding one final success flag set by the constructor.
 */
package com.garlelin.control.event;

/**
 * IoT连接状态Event
 */
public class IotStateEvent {

    private final boolean success;

    public IotStateEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
