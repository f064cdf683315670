/*
 * Wraps a sync message as a type word and content text, with the nested classes as the payload
 * shapes. DeviceControl pairs a device id with a ControlEntity, ModelControl holds an id and
 * modelType, StateSync carries power plus per-device state text, and OtherSync carries one flag.
 * Nothing here converts content, so the reader decodes it into the class that matches type.
 */
package com.garlelin.control.handler.mqtt.bean;

import com.garlelin.control.bean.ControlEntity;

import java.util.List;

/**
 * 主从机同步消息
 * <p>
 * type is "device", "model", "state" or "other"; content holds the JSON text of the matching
 * payload (a DeviceControl list, a ModelControl, a StateSync or an OtherSync).
 */
public class XwMqttBean {
    private String type;
    /**
     * For "device" the content is a list of DeviceControl rather than one object, so it must be
     * decoded as a list type.
     */
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设备控制
     */
    public static class DeviceControl {
        private String deviceId;
        /**
         * Held by reference; the ControlEntity passed in is the one returned, with no copy made.
         */
        private ControlEntity controlEntity;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public ControlEntity getControlEntity() {
            return controlEntity;
        }

        public void setControlEntity(ControlEntity controlEntity) {
            this.controlEntity = controlEntity;
        }
    }

    /**
     * 场景控制(从机发给主机执行)
     */
    public static class ModelControl {
        private String id;
        private String modelType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }
    }

    /**
     * 状态同步(主机发给从机)
     */
    public static class StateSync {
        /**
         * Primitive, so a StateSync built without setPowerOn reports power off (false).
         */
        private boolean powerOn;
        /**
         * Set when only the power state is sent; states is then null.
         */
        private boolean onlyPower;
        /**
         * Iterate only after a null check: power-only syncs leave this list unset, and the class
         * does not itself tie onlyPower to the list being null.
         */
        private List<IdState> states;

        public boolean isPowerOn() {
            return powerOn;
        }

        public void setPowerOn(boolean powerOn) {
            this.powerOn = powerOn;
        }

        public boolean isOnlyPower() {
            return onlyPower;
        }

        public void setOnlyPower(boolean onlyPower) {
            this.onlyPower = onlyPower;
        }

        public List<IdState> getStates() {
            return states;
        }

        public void setStates(List<IdState> states) {
            this.states = states;
        }

        /**
         * state is the device status as JSON text.
         */
        public static class IdState {
            private String deviceId;
            /**
             * Holds the status as text, so the receiver parses it per device; two entries with the
             * same deviceId are neither merged nor rejected.
             */
            private String state;

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }

    /**
     * 其他同步(话机勿扰)
     */
    public static class OtherSync {
        /**
         * Primitive, so an OtherSync built without the flag reads false.
         */
        private boolean phoneDnd;

        public boolean isPhoneDnd() {
            return phoneDnd;
        }

        public void setPhoneDnd(boolean phoneDnd) {
            this.phoneDnd = phoneDnd;
        }
    }
}
