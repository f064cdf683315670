/*
 * Shows a Toast with the given text; duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.garlelin.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
