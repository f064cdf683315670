/*
 * Lists hardware module models as public String constants grouped by role: switch panels, modules,
 * air-conditioner and floor-heating panels, sensors, curtain motors, infrared and card readers.
 * Each value is either a Chinese label or an ASCII identifier, so a match needs the exact
 * characters. javac copies each constant into the classes that read it, so a changed value takes
 * effect only after those classes are recompiled.
 */
package com.garlelin.serialport.contants;

public class ModuleType {

    // 开关
    public static final String KeyPanelHua = "华开关面板";
    public static final String KeyPanelAS = "爱尚开关";
    public static final String KeyPanelTOX = "TOX开关面板";
    public static final String KeyPanelJiaPu = "佳普开关模块";
    public static final String KeyPanelOcy = "欧创源开关";
    public static final String KeyPanelSh = "尚惠开关";
    public static final String KeyPanelKooFee = "koofee开关";
    public static final String KeyPanelLaFei = "拉菲开关";
    public static final String KeyPanelBW = "邦威开关";
    public static final String KeyPanelLvHua = "绿华485开关";
    /**
     * Unlike most switch values above, the remaining switch values are ASCII: this one and the
     * next start with "K_", and the last two start with "KeyPanel_".
     */
    public static final String KeyPanelGuiBang = "K_GuiBang";
    public static final String KeyPanelRotaryGuiBang = "K_Rotary_GuiBang";// 贵邦旋钮开关

    public static final String KeyPanelKongGang = "KeyPanel_KongGang";// 空港
    public static final String KeyPanelGra = "KeyPanel_GRA";
    // 模块
    public static final String ACT_GARLELIN = "强电模块";
    /**
     * The ACT_ values equal their field names. ACT_GARLELIN above is the exception, holding Chinese
     * text.
     */
    public static final String ACT_08R12P = "ACT_08R12P";
    public static final String ACT_05R = "ACT_05R";
    public static final String ACT_20R = "ACT_20R";
    /**
     * The DAG_ values, like the ACT_ values, equal their field names.
     */
    public static final String DAG_A7_20 = "DAG_A7_20";
    public static final String DAG_YT0605 = "DAG_YT0605";
    public static final String ACT_05R01D = "ACT_05R01D";
    // 空调
    public static final String AirConditionerA6 = "A6温控器";
    /**
     * Air-conditioner values mix Chinese labels with ASCII codes. Among the ASCII ones, only
     * AirConditioner_B544 and the two fields ending in G1 and D8VRV equal their field names.
     */
    public static final String AirConditionerWeiTe = "WT_8905";
    public static final String AirConditionerBW = "邦威空调面板";
    public static final String AirConditionerXinYuan = "鑫源温控器";
    public static final String AirConditionerTianJia = "天加温控器";
    public static final String AirConditionerGuiBang = "AirConditioner_GB"; // 贵邦
    public static final String AirConditionerOcy = "AirConditioner_OCY";
    public static final String AirConditioner_B544 = "AirConditioner_B544";

    public static final String AirConditionerMcw = "麦克维尔空调面板";
    public static final String AirConditionerLvHua = "绿华空调面板";
    public static final String AirConditionerTox = "TOX温控器";
    public static final String AirConditionerSH = "尚惠485面板";

    public static final String AirConditionerYiLin = "亿林温控器";
    public static final String AirConditionerYKC = "亿科成温控器";
    public static final String AirConditionerEK224 = "ek224空调面板";
    public static final String AirConditionerLaFeiVRV = "拉斐VRV温控器";
    public static final String AirConditionerAiShang = "爱尚温控器";
    public static final String AirConditionerTeLing = "特灵空调面板";
    public static final String AirConditionerHaiLin = "hailin空调面板";
    public static final String AirConditionerBanYin = "半隐温控器";

    public static final String AirConditionerLaFei = "拉菲空调面板";
    public static final String AirConditionerLaFeiG1 = "AirConditionerLaFeiG1";
    public static final String AirConditionerLaFeiD8VRV = "AirConditionerLaFeiD8VRV";
    public static final String AirConditionerWlank = "WLANK温控器";
    public static final String AirConditionerMideaKJR = "Midea_KJR";
    public static final String AirConditionerKongGang = "ACPanel_KongGang";
    public static final String AirConditionerYorkMC9000 = "ACPanel_York_MC9000";

    public static final String AirConditionerGreeH2M = "AC_Gree_H2M";
    public static final String AirConditionerMideaMJV = "Midea_MJV";
    // 空调地暖
    public static final String FloorHeaterPanelYBCY = "宜宾禅驿地暖";
    /**
     * FloorHeaterPanelYBCY above holds Chinese text and this field holds ASCII text. Neither
     * equals the "panel_" codes that DeviceCode uses for floor heating.
     */
    public static final String FloorHeaterPanelLeZhi = "FloorHeater_LeZhi";
    // 传感器
    public static final String SensorGarlelin = "Sensor_Garlelin";
    public static final String SensorLiquidGarlelin = "Sensor_Liquid_Garlelin";
    /**
     * Although grouped with the sensors, this value is Chinese text, while the two above and the
     * one below are ASCII codes beginning with "Sensor_".
     */
    public static final String SensorGatewayGarlelin = "弱电模块";
    public static final String SensorZeTai = "Sensor_ZeTai";

    // 窗帘
    public static final String MotorAOK = "MotorAOK";
    /**
     * Every curtain motor value in this group, including the one just above, equals its field
     * name.
     */
    public static final String MotorMarkSeal = "MotorMarkSeal";
    public static final String MotorWistar = "MotorWistar";
    public static final String MotorAutoRail = "MotorAutoRail";
    public static final String MotorChuangMing = "MotorChuangMing";
    public static final String MotorHunterDouglas = "MotorHunterDouglas";
    public static final String MotorNova = "MotorNova";
    public static final String MotorDooYa = "MotorDooYa";
    public static final String MotorA9 = "MotorA9";
    public static final String MotorZL8205BoFu = "MotorZL8205BoFu";

    // 红外
    public static final String InfraredGarlelin = "红外模块";
    // 刷卡
    public static final String CardReaderSH = "尚惠485取电模块";
    /**
     * Both card-reader values are Chinese text, so their exact characters, and the source encoding
     * javac uses, decide whether they match.
     */
    public static final String CardReaderLaFei = "拉斐485取电模块";
}
