/*
 * Common contract for every device wrapper. Each wrapper exposes its backing Device record, a
 * registry of modules looked up by string code, and a status object that can be replaced.
 */
package com.garlelin.serialport.dev;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.IModule;

public interface IDevice {

    Device getDevice();

    /**
     * 添加Module
     */
    void addIModule(String code, IModule iModule);

    /**
     * 获取带有唯一标识的Module
     */
    IModule getIModule(String code);

    /**
     * 获取设备状态
     */
    BaseStatus getState();


    /**
     * 更新设备状态
     */
    void notifyState(BaseStatus baseStatus);
}
