/*
 * Holds a device, its modules registered by code and a status that starts as close and is replaced
 * by notifyState; turn's only action is to report failure with the message device null when no
 * device is bound.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.IKey;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IModule;

import java.util.HashMap;

public class K implements IKey {

    /**
     * Device实例
     */
    private final Device device;

    /**
     * 该设备所需的功能
     */
    private final HashMap<String, IModule> iModules;

    /**
     * 设备当前状态
     */
    private BaseStatus kStatus;

    public K(Device device) {
        this.device = device;
        iModules = new HashMap<>();

        kStatus = new BaseStatus();
        kStatus.setState("close");
    }

    @Override
    public Device getDevice() {
        return this.device;
    }

    @Override
    public void addIModule(String code, IModule iModule) {
        iModules.put(code, iModule);
    }

    @Override
    public IModule getIModule(String code) {
        return iModules.get(code);
    }

    @Override
    public BaseStatus getState() {
        return kStatus;
    }

    @Override
    public void notifyState(BaseStatus baseStatus) {
        // The status is stored as given with no cast, so any BaseStatus is accepted and getState
        // returns it unchanged.
        this.kStatus = baseStatus;
    }

    @Override
    public void turn(String state, IControlCallBack listener) {
        if (device == null) {
            if (listener != null) {
                listener.onControl(false, "device null");
            }
            return;
        }
    }
}
