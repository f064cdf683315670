package com.garlelin.control.handler.mqtt.bean;

/**
 * 旧PC消息; data holds the JSON text of the payload named by type.
 */
public class PcMqttBean {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 计划(通风/预冷/预热)
     * <p>
     * code: "windControl", "coldControl" or another (预热); controlSwitch: "true" or "false".
     */
    public static class Plan {
        private String code;
        private String controlSwitch;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getControlSwitch() {
            return controlSwitch;
        }

        public void setControlSwitch(String controlSwitch) {
            this.controlSwitch = controlSwitch;
        }
    }
}
