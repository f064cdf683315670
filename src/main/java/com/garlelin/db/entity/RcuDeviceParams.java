package com.garlelin.db.entity;

/**
 * One entry of a device's rcuDeviceParamsVos, built by Device.getRcuDeviceParams.
 */
public class RcuDeviceParams {
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
