/*
 * Holds an air-fresher device record, a map of modules keyed by string, and a status object. It
 * has no control methods, so its status changes only when notifyState replaces it.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.module.IModule;

import java.util.HashMap;

public class AirFresher implements IDevice {

    private final Device device;
    private final HashMap<String, IModule> iModules;

    private BaseStatus afStatus;

    public AirFresher(Device device) {
        this.device = device;
        iModules = new HashMap<>();
        afStatus = new BaseStatus();
        // A new instance reports the "close" state until notifyState supplies another status
        // object.
        afStatus.setState("close");
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void addIModule(String key, IModule module) {
        // Adding a second module under the same key replaces the first one.
        iModules.put(key, module);
    }

    @Override
    public IModule getIModule(String key) {
        return iModules.get(key);
    }

    @Override
    public BaseStatus getState() {
        return afStatus;
    }

    @Override
    public void notifyState(BaseStatus state) {
        afStatus = state;
    }
}
