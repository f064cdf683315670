/*
 * Carries a type, message id, device name, status and a data string that is parsed elsewhere; the
 * static nested classes are the six payload shapes that data text can hold. The outer bean does no
 * parsing itself, so whoever reads it chooses the nested class from type before converting data
 * into it.
 */
package com.garlelin.control.handler.mqtt.bean;

import com.garlelin.serialport.bean.SensorGarlelinParam;

/**
 * UCC消息(收发共用)
 * <p>
 * data holds the JSON text of the payload named by type, or a result text in replies. status in
 * replies: "2" success, "3" failure.
 */
public class UccMqttBean {
    /**
     * Null when unset, and a Java switch on a null String throws NullPointerException, so guard it
     * before switching on type.
     */
    private String type;
    private String messageId;
    private String deviceName;
    /**
     * Kept as text, so checks must compare strings such as "2" with equals rather than ==, and
     * must guard against null when no status was set.
     */
    private String status;
    /**
     * Null until set; the bean never checks that the text matches type.
     */
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 空调预开/排风指令, echoed back with status "1"
     */
    public static class AirOrder {
        private String type;
        /**
         * Separate from the outer bean's status; the two are set independently.
         */
        private String status;
        private String modelType;
        private String speed;
        /**
         * Primitive ints, so tem and executeTime read 0 when absent, and an executeTime of 0
         * cannot be told apart from an order with no duration.
         */
        private int tem;
        private int executeTime;//执行时长(分钟)

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public int getTem() {
            return tem;
        }

        public void setTem(int tem) {
            this.tem = tem;
        }

        public int getExecuteTime() {
            return executeTime;
        }

        public void setExecuteTime(int executeTime) {
            this.executeTime = executeTime;
        }
    }

    /**
     * 调度
     */
    public static class Dispatch {
        /**
         * Dispatch repeats messageId and type inside its own payload; nothing links them to the
         * outer bean's fields, so they are set independently.
         */
        private String messageId;
        private String type;
        private DispatchingInfo dispatchingInfo;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public DispatchingInfo getDispatchingInfo() {
            return dispatchingInfo;
        }

        public void setDispatchingInfo(DispatchingInfo dispatchingInfo) {
            this.dispatchingInfo = dispatchingInfo;
        }
    }

    /**
     * 前台闹钟
     */
    public static class Morning {
        private String type;
        /**
         * A String, so its format is whatever the sender chose, and this class does no time
         * parsing.
         */
        private String morningId;
        private String morningTime;
        private String status;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMorningId() {
            return morningId;
        }

        public void setMorningId(String morningId) {
            this.morningId = morningId;
        }

        public String getMorningTime() {
            return morningTime;
        }

        public void setMorningTime(String morningTime) {
            this.morningTime = morningTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * 服务确认
     */
    public static class Service {
        /**
         * The only field, so a Service built without setMessageId holds no data at all.
         */
        private String messageId;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }
    }

    /**
     * 消息推送
     */
    public static class Message {
        private String msgPushId;
        private String msgContent;
        /**
         * Primitive boolean, so a Message built without setBroadcast reads false.
         */
        private boolean broadcast;//是否播报

        public String getMsgPushId() {
            return msgPushId;
        }

        public void setMsgPushId(String msgPushId) {
            this.msgPushId = msgPushId;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public boolean isBroadcast() {
            return broadcast;
        }

        public void setBroadcast(boolean broadcast) {
            this.broadcast = broadcast;
        }
    }

    /**
     * 传感器调试
     */
    public static class SensorDebug {
        /**
         * Like Dispatch, SensorDebug carries its own messageId and type, apart from the outer
         * bean's.
         */
        private String messageId;
        private String type;
        /**
         * The parameter object is stored as given, so the caller and this bean share the same
         * SensorGarlelinParam instance.
         */
        private SensorGarlelinParam sensorParamInfo;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public SensorGarlelinParam getSensorParamInfo() {
            return sensorParamInfo;
        }

        public void setSensorParamInfo(SensorGarlelinParam sensorParamInfo) {
            this.sensorParamInfo = sensorParamInfo;
        }
    }
}
