/*
 * Holds one callable room service as five strings, set together by the full constructor or one by
 * one through setters. No field is checked or defaulted here, so a no-argument instance has all
 * five as null.
 */
package com.garlelin.db.entity;

/**
 * 房间可呼叫服务. replyType chooses between speaking returnText and calling phoneNumber.
 */
public class CallService {
    private String name;
    private String type;
    /**
     * Kept as free text, so code reading it must compare strings; nothing here limits it to known
     * values or makes returnText and phoneNumber depend on it.
     */
    private String replyType;
    private String returnText;
    private String phoneNumber;

    public CallService(String name, String type, String replyType, String returnText,
                       String phoneNumber) {
        this.name = name;
        this.type = type;
        this.replyType = replyType;
        this.returnText = returnText;
        this.phoneNumber = phoneNumber;
    }

    public CallService() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getReturnText() {
        return returnText;
    }

    public void setReturnText(String returnText) {
        this.returnText = returnText;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
