/*
 * Maps device models to the code strings that name them, as public compile-time constants that
 * javac copies into each class that reads them. Most values are lowercase snake case grouped by
 * prefix, such as "light", "aircondition", "curtain", "motor", "panel" and "door". The table codes
 * are uppercase and equal their field names. Every value here is distinct.
 */
package com.garlelin.serialport.contants;

public class DeviceCode {
    /**
     * Same text as DeviceType.LIGHT, and a prefix of every other "light…" code below, so a
     * startsWith test on it also matches those.
     */
    public static final String _L = "light";
    public static final String _AC_SIMPLE = "aircondition_simple";
    public static final String _AC_DOUBLE = "aircondition_double";
    public static final String _AC_10V = "aircondition_10v";
    /**
     * Spelled "doorPlate" with a capital P, while DeviceType.DP is "doorplate" and _DP_RGB starts
     * with "doorplate". String.equals treats the two spellings as different.
     */
    public static final String _DP = "doorPlate";
    public static final String _DP_RGB = "doorplate_rgb";
    /**
     * Same text as DeviceType.DM. _DM_NO_CARD below is a separate value, "doorCardMagnetic".
     */
    public static final String _DM = "doorMagnetic";
    public static final String _AC_FLOOR_HEATING = "aircondition_underfloor";
    public static final String _AC_FLOOR_HEATING_DOUBLE = "aircondition_underfloor_double";
    public static final String _AC_FLOOR_HEATING_YBCY = "panel_ybcydn";
    public static final String _AC_FLOOR_HEATING_LEZHI = "panel_lezhi";
    public static final String _DM_NO_CARD = "doorCardMagnetic";

    /**
     * Same text as DeviceType.CURTAIN, and a prefix of most curtain codes below, though the MOTOR_
     * values start with "motor" instead.
     */
    public static final String CURTAIN = "curtain";
    public static final String PANEL_LA_FEI = "panel_lafei";
    public static final String CURTAIN_LOW = "curtain_low";
    public static final String CURTAIN_DOOYA = "curtain_duya";
    public static final String CURTAIN_CHUANGMING = "curtain_chuangming";
    public static final String CURTAIN_MAKSEAL = "curtain_makseal";
    public static final String CURTAIN_A9 = "curtain_A9";
    public static final String CURTAIN_AOK = "curtain_aok";
    public static final String CURTAIN_NOVA = "curtain_nova";
    public static final String CURTAIN_HUNTER_DOUGLAS = "curtain_hunter_douglas";
    public static final String CURTAIN_SANCE = "curtain_sance";
    public static final String CURTAIN_BS = "curtain_bingsheng";
    public static final String CURTAIN_BS2 = "curtain_bingsheng2";
    public static final String MOTOR_YUN_DUO_2 = "motor_yun_duo_2";
    public static final String CURTAIN_WISTAR = "curtain_wistar";
    public static final String MOTOR_BECKS = "motor_becks";
    public static final String CURTAIN_MH_AUTO_RAIL = "curtain_mh_autorail";
    public static final String CURTAIN_BOFU_ZL8205 = "curtain_zl8205_bofu";
    public static final String CURTAIN_CY8020 = "curtain_cy8020";

    //其他
    public static final String PROJECTION_TABLE = "PROJECTION_TABLE";
    public static final String PROJECTION_NOT_TABLE = "PROJECTION_NOT_TABLE";

    //电视
    public static final String TV_TABLE = "TV_TABLE";
    //空调
    public static final String AIR_TABLE = "AIR_TABLE";
    //电机
    public static final String MOTOR_TABLE = "MOTOR_TABLE";

    //小尾台灯
    public static final String _DC_XW = "xiao_wei";

    //调光
    public static final String _L_DALI = "light_dali";
    /**
     * This value begins with "light_color_", as do the colour-temperature codes _L_TG_TS_PWM and
     * _L_TG_TS_10V further down, whose values leave out "tg".
     */
    public static final String _L_COLOR_DALI = "light_color_dali";
    public static final String _L_REVERSE = "light_reverse";

    public static final String SENSOR_LIQUID = "sensor_liquid";

    //调光考克
    public static final String _L_TG = "light_tg";
    /**
     * These codes extend _L_TG's "light_tg", so that value is a prefix of each of them and of the
     * PWM and group codes below.
     */
    public static final String _L_TG_ZS = "light_tg_zs";
    public static final String _L_TG_YG = "light_tg_yg";
    public static final String _L_TG_ZY = "light_tg_zy";

    //调光PWM
    public static final String _L_TG_PWM = "light_tg_pwm";
    //调光dali
    public static final String _L_TG_DALI_GROUP = "light_tg_daligroup";


    //调色温PWM
    public static final String _L_TG_TS_PWM = "light_color_pwm";
    //调色温0-10V
    public static final String _L_TG_TS_10V = "light_color_10v";

    //rgb pwm
    public static final String _L_RGB_PWM = "light_rgb_pwm";
    //rgb 0-10v
    public static final String _L_RGB_10V = "light_rgb_10v";
    //Dali
    public static final String _L_RGB_DALI = "light_rgb_dali";

    //OTHERDEVICE
    public static final String OTHER_DEVICE_BEEGAS = "o2device_beegas";
}
