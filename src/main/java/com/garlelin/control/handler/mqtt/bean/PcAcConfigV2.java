/*
 * Carries an air-conditioner configuration. WorkConfig entries give per-mode default wind, default
 * temperature and limits, and ModeConfig entries describe automatic runs with mode, wind,
 * temperature, duration and action. A send time and the wind-gear type used to map wind constants
 * complete it. The nested classes are plain holders with no checks, so it is up to whoever fills
 * or reads them to keep defaultTem between minTem and maxTem.
 */
package com.garlelin.control.handler.mqtt.bean;

import java.util.List;

public class PcAcConfigV2 {

    /**
     * May be null when no work modes are supplied; the setter stores the caller's list reference
     * rather than a copy.
     */
    private List<WorkConfig> workModel;     //空调模式配置信息result.workConsole
    private List<ModeConfig> welcomeMode;   //迎宾Model result.welcomeConsole
    /**
     * The field is capitalised while its accessors are getSendTime and setSendTime, so field-based
     * and accessor-based mappers expose different property names.
     */
    private String SendTime;
    private String windType;//风量档位 ,4speed 是四档,3speed 是3档(modelList集合当中的wind字段当获取到是常量都需要根据此字段进行映射)

    public List<WorkConfig> getWorkModel() {
        return workModel;
    }

    public void setWorkModel(List<WorkConfig> workModel) {
        this.workModel = workModel;
    }

    public List<ModeConfig> getWelcomeMode() {
        return welcomeMode;
    }

    public void setWelcomeMode(List<ModeConfig> welcomeMode) {
        this.welcomeMode = welcomeMode;
    }
    public String getWindType() {
        return windType;
    }

    public void setWindType(String windType) {
        this.windType = windType;
    }

    public static class WorkConfig {
        private String model;       //工作模式常量 （模式只会有：cool,wind,hot,auto.不会重复）
        private String defaultWind; //默认风量常量 speed_l（低）,speed_m（中）,speed_h（高）
        /**
         * Nothing checks that minTem <= defaultTem <= maxTem; with minTem 16 and maxTem 30, a
         * defaultTem of 35 is stored unchanged.
         */
        private int maxTem;         //最高限制温度
        private int minTem;         //最低限制温度
        private int defaultTem;     //默认温度
        private String maxWind;     //最大限制风量常量 speed_l（低）,speed_m（中）,speed_h（高）
        /**
         * The accessors are getIsDefault and setIsDefault, so accessor-based tools name this
         * property isDefault.
         */
        private boolean isDefault;  //是否是默认工作模式

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getDefaultWind() {
            return defaultWind;
        }

        public void setDefaultWind(String defaultWind) {
            this.defaultWind = defaultWind;
        }

        public int getMaxTem() {
            return maxTem;
        }

        public void setMaxTem(int maxTem) {
            this.maxTem = maxTem;
        }

        public int getMinTem() {
            return minTem;
        }

        public void setMinTem(int minTem) {
            this.minTem = minTem;
        }

        public int getDefaultTem() {
            return defaultTem;
        }

        public void setDefaultTem(int defaultTem) {
            this.defaultTem = defaultTem;
        }

        public String getMaxWind() {
            return maxWind;
        }

        public void setMaxWind(String maxWind) {
            this.maxWind = maxWind;
        }

        public boolean getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean aDefault) {
            isDefault = aDefault;
        }
    }
    /**
     * One automatic run: the device type it targets, the mode, wind and temperature to apply, how
     * long it lasts and how often it repeats. All values are free strings or ints, and nothing
     * limits them to the constants listed in the field notes.
     */
    public static class ModeConfig {
        private String model;//工作模式常量 （模式只会有：cool,wind,hot,auto.不会重复）
        private String wind;//风量常量 speed_l（低）,speed_m（中）,speed_h（高）
        private int tem;//温度
        private int duration;//时长（分钟）
        private String action;  //开机｜迎宾｜回家 （只会有这三种常量
        private String deviceType;  //区分空调模式 空调（AC）｜地热（HEATMAT）
        private String welcomeAct;//迎宾行为 once_every（每次都执行）｜once_a_day（一天执行一次）
        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }



        public String getWind() {
            return wind;
        }

        public void setWind(String wind) {
            this.wind = wind;
        }

        public int getTem() {
            return tem;
        }

        public void setTem(int tem) {
            this.tem = tem;
        }


        public String getWelcomeAct() {
            return welcomeAct;
        }

        public void setWelcomeAct(String welcomeAct) {
            this.welcomeAct = welcomeAct;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }


        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public int getDuration() {
            return duration;
        }
        public void setDuration(int duration) {
            this.duration =duration;
        }

    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }


}
