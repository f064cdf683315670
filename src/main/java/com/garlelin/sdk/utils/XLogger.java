/*
 * Sets up XLog so every log at or above the given level goes both to logcat and to files under
 * LOG_DIR named by date, and separately removes old files from that directory. The two calls share
 * only LOG_DIR, and neither needs the other to run first.
 */
package com.garlelin.sdk.utils;

import android.os.Environment;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;

/**
 * XLog初始化：输出到logcat和按天命名的日志文件，日志保留LOG_KEEP_DAYS天
 */
public class XLogger {

    private static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/garlelin/log/";
    private static final long LOG_KEEP_DAYS = 7;

    public static void init(int logLevel) {
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(logLevel)
                .tag("garlelin")
                .build();
        FilePrinter filePrinter = new FilePrinter.Builder(LOG_DIR)
                .fileNameGenerator(new DateFileNameGenerator())
                .build();
        XLog.init(config, new AndroidPrinter(), filePrinter);
    }

    /**
     * 删除超过保留天数的日志文件
     */
    public static void deleteOldLogs() {
        File[] files = new File(LOG_DIR).listFiles();
        // listFiles gives null when the directory is missing or unreadable, so there is nothing to
        // prune.
        if (files == null) return;
        // Cut-off moment: LOG_KEEP_DAYS times DateUtil.DAY_MILLISECONDS before now; any file last
        // modified earlier is deleted.
        long expire = System.currentTimeMillis() - LOG_KEEP_DAYS * DateUtil.DAY_MILLISECONDS;
        for (File file : files) {
            if (file.lastModified() < expire) {
                file.delete();
            }
        }
    }
}
