/*
 * Holds the decoded debug command. operation_type chooses among the actions listed beside it; code
 * and params are passed on as raw text.
 */
package com.garlelin.control.handler.iot.bean;

/**
 * params carries the SensorGarlelinParam JSON; code is the sensor's module code.
 */
public class IotSensorDebugBean {
    private String operation_type;//debugStatus/debugInfo/debug/debug_save/factoryReset
    private String code;
    private String params;

    public String getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(String operation_type) {
        this.operation_type = operation_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
