/*
 * Carries the eight string fields of one device order and declares no constructor, so the implicit
 * no-argument one is used. fastjson then fills each field through its setter by matching JSON key
 * names. A key missing from the JSON leaves that field null.
 */
package com.garlelin.db.entity;

/**
 * The device order a scene command, button or condition refers to. Filled by fastjson from the
 * modelCmdOrder / modelConditionCmdOrder objects of a scene's JSON lists.
 */
public class ModelOrder {
    private String id;
    private String code;
    /**
     * Refers to the device by its id as text; nothing here checks that such a device exists.
     */
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String interfaceCode;
    private String operationCode;
    /**
     * Text, as in Module.rs485Address; nothing here parses it to a number, so whatever format the
     * JSON carries is kept as is.
     */
    private String rs485Address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getInterfaceCode() {
        return interfaceCode;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public String getRs485Address() {
        return rs485Address;
    }

    public void setRs485Address(String rs485Address) {
        this.rs485Address = rs485Address;
    }
}
