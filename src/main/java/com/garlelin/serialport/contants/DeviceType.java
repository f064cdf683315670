/*
 * Names device categories as public String constants, with Chinese comments giving each meaning.
 * Most values are lowercase words, but LOCK, SOS and RFID are capitalized and KEY is the single
 * letter "k".
 */
package com.garlelin.serialport.contants;

public class DeviceType {
    public static final String LOCK = "Lock"; // 门锁设备
    public static final String LIGHT = "light"; // 灯
    public static final String KEY = "k"; // 开关
    public static final String SCR_MODULE = "scr_module"; // 强电
    public static final String CURTAIN = "curtain"; // 窗帘
    public static final String AC = "aircondition"; // 空调
    public static final String VEN = "ventilator"; // 新风
    public static final String PROJECTION = "projection"; // 投影仪
    public static final String TV = "tv"; // 电视
    public static final String SENSOR = "sensor"; // 传感器
    public static final String JACK = "jack"; // 插座
    public static final String SOS = "SOS"; // 一键呼叫
    public static final String DM = "doorMagnetic"; // 门磁
    public static final String INFRARED = "infrared"; // 红外
    public static final String RFID = "RFID"; // 取电

    public static final String OTHER_DEVICE = "other_device";
    public static final String PANEL = "panel"; // 面板
    /**
     * Lowercase "doorplate", whereas DeviceCode._DP is "doorPlate", so String.equals does not
     * match the two.
     */
    public static final String DP = "doorplate"; //门牌
}
