/*
 * Holds the last known state of an air-conditioning unit as a mutable bean extending BaseStatus.
 * Its defaults are mode "cold", set temperature 25, wind "speed_l", auto state "running" and auto
 * enabled. The accessors only copy fields in and out: none reads the clock or derives one field
 * from another.
 */
package com.garlelin.serialport.bean.status;

public class ACStatus extends BaseStatus {
    private String model = "cold";
    private float tem = 25;
    /**
     * The requested fan speed is kept both as the wind string and as speedInt, and the reported
     * speed both as realSpeed and as realSpeedInt; setting one of a pair leaves the other
     * unchanged.
     */
    private String wind = "speed_l";
    private int speedInt;

    private String realSpeed;
    private int realSpeedInt;

    private float roomTem;

    private String realState;

    private String autoState = "running";
    private boolean autoEnable = true;

    /**
     * Both times start at 0 and are stored exactly as given; this class never fills them from the
     * clock.
     */
    private long lastValveTime;
    private long preStandbyTime;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public float getTem() {
        return tem;
    }

    public void setTem(float tem) {
        this.tem = tem;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getRealSpeed() {
        return realSpeed;
    }

    public void setRealSpeed(String realSpeed) {
        this.realSpeed = realSpeed;
    }

    public int getSpeedInt() {
        return speedInt;
    }

    public void setSpeedInt(int speedInt) {
        this.speedInt = speedInt;
    }

    public int getRealSpeedInt() {
        return realSpeedInt;
    }

    public void setRealSpeedInt(int realSpeedInt) {
        this.realSpeedInt = realSpeedInt;
    }

    public void setRoomTem(float roomTem) {
        this.roomTem = roomTem;
    }

    public float getRoomTem() {
        return roomTem;
    }

    public void setRealState(String realState) {
        this.realState = realState;
    }

    public String getRealState() {
        return realState;
    }

    public void setAutoEnable(boolean autoEnable) {
        this.autoEnable = autoEnable;
    }

    public boolean isAutoEnable() {
        return autoEnable;
    }

    public long getLastValveTime() {
        return lastValveTime;
    }

    public void setLastValveTime(long lastValveTime) {
        this.lastValveTime = lastValveTime;
    }

    public void setPreStandbyTime(long preStandbyTime) {
        this.preStandbyTime = preStandbyTime;
    }

    public long getPreStandbyTime() {
        return preStandbyTime;
    }

    public String getAutoState() {
        return autoState;
    }

    public void setAutoState(String autoState) {
        this.autoState = autoState;
    }
}
