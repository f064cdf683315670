/*
 * Callback that passes a success flag, a bFromCache flag, and a list of Device entities.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.db.entity.Device;

import java.util.List;

/**
 * 终端设备信息
 */
public interface IDevicesCallback {
    void onDevices(boolean bSuccess, boolean bFromCache, List<Device> devices);
}
