package com.garlelin.serialport.bean.status;

/**
 * 模块/设备状态, state 如 "online"/"offline"/"unknown", "open"/"close"
 */
public class BaseStatus {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
