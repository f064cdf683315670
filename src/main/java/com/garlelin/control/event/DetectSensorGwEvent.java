/*
 * Wraps one DetectEvent for sensor-gateway detection; the constructor takes it without any check,
 * so it may be null, and setDetectEvent can replace it later.
 */
package com.garlelin.control.event;

/**
 * 感应器网关面板检测EventBus
 */
public class DetectSensorGwEvent {
    private DetectEvent detectEvent;

    public DetectSensorGwEvent(DetectEvent detectEvent) {
        this.detectEvent = detectEvent;
    }

    public DetectEvent getDetectEvent() {
        return detectEvent;
    }

    public void setDetectEvent(DetectEvent detectEvent) {
        this.detectEvent = detectEvent;
    }
}
