/*
 * Callback that passes two booleans: whether the check succeeded and the bOnline result.
 */
package com.garlelin.control.handler.data.callback;

/**
 * 检查设备在线离线情况
 */
public interface ICheckDeviceCallback {
    void onCheck(boolean bSuccess, boolean bOnline);
}
