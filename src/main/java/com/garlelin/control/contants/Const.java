package com.garlelin.control.contants;

import android.os.Environment;

/**
 * The PACKAGE_ strings are compile-time constants and are copied into the classes that use them,
 * so changing one requires rebuilding those classes.
 */
public class Const {

    public static final String PACKAGE_AI_SPEECH = "com.garlelin.aispeech";
    public static final String PACKAGE_PJSIP = "com.garlelin.pjsip";
    public static final String PACKAGE_KEDING = "com.garlelin.zlmediakit";
    public static final String PACKAGE_LAUNCHER = "com.garlelin.housekeeper.launcher";
    public static final String PACKAGE_IOT = "com.garlelin.housekeeper.iot";


    public static final String URL_WEB_SOCKET = "wss://www.cloudhost.example/rcucloud/cloud/checkData";

    public static final String IOT_DEVICE_SECRET_FILE = "IotConstant.txt";
    /**
     * Evaluated once, when Const is first loaded, so the storage path is fixed for the life of the
     * process. It is the same string as LAUNCHER_BASE_DIR. Both end with "/", so names are
     * appended directly; for example, "/sdcard" gives "/sdcard/garlelin/crash/".
     */
    public static final String IOT_BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/garlelin/";
    public static final String LAUNCHER_BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/garlelin/";
    public static final String LAUNCHER_CRASH_DIR = LAUNCHER_BASE_DIR + "crash/";
    public static final String LAUNCHER_THEME_DIR = LAUNCHER_BASE_DIR + "theme/";
    public static final String LAUNCHER_MUSICS_DIR = LAUNCHER_BASE_DIR + "musics/";
    public static final String LAUNCHER_BIN_DIR = LAUNCHER_BASE_DIR + "bin/";
    public static final String LAUNCHER_CONFIG_DIR = LAUNCHER_BASE_DIR + "config/";
    /**
     * These paths repeat "musics/" instead of building on LAUNCHER_MUSICS_DIR. Changing that
     * directory does not move these files.
     */
    public static final String LAUNCHER_INCOMING_PATH = LAUNCHER_BASE_DIR + "musics/comming.mp3";
    public static final String LAUNCHER_ALARM_PATH = LAUNCHER_BASE_DIR + "musics/alarm.mp3";
    public static final String LAUNCHER_WAKEUP_PATH = LAUNCHER_BASE_DIR + "musics/wakeup.mp3";
    public static final String LAUNCHER_WELCOME_PATH = LAUNCHER_BASE_DIR + "musics/welcome.mp3";
    public static final String LAUNCHER_BELL_PATH = LAUNCHER_BASE_DIR + "musics/bell.mp3";
}
