/*
 * Converts sp to pixels and rounds to nearest: 14 sp at scaledDensity 2.0 gives 14*2+0.5 = 28.5,
 * cast to 28.
 */
package com.garlelin.sdk.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
