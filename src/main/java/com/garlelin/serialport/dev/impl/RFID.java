/*
 * RFID holds a reader's device entity, its modules keyed by code, and its last reported status,
 * which starts as "close" and is replaced whole by notifyState. It offers no control commands,
 * only storage and lookup.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.module.IModule;

import java.util.HashMap;

public class RFID implements IDevice {

    private final Device device;
    private final HashMap<String, IModule> iModules;
    private BaseStatus rfidStatus;

    public RFID(Device device) {
        this.device = device;
        this.iModules = new HashMap<>();
        this.rfidStatus = new BaseStatus();
        rfidStatus.setState("close");
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void addIModule(String moduleCode, IModule iModule) {
        // Registering again under the same code replaces the earlier module.
        this.iModules.put(moduleCode, iModule);
    }

    @Override
    public IModule getIModule(String moduleCode) {
        // Returns null for a code that was never registered.
        return iModules.get(moduleCode);
    }

    @Override
    public BaseStatus getState() {
        return rfidStatus;
    }

    @Override
    public void notifyState(BaseStatus status) {
        this.rfidStatus = status;
    }
}
