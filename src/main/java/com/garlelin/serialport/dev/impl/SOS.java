/*
 * Holds an SOS device's database record, a map of its modules keyed by string, and its current
 * status. The status starts in the close state and is replaced by whatever notifyState receives.
 * The class sends no commands of its own; status only arrives from outside through notifyState.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.module.IModule;

import java.util.HashMap;

public class SOS implements IDevice {
    private BaseStatus sosStatus;
    private final Device device;
    private final HashMap<String,IModule> iModules;
    public SOS(Device device){
        this.device = device;
        iModules = new HashMap<>();
        sosStatus = new BaseStatus();
        sosStatus.setState("close");
    }
    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void addIModule(String key, IModule iModule) {
        iModules.put(key,iModule);
    }

    @Override
    public IModule getIModule(String key) {
        return iModules.get(key);
    }

    @Override
    public BaseStatus getState() {
        return sosStatus;
    }

    @Override
    public void notifyState(BaseStatus status) {
        this.sosStatus = status;
    }
}
