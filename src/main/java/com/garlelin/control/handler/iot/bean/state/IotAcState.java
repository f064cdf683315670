/*
 * Extends IotBaseState with air-conditioner mode, fan speed and temperature. tem is an int, so an
 * unset value reads as 0.
 */
package com.garlelin.control.handler.iot.bean.state;

public class IotAcState extends IotBaseState {
    private String model;
    private String speed;
    private int tem;

    public void setModel(String model) {
        this.model = model;
    }
    public String getModel() {
        return model;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
    public String getSpeed() {
        return speed;
    }

    public void setTem(int tem) {
        this.tem = tem;
    }
    public int getTem() {
        return tem;
    }
}
