/*
 * Callback for an alarm request, passing a success flag and a list of Alarm entities.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.db.entity.Alarm;

import java.util.List;

/**
 * 终端设备的闹钟
 */
public interface IAlarmsCallback {
    void onAlarms(boolean bSuccess, List<Alarm> alarmList);
}
