/*
 * Looks up a mipmap resource ID through reflection on R.mipmap, by field name.
 */
package com.garlelin.control.utils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.R;

import java.lang.reflect.Field;

public class ResUtil {

    private final static Logger logger = XLog
            .tag("ResUtil")
            .build();

    /**
     * Returns 0 when no field has that name. For a static field, getInt ignores its argument.
     */
    public static int getMipResIdByName(String resName) {
        int id = 0;
        try {
            Field field = R.mipmap.class.getField(resName);
            id = field.getInt(resName);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            logger.e(e);
        }
        return id;
    }
}
