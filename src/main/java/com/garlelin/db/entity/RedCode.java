/*
 * Stores one device's infrared code record as five strings: the device id, the table type, brand,
 * model and the code itself. Values are kept exactly as passed, so code using type must compare
 * the table names as text.
 */
package com.garlelin.db.entity;

/**
 * 红外码: the infrared code of one device. type is AIR_TABLE, TV_TABLE and so on.
 */
public class RedCode {
    private String deviceId;
    private String type;
    private String brandCn;
    private String model;
    /**
     * Stored as opaque text; nothing here parses or checks its format.
     */
    private String code;

    public RedCode(String deviceId, String type, String brandCn, String model, String code) {
        this.deviceId = deviceId;
        this.type = type;
        this.brandCn = brandCn;
        this.model = model;
        this.code = code;
    }

    public RedCode() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrandCn() {
        return brandCn;
    }

    public void setBrandCn(String brandCn) {
        this.brandCn = brandCn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
