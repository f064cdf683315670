/*
 * Wraps one DetectEvent for key-panel detection; the constructor takes it without any check, so it
 * may be null, and setDetectEvent can replace it later.
 */
package com.garlelin.control.event;

/**
 * 按键面板检测EventBus
 */
public class DetectKeyPanelEvent {
    private DetectEvent detectEvent;

    public DetectKeyPanelEvent(DetectEvent detectEvent) {
        this.detectEvent = detectEvent;
    }

    public DetectEvent getDetectEvent() {
        return detectEvent;
    }

    public void setDetectEvent(DetectEvent detectEvent) {
        this.detectEvent = detectEvent;
    }
}
