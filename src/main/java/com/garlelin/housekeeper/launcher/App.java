/*
 * Application entry point that brings the launcher's process-wide services up in a fixed order and
 * then tracks which activities are visible. onCreate initialises SPHelper first, because both the
 * log level and the UI language are read from it. It then sets up logging, the Kalle HTTP client,
 * crash and ANR handling, and the control, database, speech, IoT and MQTT singletons, each given
 * this Application as context. A lifecycle callback counts started activities and toggles
 * BackUtil's back control when the launcher gains its first or loses its last visible activity.
 * The static block registers SmartRefreshLayout defaults before any refresh layout can be built.
 */
package com.garlelin.housekeeper.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.garlelin.aidl.iot.IotManager;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.contants.Const;
import com.garlelin.control.handler.control.CommonControl;
import com.garlelin.control.handler.control.DPControl;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.handler.mqtt.MqttHandler;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.BackUtil;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.control.utils.SoundPoolUtil;
import com.garlelin.control.utils.Util;
import com.garlelin.db.DBFactory;
import com.garlelin.sdk.utils.AppUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.LocalUtil;
import com.garlelin.sdk.utils.NetWorkUtil;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.sdk.utils.ShellUtil;
import com.garlelin.sdk.utils.VolumeUtil;
import com.garlelin.sdk.utils.XLogger;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.http.RedirectInterceptor;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {
    /**
     * Set in onCreate and returned by instance(); it is null until the framework has called
     * onCreate.
     */
    private static App instance;

    /**
     * Started-minus-stopped activity count, changed only by the lifecycle callback below.
     */
    private int foregroundActivityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = App.this;
        SPHelper.instance().init(this);
        // Only "warn" and "info" are matched; the default "info" applies when the key was never
        // stored.
        String logLevel = SPHelper.instance().getData("logLevel", "info");
        if ("warn".equals(logLevel)) {
            XLogger.init(LogLevel.WARN);
        } else if ("info".equals(logLevel)) {
            XLogger.init(LogLevel.INFO);
        }
        XLog.tag("App").build().i("Application onCreate");
        // Every Kalle request gets 10-second connect and read timeouts and follows redirects; work
        // Kalle hands to its main-thread executor runs on GlobalThreadPool's pool instead.
        Kalle.setConfig(KalleConfig.newBuilder()
                .connectionTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RedirectInterceptor())
                .mainThreadExecutor(GlobalThreadPool.getPool())
                .build());
        EventBus.clearCaches();
        CrashHandler.instance().init(App.this, Const.LAUNCHER_CRASH_DIR);
        anrWatchDog();
        ScreenBrightnessUtil.init(App.this);
        AppUtil.init(App.this);
        NetWorkUtil.init();
        // The database factory is cleared here and initialised later, after the power, DP and
        // sound setup.
        DBFactory.instance().clear();
        VolumeUtil.getInstance().init(this);
        PowerControl.init(App.this);
        DPControl.init(App.this);
        SoundPoolUtil.create().init(App.this);
        DBFactory.instance().init(this);
        CommonControl.init(this);
        SpeechManager.instance().init(App.this);
        IotManager.instance().init(this);
        MqttHandler.instance().init(this);
        // Defaults to "zh"; Util.getLocal maps the stored code to the locale applied to the
        // application context.
        String language = SPHelper.instance().getData("language", "zh");
        LocalUtil.setLanguage(App.this.getApplicationContext(), Util.getLocal(language));

        // Applies the brightness held in SysState at startup.
        ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (1, back closed), B starts (2), A stops (1), B stops (0, back
                // shown again); only the 0→1 and 1→0 transitions call BackUtil.
                foregroundActivityCount++;
                if (foregroundActivityCount == 1) {
                    BackUtil.closeBack();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                foregroundActivityCount--;
                if (foregroundActivityCount == 0) {
                    BackUtil.showBack(instance);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });
    }

    public static App instance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Creates and starts a watchdog whose listener logs the ANR message. It then runs an "am
     * restart" shell command for this package on the pool, off the blocked thread. No reference to
     * the watchdog is kept after start.
     */
    private void anrWatchDog() {
        ANRWatchDog anrWatchDog = new ANRWatchDog();
        anrWatchDog.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                XLog.tag("App").build().e("ANR detected: " + error.getMessage());
                GlobalThreadPool.getPool()
                        .execute(() -> ShellUtil.execCommand("am restart " + AppUtil.getPackageName(), false));
            }
        });
        anrWatchDog.start();
    }

    static {
        // Runs once when the class loads. Every SmartRefreshLayout created later therefore uses a
        // classic header with white and colorPrimary colours, and a classic footer whose drawable
        // size is 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, R.color.colorPrimary);
            return new ClassicsHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new ClassicsFooter(context).setDrawableSize(20));
    }
}
