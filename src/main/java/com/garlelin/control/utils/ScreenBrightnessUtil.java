/*
 * Controls the backlight by writing its sysfs brightness file, and runs two main-thread timers.
 * One turns the screen off after an idle time that differs by day and night; the other posts
 * PerformClickEvent("control") after 20 seconds to go back to the home page. init must run first,
 * because setScreenBrightness reads the Application. start creates the handler and restart re-arms
 * both timers, but only while the launcherIsVisible flag, set by backStop and backRestart, is
 * true.
 */
package com.garlelin.control.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.event.PerformClickEvent;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.sdk.utils.FileUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.ShellUtil;

import org.greenrobot.eventbus.EventBus;

public class ScreenBrightnessUtil {
    private static final Logger logger = XLog
            .tag("ScreenBrightnessUtil")
            .build();

    private static Handler handler;
    private static Application application;

    /**
     * Brightness 0 writes 0 to the backlight and marks SysState.screenIsClosed.
     */
    private static final Runnable sbRunnable = () -> setScreenBrightness(0);

    // 返回首页runnable
    private static final Runnable backToIndexRunnable = () -> EventBus.getDefault().post(new PerformClickEvent("control"));
    // launcher 是否可见
    private static boolean launcherIsVisible = true;

    public static void init(Application app) {
        application = app;
    }

    public static void start() {
        // A screen started anew drops the timers of the one before it.
        if (handler != null) {
            // Removes every pending callback of the old handler, both timers included.
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());
        // 夜间时间段使用夜间亮屏时长
        if (Util.isNight(ParamStore.nightTimeArea)) {
            // Delays are configured in seconds: an interestScreenTime of 30 posts the screen-off
            // after 30000 ms.
            handler.postDelayed(sbRunnable, ParamStore.interestScreenNightTime * 1000L);
        } else {
            handler.postDelayed(sbRunnable, ParamStore.interestScreenTime * 1000L);
        }
        handler.postDelayed(backToIndexRunnable, 20000L);
    }

    /**
     * Cancels only the screen-off timer; the return-to-home timer stays pending.
     */
    public static void backStop() {
        launcherIsVisible = false;
        stop();
    }

    public static void backRestart() {
        launcherIsVisible = true;
        restart();
    }

    public static void stop() {
        if (handler != null) {
            handler.removeCallbacks(sbRunnable);
        }
    }

    /**
     * Does nothing before start has created the handler or while the launcher is hidden.
     */
    public static void restart() {
        if (launcherIsVisible) {
            if (handler != null) {
                handler.removeCallbacks(sbRunnable);
                handler.removeCallbacks(backToIndexRunnable);
                // 夜间时间段使用夜间亮屏时长
                if (Util.isNight(ParamStore.nightTimeArea)) {
                    handler.postDelayed(sbRunnable, ParamStore.interestScreenNightTime * 1000L);
                } else {
                    handler.postDelayed(sbRunnable, ParamStore.interestScreenTime * 1000L);
                }
                handler.postDelayed(backToIndexRunnable, 20000L);
            }
        }
    }

    /**
     * 调节屏幕亮度
     *
     * @param bnum 亮度值，0 表示熄屏
     */
    public synchronized static boolean setScreenBrightness(int bnum) {
        // For bnum 0 only screenIsClosed changes, so SysState.brightness keeps the last visible
        // level.
        if (bnum != 0) {
            // 表示屏幕开启
            SysState.brightness = bnum;
            SysState.screenIsClosed = false;
        }
        if (bnum == 0) {
            // 暗屏暗的状态
            SysState.screenIsClosed = true;
        }

        PowerManager pm = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isInteractive();
        // When the device is not interactive, a power key event is queued on the thread pool to
        // wake it. The brightness write below does not wait for it.
        if (!isScreenOn) {
            GlobalThreadPool.getPool().execute(
                    () -> ShellUtil.execCommand("input keyevent KEYCODE_POWER", false)
            );
        }
        // Every explicit brightness change cancels the pending screen-off, so callers that want it
        // back must call restart, as SysState and BackUtil do.
        if (handler != null) {
            handler.removeCallbacks(sbRunnable);
        }
        return FileUtil.writeTxtToFile("/sys/devices/platform/leds-mt65xx/leds/lcd-backlight/", "brightness", String.valueOf(bnum), false);
    }

    public synchronized static int getScreenBrightness() {
        String brightness = FileUtil.readTxtFromFile("/sys/devices/platform/leds-mt65xx/leds/lcd-backlight/brightness");
        try {
            // Any failure, including a null read, falls back to 200.
            return Integer.parseInt(brightness.trim());
        } catch (Exception e) {
            logger.e(e);
            return 200;
        }
    }
}
