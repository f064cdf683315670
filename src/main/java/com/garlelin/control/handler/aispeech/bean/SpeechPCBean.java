/*
 * Service request sent to the PC. It holds type, action, device name, message id and service name
 * as strings, plus a cancel flag and a data string. As a plain bean, it stores whatever the caller
 * sets and does no serialisation itself.
 */
package com.garlelin.control.handler.aispeech.bean;

/**
 * Service request published to the PC; data holds the SCBean as a JSON string.
 */
public class SpeechPCBean {

    private String type;
    private String action;
    private String deviceName;
    private String messageId;
    private String service;
    /**
     * Defaults to false, so a request is not a cancellation unless setIsCancelService(true) is
     * called.
     */
    private boolean isCancelService;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * Because the getter is named getIsCancelService, bean introspection sees the property as
     * isCancelService.
     */
    public boolean getIsCancelService() {
        return isCancelService;
    }

    public void setIsCancelService(boolean isCancelService) {
        this.isCancelService = isCancelService;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
