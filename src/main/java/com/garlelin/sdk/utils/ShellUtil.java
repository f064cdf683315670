/*
 * Runs one command by starting sh or su, writing the command, a newline and exit to its standard
 * input, then waiting for the exit code.
 */
package com.garlelin.sdk.utils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import java.io.DataOutputStream;

/**
 * 通过系统shell执行命令，需root的命令经su执行。
 * 没有该shell/su的设备上命令不执行，只记录错误。
 */
public class ShellUtil {

    private static final Logger logger = XLog.tag("ShellUtil").build();

    private static final String COMMAND_SH = "/system/bin/sh";
    private static final String COMMAND_SU = "/system/xbin/su";

    public static void execCommand(String command, boolean isRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // getBytes uses the platform charset, while the lines after it use writeBytes, which
            // keeps only the low byte of each char.
            os.write(command.getBytes());
            os.writeBytes("\n");
            // Sending exit ends the shell after the command, so waitFor returns instead of
            // blocking on an open session.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            int result = process.waitFor();
            logger.i(command + " -> " + result);
        } catch (Exception e) {
            logger.e("execCommand " + command + " error:" + e.getMessage());
        } finally {
            if (process != null) {
                // Runs on success and on failure, so no shell process is left behind.
                process.destroy();
            }
        }
    }

    public static void reboot() {
        execCommand("reboot", true);
    }

    /**
     * 模拟返回键
     */
    public static void back() {
        execCommand("input keyevent " + android.view.KeyEvent.KEYCODE_BACK, true);
    }
}
