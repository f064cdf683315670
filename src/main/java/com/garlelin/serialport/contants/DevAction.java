/*
 * Holds the action, state, mode and fan-speed words as public compile-time String constants. javac
 * copies each value into every class that reads it, so a changed value takes effect there only
 * after those classes are recompiled. Every value in this class is distinct, so each value maps
 * back to a single constant.
 */
package com.garlelin.serialport.contants;

public class DevAction {

    public static final String UNKNOWN = "unknown";
    public static final String ONLINE = "online";
    public static final String OFFLINE = "offline";
    public static final String OPEN = "open";
    public static final String CLOSE = "close";
    public static final String ADD = "add";
    public static final String REDUCE = "reduce";
    public static final String STOP = "stop";
    public static final String PERCENT = "percent";

    public static final String BRIGHTNESS = "brightness";
    public static final String COLOR_TEM = "color_tem";
    public static final String ADD_COLOR_TEM = "add_color_tem";
    public static final String REDUCE_COLOR_TEM = "reduce_color_tem";
    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    public static final String DEGREE = "degree";


    // rgb
    public static final String RED = "red";
    public static final String GREEN = "green";
    public static final String BLUE = "blue";
    public static final String WHITE = "white";

    // 状态
    public static final String STATE_RUNNING = "running"; //运转中
    /**
     * Unlike the lowercase values around it, this one starts with a capital S, so String.equals
     * does not match it against "standby".
     */
    public static final String STATE_STANDBY = "Standby"; //待机
    public static final String STATE_PRE_STANDBY = "preStandby"; //预备

    // 模式
    public static final String MODEL_COOL = "cold"; // 冷模式
    /**
     * MODEL_COOL above holds "cold" and this field holds "hot", so text matched against these
     * modes must use those words rather than "cool" or "heat".
     */
    public static final String MODEL_HEAT = "hot"; // 热模式
    public static final String MODEL_DRY = "dry"; // 除湿
    public static final String MODEL_SPEED = "speed"; // 风模式
    // 风速
    public static final String SPEED_AUTO = "auto";
    public static final String SPEED_L = "speed_l";
    public static final String SPEED_M = "speed_m";
    public static final String SPEED_H = "speed_h";

    // Page 电机表用参数
    public static final String PAUSE = "pause";
    public static final String PAUSE_ANGLE = "pause_angle";

    // 呼叫器界面
    public static final String ANSWER = "接听";
    /**
     * ANSWER above and this value are Chinese text. They compile to the intended characters only
     * when javac reads the file in its real encoding.
     */
    public static final String HANGUP = "挂断";

    // Plate
    public static final String DP_DND = "dndst"; // 勿扰
    public static final String DP_SWEEP = "cleanup"; // 打扫
    public static final String DP_CHECK_IN = "checkin"; // 入住
    public static final String DP_HOLD_ON = "wait"; // 稍等
}
