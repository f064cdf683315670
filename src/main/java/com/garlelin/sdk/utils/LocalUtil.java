/*
 * Changes the default Locale and the given context's resource configuration in place; views
 * already drawn keep their old text.
 */
package com.garlelin.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 语言切换：设为默认Locale并更新context的资源配置
 */
public class LocalUtil {

    @SuppressWarnings("deprecation")
    public static void setLanguage(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Deprecated call, hence the suppression; it updates the existing Resources object
        // directly.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
