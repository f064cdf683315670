/*
 * Implemented by BaseModule, whose addIDevice ignores the device and whose getIDevice returns null
 * for any address.
 */
package com.garlelin.serialport.module;

import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.IDevice;

/**
 * 本系统定义的模块类型：RS485执行器，一主多从，拥有主从id和相应的状态
 */
public interface IModule {

    com.garlelin.db.entity.Module getModule();

    BaseStatus getModuleStatus();

    void addIDevice(IDevice iDevice);

    IDevice getIDevice(String address485);

}
