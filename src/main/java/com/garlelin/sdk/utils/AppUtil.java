/*
 * Static queries about installed packages through the PackageManager of an Application stored by
 * init. init must run before any other method except a checkAppInstalled call with a null or empty
 * name, since the others dereference that static field. checkAppInstalled and getVersionName take
 * any package name, and the rest query the app's own package. Lookup failures become a default
 * value (false, an empty string or 0) and are logged except in checkAppInstalled.
 */
package com.garlelin.sdk.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

public class AppUtil {
    private static Application application;
    private final static Logger logger = XLog.tag("AppUtil").build();

    public static void init(Application app) {
        application = app;
    }

    public static boolean checkAppInstalled(String pkgName) {
        // A null or empty name returns false before the PackageManager is touched.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException leaves packageInfo null, which is the only way this method
            // returns false for a non-empty name.
            packageInfo = application.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取 versionCode 版本号
     */
    public static String getVersionCode() {
        PackageManager packageManager = application.getPackageManager();
        String versionCode = "";
        try {
            // The int versionCode is turned into its decimal string, so 12 becomes "12". The empty
            // string means the own-package lookup failed.
            versionCode = String.valueOf(packageManager.getPackageInfo(application.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            logger.e(e);
        }
        return versionCode;
    }

    /**
     * 获取 versionName 版本号
     */
    public static String getVersionName(String pkgName) {
        /** 获取PackageManager实例 */
        PackageManager packageManager = application.getPackageManager();
        // Works for any package name and returns "" when that package is not found.
        try {
            /** 通过PackageManager获取App版本信息 */
            PackageInfo packInfo = packageManager.getPackageInfo(pkgName, 0);
            /** 获取APP版本名称 */
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logger.e(e);
        }
        return "";
    }

    /**
     * 获取App名称
     */
    public static String getAppName() {
        PackageManager packageManager = application.getPackageManager();
        String name = "";
        // The name comes from the label resource ID, so Resources returns the text for the current
        // configuration's language.
        try {
            /**先获取应用信息*/
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            /**通过应用信息获取标签（label）的资源ID*/
            int labelRid = packageInfo.applicationInfo.labelRes;
            /**通过label的资源ID获取到应用名称*/
            name = application.getResources().getString(labelRid);
        } catch (PackageManager.NameNotFoundException e) {
            logger.e(e);
        }
        return name;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        PackageManager packageManager = application.getPackageManager();
        String packageName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            // The result is read back from PackageInfo and is empty only when the lookup failed.
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            logger.e(e);
        }
        return packageName;
    }


    /**
     * 获取最后更新时间
     */
    public static long getLastUpdateTime() {
        PackageManager packageManager = application.getPackageManager();
        long updateTime = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            // lastUpdateTime is in milliseconds since the epoch, and 0 means the lookup failed.
            updateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            logger.e(e);
        }
        return updateTime;
    }
}
