/*
 * Generic server reply holding a code, a message, datas as text, a long timestamp and an expiry
 * date string. Callers parse datas themselves into whatever type they expect.
 */
package com.garlelin.control.bean;

/**
 * 通用接口返回，datas以文本保存（对象或数组时为其JSON文本）
 */
public class ResponseBean {

    private String code;
    private String message;
    private String datas;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long timeStamp;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String expireDate;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
