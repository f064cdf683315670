/*
 * Callback that passes a week string plus start and end time strings.
 */
package com.garlelin.control.handler.data.callback;

/**
 * 终端设备星期的开始和结束时间
 */
public interface IWeekTimeCallback {
    void onWeekTime(String week, String startTime, String endTime);
}
