/*
 * Notified with the polled module whose status has changed.
 */
package com.garlelin.serialport.listener;

import com.garlelin.serialport.module.IPollModule;

/**
 * 监听module的状态变化
 */
public interface IModuleStatusChangeListener {
    void onModuleStatusChange(IPollModule iModule);

}
