/*
 * Process-wide handler for uncaught exceptions that reports the failure and then restarts the app.
 * init remembers whatever default handler was installed and puts this singleton in its place. On a
 * crash, uncaughtException collects the app version, app name, chip ID, room code and hotel name.
 * handleException sends the stack trace to the server and the error log and shows a toast, and the
 * app is restarted. The earlier handler is consulted only when handleException reports false.
 */
package com.garlelin.housekeeper.launcher;

import android.app.Application;
import android.os.Looper;
import android.widget.Toast;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.AppUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类
    private static CrashHandler crashHandler;
    private final Logger logger = XLog.tag("CrashHandler").build();
    private static final String TAG = "CrashHandler";
    private String crashSavePath;
    private Application application;

    /**
     * Evaluated once at class load, so formattedTime holds the time the class was loaded, not the
     * time of a crash.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.PRC);
    private static final Date curDate = new Date(System.currentTimeMillis());
    private static final String formattedTime = formatter.format(curDate);

    /**
     * 单例模式
     */
    private CrashHandler() {
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static CrashHandler instance() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
        }
        return crashHandler;
    }

    /**
     * 这里主要完成初始化工作
     */
    public void init(Application context, String crashSavePath) {
        this.crashSavePath = crashSavePath;
        application = context;
        // Captured before replacing it, so uncaughtException can still delegate to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        boolean isRestart = handleException(AppUtil.getVersionName(AppUtil.getPackageName()), AppUtil.getAppName(), AndroidUtil.getChipId(), SysState.roomCode, SysState.hotelName, e);
        // handleException returns false only for a null throwable, so any real crash restarts the
        // app. The prior handler is called only when it exists and nothing was handled; with no
        // prior handler, the restart branch runs.
        if (!isRestart && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            Util.restartApp(application);
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(String appVersion, String appName, String macId, String roomNo, String hotelName, Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            saveCrashInfo2File(appVersion, appName, macId, roomNo, hotelName, ex);
            // Toast 需要在已调用 Looper.prepare 的线程中显示
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(application, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();
            return true;
        }
    }

    /**
     * 将错误信息上报服务器并写入日志
     */
    private void saveCrashInfo2File(String appVersion, String appName, String macId, String roomNo, String hotelName, Throwable ex) {
        //使用PrintWriter将这个异常输出到String  
        StringWriter sw = new StringWriter();
        // The trace of ex and then of each cause is printed into one string, which is posted
        // through HttpApi.postEx2Server and written to the error log.
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);

        // 循环着把所有的异常信息写入writer中
        Throwable cause = ex.getCause();
        // Walks getCause until it returns null, printing each cause's trace after the top-level
        // one.
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String logMsg = sw.toString();
        HttpApi.postEx2Server(appVersion, appName, macId, roomNo, hotelName, logMsg);
        logger.e(logMsg);
    }
}
