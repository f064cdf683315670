/*
 * Holds the device configuration in static fields filled from a list of Param key/value records.
 * cache() first calls reset() to restore defaults, then walks the params and converts each known
 * key's string value into its field. Unknown keys are ignored, and a later duplicate key
 * overwrites an earlier one. Numbers that fail to parse leave the default from reset() in place. A
 * few keys also write SysState fields or the logLevel preference, and a ParamRefreshEvent is
 * posted once the whole list has been applied. rfidCheck and isNoCard are read through getters
 * that call ConfigCheck.recover() while the field is still null.
 */
package com.garlelin.control.store;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.JobBean;
import com.garlelin.control.event.ParamRefreshEvent;
import com.garlelin.control.utils.ConfigCheck;
import com.garlelin.db.entity.Param;
import com.garlelin.sdk.utils.SPHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ParamStore {

    private static final Logger logger = XLog.tag("ParamStore").build();

    /**
     * Replaced by setting_pass even when that value is empty or null, unlike superPwd, which keeps
     * its default on an empty value.
     */
    public static String adminPwd = "8888";
    public static String superPwd = "768636";
    public static String authorKey;
    public static String city;
    /**
     * Boxed so that null marks "no cache() has run yet"; reset() sets it to true, and readers go
     * through getRfidCheck().
     */
    private static Boolean rfidCheck;
    public static boolean isWelcomePlayEverytime;
    public static int interestScreenTime = 60;
    public static int interestScreenNightTime = 30;
    public static String languages = "[\"zh\",\"en\"]";
    public static String mqttAddress;
    public static String controlUiNum;
    public static boolean isNewPc;
    public static boolean isHideMobileControl;
    public static int defaultVolume = 80;
    public static int UpNightDuration = 120;
    public static boolean enableNightUpMode;
    public static int reviseTem = -5;
    public static boolean sleepCloseScreen = true;
    /**
     * Boxed like rfidCheck: null before the first cache(), false after reset(), and read through
     * getIsNoCard().
     */
    private static Boolean isNoCard;
    public static boolean enableWelcome = true;
    public static String keDingProjectId;
    public static String guestUrl;
    public static int removalCardInterval = 45;
    public static String wakeupWords;
    /**
     * Receives the first '|'-separated entry of wake_up_word, so it holds only one word while
     * wakeupWords keeps the full list.
     */
    public static String wakeupWord = "你好小为";
    public static String welcomeWord;
    public static String doorPlateType;
    public static String nightTimeArea;
    public static String limitAcMode = "cold/hot/speeds";
    public static String pwdSwitchNoCard = "8888";
    public static String nightModelCondition = "0|1|3";
    public static int stepValueTg = 20;
    public static String helpText;
    public static String helpVideoUrl;
    public static boolean deleteControlTokenCheckout;
    public static int noCardPowerOnCheckInterval = 180;
    public static int noCardPowerOffCheckInterval = 180;
    public static int tvMaxVolume = 40;
    public static boolean disableAiSpeech;
    public static boolean isAwakenNearly = true;
    public static boolean isSupportReadReboot = true;
    public static int backBtnClickDistanceTime = 300;
    public static String otherSubTopics;
    public static int minTem = 16;
    public static int maxTem = 30;
    public static String pcHttpAddress;
    public static boolean garlelinAddressSwitch;
    public static boolean roomTemHumVisible = true;
    public static int welcomeWordsDelayTime = 0;
    public static int maxVolume = 90;
    public static int minVolume = 20;
    public static String keDingUrl;
    public static String keDingMac;
    public static boolean isJudgeAirStatus = false;
    public static boolean isPlayAcStatus = false;
    /**
     * Three components each, written in the order the comma-separated numbers appear in
     * sensor_light_color; they are read as valid only while SysState.sensorGwGarlelinEnableRGB is
     * true.
     */
    public static int[] rgb_cardRemoved = new int[3];
    public static int[] rgb_cardInserted = new int[3];
    public static String noCardLogic = "0";
    public static boolean doorbellDND = true;
    public static String specialACIRCode;
    public static boolean hotspotsIsShown = true;
    public static boolean aiSpeechIsDuoLun = true;
    /**
     * Stays null unless sleep_mode_volume parses as an integer, so readers must handle the
     * no-value case.
     */
    public static Integer sleepModeVolume;
    public static boolean dialKeyboardIsInvisible = false;
    /**
     * Null unless jobsch_list parses to a non-empty JSON array of JobBean.
     */
    public static List<JobBean> jobBeans;
    public static boolean isPMS;
    public static boolean tvIsFakeOff;
    public static int notTableCloseDelayTime = 15;
    public static boolean airOrderExeAtNoCard = true;
    public static boolean acModeLimitEnable = true;
    public static boolean isTriggeredSOS = false;
    public static boolean newCardLogicEnable = false;
    public static int preStandbyToStandbyDuration = 10;

    /**
     * While the field is still null, logs an error and calls ConfigCheck.recover(), then returns
     * the field as it stands after that call.
     */
    public static Boolean getIsNoCard() {
        if (isNoCard == null) {
            logger.e("isNoCard配置数据丢失");
            ConfigCheck.recover();
        }
        return isNoCard;
    }

    /**
     * Same null check and recovery path as getIsNoCard(), applied to rfidCheck.
     */
    public static Boolean getRfidCheck() {
        if (rfidCheck == null) {
            logger.e("rfidCheck配置数据丢失");
            ConfigCheck.recover();
        }
        return rfidCheck;
    }

    @Deprecated
    public static int summerMonthStart;
    @Deprecated
    public static int summerMonthEnd;

    private static ParamStore instance;

    /**
     * Creates the single instance on first call and returns that same object afterwards.
     */
    public static ParamStore instance() {
        if (instance == null) {
            instance = new ParamStore();
        }
        return instance;
    }

    /**
     * params must be non-null, since the for-each loop dereferences it. Entries with a null or
     * empty key are skipped before the switch.
     */
    public void cache(List<Param> params) {
        reset();
        for (Param param : params) {
            String value = param.getValue();
            String key = param.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            switch (key) {
                case "hide_control":
                    // Keys parsed with "true".equals give true only for exactly "true"; null,
                    // empty or "TRUE" all give false.
                    isHideMobileControl = "true".equals(value);
                    break;
                case "setting_pass":
                    adminPwd = value;
                    break;
                case "city":
                    city = value;
                    break;
                case "use_card_power":
                    // An empty value counts as false here, whereas checkRfid below treats an empty
                    // value as true.
                    if (TextUtils.isEmpty(value)) {
                        isNoCard = false;
                    } else {
                        isNoCard = "true".equals(value);
                    }
                    break;
                case "rcu_language":
                    // An empty value keeps the default language list set by reset().
                    if (!TextUtils.isEmpty(value)) {
                        languages = value;
                    }
                    break;
                case "poweroff_interval_time":
                    // Integer.parseInt throws NumberFormatException on null or non-numeric text.
                    // The empty catch swallows it, so the field keeps the value reset() gave it;
                    // this pattern repeats for the other integer keys.
                    try {
                        removalCardInterval = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;

                case "duration_night_rise_mode":
                    try {
                        UpNightDuration = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "sleep_close_screen":
                    sleepCloseScreen = "true".equals(value);
                    break;
                case "get_up_night":
                    enableNightUpMode = "true".equals(value);
                    break;
                case "checkRfid":
                    if (TextUtils.isEmpty(value)) {
                        rfidCheck = true;
                    } else {
                        rfidCheck = "true".equals(value);
                    }
                    break;
                case "interest_rates_screen_time":
                    try {
                        interestScreenTime = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "night_close_screen_time":
                    try {
                        interestScreenNightTime = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "welcome_voice_type":
                    // Only "1" selects playing every time. Any other value, including empty, gives
                    // false, even though reset() sets true.
                    isWelcomePlayEverytime = "1".equals(value);
                    break;
                case "wel_enable":
                    if (!TextUtils.isEmpty(value)) {
                        enableWelcome = "true".equals(value);
                    }
                    break;
                case "ucc_address":
                    mqttAddress = value;
                    if (!TextUtils.isEmpty(mqttAddress)) {
                        String prefix = value.split("\\|")[0];
                        prefix = prefix.replace("tcp:", "http");
                        if (prefix.contains(":")) {
                            String[] split = prefix.split(":");
                            SysState.uccUrl = split[0].replace("http", "http:");
                        } else {
                            SysState.uccUrl = prefix.replace("http", "http:");
                        }
                    }
                    break;
                case "use_newpc":
                    isNewPc = "true".equals(value);
                    break;
                case "default_voice":
                    try {
                        defaultVolume = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "control_ui_num":
                    controlUiNum = value;
                    break;
                case "super_pass":
                    // An empty value keeps the default super password instead of clearing it.
                    if (!TextUtils.isEmpty(value)) {
                        superPwd = value;
                    }
                    break;
                case "tem_revise":
                    try {
                        reviseTem = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "keding_projectId":
                    keDingProjectId = value;
                    break;
                case "guest_url":
                    guestUrl = value;
                    break;
                case "wake_up_word":
                    wakeupWords = value;
                    if (!TextUtils.isEmpty(wakeupWords)) {
                        // Only the first entry is copied to wakeupWord. For example, "a|b|c" gives
                        // wakeupWord "a" while wakeupWords keeps "a|b|c".
                        String[] split = wakeupWords.split("\\|");
                        if (split.length > 0) {
                            wakeupWord = split[0];
                        }
                    }
                    break;
                case "doorplate_type":
                    doorPlateType = value;
                    break;
                case "night_model_time":
                    nightTimeArea = value;
                    break;
                case "limit_air_mode":
                    limitAcMode = value;
                    break;
                case "switch_nocard_mode":
                    pwdSwitchNoCard = value;
                    break;
                case "night_model_condition":
                    nightModelCondition = value;
                    break;
                case "tg_light_step":
                    try {
                        stepValueTg = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "deletevalidatecode_checkout":
                    deleteControlTokenCheckout = "true".equals(value);
                    break;
                case "nocard_power_on_check_interval":
                    try {
                        noCardPowerOnCheckInterval = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    // Enforces a lower bound of 180: "60" becomes 180, "300" stays 300, and an
                    // unparsable value keeps 180 from reset().
                    if (noCardPowerOnCheckInterval < 180) {
                        noCardPowerOnCheckInterval = 180;
                    }
                    break;
                case "nocard_power_off_check_interval":
                    try {
                        noCardPowerOffCheckInterval = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    if (noCardPowerOffCheckInterval < 180) {
                        noCardPowerOffCheckInterval = 180;
                    }
                    break;
                case "tv_voice_max":
                    try {
                        tvMaxVolume = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "ai_speech_disabled":
                    disableAiSpeech = "true".equals(value);
                    break;
                case "is_support_read_reboot":
                    if (!TextUtils.isEmpty(value)) {
                        isSupportReadReboot = "true".equals(value);
                    }
                    break;
                case "awaken_nearly":
                    isAwakenNearly = "true".equals(value);
                    break;
                case "back_btn_click_distance_time":
                    try {
                        backBtnClickDistanceTime = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "otherSubTopics":
                    otherSubTopics = value;
                    break;
                case "air_low":
                    // An empty value keeps 16, and a parse failure is logged and also keeps the
                    // previous value. Nothing here checks minTem against maxTem.
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            minTem = Integer.parseInt(value);
                        } catch (Exception e) {
                            logger.e("空调最低温度参数异常");
                        }
                    }
                    break;
                case "air_hight":
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            maxTem = Integer.parseInt(value);
                        } catch (Exception e) {
                            logger.e("空调最高温度参数异常");
                        }
                    }
                    break;
                case "pc_http_address":
                    pcHttpAddress = value;
                    break;
                case "garlelin_address_switch":
                    garlelinAddressSwitch = "true".equals(value);
                    break;
                case "roomTemHumVisible":
                    if (!TextUtils.isEmpty(value)) {
                        roomTemHumVisible = "true".equals(value);
                    }
                    break;
                case "welcome_words_delay_time":
                    try {
                        welcomeWordsDelayTime = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "ai_speech_voice_max":
                    try {
                        maxVolume = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "ai_speech_voice_min":
                    try {
                        minVolume = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                case "keding_url":
                    keDingUrl = value;
                    break;
                case "is_judge_air_status":
                    if (!TextUtils.isEmpty(value)) {
                        isJudgeAirStatus = "true".equals(value);
                    }
                    break;
                case "play_status":
                    if (!TextUtils.isEmpty(value)) {
                        isPlayAcStatus = "true".equals(value);
                    }
                    break;
                case "sensor_light_color":
                    // Expected form is "r,g,b|r,g,b", with the card-inserted colour first.
                    // Example: "255,0,0|0,0,255" gives rgb_cardInserted {255,0,0} and
                    // rgb_cardRemoved {0,0,255}, and turns RGB on.
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            String[] split = value.split("\\|");
                            String[] inserted = split[0].split(",");
                            for (int i=0; i<inserted.length; i++){
                                rgb_cardInserted[i] = Integer.parseInt(inserted[i]);
                            }
                            // A value without '|' or with more than three numbers in a part throws
                            // here or in the loop. The catch then turns RGB off, and any
                            // components already written stay in the arrays.
                            String[] removed = split[1].split(",");
                            for (int i=0; i<removed.length; i++){
                                rgb_cardRemoved[i] = Integer.parseInt(removed[i]);
                            }
                            SysState.sensorGwGarlelinEnableRGB = true;
                        } catch (Exception e) {
                            SysState.sensorGwGarlelinEnableRGB = false;
                        }
                    }else{
                        SysState.sensorGwGarlelinEnableRGB = false;
                    }
                    break;
                case "no_card_logic":
                    if (!TextUtils.isEmpty(value)) {
                        // Only "1" through "5" are accepted; any other text leaves noCardLogic at
                        // "0" from reset().
                        switch (value) {
                            case "1":
                                ParamStore.noCardLogic = "1";
                                break;
                            case "2":
                                ParamStore.noCardLogic = "2";
                                break;
                            case "3":
                                ParamStore.noCardLogic = "3";
                                break;
                            case "4":
                                ParamStore.noCardLogic = "4";
                                break;
                            case "5":
                                ParamStore.noCardLogic = "5";
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case "doorbell_DND":
                    if (!TextUtils.isEmpty(value)) {
                        doorbellDND = "true".equals(value);
                    }
                    break;
                case "special_air_code":
                    if (!TextUtils.isEmpty(value)) {
                        // Strips every space, carriage return and line feed, so "AA BB\r\n" is
                        // stored as "AABB". An empty value leaves the field null.
                        value = value.replaceAll(" ", "");
                        value = value.replaceAll("\r", "");
                        value = value.replaceAll("\n", "");
                        specialACIRCode = value;
                    }
                    break;
                case "open_hotspot":
                    // Only a case-insensitive "false" hides hotspots; any other value, including
                    // empty, keeps true from reset().
                    if("false".equalsIgnoreCase(value)){
                        hotspotsIsShown = false;
                    }
                    break;
                case "ai_speech_is_duoLun":
                    if (!TextUtils.isEmpty(value)) {
                        aiSpeechIsDuoLun = "true".equals(value);
                    }
                    break;
                case "dial_keyboard_is_invisible":
                    if (!TextUtils.isEmpty(value)) {
                        dialKeyboardIsInvisible = "true".equals(value);
                    }
                    break;
                case "sleep_mode_volume":
                    if (!TextUtils.isEmpty(value)) {
                        // An empty or unparsable value leaves sleepModeVolume null, with a parse
                        // failure also logged.
                        try {
                            sleepModeVolume = Integer.parseInt(value);
                        } catch (Exception e) {
                            logger.e("睡眠模式音量参数异常");
                        }
                    }
                    break;
                // Malformed JSON is logged and skipped, so the later params and the refresh event
                // still follow. An empty or null result keeps
                // jobBeans null from reset(). The local list shadows the field, which is why the
                // assignment is qualified.
                case "jobsch_list":
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            List<JobBean> jobBeans = JSONObject.parseArray(value, JobBean.class);
                            if (jobBeans != null && !jobBeans.isEmpty()) {
                                ParamStore.jobBeans = jobBeans;
                            }
                        } catch (Exception e) {
                            logger.e("jobsch_list parse exception");
                        }
                    }
                    break;
                case "is_fake_trunoff":
                    tvIsFakeOff = "true".equals(value);
                    break;
                case "not_table_close_delay_time":
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            // A parse failure is logged and keeps 15 from reset().
                            notTableCloseDelayTime = Integer.parseInt(value);
                        } catch (Exception e) {
                            logger.e("Integer parse exception");
                        }
                    }
                    break;
                case "air_order_exe_at_no_card":
                    if (!TextUtils.isEmpty(value)) {
                        // Uses "1" rather than "true" as the true value, so "true" here gives
                        // false; an empty value keeps true. new_card_logic_enable,
                        // is_triggered_sos and ac_mode_limit_enable follow the same rule.
                        airOrderExeAtNoCard = "1".equals(value);
                    }
                    break;
                case "authorKey":
                    authorKey = value;
                    break;
                case "new_card_logic_enable":
                    if (!TextUtils.isEmpty(value)) {
                        newCardLogicEnable = "1".equals(value);
                    }
                    break;
                case "is_triggered_sos":
                    if (!TextUtils.isEmpty(value)) {
                        isTriggeredSOS = "1".equals(value);
                    }
                    break;
                case "join_pms":
                    isPMS = "true".equals(value);
                    break;
                case "log_level":
                    // Reads the stored level, with "info" when absent, so the value can be
                    // compared with the new one. SysState.isRebootLauncher is set only when the
                    // level actually changes.
                    String currLogLevel = SPHelper.instance().getData("logLevel", "info");
                    if (!TextUtils.isEmpty(value)) {
                        // "1" stores info and "2" stores warn; any other non-empty value changes
                        // nothing. Example: stored "warn" with value "1" sets the reboot flag and
                        // writes "info".
                        if ("1".equals(value)) {
                            if ("warn".equals(currLogLevel)) {
                                SysState.isRebootLauncher = true;
                            }
                            SPHelper.instance().putData("logLevel", "info");
                        } else if ("2".equals(value)) {
                            if ("info".equals(currLogLevel)) {
                                SysState.isRebootLauncher = true;
                            }
                            SPHelper.instance().putData("logLevel", "warn");
                        }
                    } else {
                        // An empty value removes the key, which reads back as "info", so a restart
                        // is flagged only if the stored level was "warn".
                        if ("warn".equals(currLogLevel)) {
                            SysState.isRebootLauncher = true;
                        }
                        SPHelper.instance().remove("logLevel");
                    }
                    break;
                case "preStandbyToStandbyDuration":
                    if (!TextUtils.isEmpty(value)) {
                        // Starts at 10 so that an unparsable value fails the check below. Values
                        // under 10 are ignored: "5" keeps 10 from reset(), while "30" is stored.
                        int i = 10;
                        try {
                            i = Integer.parseInt(value);
                        } catch (Exception e) {
                        }
                        if (i >= 10) {
                            preStandbyToStandbyDuration = i;
                        }
                    }
                    break;
                case "ac_mode_limit_enable":
                    if (!TextUtils.isEmpty(value)) {
                        acModeLimitEnable = "1".equals(value);
                    }
                    break;
            }
        }
        // Posted once after every param has been applied, so subscribers see the complete set.
        EventBus.getDefault().post(new ParamRefreshEvent());
    }


    /**
     * Sets the defaults before every cache(). wakeupWord, welcomeWord, isAwakenNearly,
     * garlelinAddressSwitch, the rgb arrays, the deprecated summer months and the SysState fields
     * set in cache() are not touched here, so they keep their values from the previous load.
     */
    private void reset() {
        // Each value here matches the field's initializer, so every cache() starts from the same
        // state. The exceptions are rfidCheck and isNoCard, which are null before the first call,
        // and isWelcomePlayEverytime, which is false until then. keDingMac is also left untouched
        // by this method.
        adminPwd = "8888";
        isPMS = false;
        authorKey = null;
        city = null;
        superPwd = "768636";
        rfidCheck = true;
        isWelcomePlayEverytime = true;
        interestScreenTime = 60;
        interestScreenNightTime = 30;
        languages = "[\"zh\",\"en\"]";
        mqttAddress = null;
        isNewPc = false;
        isHideMobileControl = false;
        defaultVolume = 80;
        UpNightDuration = 120;
        enableNightUpMode = false;
        reviseTem = -5;
        sleepCloseScreen = true;
        isNoCard = false;
        enableWelcome = true;
        keDingProjectId = null;
        guestUrl = null;
        removalCardInterval = 45;
        wakeupWords = null;
        doorPlateType = null;
        nightTimeArea = null;
        limitAcMode = "cold/hot/speeds";
        pwdSwitchNoCard = "8888";
        nightModelCondition = "0|1|3";
        stepValueTg = 20;
        helpText = null;
        helpVideoUrl = null;
        deleteControlTokenCheckout = false;
        noCardPowerOnCheckInterval = 180;
        noCardPowerOffCheckInterval = 180;
        tvMaxVolume = 40;
        disableAiSpeech = false;
        isSupportReadReboot = true;
        controlUiNum = null;
        tvIsFakeOff = false;
        backBtnClickDistanceTime = 300;
        otherSubTopics = null;
        minTem = 16;
        maxTem = 30;
        pcHttpAddress = null;
        roomTemHumVisible = true;
        minVolume = 20;
        maxVolume = 90;
        welcomeWordsDelayTime = 0;
        keDingUrl = null;
        isJudgeAirStatus = false;
        isPlayAcStatus = false;
        noCardLogic = "0";
        doorbellDND = true;
        specialACIRCode = null;
        hotspotsIsShown = true;
        aiSpeechIsDuoLun = true;
        sleepModeVolume = null;
        dialKeyboardIsInvisible = false;
        jobBeans = null;
        notTableCloseDelayTime = 15;
        airOrderExeAtNoCard = true;
        acModeLimitEnable = true;
        isTriggeredSOS = false;
        newCardLogicEnable = false;
        preStandbyToStandbyDuration = 10;
    }
}
