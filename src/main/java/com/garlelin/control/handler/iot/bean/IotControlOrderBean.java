/*
 * Describes one entry of the orders JSON: the device and model it targets, and in params the
 * still-serialized IotControlParamsBean, which needs a second parse.
 */
package com.garlelin.control.handler.iot.bean;

/**
 * One device order; params carries the IotControlParamsBean JSON.
 */
public class IotControlOrderBean {
    private String deviceType;
    private String deviceId;
    private String modelId;
    private String params;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
