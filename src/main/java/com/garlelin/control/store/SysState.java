/*
 * Holds the controller's process-wide runtime state as public static fields that other classes
 * read and write directly, with no locking apart from the volatile flags. The sleep-mode switch
 * ties this state to the screen timers in ScreenBrightnessUtil, the stream volume and the phone
 * do-not-disturb flag. getRoomStatus turns three of the flags into a pipe-joined string.
 */
package com.garlelin.control.store;

import android.text.TextUtils;

import com.garlelin.control.bean.RoomInfoResp;
import com.garlelin.control.event.CloseSleepEvent;
import com.garlelin.control.event.SipDNDEvent;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.mqtt.bean.DispatchingInfo;
import com.garlelin.control.handler.mqtt.bean.GuestDemand;
import com.garlelin.control.handler.mqtt.bean.LayoutConfig;
import com.garlelin.control.handler.mqtt.bean.LexiconDemand;
import com.garlelin.control.handler.mqtt.bean.PcAirConfig;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.sdk.utils.VolumeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SysState {
    public static boolean isPowerOn = true; //是否是开机第一次启动
    public static float tem;//温度
    public static float hum;//湿度
    public static boolean isMainSwitchOn;//是否插入开关卡
    public static boolean isCardInserted;//是否插入卡
    public static boolean isCheck;//是否登记
    public static String roomCode;//房间号
    public static boolean isISEYA;//是否有iseya
    public static boolean isPublicArea;//是否是公共区域
    public static boolean isDnd;//是否是勿扰模式 (门锁状态)
    public static boolean isPhoneDnd;//是否是勿扰模式 (手持话机状态)
    public static boolean isSOS;//是否是SOS
    public static boolean isSweep;//是否是清理状态
    public static boolean isHoldOn;//是否请求保留
    public static boolean isOtherRFID;//是否有其他RFID
    public static String hotelName;
    public static String phoneNumber;
    public static String phonePassword;
    public static String ippbxAddress;
    public static volatile boolean isLoadServiceRunning;//是否加载服务正在运行
    public static GuestDemand guestDemand;//服务请求
    public static boolean isAuthorization = true;//是否授权
    public static boolean sensorGwGarlelinEnableRGB;//和氛围灯交互方式
    public static LayoutConfig layoutConfig;//布局配置
    public static boolean isPcACConfigV2;//是否是新协议
    public static PcAirConfig airConfig;//pcAirConfig配置
    public static volatile boolean isUccSensorInfoOpen;//是否移动检测
    public static String masterDeviceName;//当前这个主机的名字
    public static boolean isKeDingVisualDp;//是否是此类显示面板
    public static List<LexiconDemand> lexiconDemands; // 词库协议
    public static DispatchingInfo dispatchingInfo; // 呼叫信息
    public static String uccUrl;
    public static String connectType;
    public static RoomInfoResp.RoomInfo roomInfo;
    /**
     * Kept private so it changes only through isInSleepMode(boolean), which applies the screen and
     * volume side effects before storing the new value.
     */
    private static boolean isInSleepMode;
    public static boolean isFirstTimeInsertCard = true;

    // 用来判断本次卡是否真实有效
    public static boolean haveRealDM;
    // 上次状态变化的时间，配合上面的变量使用
    public static long lastDMTriggerTimeStamp;
    public static long powerOnTime;
    public static boolean DoorCardMagneticState;
    public static boolean ownedSlave;
    // sip呼叫信息
    public static int sipState;
    public static boolean isMaster = true;
    public static boolean isDebug;
    public static boolean isRebootLauncher;
    public static String expireDay;
    public static boolean tagExpire;
    public static long expireDateTimeStamp;
    public static boolean pmsIsCheckIn;
    public static String language = "zh";
    public static int aiSpeechState;
    // 标识需要上报485
    public static boolean is485Upload;
    public static boolean  isNightUpOpen;

    // tv通信的地址 topics和clientid
    public static String tvTopics;
    public static String tvClientId;
    public static boolean screenIsClosed = false;
    public static int port=5060;
    public static long serverTimeStamp;

    /**
     * Last nonzero brightness. setScreenBrightness overwrites it on every nonzero call, so 0
     * (screen off) never lands here.
     */
    public static int brightness = 200;

    /**
     * -1 means no volume has been recorded yet. Leaving sleep then falls back to
     * ParamStore.defaultVolume and stores that value here.
     */
    public static int volume = -1;

    public static String controlToken;

    // mqtt连接是否正常
    public static boolean mqttIsOk;

    /**
     * The flag is stored last, so it still holds the old value while these side effects run. Going
     * through setScreenBrightness also cancels any pending screen-off timer.
     */
    public static void isInSleepMode(boolean isInSleepMode) {
        if (isInSleepMode) {
            ScreenBrightnessUtil.setScreenBrightness(10);
            if (ParamStore.sleepModeVolume != null) {
                // Only lowers the volume, never raises it. With volume 60 and sleepModeVolume 30
                // the stream goes to 30, while volume here stays 60, so waking restores 60.
                if (volume > ParamStore.sleepModeVolume) {
                    VolumeUtil.getInstance().setStreamVolume100(ParamStore.sleepModeVolume);
                }
            }
        } else {
            if (volume != -1) {
                VolumeUtil.getInstance().setStreamVolume100(volume);
            } else {
                volume = ParamStore.defaultVolume;
                VolumeUtil.getInstance().setStreamVolume100(ParamStore.defaultVolume);
            }
            EventBus.getDefault().post(new CloseSleepEvent());
            // The flag changes only after the HTTP call reports success, so it may still be true
            // right after this returns.
            setIsPhoneDnd(false);
            ScreenBrightnessUtil.setScreenBrightness(200);
            // setScreenBrightness(200) just cancelled the screen-off timer. restart posts it again
            // along with the return-to-home timer, but only when the launcher is visible and start
            // has created the handler.
            ScreenBrightnessUtil.restart();
        }
        SysState.isInSleepMode = isInSleepMode;
    }

    public static boolean isInSleepMode() {
        return isInSleepMode;
    }

    /**
     * Sends a request only when the wanted value differs from the current one. isPhoneDnd and the
     * SipDNDEvent are updated in the callback on success, and a failed call leaves both unchanged.
     */
    public static void setIsPhoneDnd(boolean isDnd) {
        if (SysState.isPhoneDnd != isDnd) {
            HttpApi.setSipDNDState(isDnd, isSuccess -> {
                if (isSuccess) {
                    SysState.isPhoneDnd = isDnd;
                    EventBus.getDefault().post(new SipDNDEvent());
                }
            });
        }
    }

    /**
     * Joins the active flags with "|" in the fixed order clear, wait, disturb and drops the
     * trailing separator. With isSweep and isDnd set the result is "clear|disturb"; with none set
     * it is the empty string.
     */
    public static String getRoomStatus() {
        String status = "";
        if (SysState.isSweep) {
            status = status + "clear|";
        }
        if (SysState.isHoldOn) {
            status = status + "wait|";
        }
        if (SysState.isDnd) {
            status = status + "disturb|";
        }
        // Guards the substring, because on an empty string length()-1 is -1 and would throw.
        if (!TextUtils.isEmpty(status)) {
            status = status.substring(0, status.length() - 1);
        }
        return status;
    }
}
