/*
 * Wraps a door-magnet sensor device record with a string-keyed module map and a status object. The
 * class issues no commands, and its status changes only when notifyState swaps in a new object.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.module.IModule;

import java.util.HashMap;

/**
 * 门磁
 */

public class DoorMagnetic implements IDevice {

    private final Device device;
    private final HashMap<String, IModule> iModules;
    private BaseStatus status;

    public DoorMagnetic(Device device) {
        this.device = device;

        iModules = new HashMap<>();
        status = new BaseStatus();
        // Starts as "unknown" rather than open or closed until notifyState supplies a status.
        status.setState("unknown");

    }


    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void addIModule(String key, IModule module) {
        iModules.put(key, module);
    }

    @Override
    public IModule getIModule(String key) {
        return iModules.get(key);
    }

    @Override
    public BaseStatus getState() {
        return status;
    }

    @Override
    public void notifyState(BaseStatus state) {
        // The object passed in is stored as is, so a null argument makes getState return null.
        status = state;
    }


}
