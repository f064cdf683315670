/*
 * Checks ActivityManager's list of running services for given service classes, matching on the
 * fully qualified class name.
 */
package com.garlelin.control.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtil {

    /**
     * Returns true on the first exact class-name match, and false when the list holds none.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo services : serviceList) {
            if (serviceName.equals(services.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a flag for each match: the first class name adds 1 and the second adds 2. So 0 means
     * neither is running, 1 or 2 means one of them, and 3 means both. Each matching entry adds
     * again, so a name listed twice counts twice.
     */
    public static int isSpeechIotServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int state = 0;
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo services : serviceList) {
            if ("com.garlelin.housekeeper.iot.IOTService".equals(services.service.getClassName())) {
                state = state + 1;
            }
            if ("com.garlelin.aispeech.DDSService".equals(services.service.getClassName())) {
                state = state + 2;
            }
        }
        return state;
    }

}
