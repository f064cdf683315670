/*
 * Callback that passes a success flag and a DeviceInfoResp.DeviceInfo object holding the device
 * details.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.control.bean.DeviceInfoResp;

/**
 * 设备牌照信息
 */
public interface IDeviceInfoCallback {
    void onDeviceInfo(boolean bSuccess, DeviceInfoResp.DeviceInfo info);
}
