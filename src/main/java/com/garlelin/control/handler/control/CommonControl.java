/*
 * Holds device-wide routines for guest arrival and idle reset. welcome() plays the welcome media
 * through MediaPlayService and speaks a welcome sentence, optionally personalised with a guest
 * name fetched over HTTP after a delay. stopWelcome() stops that media using the Intent that
 * welcome() kept, and reset() returns the device to its idle state. init must be called with the
 * Application before welcome or stopWelcome, because both use the stored context.
 */
package com.garlelin.control.handler.control;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.R;
import com.garlelin.control.contants.Const;
import com.garlelin.control.event.SpeechEvent;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.service.MediaPlayService;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.sdk.utils.VolumeUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用控制
 */
public class CommonControl {

    private static Application application;
    /**
     * Set by welcome() and kept afterwards, so stopWelcome targets the most recently started
     * playback.
     */
    private static Intent welcomeIntent;

    private static final Logger logger = XLog.tag("CommonControl").build();

    public static void init(Application application) {
        CommonControl.application = application;
    }

    public static void welcome() {
        // A welcome file on disk takes precedence over the bundled R.raw.welcome sound.
        if (new File(Const.LAUNCHER_WELCOME_PATH).exists()) {
            welcomeIntent = MediaPlayService.start(CommonControl.application, "welcome", Const.LAUNCHER_WELCOME_PATH, false);
        } else {
            welcomeIntent = MediaPlayService.start(CommonControl.application, "welcome", R.raw.welcome, false);
        }
        // Cleared here and set back to true by reset(), so the pair brackets one stay.
        SysState.isFirstTimeInsertCard = false;
        // An empty ParamStore.welcomeWord disables the spoken greeting, while the media still
        // plays.
        if (!TextUtils.isEmpty(ParamStore.welcomeWord)) {
            if (!TextUtils.isEmpty(ParamStore.guestUrl)) {
                Handler handler = new Handler(Looper.getMainLooper());
                // Waits ParamStore.welcomeWordsDelayTime seconds on the main looper before the
                // guest lookup; a setting of 3 gives a 3000 ms delay.
                handler.postDelayed(()-> HttpApi.getGuestInfo(ParamStore.guestUrl, (success, result) -> {
                    if (success) {
                        String welcome = ParamStore.welcomeWord;
                        if (result != null) {
                            String name = result.getName();
                            logger.i("欢迎入住人:" + name);
                            // Replaces the text from the first "{" to the first "}" with the guest
                            // name, so "Welcome {guest}" with name "A" becomes "Welcome A".
                            // Without a name or braces, the template is spoken unchanged.
                            if (!TextUtils.isEmpty(name) && ParamStore.welcomeWord.contains("{") &&
                                    ParamStore.welcomeWord.contains("}")) {
                                int startIndex = ParamStore.welcomeWord.indexOf("{");
                                int endIndex = ParamStore.welcomeWord.indexOf("}");
                                String substring = ParamStore.welcomeWord.substring(startIndex, endIndex + 1);
                                welcome = ParamStore.welcomeWord.replace(substring, name);
                            }
                        }
                        SpeechManager.instance().tts(welcome);
                    }else {
                        // A failed lookup still greets, using the raw template including any
                        // placeholder.
                        SpeechManager.instance().tts(ParamStore.welcomeWord);
                    }
                }), ParamStore.welcomeWordsDelayTime * 1000L);

            } else {
                logger.i("欢迎词:" + ParamStore.welcomeWord);
                SpeechManager.instance().tts(ParamStore.welcomeWord);
            }
        }
    }

    /** 重置系统状态 */
    public static void reset() {
        logger.i("重置系统状态" + ParamStore.deleteControlTokenCheckout);
        SysState.isFirstTimeInsertCard = true;
        // The phone control token is cleared only when ParamStore.deleteControlTokenCheckout is
        // false, both locally and on the server through HttpApi.
        if (!ParamStore.deleteControlTokenCheckout) {
            SysState.controlToken = null;
            HttpApi.deletePhoneControlToken();
        }
        // The volume state and the actual stream are reset together to the default level.
        SysState.volume = ParamStore.defaultVolume;
        VolumeUtil.getInstance().setStreamVolume100(ParamStore.defaultVolume);
        // 移除所有自定义闹钟
        AlarmStore.instance().removeCustomAlarm();
        // 此处关闭免打扰
        SysState.setIsPhoneDnd(false);
        // 发送待机事件
        EventBus.getDefault().post(new SpeechEvent("standby"));
    }

    public static void stopWelcome(){
        if (welcomeIntent!=null){
            application.stopService(welcomeIntent);
        }
    }
}
