/*
 * Counts recovery attempts in persisted preferences and posts a DataErrorEvent on each call. The
 * first three calls raise the count and post a plain event; from the fourth call on, a stored
 * count of 3 gives 4 > 3 and posts type 1. Nothing here resets the count.
 */
package com.garlelin.control.utils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.event.DataErrorEvent;
import com.garlelin.sdk.utils.SPHelper;

import org.greenrobot.eventbus.EventBus;

public class ConfigCheck {
    private final static Logger logger = XLog
            .tag("ConfigCheck")
            .build();

    public static void recover() {
        int restartCount = SPHelper.instance().getData("restartCount", 0);
        if (restartCount + 1 > 3) {
            logger.e("自动自检了三次仍未恢复");
            DataErrorEvent dataErrorEvent = new DataErrorEvent();
            dataErrorEvent.setType(1);
            EventBus.getDefault().post(dataErrorEvent);
        } else {
            logger.e("检测到内存数据为空");
            SPHelper.instance().putData("restartCount", restartCount + 1);
            EventBus.getDefault().post(new DataErrorEvent());
        }
    }
}
