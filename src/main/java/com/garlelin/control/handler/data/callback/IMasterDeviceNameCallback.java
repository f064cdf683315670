/*
 * Callback that passes only a device name string, with no success flag.
 */
package com.garlelin.control.handler.data.callback;

/**
 * 主机名称
 */
public interface IMasterDeviceNameCallback {
    void onMasterDeviceName(String deviceName);
}
