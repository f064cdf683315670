/*
 * On Android 8.0 and later, creates a high-importance channel named after the app, with the id's
 * string as channel id, and returns an empty notification built on that channel; on earlier
 * versions it returns null.
 */
package com.garlelin.sdk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtil {
    public static Notification getForegroundNotification(Context cxt, int id) {
        NotificationManager notificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel mChannel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(String.valueOf(id), AppUtil.getAppName(), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            return new Notification.Builder(cxt, id + "").build();
        }

        return null;
    }
}
