/*
 * Static helpers for the control panel: they classify lights and climate devices by device code or
 * module type, and derive air-conditioner modes, fan speeds and temperatures within the configured
 * limits. They also evaluate time-of-day, sleep and card-insert conditions, read the on-board
 * temperature and humidity files, and handle keyboard, clock, IO and app-restart chores. Most
 * climate helpers resolve values in the same order: SysState.isPcACConfigV2 selects
 * PcAcConfigV2Manager, otherwise SysState.airConfig is used if present, otherwise
 * ParamStore.limitAcMode or ParamStore.minTem/maxTem; several of them first return an unrestricted
 * answer when ParamStore.acModeLimitEnable is off. Speeds travel either as the names speed_l,
 * speed_m and speed_h or as the levels 3, 5 and 7, and getSpeedByWind and getWindBySpeed convert
 * between the two. The class keeps no state of its own beyond its logger, so the climate and
 * condition results depend on those global fields at the moment of the call.
 */
package com.garlelin.control.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.R;
import com.garlelin.control.handler.data.callback.IWeekTimeCallback;
import com.garlelin.control.handler.mqtt.manager.PcAcConfigV2Manager;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Name;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.ShellUtil;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.module.IModule;

import et.song.jni.io.ETIO;
import et.song.jni.ir.ETGlobal;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一些常用的工具方法
 */

public class Util {

    /**
     * Shared logger for the static methods that catch exceptions and continue, such as
     * formatValue, isNight and the sensor reads.
     */
    private static final Logger logger = XLog.tag("Util").build();

    /**
     * 隐藏键盘
     * @param act Activity
     */
    public static void hideKeyboard(Activity act){
        // If the system returns no InputMethodManager, the method does nothing.
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm == null) return;

        // Hiding needs a window token. The focused view's token is preferred; when nothing has
        // focus, the decor view of the activity window supplies one, with flags 0 instead of
        // HIDE_NOT_ALWAYS.
        View view = act.getCurrentFocus();
        if(view != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }else{
            imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * True only for a non-null light whose device has one of seven fixed codes. A null light, null
     * device or null code gives false, because equals is called on the constants.
     */
    public static boolean isTgLight(Light light){
        if(light == null) return false;
        Device device = light.getDevice();
        if(device == null) return false;

        String deviceCode = device.getDeviceCode();
        return "light_tg".equals(deviceCode) || "light_tg_zy".equals(deviceCode) || "light_tg_zs".equals(deviceCode)
                || "light_tg_yg".equals(deviceCode) || "light_tg_pwm".equals(deviceCode)
                || "light_dali".equals(deviceCode) || "light_tg_daligroup".equals(deviceCode);
    }

    /**
     * Same null handling as isTgLight, but matching the three color-light codes.
     */
    public static boolean isTgTsLight(Light light){
        if(light == null) return false;
        Device device = light.getDevice();
        if(device == null) return false;

        String deviceCode = device.getDeviceCode();
        return "light_color_10v".equals(deviceCode) || "light_color_dali".equals(deviceCode)
                || "light_color_pwm".equals(deviceCode);
    }

    /**
     *  是否 DALIRGB
     * @param light light
     * @return 是否 DALIRGB
     */
    public static boolean isDALIRGBLight(Light light){
        // A null light or device gives false; otherwise this is an exact, case-sensitive match on
        // a single code.
        if(light == null) return false;
        Device device = light.getDevice();
        if(device == null) return false;

        String deviceCode = device.getDeviceCode();
        return "light_rgb_dali".equals(deviceCode);
    }

    /**
     *  是否 PWMRGB
     * @param light light
     * @return 是否 PWMRGB
     */
    public static boolean isPWMRGBLight(Light light){
        // Same pattern as isDALIRGBLight, matching the PWM RGB code instead.
        if(light == null) return false;
        Device device = light.getDevice();
        if(device == null) return false;

        String deviceCode = device.getDeviceCode();
        return "light_rgb_pwm".equals(deviceCode);
    }

    /**
     * matches() requires the whole string to be digits: "123" is true, while "", "-1", "1.5" and
     * "12a" are false.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        //boolean 是否成功
        return isNum.matches();
    }

    /**
     * Maps the app's language keys to a Locale. "zh" and any unrecognized key take the default
     * branch and give Locale.CHINESE. Keys are case-sensitive, so "korean" also yields Chinese; a
     * null key throws NullPointerException from the string switch.
     */
    public static Locale getLocal(String language){
        switch (language) {
            case "zh":
            default:
                return Locale.CHINESE;
            case "en":
                return Locale.ENGLISH;
            case "japan":
                return Locale.JAPANESE;
            case "Korean":
                return Locale.KOREAN;

        }
    }

    /**
     * Picks the translation that matches SysState.language, using the same keys as getLocal. An
     * unknown key gives "" rather than falling back to another translation, a null Name also gives
     * "", and a getter's result is passed through as returned.
     */
    public static String getNameByLanguage(Name nameBean) {
        if (nameBean == null) return "";
        String nameStr = "";
        switch (SysState.language) {
            case "zh":
                nameStr = nameBean.getZh();
                break;
            case "en":
                nameStr = nameBean.getEn();
                break;
            case "japan":
                nameStr = nameBean.getJapan();
                break;
            case "Korean":
                nameStr = nameBean.getKorean();
                break;
        }
        return nameStr;
    }

    /**
     * 判断风速是否在限制范围内
     */
    public static boolean  isInLimitSpeeds(String workMode, String windSpeed){
        // An empty speed counts as allowed before any limit is consulted.
        if (TextUtils.isEmpty(windSpeed)) {
            return true;
        }

        // With mode limits off, any speed is allowed.
        if(!ParamStore.acModeLimitEnable){
            return true;
        }

        // Only the V2 configuration restricts speeds. The airConfig and limitAcMode sources are
        // not consulted here, so without V2 every non-empty speed is accepted.
        if(SysState.isPcACConfigV2){
            return PcAcConfigV2Manager.isSpeedEnable(workMode, windSpeed);
        }

        return true;
    }



    /**
     * 地暖采暖模式是否禁用
     * @return true：禁用，false：不禁用
     */
    public static boolean isFloorHeatingDisable(){

        // A true result means heating is unavailable. With limits off, heating stays enabled.
        if(!ParamStore.acModeLimitEnable){
            return false;
        }

        // Under V2, heating is disabled exactly when no heating configuration has been loaded.
        if(SysState.isPcACConfigV2){
            return PcAcConfigV2Manager.heatingConfig == null;
        }else if(SysState.airConfig != null){
            // airConfig's work-mode string is checked by substring: "cold,hot" keeps heating
            // enabled and "cold" disables it. An empty string leaves heating enabled.
            String workMode = SysState.airConfig.getWorkModel();
            if(TextUtils.isEmpty(workMode)){
                return false;
            }
            return !workMode.contains("hot");
        }else if(!TextUtils.isEmpty(ParamStore.limitAcMode)){
            // limitAcMode follows the same substring rule. For example, "cold/hot" keeps heating
            // and "cold/speed" disables it; with no source at all, heating stays enabled.
            return !ParamStore.limitAcMode.contains("hot");
        }
        return false;
    }

    /**
     * 空调模式是否在限制范围
     */
    public static boolean isInLimitModes(String model){

        // An empty mode is rejected even when limits are off, unlike isInLimitSpeeds, which
        // accepts an empty speed.
        if(TextUtils.isEmpty(model)){
            return false;
        }

        if(!ParamStore.acModeLimitEnable){
            return true;
        }

        if(SysState.isPcACConfigV2){
            return PcAcConfigV2Manager.isModeEnable(model);
        }else if(SysState.airConfig != null){

            // In the airConfig source, the fan-only "speed" mode is governed by the exhaust flag
            // rather than by the work-mode string.
            if("speed".equals(model)){
                return SysState.airConfig.getIsOpenAirExhaust();
            }

            // Modes are matched by substring, so work mode "cold,hot" allows "hot" and rejects
            // "dry". An empty work-mode string allows every mode.
            String workMode = SysState.airConfig.getWorkModel();
            if(TextUtils.isEmpty(workMode)){
                return true;
            }
            return workMode.contains(model);
        }else if(!TextUtils.isEmpty(ParamStore.limitAcMode)){
            // Same substring test against ParamStore.limitAcMode. With no source at all, every
            // non-empty mode is allowed.
            return ParamStore.limitAcMode.contains(model);
        }
        return true;
    }


    /**
     * 向后获取下一个可用速度
     */
    public static String getNextEnableSpeed(String workModel,String currentSpeed){

        // If either argument is empty, the speed resets to the lowest name.
        if(TextUtils.isEmpty(workModel) || TextUtils.isEmpty(currentSpeed)){
            return "speed_l";
        }

        // Without V2 the speed does not advance; the current speed is returned unchanged.
        if(SysState.isPcACConfigV2){
            return PcAcConfigV2Manager.getNextEnableSpeed(workModel, currentSpeed);
        }

        return currentSpeed;
    }


    /**
     * 向后获取下一个可用模式
     */
    public static String getNextEnableMode(String currentMode){
        // An empty mode restarts at "speed".
        if(TextUtils.isEmpty(currentMode)){
            return "speed";
        }

        if(SysState.isPcACConfigV2){
            return PcAcConfigV2Manager.getNextEnableMode(currentMode);
        }else if(SysState.airConfig != null){
            List<String> modeList = SysState.airConfig.getWorkModeList();
            if(modeList != null && !modeList.isEmpty()){
                // Steps forward through the configured list without wrapping. With [cold, hot,
                // speed], cold gives hot, hot gives speed, speed stays speed, and a mode not in
                // the list, such as dry, gives cold.
                int currentIndex = modeList.indexOf(currentMode);

                if(currentIndex == -1){// 不包含
                    return modeList.get(0);
                }else if(currentIndex == modeList.size() - 1){
                    return currentMode;
                }else if(currentIndex + 1 <= modeList.size() - 1){
                    return modeList.get(currentIndex+1);
                }
            }
        }else if(!TextUtils.isEmpty(ParamStore.limitAcMode)){
            // limitAcMode is a slash-separated list: "cold/hot" becomes [cold, hot], and the same
            // stepping rule applies. A string without slashes becomes a one-item list, so its only
            // mode is returned for any other input.
            String[] modeArr = ParamStore.limitAcMode.split("/");
            List<String> modeList = Arrays.asList(modeArr);
            if(!modeList.isEmpty()){
                int currentIndex = modeList.indexOf(currentMode);

                if(currentIndex == -1){// 不包含
                    return modeList.get(0);
                }else if(currentIndex == modeList.size() - 1){
                    return currentMode;
                }else if(currentIndex + 1 <= modeList.size() - 1){
                    return modeList.get(currentIndex+1);
                }
            }
        }

        // Reached when no source supplies a usable list, for example when the airConfig work-mode
        // list is null or empty.
        return currentMode;
    }


    /**
     * 获取默认风速模式
     */
    public static String getDefaultMode() {

        // With limits off every mode is available, so fan mode is the default.
        if(!ParamStore.acModeLimitEnable){
            return "speed";
        }

        // Under V2 an explicit default config wins. Otherwise the first loaded mode config,
        // checked in the order cold, hot, speed, decides; with none loaded, control falls through
        // to the final "speed".
        if(SysState.isPcACConfigV2){
            if(PcAcConfigV2Manager.defaultConfig != null){
                return PcAcConfigV2Manager.defaultConfig.getModel();
            }else if(PcAcConfigV2Manager.coldConfig != null){
                return "cold";
            } else if(PcAcConfigV2Manager.hotConfig != null){
                return "hot";
            } else if(PcAcConfigV2Manager.speedConfig != null){
                return "speed";
            }
        }else if(SysState.airConfig != null){
            // airConfig's default model is returned without validation when non-empty. Otherwise
            // the first entry of its work-mode list is used, or "speed" when that list is null or
            // empty.
            String model = SysState.airConfig.getDefaultModel();
            if (!TextUtils.isEmpty(model)) {
                return model;
            } else {
                List<String> workModeList = SysState.airConfig.getWorkModeList();
                if (workModeList == null || workModeList.isEmpty()) return "speed";
                return workModeList.get(0);
            }
        }else if(!TextUtils.isEmpty(ParamStore.limitAcMode)){
            // Only the first slash-separated entry is considered, and only if it is cold, hot or
            // speed. "hot/cold" gives hot, while "dry/cold" gives speed.
            String[] modeArr = ParamStore.limitAcMode.split("/");
            if(modeArr.length > 0){
                String firstMode = modeArr[0];
                if("cold".equals(firstMode) || "hot".equals(firstMode) || "speed".equals(firstMode)){
                    return firstMode;
                }
            }
        }
        return "speed";
    }


    /**
     * Resolves the default speed name for a mode. Under V2 the mode's own config is used, or
     * defaultConfig when that one is not loaded. Its default wind may be a name (high, middle,
     * low) or a level from 1 to 9 grouped in threes, so "5" gives speed_m and "8" gives speed_h.
     * Any other value, a mode other than cold, hot or speed, or no config at all ends at speed_l.
     */
    public static String getDefaultSpeed(String currentMode) {

        if(SysState.isPcACConfigV2){
            if("cold".equals(currentMode)){
                if(PcAcConfigV2Manager.coldConfig != null){

                    String curDefaultWindSpeed = PcAcConfigV2Manager.coldConfig.getDefaultWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return "speed_h";
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return "speed_m";
                    }else if("low".equals(curDefaultWindSpeed)){
                        return "speed_l";
                    }else{
                        if("1".equals(curDefaultWindSpeed) || "2".equals(curDefaultWindSpeed) || "3".equals(curDefaultWindSpeed)){
                            return "speed_l";
                        }else if("4".equals(curDefaultWindSpeed) || "5".equals(curDefaultWindSpeed) || "6".equals(curDefaultWindSpeed)){
                            return "speed_m";
                        }else if("7".equals(curDefaultWindSpeed) || "8".equals(curDefaultWindSpeed) || "9".equals(curDefaultWindSpeed)){
                            return "speed_h";
                        }
                    }
                }else if(PcAcConfigV2Manager.defaultConfig != null){
                    String curDefaultWindSpeed = PcAcConfigV2Manager.defaultConfig.getDefaultWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return "speed_h";
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return "speed_m";
                    }else if("low".equals(curDefaultWindSpeed)){
                        return "speed_l";
                    }else{
                        if("1".equals(curDefaultWindSpeed) || "2".equals(curDefaultWindSpeed) || "3".equals(curDefaultWindSpeed)){
                            return "speed_l";
                        }else if("4".equals(curDefaultWindSpeed) || "5".equals(curDefaultWindSpeed) || "6".equals(curDefaultWindSpeed)){
                            return "speed_m";
                        }else if("7".equals(curDefaultWindSpeed) || "8".equals(curDefaultWindSpeed) || "9".equals(curDefaultWindSpeed)){
                            return "speed_h";
                        }
                    }
                }
            }else if("hot".equals(currentMode)) {
                if(PcAcConfigV2Manager.hotConfig != null){
                    String curDefaultWindSpeed = PcAcConfigV2Manager.hotConfig.getDefaultWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return "speed_h";
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return "speed_m";
                    }else if("low".equals(curDefaultWindSpeed)){
                        return "speed_l";
                    }else{
                        if("1".equals(curDefaultWindSpeed) || "2".equals(curDefaultWindSpeed) || "3".equals(curDefaultWindSpeed)){
                            return "speed_l";
                        }else if("4".equals(curDefaultWindSpeed) || "5".equals(curDefaultWindSpeed) || "6".equals(curDefaultWindSpeed)){
                            return "speed_m";
                        }else if("7".equals(curDefaultWindSpeed) || "8".equals(curDefaultWindSpeed) || "9".equals(curDefaultWindSpeed)){
                            return "speed_h";
                        }
                    }
                }else if(PcAcConfigV2Manager.defaultConfig != null) {
                    String curDefaultWindSpeed = PcAcConfigV2Manager.defaultConfig.getDefaultWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return "speed_h";
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return "speed_m";
                    }else if("low".equals(curDefaultWindSpeed)){
                        return "speed_l";
                    }else{
                        if("1".equals(curDefaultWindSpeed) || "2".equals(curDefaultWindSpeed) || "3".equals(curDefaultWindSpeed)){
                            return "speed_l";
                        }else if("4".equals(curDefaultWindSpeed) || "5".equals(curDefaultWindSpeed) || "6".equals(curDefaultWindSpeed)){
                            return "speed_m";
                        }else if("7".equals(curDefaultWindSpeed) || "8".equals(curDefaultWindSpeed) || "9".equals(curDefaultWindSpeed)){
                            return "speed_h";
                        }
                    }
                }
            }else if("speed".equals(currentMode)){
                if(PcAcConfigV2Manager.speedConfig != null){
                    String curDefaultWindSpeed = PcAcConfigV2Manager.speedConfig.getDefaultWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return "speed_h";
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return "speed_m";
                    }else if("low".equals(curDefaultWindSpeed)){
                        return "speed_l";
                    }else{
                        if("1".equals(curDefaultWindSpeed) || "2".equals(curDefaultWindSpeed) || "3".equals(curDefaultWindSpeed)){
                            return "speed_l";
                        }else if("4".equals(curDefaultWindSpeed) || "5".equals(curDefaultWindSpeed) || "6".equals(curDefaultWindSpeed)){
                            return "speed_m";
                        }else if("7".equals(curDefaultWindSpeed) || "8".equals(curDefaultWindSpeed) || "9".equals(curDefaultWindSpeed)){
                            return "speed_h";
                        }
                    }
                }else if(PcAcConfigV2Manager.defaultConfig != null) {
                    String curDefaultWindSpeed = PcAcConfigV2Manager.defaultConfig.getDefaultWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return "speed_h";
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return "speed_m";
                    }else if("low".equals(curDefaultWindSpeed)){
                        return "speed_l";
                    }else{
                        if("1".equals(curDefaultWindSpeed) || "2".equals(curDefaultWindSpeed) || "3".equals(curDefaultWindSpeed)){
                            return "speed_l";
                        }else if("4".equals(curDefaultWindSpeed) || "5".equals(curDefaultWindSpeed) || "6".equals(curDefaultWindSpeed)){
                            return "speed_m";
                        }else if("7".equals(curDefaultWindSpeed) || "8".equals(curDefaultWindSpeed) || "9".equals(curDefaultWindSpeed)){
                            return "speed_h";
                        }
                    }
                }
            }
        }else if(SysState.airConfig != null){
            // Without V2, a mode's default is honored only when that mode has a non-empty
            // wind-lock string. The configured wind name is tried first. If it is not high, middle
            // or low, the first comma-separated entry of the lock list is used, so lock
            // "middle,low" with an unset wind gives speed_m.
            if ("cold".equals(currentMode)) {
                String lockWindSpeed = SysState.airConfig.getColdWindLock();
                if(!TextUtils.isEmpty(lockWindSpeed)){
                    String curDefaultWindSpeed = SysState.airConfig.getColdWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return "speed_h";
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return "speed_m";
                    }else if("low".equals(curDefaultWindSpeed)){
                        return "speed_l";
                    }

                    String[] split = lockWindSpeed.split(",");
                    if(split.length > 0){
                        String windSpeed = split[0];
                        if("high".equals(windSpeed)){
                            return "speed_h";
                        }else if("middle".equals(windSpeed)){
                            return "speed_m";
                        }else if("low".equals(windSpeed)) {
                            return "speed_l";
                        }
                    }
                }
            } else if ("hot".equals(currentMode)) {
                String lockWindSpeed = SysState.airConfig.getHotWindLock();
                if(!TextUtils.isEmpty(lockWindSpeed)){
                    String curDefaultWindSpeed = SysState.airConfig.getHotWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return "speed_h";
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return "speed_m";
                    }else if("low".equals(curDefaultWindSpeed)){
                        return "speed_l";
                    }

                    String[] split = lockWindSpeed.split(",");
                    if(split.length > 0){
                        String windSpeed = split[0];
                        if("high".equals(windSpeed)){
                            return "speed_h";
                        }else if("middle".equals(windSpeed)){
                            return "speed_m";
                        }else if("low".equals(windSpeed)) {
                            return "speed_l";
                        }
                    }
                }
            } else if("speed".equals(currentMode)){
                String lockWindSpeed = SysState.airConfig.getSpeedWindLock();
                if(!TextUtils.isEmpty(lockWindSpeed)){
                    String curDefaultWindSpeed = SysState.airConfig.getSpeedWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return "speed_h";
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return "speed_m";
                    }else if("low".equals(curDefaultWindSpeed)){
                        return "speed_l";
                    }

                    String[] split = lockWindSpeed.split(",");
                    if(split.length > 0){
                        String windSpeed = split[0];
                        if("high".equals(windSpeed)){
                            return "speed_h";
                        }else if("middle".equals(windSpeed)){
                            return "speed_m";
                        }else if("low".equals(windSpeed)) {
                            return "speed_l";
                        }
                    }
                }
            }
        }
        return "speed_l";
    }

    /**
     * Numeric counterpart of getDefaultSpeed, using 7, 5 and 3 for high, middle and low. Other
     * strings are parsed as integers and returned as parsed, so "8" gives 8. Under V2 the mode
     * argument is ignored: defaultConfig decides if present, otherwise the cold, hot and speed
     * configs are tried in that order.
     */
    public static int getDefaultSpeedInt(String currentMode) {
        if(SysState.isPcACConfigV2){
            if(PcAcConfigV2Manager.defaultConfig != null){
                String defaultWind = PcAcConfigV2Manager.defaultConfig.getDefaultWind();
                if("high".equals(defaultWind)){
                    return 7;
                }else if("middle".equals(defaultWind)){
                    return 5;
                }else if("low".equals(defaultWind)){
                    return 3;
                }
                // If defaultConfig's wind is neither a name nor an integer, the per-mode configs
                // are not consulted; control goes straight to the final return of 1.
                try {
                    return Integer.parseInt(PcAcConfigV2Manager.defaultConfig.getDefaultWind());
                }catch (Exception ex){

                }
            }else{
                // A parse failure here is swallowed and the next config is tried. For example, a
                // coldConfig wind of "x" with a hotConfig wind of "low" gives 3.
                if(PcAcConfigV2Manager.coldConfig != null){
                    String curDefaultWindSpeed = PcAcConfigV2Manager.coldConfig.getDefaultWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return 7;
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return 5;
                    }else if("low".equals(curDefaultWindSpeed)){
                        return 3;
                    }else{
                        try {
                            return Integer.parseInt(PcAcConfigV2Manager.coldConfig.getDefaultWind());
                        }catch (Exception ex){
                        }
                    }
                }

                if(PcAcConfigV2Manager.hotConfig != null){
                    String curDefaultWindSpeed = PcAcConfigV2Manager.hotConfig.getDefaultWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return 7;
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return 5;
                    }else if("low".equals(curDefaultWindSpeed)){
                        return 3;
                    }else{
                        try {
                            return Integer.parseInt(PcAcConfigV2Manager.hotConfig.getDefaultWind());
                        }catch (Exception ex){
                        }
                    }
                }

                if(PcAcConfigV2Manager.speedConfig != null){
                    String curDefaultWindSpeed = PcAcConfigV2Manager.speedConfig.getDefaultWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return 7;
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return 5;
                    }else if("low".equals(curDefaultWindSpeed)){
                        return 3;
                    }else{
                        try {
                            return Integer.parseInt(PcAcConfigV2Manager.speedConfig.getDefaultWind());
                        }catch (Exception ex){
                        }
                    }
                }
            }
        }else if(SysState.airConfig != null){
            // Same lock-gated rule as the airConfig branch of getDefaultSpeed, returning levels
            // instead of names. Lock "low" with an unset cold wind gives 3.
            if ("cold".equals(currentMode)) {
                String coldWindLock = SysState.airConfig.getColdWindLock();
                if(!TextUtils.isEmpty(coldWindLock)){
                    String curDefaultWindSpeed = SysState.airConfig.getColdWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return 7;
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return 5;
                    }else if("low".equals(curDefaultWindSpeed)){
                        return 3;
                    }

                    String[] split = coldWindLock.split(",");
                    if(split.length > 0){
                        String windSpeed = split[0];
                        if("high".equals(windSpeed)){
                            return 7;
                        }else if("middle".equals(windSpeed)){
                            return 5;
                        }else if("low".equals(windSpeed)) {
                            return 3;
                        }
                    }
                }
            } else if ("hot".equals(currentMode)) {
                String hotWindLock = SysState.airConfig.getHotWindLock();
                if(!TextUtils.isEmpty(hotWindLock)){
                    String curDefaultWindSpeed = SysState.airConfig.getHotWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return 7;
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return 5;
                    }else if("low".equals(curDefaultWindSpeed)){
                        return 3;
                    }

                    String[] split = hotWindLock.split(",");
                    if(split.length > 0){
                        String windSpeed = split[0];
                        if("high".equals(windSpeed)){
                            return 7;
                        }else if("middle".equals(windSpeed)){
                            return 5;
                        }else if("low".equals(windSpeed)) {
                            return 3;
                        }
                    }
                }
            }else if("speed".equals(currentMode)){
                String lockWindSpeed = SysState.airConfig.getSpeedWindLock();
                if(!TextUtils.isEmpty(lockWindSpeed)){
                    String curDefaultWindSpeed = SysState.airConfig.getSpeedWind();
                    if("high".equals(curDefaultWindSpeed)){
                        return 7;
                    }else if("middle".equals(curDefaultWindSpeed)){
                        return 5;
                    }else if("low".equals(curDefaultWindSpeed)){
                        return 3;
                    }

                    String[] split = lockWindSpeed.split(",");
                    if(split.length > 0){
                        String windSpeed = split[0];
                        if("high".equals(windSpeed)){
                            return 7;
                        }else if("middle".equals(windSpeed)){
                            return 5;
                        }else if("low".equals(windSpeed)) {
                            return 3;
                        }
                    }
                }
            }
        }
        // Returned when nothing matched, including a mode other than cold, hot or speed outside
        // V2. The value lies below the low level 3.
        return 1;
    }

    /**
     * Default setpoint for a mode. Configured values are accepted only within 16 to 30 inclusive.
     * Under V2 an out-of-range value becomes 24 for cold, 20 for hot and 25 for speed, while the
     * airConfig source uses 25 for all three.
     */
    public static int getDefaultTem(String currentMode){

        if(SysState.isPcACConfigV2){
            if ("cold".equals(currentMode)) {
                if(PcAcConfigV2Manager.coldConfig != null){
                    int defaultTem = PcAcConfigV2Manager.coldConfig.getDefaultTem();
                    if(defaultTem >= 16 && defaultTem <= 30){
                        return defaultTem;
                    }else{
                        return 24;
                    }
                }
            } else if ("hot".equals(currentMode)) {
                if(PcAcConfigV2Manager.hotConfig != null){
                    int defaultTem = PcAcConfigV2Manager.hotConfig.getDefaultTem();
                    if(defaultTem >= 16 && defaultTem <= 30){
                        return defaultTem;
                    }else{
                        return 20;
                    }
                }
            }else if("speed".equals(currentMode)){
                if(PcAcConfigV2Manager.speedConfig != null){
                    int defaultTem = PcAcConfigV2Manager.speedConfig.getDefaultTem();
                    if(defaultTem >= 16 && defaultTem <= 30){
                        return defaultTem;
                    }else{
                        return 25;
                    }
                }
            }
        }else{
            if(SysState.airConfig != null){
                if ("cold".equals(currentMode)) {
                    int coldTem = SysState.airConfig.getColdTem();
                    if(coldTem >= 16 && coldTem <= 30){
                        return coldTem;
                    }else{
                        return 25;
                    }

                } else if ("hot".equals(currentMode)) {
                    int hotTem = SysState.airConfig.getHotTem();
                    if(hotTem >= 16 && hotTem <= 30){
                        return hotTem;
                    }else{
                        return 25;
                    }
                }else if("speed".equals(currentMode)){
                    int speedTem = SysState.airConfig.getSpeedTem();
                    if(speedTem >= 16 && speedTem <= 30){
                        return speedTem;
                    }else{
                        return 25;
                    }
                }
            }
        }
        // Reached for other modes or missing configs. It uses integer division of the system
        // bounds: 16 and 30 give 23, and 16 and 31 also give 23.
        return (ParamStore.maxTem + ParamStore.minTem) / 2;
    }





    /**
     * Upper bound for a mode. When limits are on, a configured cold or hot maximum within 16 to 30
     * is used. Fan mode, other modes, a missing config or an out-of-range value fall back to
     * ParamStore.maxTem.
     */
    public static int getMaxTem(String model) {
        if(ParamStore.acModeLimitEnable){
            if(SysState.isPcACConfigV2){
                if ("cold".equals(model)) {
                    if(PcAcConfigV2Manager.coldConfig != null){
                        int maxTem = PcAcConfigV2Manager.coldConfig.getMaxTem();
                        if(maxTem >= 16 && maxTem <= 30){
                            return maxTem;
                        }
                    }
                } else if ("hot".equals(model)) {
                    if(PcAcConfigV2Manager.hotConfig != null){
                        int maxTem = PcAcConfigV2Manager.hotConfig.getMaxTem();
                        if(maxTem >= 16 && maxTem <= 30){
                            return maxTem;
                        }
                    }
                }
            }else{
                if(SysState.airConfig != null){
                    if("hot".equals(model)){
                        int hotMaxTem = SysState.airConfig.getHotMaxTem();
                        if(hotMaxTem >= 16 && hotMaxTem <= 30){
                            return hotMaxTem;
                        }
                    }else if("cold".equals(model)){
                        int coldMaxTem = SysState.airConfig.getColdMaxTem();
                        if(coldMaxTem >= 16 && coldMaxTem <= 30){
                            return coldMaxTem;
                        }
                    }
                }
            }
        }

        return ParamStore.maxTem;
    }


    /**
     * Mirror of getMaxTem for the lower bound, falling back to ParamStore.minTem.
     */
    public static int getMinTem(String model) {
        if(ParamStore.acModeLimitEnable){
            if(SysState.isPcACConfigV2){
                if ("cold".equals(model)) {
                    if(PcAcConfigV2Manager.coldConfig != null){
                        int minTem = PcAcConfigV2Manager.coldConfig.getMinTem();
                        if(minTem >= 16 && minTem <= 30){
                            return minTem;
                        }
                    }
                } else if ("hot".equals(model)) {
                    if(PcAcConfigV2Manager.hotConfig != null){
                        int minTem = PcAcConfigV2Manager.hotConfig.getMinTem();
                        if(minTem >= 16 && minTem <= 30){
                            return minTem;
                        }
                    }
                }
            }else{
                if(SysState.airConfig != null){
                    if("hot".equals(model)){
                        int hotMinTem = SysState.airConfig.getHotMinTem();
                        if(hotMinTem >= 16 && hotMinTem <= 30){
                            return hotMinTem;
                        }
                    }else if("cold".equals(model)){
                        int coldMinTem = SysState.airConfig.getColdMinTem();
                        if(coldMinTem >= 16 && coldMinTem <= 30){
                            return coldMinTem;
                        }
                    }
                }
            }
        }
        return ParamStore.minTem;
    }


    /**
     * 生效的温度：系统最小、最大温度
     * @param workModel 工作模式
     * @return 温度是否生效
     */
    public static boolean isTemEnabled(int tem, String workModel) {
        // Under V2 both configured bounds must lie within 16 to 30 before they apply; otherwise
        // the check falls through to the system range. With cold bounds 18..26, 17 is false and 26
        // is true.
        if(ParamStore.acModeLimitEnable){
            if(SysState.isPcACConfigV2){
                if ("cold".equals(workModel)) {
                    if(PcAcConfigV2Manager.coldConfig != null){
                        int minTem = PcAcConfigV2Manager.coldConfig.getMinTem();
                        int maxTem = PcAcConfigV2Manager.coldConfig.getMaxTem();
                        if(minTem >= 16 && minTem <= 30 && maxTem >= 16 && maxTem <= 30){
                            return tem >= minTem && tem <= maxTem;
                        }
                    }
                } else if ("hot".equals(workModel)) {
                    if(PcAcConfigV2Manager.hotConfig != null){
                        int minTem = PcAcConfigV2Manager.hotConfig.getMinTem();
                        int maxTem = PcAcConfigV2Manager.hotConfig.getMaxTem();
                        if(minTem >= 16 && minTem <= 30 && maxTem >= 16 && maxTem <= 30){
                            return tem >= minTem && tem <= maxTem;
                        }
                    }
                }
            }else{
                // Here the stored hot or cold bounds are used as they are, with no 16 to 30 check.
                // Fan mode and other modes fall through to the system range.
                if(SysState.airConfig != null){
                    if("hot".equals(workModel)){
                        int hotMinTem = SysState.airConfig.getHotMinTem();
                        int hotMaxTem = SysState.airConfig.getHotMaxTem();
                        return tem >= hotMinTem && tem <= hotMaxTem;
                    }else if("cold".equals(workModel)){
                        int coldMinTem = SysState.airConfig.getColdMinTem();
                        int coldMaxTem = SysState.airConfig.getColdMaxTem();
                        return tem >= coldMinTem && tem <= coldMaxTem;
                    }
                }
            }
        }

        // System range, inclusive at both ends.
        return tem >= ParamStore.minTem && tem <= ParamStore.maxTem;
    }

    /**
     * 对比空调温度
     * @param tem 温度
     * @param workModel 工作模式
     * @return 返回合法温度值
     */
    public static int compareAcTem(int tem, String workModel) {
        // Clamps a requested setpoint. For cold and hot, a valid configured minimum or maximum (16
        // to 30) is applied first: with cold bounds 18..26, 15 becomes 18 and 28 becomes 26.
        if(ParamStore.acModeLimitEnable){
            if(SysState.isPcACConfigV2){
                if ("cold".equals(workModel)) {
                    if(PcAcConfigV2Manager.coldConfig != null){
                        int minTem = PcAcConfigV2Manager.coldConfig.getMinTem();
                        if(minTem >= 16 && minTem <= 30){
                            if(tem < minTem){
                                int curMinTem = PcAcConfigV2Manager.coldConfig.getMinTem();
                                if(curMinTem >= 16 && curMinTem <= 30){
                                    return curMinTem;
                                }else{
                                    return minTem;
                                }
                            }
                        }

                        int maxTem = PcAcConfigV2Manager.coldConfig.getMaxTem();
                        if(maxTem >= 16 && maxTem <= 30){
                            if(tem > maxTem){
                                int curMaxTem = PcAcConfigV2Manager.coldConfig.getMaxTem();
                                if(curMaxTem >= 16 && curMaxTem <= 30){
                                    return curMaxTem;
                                }else{
                                    return maxTem;
                                }
                            }
                        }
                    }
                } else if ("hot".equals(workModel)) {
                    if(PcAcConfigV2Manager.hotConfig != null){
                        int minTem = PcAcConfigV2Manager.hotConfig.getMinTem();
                        if(minTem >= 16 && minTem <= 30){
                            if(tem < minTem){
                                int curMinTem = PcAcConfigV2Manager.hotConfig.getMinTem();
                                if(curMinTem >= 16 && curMinTem <= 30){
                                    return curMinTem;
                                }else{
                                    return minTem;
                                }
                            }
                        }

                        int maxTem = PcAcConfigV2Manager.hotConfig.getMaxTem();
                        if(maxTem >= 16 && maxTem <= 30){
                            if(tem > maxTem){
                                int curMaxTem = PcAcConfigV2Manager.hotConfig.getMaxTem();
                                if(curMaxTem >= 16 && curMaxTem <= 30){
                                    return curMaxTem;
                                }else{
                                    return maxTem;
                                }
                            }
                        }
                    }
                }

                // The V2 branch ends here. A value that survived clamping but lies outside 16 to
                // 30 is replaced by the mode default: 20 for hot, 24 for cold and 25 otherwise. So
                // with no coldConfig, a request of 35 becomes 24; the system bounds are not used
                // in this branch.
                if(tem >= 16 && tem <= 30){
                    return tem;
                }else{
                    if("hot".equals(workModel)){
                        return 20;
                    }else if("cold".equals(workModel)){
                        return 24;
                    }else{
                        return 25;
                    }
                }
            }else{
                // Same clamping against airConfig's bounds, then the same 16 to 30 check and
                // defaults. If airConfig is null, control falls through to the system bounds
                // below.
                if(SysState.airConfig != null){
                    if("hot".equals(workModel)){
                        int hotMinTem = SysState.airConfig.getHotMinTem();
                        if(hotMinTem >= 16 && hotMinTem <= 30){
                            if(tem < hotMinTem){
                                return hotMinTem;
                            }
                        }

                        int hotMaxTem = SysState.airConfig.getHotMaxTem();
                        if(hotMaxTem >= 16 && hotMaxTem <= 30){
                            if(tem > hotMaxTem){
                                return hotMaxTem;
                            }
                        }
                    }else if("cold".equals(workModel)){
                        int coldMinTem = SysState.airConfig.getColdMinTem();
                        if(coldMinTem >= 16 && coldMinTem <= 30){
                            if(tem < coldMinTem){
                                return coldMinTem;
                            }
                        }

                        int coldMaxTem = SysState.airConfig.getColdMaxTem();
                        if(coldMaxTem >= 16 && coldMaxTem <= 30){
                            if(tem > coldMaxTem){
                                return coldMaxTem;
                            }
                        }
                    }

                    if(tem >= 16 && tem <= 30){
                        return tem;
                    }else{
                        if("hot".equals(workModel)){
                            return 20;
                        }else if("cold".equals(workModel)){
                            return 24;
                        }else{
                            return 25;
                        }
                    }
                }
            }
        }
        // Clamps to the ParamStore range: with 16..30, 35 becomes 30 and 10 becomes 16.
        if(tem > ParamStore.maxTem){
            return ParamStore.maxTem;
        }else{
            return Math.max(tem, ParamStore.minTem);
        }
    }

    /**
     * Turns a percentage-like string into an int. "%", "+" and "-" are removed wherever they
     * occur, so "50%" gives 50 and "-20" gives 20, with the sign dropped. "max" and "min", in any
     * letter case, give 100 and 0. Unparseable text is logged and gives 0, as does an empty or
     * null value.
     */
    public static int formatValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("%")) {
                value = value.replace("%", "");
            }
            if (value.contains("+")) {
                value = value.replace("+", "");
            }
            if (value.contains("-")) {
                value = value.replace("-", "");
            }
            if ("max".equalsIgnoreCase(value)) {
                return 100;
            } else if ("min".equalsIgnoreCase(value)) {
                return 0;
            }
            try {
                return Integer.parseInt(value);
            } catch (Exception ex) {
                logger.e(ex);
                return 0;
            }
        }
        return 0;
    }


    /**
     * 处理音量
     * @param volume 音量
     * @return 音量
     */
    public static String getVolume(String volume) {
        // Returns a string, not a number. A trailing "%" triggers removal of every "%"; "max"
        // becomes "100" and "min" becomes "1" (formatValue gives 0 for "min"). Anything else, such
        // as "40", passes through. Matching here is case-sensitive, and an empty or null input
        // gives "".
        if(TextUtils.isEmpty(volume)) return "";
        if(volume.endsWith("%")){
            volume = volume.replace("%", "");
        }else if(volume.equals("max")){
            volume = "100";
        }else if(volume.equals("min")){
            volume = "1";
        }
        return volume;
    }

    /**
     * 是否应该执行夜间模式
     * @return result
     */
    public static boolean isExeNightUpModel(String type){
        // Three conditions must all hold: sleep mode is on, the current time is inside
        // ParamStore.nightTimeArea according to isNight, and the night-up flag is not yet set.
        // With no nightModelCondition these suffice. Otherwise the condition string must also
        // contain type as a substring, so condition "light,curtain" accepts type "light".
        if(TextUtils.isEmpty(ParamStore.nightModelCondition)){

            return SysState.isInSleepMode() &&
                    isNight(ParamStore.nightTimeArea) &&
                    !SysState.isNightUpOpen;

        }else if(SysState.isInSleepMode() &&
                isNight(ParamStore.nightTimeArea) &&
                !SysState.isNightUpOpen &&
                ParamStore.nightModelCondition.contains(type)){

            return true;
        }
        return false;
    }

    /**
     * 获取温度，最多读取3次，读数均不合法时返回 -99
     * @return 温度
     */
    public static synchronized float getTem() {
        // synchronized so that concurrent callers do not read the sensor file at the same time. Up
        // to three lines are read. The first value strictly between 0 and 50 gets
        // ParamStore.reviseTem added and is rounded to one decimal, half-up: a reading of 23.46
        // with a correction of 0.5 gives 24.0.
        int i = 0;
        float temp = -99;

        BufferedReader br = null;
        FileReader fit = null;

        try {
            fit = new FileReader("/sys/class/hdc1080/hdc1080_temp");
            br = new BufferedReader(fit, 16);
            do {
                // A null line at end of file or a non-numeric line throws, which ends the loop and
                // yields -99 after the readers are closed. Readings of 0 or less, or 50 or more,
                // are skipped.
                temp = Float.parseFloat(br.readLine());
                if (!((temp >= 50) || (temp <= 0))) {
                    return BigDecimal.valueOf(temp+ParamStore.reviseTem).setScale(1, RoundingMode.HALF_UP).floatValue();
                }
            } while (++i < 3);
        } catch (Exception ignored) {

        } finally {
            // Both readers are closed however the try block exits; a failure while closing is only
            // logged.
            try {
                if(br!=null){
                    br.close();
                }
                if(fit!=null){
                    fit.close();
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
        return -99;
    }


    /**
     * 获取湿度，最多读取3次，读数均不合法时返回 0
     * @return 湿度
     */
    public static synchronized float getHum() {
        // Same scheme for humidity. Valid readings lie strictly between 1 and 99 and no correction
        // is added, so 45.67 gives 45.7; a failure or three invalid lines give 0.
        int i = 0;
        float temp = 0;

        BufferedReader br = null;
        FileReader fit = null;
        try {
            fit = new FileReader("/sys/class/hdc1080/hdc1080_humidity");
            br = new BufferedReader(fit, 16);
            do {
                temp = Float.parseFloat(br.readLine());
                if (!((temp >= 99) || (temp <= 1))) {
                    return BigDecimal.valueOf(temp).setScale(1, RoundingMode.HALF_UP).floatValue();
                }
            } while (++i < 3);
        } catch (Exception ignored) {

        } finally {
            try {
                if(br!=null){
                    br.close();
                }
                if(fit!=null){
                    fit.close();
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
        return 0;
    }


    /**
     * 初始化 ETIO
     */
    public static void initIO() {
        // Any ETIO already held in ETGlobal.mTg is closed and cleared before a new one is created,
        // so only one instance stays referenced.
        try {
            if(ETGlobal.mTg != null){
                ETGlobal.mTg.close();
                ETGlobal.mTg = null;
            }
            ETGlobal.mTg = new ETIO();
            // open runs on a separate thread, so initIO returns before the device is open. The
            // lambda reads ETGlobal.mTg when it runs, and a negative status in the callback sets
            // the global back to null.
            new Thread(() -> {
                try {
                    ETGlobal.mTg.open(status -> {
                        if (status < 0) {
                            ETGlobal.mTg = null;
                        }
                    });
                } catch (Exception e) {
                    logger.e(e);
                }
            }).start();
        } catch (Exception e) {
            logger.e(e);
        }
    }


    /**
     * 获取年月日星期，通过回调返回
     */
    public static void getWeekTime(Context context, IWeekTimeCallback callback) {
        // A null context returns without calling back. The work runs on GlobalThreadPool, so in
        // the system-time case the callback runs on a pool thread, not the caller's.
        if(context == null)return;

        GlobalThreadPool.getPool().execute(()->{
            long now = System.currentTimeMillis();
            // The reference time is SysState.serverTimeStamp, or a fixed constant timestamp while
            // that is still 0. A device clock earlier than the reference is treated as wrong.
            long temTimeStamp = SysState.serverTimeStamp == 0L
                    ? DateUtil.stringToTimeStamp("2025-06-01 09:00", "yyyy-MM-dd HH:mm") : SysState.serverTimeStamp;
            if(now < temTimeStamp){
                logger.e("系统时间错误，非正常时间");
                // Time is then requested over NTP. On success the date, time and weekday are built
                // from the NTP result; on error they are built from the local clock reading
                // captured in now.
                NTPClient ntpClient = new NTPClient();
                ntpClient.getNtpTime(new NTPClient.NtpCallback() {
                    @Override
                    public void onSuccess(long timeMillis) {

                        Date ntpDate = new Date(timeMillis);

                        // Date is formatted as yyyy.MM.dd and time as HH:mm, the same formats used
                        // in the other two branches.
                        String formatDate = DateUtil.format(ntpDate.getTime(), "yyyy.MM.dd");
                        String formatTime = DateUtil.format(ntpDate.getTime(), "HH:mm");

                        int week = DateUtil.getWeek(ntpDate.getTime());
                        String dayDesc = "";

                        // DateUtil.getWeek is read as 1 for Monday through 7 for Sunday. Any other
                        // value leaves the weekday text empty.
                        switch (week) {
                            case 1:
                                dayDesc = context.getResources().getString(R.string.monday);
                                break;
                            case 2:
                                dayDesc = context.getResources().getString(R.string.tuesday);
                                break;
                            case 3:
                                dayDesc = context.getResources().getString(R.string.wednesday);
                                break;
                            case 4:
                                dayDesc = context.getResources().getString(R.string.thursday);
                                break;
                            case 5:
                                dayDesc = context.getResources().getString(R.string.friday);
                                break;
                            case 6:
                                dayDesc = context.getResources().getString(R.string.saturday);
                                break;
                            case 7:
                                dayDesc = context.getResources().getString(R.string.sunday);
                                break;
                        }

                        if(callback != null){
                            callback.onWeekTime(formatDate,formatTime, dayDesc);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // 使用系统时间
                        String formatDate = DateUtil.format(now, "yyyy.MM.dd");
                        String formatTime = DateUtil.format(now, "HH:mm");
                        int week = DateUtil.getWeek(now);
                        String dayDesc = "";
                        switch (week) {
                            case 1:
                                dayDesc = context.getResources().getString(R.string.monday);
                                break;
                            case 2:
                                dayDesc = context.getResources().getString(R.string.tuesday);
                                break;
                            case 3:
                                dayDesc = context.getResources().getString(R.string.wednesday);
                                break;
                            case 4:
                                dayDesc = context.getResources().getString(R.string.thursday);
                                break;
                            case 5:
                                dayDesc = context.getResources().getString(R.string.friday);
                                break;
                            case 6:
                                dayDesc = context.getResources().getString(R.string.saturday);
                                break;
                            case 7:
                                dayDesc = context.getResources().getString(R.string.sunday);
                                break;
                        }
                        if(callback != null){
                            callback.onWeekTime(formatDate,formatTime, dayDesc);
                        }
                    }
                });
                // Automatic time is switched on through a shell setting once getNtpTime has
                // returned, whether or not its callback has fired.
                ShellUtil.execCommand("settings put global auto_time 1", false);
            }else{
                // 使用系统时间
                String formatDate = DateUtil.format(now, "yyyy.MM.dd");
                String formatTime = DateUtil.format(now, "HH:mm");
                // Same weekday mapping as the NTP branches, applied to the local clock.
                int week = DateUtil.getWeek(now);
                String dayDesc = "";
                switch (week) {
                    case 1:
                        dayDesc = context.getResources().getString(R.string.monday);
                        break;
                    case 2:
                        dayDesc = context.getResources().getString(R.string.tuesday);
                        break;
                    case 3:
                        dayDesc = context.getResources().getString(R.string.wednesday);
                        break;
                    case 4:
                        dayDesc = context.getResources().getString(R.string.thursday);
                        break;
                    case 5:
                        dayDesc = context.getResources().getString(R.string.friday);
                        break;
                    case 6:
                        dayDesc = context.getResources().getString(R.string.saturday);
                        break;
                    case 7:
                        dayDesc = context.getResources().getString(R.string.sunday);
                        break;
                }
                if(callback != null){
                    callback.onWeekTime(formatDate,formatTime, dayDesc);
                }
            }
        });
    }

    /**
     * 触发条件
     * @param trigCondition 是否需要触发
     */
    public static boolean trigCondition(String trigCondition) {
        // An empty code or an unknown code such as "3" imposes no constraint and gives true.
        if (TextUtils.isEmpty(trigCondition)) {
            return true;
        }

        if(trigCondition.equals("1")){      //睡眠
            return SysState.isInSleepMode();
        }else if(trigCondition.equals("2")){// 非睡眠
            return !SysState.isInSleepMode();
        }
        return true;
    }


    /**
     * An empty code or an unknown code such as "4" gives true; only "1" and "3" depend on
     * SysState.isCardInserted.
     */
    public static boolean needCard(String needCard) {
        if(TextUtils.isEmpty(needCard)) {
            return true;
        }

        if ("1".equals(needCard)) {//需要插卡
            return SysState.isCardInserted;
        } else if ("2".equals(needCard)) {//不检测
            return true;
        } else if ("3".equals(needCard)) {//需要拔卡
            return !SysState.isCardInserted;
        }

        return true;
    }


    /**
     * Null, empty and unknown codes all reach the final true, since equals is called on the
     * constants. Daytime is defined as not-night according to isNight, so an unparseable
     * nightTimeArea makes every moment daytime.
     */
    public static boolean timeCode(String timeCode) {
        if ("1".equals(timeCode)) {//白天
            return !isNight(ParamStore.nightTimeArea);
        } else if ("2".equals(timeCode)) {//夜间
            return isNight(ParamStore.nightTimeArea);
        }
        return true;
    }

    /**
     * 判断是否处于夜间
     * @param time 夜间时间段（含 start、end 的 JSON）
     * @return true/false：夜间/不是夜间
     */
    public static boolean isNight(String time) {
        // Expects JSON with "start" and "end" in HH:mm, for example
        // {"start":"22:00","end":"06:00"}. A missing key or a parse failure gives false; a failure
        // that throws is also logged.
        if(TextUtils.isEmpty(time)) return false;
        try {
            JSONObject jsonObject = JSONObject.parseObject(time);
            Date start = null, end = null;
            if (jsonObject != null) {
                if (jsonObject.containsKey("start")) {
                    // The start, the end and the current time are all placed on the same fixed
                    // reference day, so only the clock time is compared.
                    start = DateUtil.parse("20200101 " + jsonObject.getString("start"), "yyyyMMdd HH:mm");
                }
                if (jsonObject.containsKey("end")) {
                    end = DateUtil.parse("20200101 " + jsonObject.getString("end"), "yyyyMMdd HH:mm");
                }
            }
            if (start == null || end == null) {
                return false;
            } else {
                long startMillis = start.getTime();
                long endMillis = end.getTime();
                // For a window that crosses midnight, the end is moved one day later, and a
                // current time before the start is also moved a day later. With 22:00 to 06:00,
                // 02:00 becomes 26:00 and lies inside 22:00..30:00, while 12:00 becomes 36:00 and
                // lies outside. Both ends are inclusive.
                if (startMillis > endMillis) endMillis += DateUtil.DAY_MILLISECONDS;
                String now = "20200101 " + DateUtil.format(System.currentTimeMillis(), "HH:mm");
                Date nowDate = DateUtil.parse(now, "yyyyMMdd HH:mm");
                if (nowDate == null) return false;
                long nowMillis = nowDate.getTime();
                if (nowMillis < startMillis) nowMillis += DateUtil.DAY_MILLISECONDS;

                return nowMillis >= startMillis && nowMillis <= endMillis;
            }
        } catch (Exception e) {
            logger.e(e);
        }
        return false;
    }


    /**
     * Device-code test for air conditioners; a null airCondition or device gives false.
     */
    public static boolean needSetWithRoomTem(AirCondition airCondition){
        if(airCondition == null) return false;
        Device device = airCondition.getDevice();
        if(device != null){
            String deviceCode = device.getDeviceCode();
            return "aircondition_simple".equals(deviceCode) ||
                    "aircondition_double".equals(deviceCode) ||
                    "aircondition_10v".equals(deviceCode);
        }
        return false;
    }

    /**
     * Same test for floor heating, with two codes.
     */
    public static boolean needSetWithRoomTem(FloorHeating floorHeating){
        if(floorHeating == null) return false;
        Device device = floorHeating.getDevice();
        if(device != null){
            String deviceCode = device.getDeviceCode();
            return "aircondition_underfloor".equals(deviceCode) ||
                    "aircondition_underfloor_double".equals(deviceCode);
        }
        return false;
    }

    // 按与当前状态的差异选择按键：开关优先，其次温度，再次风速，最后模式
    public static int getEtAcKey(AirCondition airCondition, String state, String model, String speed, int tem) {

        // airCondition, its ACStatus and the state, model and wind strings must be non-null, since
        // methods are called on them directly. The current temperature is truncated to int, so
        // 24.9 counts as 24.
        ACStatus status = airCondition.getState();
        String curState = status.getState();
        String curModel = status.getModel();
        String curSpeed = status.getWind();
        int curTem = (int) status.getTem();

        // Later checks overwrite earlier ones, so among differing fields temperature beats speed
        // and speed beats mode. A call that differs in both mode and temperature returns a
        // temperature key, and a call with no difference returns the starting key.
        int key = 0xC001;// 主键

        // A power-state difference returns at once, ignoring every other difference.
        if(!curState.equals(state)){// 开关状态
            return 0xC001;
        }
        if(!curModel.equals(model)){// 模式
            key = 0xC003;
        }
        if(!curSpeed.equals(speed)){// 风速
            key = 0xC005;
        }
        if(tem < curTem){// 减温度
            key = 0xC00D;
        }else if(tem > curTem){// 加温度
            key = 0xC00B;
        }

        return key;
    }


    /**
     * Inverse of getWindBySpeed for the three names; anything else gives 0.
     */
    public static int getSpeedByWind(String windSpeed){
        if("speed_h".equals(windSpeed)){
            return 7;
        }else if("speed_m".equals(windSpeed)){
            return 5;
        }else if("speed_l".equals(windSpeed)){
            return 3;
        }
        return 0;
    }

    /**
     * Only "panel" devices are checked, and only through the module of the first control device.
     * The room sensor is reported when that module's type equals one fixed string; a null
     * floorHeating, device, IModule or module gives false.
     */
    public static boolean isFloorHeatingContainRoomTem(FloorHeating floorHeating){
        if(floorHeating == null) return false;
        Device device = floorHeating.getDevice();
        if(device != null){
            String deviceType = device.getDeviceType();
            if("panel".equals(deviceType)){
                List<ControlDevice> controlDevices = device.getControlDevices();
                if(!controlDevices.isEmpty()){
                    ControlDevice controlDevice = controlDevices.get(0);
                    IModule iModule = floorHeating.getIModule(controlDevice.getModuleCode());
                    if(iModule != null){
                        com.garlelin.db.entity.Module module = iModule.getModule();
                        if(module != null){
                            return "FloorHeater_LeZhi".equals(module.getModuleType());
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Same lookup path as isFloorHeatingContainRoomTem, matching any of three module-type strings.
     */
    public static boolean isAcContainRoomTem(AirCondition airCondition){
        if(airCondition != null){
            Device device = airCondition.getDevice();
            if(device != null){
                String deviceType = device.getDeviceType();
                if("panel".equals(deviceType)){
                    List<ControlDevice> controlDevices = device.getControlDevices();
                    if(!controlDevices.isEmpty()){
                        ControlDevice controlDevice = controlDevices.get(0);
                        IModule iModule = airCondition.getIModule(controlDevice.getModuleCode());
                        if(iModule != null){
                            com.garlelin.db.entity.Module module = iModule.getModule();
                            if(module != null){
                                String moduleType = module.getModuleType();
                                return "拉菲空调面板".equals(moduleType) ||
                                        "尚惠485面板".equals(moduleType) ||
                                        "拉斐VRV温控器".equals(moduleType);
                            }
                        }
                    }
                }
            }
        }


        return false;
    }

    /**
     * Only an explicit "0" means the device does not belong. A null airCondition, a null device,
     * or any other value including null counts as belonging.
     */
    public static boolean isAcBelongMaster(AirCondition airCondition){
        if(airCondition != null){
            Device device = airCondition.getDevice();
            if(device != null){
                String belongMaster = device.getBelongMaster();
                return !"0".equals(belongMaster);
            }
        }
        return true;
    }

    /**
     * Same rule as isAcBelongMaster, applied to floor heating.
     */
    public static boolean isFloorHeatingBelongMaster(FloorHeating floorHeating){
        if(floorHeating != null){
            Device device = floorHeating.getDevice();
            if(device != null){
                String belongMaster = device.getBelongMaster();
                return !"0".equals(belongMaster);
            }
        }
        return true;
    }

    /**
     * Requests a relaunch of the package's launch activity in a new, cleared task, then ends the
     * process with exit(0) straight away. If the package has no launch intent, the process still
     * exits without relaunching.
     */
    public static void restartApp(Application application) {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
        Runtime.getRuntime().exit(0);
    }

    /**
     * Levels below 5 map to speed_l and levels above 5 to speed_h. So 3 gives speed_l, 7 gives
     * speed_h, 5 gives speed_m, and 0 or negative values give speed_l.
     */
    public static String getWindBySpeed(int speed) {
        if(speed < 5){
            return "speed_l";
        }else if(speed > 5){
            return "speed_h";
        }else{
            return "speed_m";
        }
    }
}
