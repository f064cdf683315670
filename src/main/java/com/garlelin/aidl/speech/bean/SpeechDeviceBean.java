package com.garlelin.aidl.speech.bean;

/**
 * 设备控制
 */
public class SpeechDeviceBean {

    public static final String SPECIAL_AIR = "0";//空调
    /**
     * No getters or setters are declared, so these private fields can be read or filled only
     * through reflection.
     */
    private String command;
    private String room;//房间名称
    private String controlAttr;//控制属性
    private String deviceType;//设备类型
    private String action;//动作名称
    private String value;//动作参数
    private String area;//特殊语义通用区域
    private String valueType;//特殊语义数值类型
    private String specialType;//特殊语义动作
    private String date;//日期
    private String time;//时间
    private String controlName;//控制名称
    private String modelName;//模式名称
    private String valueChange;//动作参数单位
    private String tel;//电话号码
    private String speed;//风速
}
