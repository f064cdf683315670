/*
 * Curtain state adding an int per and a model string to IotBaseState; per defaults to 0 and model
 * to null.
 */
package com.garlelin.control.handler.iot.bean.state;

public class IotCurtainState extends IotBaseState {
    private int per;
    private String model;
    public void setPer(int per) {
        this.per = per;
    }
    public int getPer() {
        return per;
    }

    public void setModel(String model) {
        this.model = model;
    }
    public String getModel() {
        return model;
    }
}
