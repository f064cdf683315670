/*
 * Wraps one DetectEvent for air-conditioner detection; the constructor takes it without any check,
 * so it may be null, and setDetectEvent can replace it later.
 */
package com.garlelin.control.event;

/**
 * 空调检测EventBus
 */
public class DetectAirConditionerEvent {
    private DetectEvent detectEvent;

    public DetectAirConditionerEvent(DetectEvent detectEvent) {
        this.detectEvent = detectEvent;
    }

    public DetectEvent getDetectEvent() {
        return detectEvent;
    }

    public void setDetectEvent(DetectEvent detectEvent) {
        this.detectEvent = detectEvent;
    }
}
