/*
 * Holds a fresh-air unit configuration: a lock flag and lock type, welcome behaviour, and wind and
 * temperature for the speed, hot and cold settings. It also keeps a lock wind for each setting,
 * hot and cold temperature limits, the work-mode list, default mode and an exhaust switch. It has
 * no logic, and every setter stores its argument as given.
 */
package com.garlelin.control.handler.mqtt.bean;

import java.util.List;

/**
 * des：新风配置单数据
 */
public class PcAirConfig {
    private boolean isLockMode ;   //高级模式锁
    private String lockModeType;        //锁常量 低 speed_l 高 speed_h

    private String welcomeAct;          //欢迎行为，每次 once_every；一次 once_a_day
    private String welcomeMode;         //欢迎模式常量

    private String speedWind;        //回家风量（老版本数据）
    /**
     * speedTem, hotTem and coldTem pair with speedWind, hotWind and coldWind; none is checked
     * against the hot and cold min and max fields.
     */
    private int speedTem;                //温度
    private String hotWind;
    private int hotTem;
    /**
     * Integer run time for the welcome action; this class fixes no unit for it.
     */
    private int welcomeActExecuteTime;
    private String coldWind;
    private int coldTem;
    /**
     * Capitalised field behind getSendTime and setSendTime, so field-based and accessor-based
     * mappers see different names.
     */
    private String SendTime;
    private List<String> workModeList;         //工作模式
    private String defaultModel;
    /**
     * Starts true, unlike every other boolean here, so an instance made with new and never set
     * reports the exhaust as on.
     */
    private boolean isOpenAirExhaust=true;
    private String workModel;                   //普通模式 cold:新风，wind:换新风，hot:换气，auto：自动

    /**
     * Wind values for each setting under lock, kept apart from speedWind, hotWind and coldWind;
     * nothing links them to isLockMode or lockModeType.
     */
    private String speedWindLock;
    private String hotWindLock;
    private String coldWindLock;

    /**
     * Temperature limits for the hot and cold settings; no check keeps min at or below max or
     * keeps hotTem and coldTem inside them.
     */
    private int hotMinTem;
    private int hotMaxTem;
    private int coldMinTem;
    private int coldMaxTem;

    public String getSpeedWindLock() {
        return speedWindLock;
    }

    public void setSpeedWindLock(String speedWindLock) {
        this.speedWindLock = speedWindLock;
    }

    public String getColdWindLock() {
        return coldWindLock;
    }

    public void setColdWindLock(String coldWindLock) {
        this.coldWindLock = coldWindLock;
    }

    public String getHotWindLock() {
        return hotWindLock;
    }

    public void setHotWindLock(String hotWindLock) {
        this.hotWindLock = hotWindLock;
    }

    public void setWorkModel(String workModel){this.workModel=workModel;}
    public String getWorkModel(){return workModel;}

    public void setDefaultModel(String defaultModel){this.defaultModel=defaultModel;}
    public String getDefaultModel(){return defaultModel;}

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getWorkModeList.
     */
    public void setWorkModeList(List<String> workModeList){this.workModeList=workModeList;}
    public List<String> getWorkModeList(){return workModeList;}
    public boolean getIsOpenAirExhaust() {
        return isOpenAirExhaust;
    }

    public void setIsOpenAirExhaust(boolean openAirExhaust) {
        isOpenAirExhaust = openAirExhaust;
    }

    /**
     * The getIsLockMode/setIsLockMode pair exposes the property as isLockMode to accessor-based
     * tools.
     */
    public boolean getIsLockMode() {
        return isLockMode;
    }

    public void setIsLockMode(boolean isLockMode) {
        this.isLockMode = isLockMode;
    }

    public String getLockModeType() {
        return lockModeType;
    }

    public void setLockModeType(String lockModeType) {
        this.lockModeType = lockModeType;
    }

    public String getWelcomeAct() {
        return welcomeAct;
    }

    public void setWelcomeAct(String welcomeAct) {
        this.welcomeAct = welcomeAct;
    }

    public String getWelcomeMode() {
        return welcomeMode;
    }

    public void setWelcomeMode(String welcomeMode) {
        this.welcomeMode = welcomeMode;
    }

    public int getHotTem() {
        return hotTem;
    }

    public void setHotTem(int hotTem) {
        this.hotTem = hotTem;
    }

    public String getHotWind() {
        return hotWind;
    }

    public void setHotWind(String hotWind) {
        this.hotWind = hotWind;
    }

    public int getColdTem() {
        return coldTem;
    }

    public void setColdTem(int coldTem) {
        this.coldTem = coldTem;
    }

    public String getColdWind() {
        return coldWind;
    }

    public void setColdWind(String coldWind) {
        this.coldWind = coldWind;
    }

    public void setSpeedTem(int tem){
        this.speedTem=tem;
    }
    public int getSpeedTem(){
        return speedTem;
    }
    public void setSpeedWind(String speedWind){
        this.speedWind=speedWind;
    }
    public String getSpeedWind(){
        return speedWind;
    }
    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public void setWelcomeActExecuteTime(int time){
        this.welcomeActExecuteTime=time;
    }
    public int getWelcomeActExecuteTime(){
        return welcomeActExecuteTime;
    }

    public int getHotMinTem() {
        return hotMinTem;
    }

    public void setHotMinTem(int hotMinTem) {
        this.hotMinTem = hotMinTem;
    }

    public int getHotMaxTem() {
        return hotMaxTem;
    }

    public void setHotMaxTem(int hotMaxTem) {
        this.hotMaxTem = hotMaxTem;
    }

    public int getColdMinTem() {
        return coldMinTem;
    }

    public void setColdMinTem(int coldMinTem) {
        this.coldMinTem = coldMinTem;
    }

    public int getColdMaxTem() {
        return coldMaxTem;
    }

    public void setColdMaxTem(int coldMaxTem) {
        this.coldMaxTem = coldMaxTem;
    }
}
