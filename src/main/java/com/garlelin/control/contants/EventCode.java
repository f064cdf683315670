/*
 * Defines event codes as public static final String constants and nothing else, so the class holds
 * no state and has no methods. Every value is lower-case snake case and all values differ; all but
 * one equal the constant's name in lower case. Because each is a compile-time constant with a
 * literal value, referencing classes embed the string, and changing a value needs those classes
 * recompiled to take effect.
 */
package com.garlelin.control.contants;

public class EventCode {
    /**
     * Compile-time constants like these can serve as case labels in a switch on a String.
     */
    public static final String CODE_LOAD_DONE = "code_load_done";
    /**
     * code_self_check is a prefix of both self-check result codes below, so only a full string
     * comparison, not a startsWith test, tells them apart.
     */
    public static final String CODE_SELF_CHECK = "code_self_check";

    public static final String CODE_IOT_REFRESH = "code_iot_refresh";
    public static final String CODE_IOT_SUCCESS = "code_iot_success";
    public static final String CODE_IOT_ERROR = "code_iot_error";
    public static final String CODE_IOT_CONNECT_SUCCESS = "code_iot_connect_success";

    public static final String CODE_MQTT_SUCCESS = "code_mqtt_success";
    public static final String CODE_MQTT_ERROR = "code_mqtt_error";

    public static final String CODE_CONTROL_REFRESH = "code_control_refresh";
    public static final String CODE_DEBUG_REFRESH = "code_debug_refresh";

    /**
     * This is the one exception to the name rule: the value is code_sip_refresh, without address,
     * so looking up the lower-cased name as text finds nothing.
     */
    public static final String CODE_SIP_ADDRESS_REFRESH = "code_sip_refresh";
    public static final String CODE_SIP_ING = "code_sip_ing";
    public static final String CODE_SIP_OVER = "code_sip_over";

    public static final String CODE_VEN_REFRESH = "code_ven_refresh";
    public static final String CODE_LAYOUT_REFRESH = "code_layout_refresh";
    public static final String CODE_JACK_REFRESH = "code_jack_refresh";
    public static final String CODE_AC_ON = "code_ac_on";
    public static final String CODE_AC_REFRESH = "code_ac_refresh";
    public static final String CODE_HUM_TEM_REFRESH = "code_hum_tem_refresh";
    public static final String CODE_LAMP_REFRESH = "code_lamp_refresh";
    public static final String CODE_NIGHT_UP_OPEN = "code_night_up_open";
    public static final String CODE_WIFI_OPEN = "code_wifi_open";
    public static final String CODE_DATA_REFRESH = "code_data_refresh";
    public static final String CODE_AI_SPEECH_STANDBY = "code_ai_speech_standby";
    public static final String CODE_MORE_CLICK = "code_more_click";


    /**
     * code_data_error is a prefix of code_data_error3 on the next line, so a prefix match would
     * treat the second as the first.
     */
    public static final String CODE_DATA_ERROR = "code_data_error";
    public static final String CODE_DATA_ERROR3 = "code_data_error3";

    public static final String CODE_DEBUG_CLOSE = "code_debug_close";
    public static final String CODE_NUMBER_CALL = "code_number_call";
    public static final String CODE_PHONE_CLICK = "code_phone_click";
    public static final String CODE_CONTACT_CALL = "code_contact_call";

    public static final String CODE_CLOSE_SLEEP = "code_close_sleep";
    public static final String CODE_INCOMING_MUTE = "code_incoming_mute";
    public static final String CODE_SIP_CLOSE_DIAL = "code_sip_close_dial";
    public static final String CODE_REMOVE_ALARM = "code_remove_alarm";

    public static final String CODE_PHONE_CONTROL_OPEN = "code_phone_control_open";
    public static final String CODE_DEVICES_REFRESH = "code_devices_refresh";
    /**
     * code_models_refresh and code_modules_refresh differ only in two letters, which makes a swap
     * between them easy to miss.
     */
    public static final String CODE_MODELS_REFRESH = "code_models_refresh";
    public static final String CODE_MODULES_REFRESH = "code_modules_refresh";
    public static final String CODE_CONTROL_CLICK = "code_control_click";

    public static final String CODE_HOTSPOT_REFRESH = "code_hotspot_refresh";
    public static final String CODE_SPEECH_INIT = "code_speech_init";
    public static final String CODE_SPEECH_DESTROY = "code_speech_destroy";
    public static final String CODE_SPEECH_TTS = "code_speech_tts";
    public static final String CODE_SPEECH_TEXT = "code_speech_text";
    public static final String CODE_SPEECH_WAKEUP = "code_speech_wakeup";
    public static final String CODE_SPEECH_AUTH = "code_speech_auth";
    public static final String CODE_AI_SPEECH_MSG = "code_ai_speech_msg";
    public static final String CODE_SPEECH_NOTIFY_WORD = "code_speech_notify_word";
    public static final String CODE_SERVICE_REFRESH = "code_service_refresh";
    public static final String CODE_SPEECH_COMMAND = "code_speech_command";
    public static final String CODE_VOICE_MSG_REFRESH = "code_voice_msg_refresh";
    public static final String CODE_SIP_DND = "code_sip_dnd";
    public static final String CODE_PARAM_REFRESH = "code_param_refresh";
    public static final String CODE_ALARM_REFRESH = "code_alarm_refresh";
    public static final String CODE_SPEECH_UPDATE = "code_speech_update";
    public static final String CODE_AI_SPEECH_AVATAR = "code_ai_speech_avatar";
    public static final String CODE_PHONE_ANSWER = "code_phone_answer";
    /**
     * code_phone_hang_up also appears at the end of code_speech_phone_hang_up, so a contains or
     * endsWith check cannot separate the two.
     */
    public static final String CODE_PHONE_HANG_UP = "code_phone_hang_up";
    public static final String CODE_SPEECH_PHONE_HANG_UP = "code_speech_phone_hang_up";

    /**
     * code_device_group_refresh is distinct from code_devices_refresh above despite the shared
     * device prefix.
     */
    public static final String CODE_DEVICE_GROUP_REFRESH = "code_device_group_refresh";

    public static final String CODE_SELF_CHECK_RESULT_SUCCESS = "code_self_check_result_success";
    public static final String CODE_SELF_CHECK_RESULT_FAIL = "code_self_check_result_fail";
}
