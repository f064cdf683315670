/*
 * Inbound control command for the public area: a type string plus one CommonAreaControl. That
 * object names the target device and control id, the control kind and action, and the values for
 * lights (luminance, color temperature, RGB list) or air conditioners (temperature, mode, wind).
 * Values a command does not set stay at Java defaults: 0 for ints, null for strings and the list.
 */
package com.garlelin.control.handler.mqtt.bean;

import java.util.List;

public class PublicAreaUccBean {
    private String type;
    private CommonAreaControl data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CommonAreaControl getData() {
        return data;
    }

    public void setData(CommonAreaControl data) {
        this.data = data;
    }

    public static class CommonAreaControl {

        //common
        private String controlId;
        private String deviceName;
        private String controlType;//DIMMING_LIGHT：调光灯；COLOR_LIGHT：调光调色温灯；RGB_LIGHT：RGB灯；AIR接口：控制空调开关;Air_wind：控制空调风量;Air_tem：控制空调温度;Air_mode
        /**
         * Free string; no set of values is enforced here, so readers must handle unknown or null
         * actions.
         */
        private String action;

        /**
         * Being int, luminance, colorTem and tem cannot show absence: an unset value reads as 0,
         * the same as an explicit 0.
         */
        private int luminance;
        private int colorTem;
        /**
         * Capitalised field behind getRGB and setRGB; the list is stored by reference, and its
         * length and channel order are not checked.
         */
        private List<Integer> RGB;

        // Air
        private int tem;
        private String mode;
        private String wind;


        public String getControlType() {
            return controlType;
        }

        public void setControlType(String controlType) {
            this.controlType = controlType;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getControlId() {
            return controlId;
        }

        public void setControlId(String controlId) {
            this.controlId = controlId;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public int getLuminance() {
            return luminance;
        }

        public void setLuminance(int luminance) {
            this.luminance = luminance;
        }

        public int getColorTem() {
            return colorTem;
        }

        public void setColorTem(int colorTem) {
            this.colorTem = colorTem;
        }

        public List<Integer> getRGB() {
            return RGB;
        }

        public void setRGB(List<Integer> rgb) {
            RGB = rgb;
        }

        public int getTem() {
            return tem;
        }

        public void setTem(int tem) {
            this.tem = tem;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getWind() {
            return wind;
        }

        public void setWind(String wind) {
            this.wind = wind;
        }
    }

}
