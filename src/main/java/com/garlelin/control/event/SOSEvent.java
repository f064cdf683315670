/*
 * Carries whether an SOS was triggered; the flag reads false until setTrigger is called.
 */
package com.garlelin.control.event;

/**
 * SOS事件
 */
public class SOSEvent {

    private boolean trigger;

    public void setTrigger(boolean trigger) {
        this.trigger = trigger;
    }

    public boolean isTrigger() {
        return trigger;
    }
}
