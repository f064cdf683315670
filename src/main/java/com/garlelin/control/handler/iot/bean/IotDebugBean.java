package com.garlelin.control.handler.iot.bean;

/**
 * Sensor debug command from the IoT app; params carries the IotSensorDebugBean JSON.
 */
public class IotDebugBean {
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
