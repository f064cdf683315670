/*
 * Holds only string constants; every value except send485cmd starts with action_, and most have
 * the form action_iot_<suffix>, but the OTA, module, high-port and 485-command entries do not.
 * IotManager does not reference them and builds its intents from its own literal strings.
 */
package com.garlelin.aidl.iot;

/**
 * Iot扩展板受广播指令
 */

public class IotConst {

    //设备在线
    public static final String ACTION_CONNECT_SUCCESS = "action_iot_connect_success";
    //首次连接上传蓝牙mac地址
    public static final String ACTION_CHECK_SELF = "action_iot_app_check";
    //电源管理器电量、工作时长、下次唤醒时间状态信息
    public static final String ACTION_DEVICE_STATE = "action_iot_device_state";
    //推送设备状态
    public static final String ACTION_IOT_PUSH = "action_iot_push";
    //更新密匙
    public static final String ACTION_UPDATE_VA_CODE = "action_iot_update_vacode";
    //识别卡移除
    public static final String ACTION_REMOVAL_CARD = "action_iot_card_removal";
    //音频调试
    public static final String ACTION_SENSOR_DEBUG = "action_iot_sensor_debug";
    //485 485下发命令
    public static final String ACTION_485_COLLECT = "action_iot_485_collect";
    /**
     * The OTA and module values drop the iot segment, e.g. action_ota_update rather than
     * action_iot_..., so a test on an action_iot_ prefix misses all four.
     */
    public static final String ACTION_OTA_UPDATE = "action_ota_update";
    public static final String ACTION_OTA_FORCE_UPDATE = "action_ota_force_update";
    public static final String ACTION_MODULE_ASSIGN_UPGRADE = "action_module_assign_upgrade";
    public static final String ACTION_MODULE_UPDATE = "action_module_update";

    //iot与云端链接状态
    public static final String ACTION_IOT_DISCONNECT = "action_iot_disconnect";

    //对AIOT进行控制
    public static final String ACTION_CONTROL_DEVICE = "action_iot_control_device";

    //AIOT 断电
    public static final String ACTION_IOT_NOT_EXIST = "action_iot_not_exist";

    //高压板
    public static final String ACTION_CONTROL_HIGH_PORT = "action_control_high_port";

    /**
     * Unlike every other value here, send485cmd has no action_ prefix and no underscores, and it
     * differs from the ACTION_485_COLLECT value.
     */
    public static final String ACTION_SEND_485CMD = "send485cmd";

}
