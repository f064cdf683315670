/*
 * Mutable holder for public-area dispatch settings. It covers a temperature-driven fresh-air
 * switch with its start and end times. It also covers an exhaust schedule with interval, run
 * length, time window and an optional condition value. Every member is a plain field with a getter
 * and setter, and nothing checks ranges, time formats or that a start precedes its end, so whoever
 * reads these values must check them.
 */
package com.garlelin.control.handler.mqtt.bean;

/**
 * des：通用区配单数据
 */
public class DispatchingInfo {
    private boolean isOpenAirDispatching;       //是否打开按照温度调度新风
    /**
     * Temperature value for the fresh-air dispatch, kept as a whole number with no range check.
     */
    private int tem;
    /**
     * The start and end of the fresh-air window are raw strings that are never parsed or checked
     * here.
     */
    private String airStartTime;
    private String airEndTime;
    private boolean isOpenExhaustDispatching;   //开启排风调度
    private int exhaustIntervalTime;        //调度间隔
    private boolean isOpenHumCondition;      //打开地热条件
    /**
     * Condition value paired with isOpenHumCondition; the flag and value are set independently, so
     * a value may be present while the flag is false.
     */
    private int humCondition;
    private String exhaustStartTime;         //排风调度开始时间
    private String exhaustEndTime;
    private int exhaustExecuteTime;         //开启排风时长
    /**
     * Boolean accessors follow the JavaBeans is/set pattern, so accessor-based tools see the
     * property as openAirDispatching while field-based mappers see isOpenAirDispatching.
     */
    public boolean isOpenAirDispatching() {
        return isOpenAirDispatching;
    }

    public void setOpenAirDispatching(boolean openAirDispatching) {
        isOpenAirDispatching = openAirDispatching;
    }

    public int getTem() {
        return tem;
    }

    public void setTem(int tem) {
        this.tem = tem;
    }

    public String getAirStartTime() {
        return airStartTime;
    }

    public void setAirStartTime(String airStartTime) {
        this.airStartTime = airStartTime;
    }

    public String getAirEndTime() {
        return airEndTime;
    }

    public void setAirEndTime(String airEndTime) {
        this.airEndTime = airEndTime;
    }

    public boolean isOpenExhaustDispatching() {
        return isOpenExhaustDispatching;
    }

    public void setOpenExhaustDispatching(boolean openExhaustDispatching) {
        isOpenExhaustDispatching = openExhaustDispatching;
    }

    public int getExhaustIntervalTime() {
        return exhaustIntervalTime;
    }

    public void setExhaustIntervalTime(int exhaustIntervalTime) {
        this.exhaustIntervalTime = exhaustIntervalTime;
    }

    public boolean isOpenHumCondition() {
        return isOpenHumCondition;
    }

    public void setOpenHumCondition(boolean openHumCondition) {
        isOpenHumCondition = openHumCondition;
    }

    public int getHumCondition() {
        return humCondition;
    }

    public void setHumCondition(int humCondition) {
        this.humCondition = humCondition;
    }

    public String getExhaustStartTime() {
        return exhaustStartTime;
    }

    public void setExhaustStartTime(String exhaustStartTime) {
        this.exhaustStartTime = exhaustStartTime;
    }

    public String getExhaustEndTime() {
        return exhaustEndTime;
    }

    public void setExhaustEndTime(String exhaustEndTime) {
        this.exhaustEndTime = exhaustEndTime;
    }

    public int getExhaustExecuteTime() {
        return exhaustExecuteTime;
    }

    public void setExhaustExecuteTime(int exhaustExecuteTime) {
        this.exhaustExecuteTime = exhaustExecuteTime;
    }
}
