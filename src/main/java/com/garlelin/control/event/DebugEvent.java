/*
 * Pairs a close flag with a DebugRecordBean for the debug record; the flag is false and the bean
 * null until set, and neither setter touches the other field.
 */
package com.garlelin.control.event;

import com.garlelin.control.bean.DebugRecordBean;

/**
 * 调试记录事件
 */
public class DebugEvent {

    private boolean isClose;
    private DebugRecordBean debugRecordBean;

    public void setClose(boolean close) {
        isClose = close;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setDebugRecordBean(DebugRecordBean debugRecordBean) {
        this.debugRecordBean = debugRecordBean;
    }

    public DebugRecordBean getDebugRecordBean() {
        return debugRecordBean;
    }
}
