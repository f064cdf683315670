package com.garlelin.control.handler.iot.bean;

/**
 * Outcome of one module in an upgrade order: state 1 upgraded, 0 or negative not.
 */
public class ModuleUpgradeResult {
    private String address485;
    private int state;
    private String result;

    public String getAddress485() {
        return address485;
    }

    public void setAddress485(String address485) {
        this.address485 = address485;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
