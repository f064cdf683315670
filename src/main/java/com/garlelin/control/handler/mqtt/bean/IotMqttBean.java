/*
 * Message bean with a type, a result code and message, and nested data naming a device type and an
 * action type. IotData and IotAction are static nested classes, so each can be built on its own
 * and attached through setData and setAction.
 */
package com.garlelin.control.handler.mqtt.bean;

/**
 * UCC IOT消息; the same bean is sent back as "IOT_CALLBACK" with code and message set.
 */
public class IotMqttBean {
    private String type;
    /**
     * Primitive int, so a message built without setCode carries 0.
     */
    private int code;
    private String message;
    private IotData data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public IotData getData() {
        return data;
    }

    public void setData(IotData data) {
        this.data = data;
    }

    /**
     * Holds a reference to whichever action was set last; setAction replaces it by plain
     * assignment, without copying.
     */
    public static class IotData {
        private String deviceType;
        private IotAction action;

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public IotAction getAction() {
            return action;
        }

        public void setAction(IotAction action) {
            this.action = action;
        }
    }

    public static class IotAction {
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
