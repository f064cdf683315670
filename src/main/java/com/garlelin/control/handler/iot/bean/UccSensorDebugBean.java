/*
 * Forms the reply for a sensor debug command. An outer envelope carries type, deviceName and
 * messageId, and result carries a numeric code, a message and a list of SensorGarlelinParam. The
 * list lets one reply hold several parameter sets; it stays null unless setData is called.
 */
package com.garlelin.control.handler.iot.bean;

import com.garlelin.serialport.bean.SensorGarlelinParam;

import java.util.List;

/**
 * Sensor debug reply published to the UCC.
 */
public class UccSensorDebugBean {
    private String type;
    private String deviceName;
    private String messageId;
    private UccSensorDebugMsg result;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public UccSensorDebugMsg getResult() {
        return result;
    }

    public void setResult(UccSensorDebugMsg result) {
        this.result = result;
    }

    public static class UccSensorDebugMsg {
        /**
         * An int, so it reads as 0 when never set.
         */
        private int code;
        private String message;
        private List<SensorGarlelinParam> data;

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

        public List<SensorGarlelinParam> getData() {
            return data;
        }

        public void setData(List<SensorGarlelinParam> data) {
            this.data = data;
        }
    }
}
