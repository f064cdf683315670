/*
 * Mutable carrier for one polling result from a serial module. It records which module and address
 * reported, the raw code, a state string and a trigger flag. For air conditioners it also holds
 * mode, speed and temperature, with a change flag for each. Every field is set through a setter,
 * so a producer fills the fields its type uses and leaves the rest at null, 0 or false.
 */
package com.garlelin.control.event;

import com.garlelin.serialport.module.IPollModule;

/**
 * 模块检测Event：type为"status"、"Key"、"Sensor"、"Card"、"AirCondition"或""（门磁/SOS），
 * post记录是否已发给订阅者，xxxChange记录空调该项是否变化
 */
public class DetectEvent {

    /**
     * Reference to the polling module that produced the reading; the setter stores it as given.
     */
    private IPollModule iPollModule;
    private String type;
    private int address;
    private int code;
    private String state;
    private boolean trigger;
    /**
     * Defaults to false, meaning not yet delivered, on every newly built event.
     */
    private boolean post;
    private String mode;
    private String speed;
    /**
     * Temperature as an int, so fractions are not kept; reads 0 when unset.
     */
    private int tem;
    /**
     * The four change flags default to false and are independent, so any mix of state, mode, speed
     * and temperature changes can be marked on one event.
     */
    private boolean stateChange;
    private boolean modeChange;
    private boolean speedChange;
    private boolean temChange;

    public IPollModule getIPollModule() {
        return iPollModule;
    }

    public void setIPollModule(IPollModule iPollModule) {
        this.iPollModule = iPollModule;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isTrigger() {
        return trigger;
    }

    public void setTrigger(boolean trigger) {
        this.trigger = trigger;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getTem() {
        return tem;
    }

    public void setTem(int tem) {
        this.tem = tem;
    }

    public boolean isStateChange() {
        return stateChange;
    }

    public void setStateChange(boolean stateChange) {
        this.stateChange = stateChange;
    }

    public boolean isModeChange() {
        return modeChange;
    }

    public void setModeChange(boolean modeChange) {
        this.modeChange = modeChange;
    }

    public boolean isSpeedChange() {
        return speedChange;
    }

    public void setSpeedChange(boolean speedChange) {
        this.speedChange = speedChange;
    }

    public boolean isTemChange() {
        return temChange;
    }

    public void setTemChange(boolean temChange) {
        this.temChange = temChange;
    }
}
