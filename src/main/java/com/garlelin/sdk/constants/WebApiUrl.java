/*
 * Endpoint paths for the SDK, kept as string constants. Most are BASE_URL plus a path, which makes
 * them full cloud addresses. Several others, such as the housekeeper, acClient, ippbx and morning
 * wake-up entries, are bare paths that begin with a slash and carry no host of their own.
 * WEATHER_URL stands apart as a full address held in a field that is not final.
 */
package com.garlelin.sdk.constants;

public class WebApiUrl {
    /**
     * A compile-time constant, so it and every constant concatenated from it are inlined into the
     * classes that read them; changing it means recompiling those classes too.
     */
    public static final String BASE_URL = "https://cloud.example/rcucloud";

    /**
     * The tv entries share BASE_URL with the rcu entries but sit under a different path root.
     */
    public static final String IS_BIND_TV =  BASE_URL + "/rcu/isBindTV";
    public static final String GET_TV_MQTT =  BASE_URL + "/tv/getTvMqtt";
    public static final String GET_MASTER_MQTT =  BASE_URL + "/tv/getMasterMqtt";
    public static final String GET_SLAVE_MQTT =  BASE_URL + "/tv/getSlaveMqtt";



    public static final String CALLBACK_RESULT =  BASE_URL + "/rcu/order/callBackResult";
    public static final String OPERATE_ORDER_CALLBACK_RESULT = BASE_URL + "/rcu/order/operateOrderCallBack";
    public static final String VALIDATE_CODE =  BASE_URL + "/rcu/validateCode";
    public static final String DELETE_VALIDATE_CODE =  BASE_URL + "/rcu/deleteValidateCode";
    public static final String RECOVER_DEVICE =  BASE_URL + "/rcu/recoverDevice";
    public static final String DELETE_DEVICE =  BASE_URL + "/rcu/deleteDevice";
    public static final String RCU_ONLINE =  BASE_URL + "/rcu/rcuOnline";
    public static final String GET_MASTER_IP =  BASE_URL + "/rcu/getMasterIp";
    public static final String GET_ROOM_INFO =  BASE_URL + "/rcu/roomInfo";
    public static final String GET_ROOM_PARAMS =  BASE_URL + "/rcu/params/getRoomHkParams";
    public static final String GET_MODULES =  BASE_URL + "/rcu/getModules";
    public static final String GET_MODULES_WITH_WEIGHT =  BASE_URL + "/rcu/getModulesWithWeight";
    public static final String GET_DEVICES =  BASE_URL + "/rcu/getDevices";
    public static final String GET_DEVICE_INFO =  BASE_URL + "/rcu/getDeviceInfo";
    public static final String GET_DEVICE_CHECK =  BASE_URL + "/rcu/check";
    public static final String UPLOAD_CRASH_LOG =  BASE_URL + "/rcu/log/appLog";
    public static final String CHECK_RESULT =  BASE_URL + "/rcu/log/checkResult";
    public static final String UPLOAD_SHELL_FILE =  BASE_URL + "/rcu/uploadShellFile";
    public static final String GET_CONTROL_USERS =  BASE_URL + "/rcu/getControlUsers";
    public static final String DELETE_CONTROL_USERS =  BASE_URL + "/rcu/deleteControlUser";
    public static final String UPLOAD_DEVICE_SECRET =  BASE_URL + "/rcu/uploadDeviceSecret";
    public static final String GET_RCU_FIRMWARE =  BASE_URL + "/rcu/getRcuFirmWare";
    /**
     * Path only, with no BASE_URL prefix, unlike the rcu entries above it.
     */
    public static final String GET_PMS_CHECK_IN = "/api/rcuHousekeeper/foreign/getPmsCheckIn";
    /**
     * Not final, so it can be reassigned at runtime; because it is not a constant, readers get the
     * current value rather than an inlined copy.
     */
    public static  String WEATHER_URL = "http://cloud.example:9080/weather/w";
    public static final String AIR_CONFIG = "/api/rcuHousekeeper/foreign/getAirConfig";
    public static  final  String GET_DEVICE_ONLINE_STATUS  = BASE_URL + "/rcu/getDeviceOnlineStatus";
    /**
     * Another host-less path, under an API root different from both the rcu entries and the
     * housekeeper paths.
     */
    public static final String WIFI_INFO = "/api/ac/acClient/getWifiInfo";
    public static final String UPDATE_FIRMWARE_VERSION =  BASE_URL + "/rcu/updateFirmwareVersion";
    public static final String GET_THEME = BASE_URL + "/rcu/theme/getTheme";
    public static final String GET_MENU_NAMES = BASE_URL +"/rcu/theme/getMenuNames";

    // 获取版本号
    public static final String GET_VERSION = BASE_URL + "/rcu/getVersions";

    // 获取码库
    public static final String GET_CODE_BY_DEVICE_NAME = BASE_URL + "/rcu/infrared/getCodeByDeviceName";
    // 获取模板
    public static final String GET_MODELS = BASE_URL + "/rcu/model/getModels";

    // 获取欢迎语
    public static final String GET_WELCOME_VOICE = BASE_URL + "/rcu/params/getWelcomeVoice";
    // 获取背景音乐
    public static final String GET_BACK_MUSIC = BASE_URL + "/rcu/params/getBackMusic";
    // 获取呼叫服务
    public static final String GET_CALL_SERVICE = BASE_URL + "/rcu/params/getCallService";
    // 获取热点配置
    public static final String GET_HOT_SPOT = BASE_URL + "/rcu/params/getHotspot";
    public static final String GET_INQUIRY = BASE_URL + "/rcu/params/getInquiry";
    // 获取语音字典
    public static final String GET_LEXICON = BASE_URL + "/rcu/params/getLexicon";
    // 获取帮助词
    public static final String GET_HELP_WORDS = BASE_URL + "/rcu/params/getHelpWord";
    // 获取SIP配置
    public static final String GET_SIP_CONFIG = BASE_URL + "/rcu/params/getSipConfig";
    // 获取SIP 通讯录
    public static final String GET_SIP_ADDRESS = BASE_URL + "/rcu/params/getSipAddressBooks";
    // 获取设备分组配置
    public static final String GET_DEVICE_GROUP = BASE_URL + "/rcu/params/getDeviceGroup";


    // 询问是否到期
    public static final String GET_EXPIRE_DAYS = BASE_URL + "/rcu/getExpireDays";

    /**
     * Host-less read path that pairs with SIP_SET_DND_STATE below for updating the same state.
     */
    public static final String SIP_DND_STATE = "/api/ippbx/foreign/getNumberWuRaoStatus";

    public static final String SIP_SET_DND_STATE = "/api/ippbx/foreign/updateNumberWuRaoStatus";

    public static final String GET_MASTER_DEVICE_NAME =  BASE_URL + "/rcu/getMasterDeviceName";

    public final static String IOT_CALLBACK = BASE_URL + "/rcu/lot/lotCallBack";
    /**
     * Lives under the tv root like GET_TV_MQTT and the other MQTT getters, not under rcu.
     */
    public final static String OWNED_SLAVE = BASE_URL + "/tv/ownedSlave";

    // 早晨叫醒模块SDK-begin
    public final static String MORNING_UPLOAD = "/local/pc/morning/uploadMorning";
    /**
     * The morning wake-up paths start with a local root instead of an api root and, like the other
     * bare paths, carry no host.
     */
    public final static String MORNING_DELETE = "/local/pc/morning/deleteMornings";
    public final static String MORNING_DELETE_BY_DEVICE_NAME = "/local/pc/morning/deleteMorningByDeviceName";
    public final static String MORNING_RING = "/local/pc/morning/morningRing";
    public final static String MORNING_CALLBACK = "/local/pc/morning/MorningCallBack";
    public final static String MORNING_EXECUTE_CALLBACK = "/local/pc/morning/excuteCallBack";
    /**
     * Uses the same log checkResult path as CHECK_RESULT, but under the local root and without
     * BASE_URL.
     */
    public final static String CHECK_RESULT_LOCAL = "/local/pc/log/checkResult";

    // 早晨叫醒模块SDK-end

}
