/*
 * Carries the values of one device order as received, with no parsing or range checks. Numeric
 * fields such as per, colorper and tem arrive as text, and a missing one stays null.
 */
package com.garlelin.control.handler.iot.bean;

/**
 * Values of one device order, all kept as strings.
 */
public class IotControlParamsBean {
    private String operation;
    private String per;//亮度
    private String colorper;//色温
    private String model;
    private String speed;
    /**
     * Kept as text here while IotAcState keeps its temperature as an int, so a conversion is
     * needed between the two.
     */
    private String tem;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public String getColorper() {
        return colorper;
    }

    public void setColorper(String colorper) {
        this.colorper = colorper;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTem() {
        return tem;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }
}
