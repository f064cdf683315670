/*
 * OtherDevice wraps a device whose only command is a generic on/off code, keeping its modules and
 * last reported status the same way the other device wrappers do. turn acts only for the device
 * code "o2device_beegas": it looks up the module registered under that same literal key and, if
 * that module is an AirConditionerBeeGas, passes the code and callback to it. Any other device
 * code or module type makes turn return without calling the callback.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.ISwitch;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.impl.AirConditionerBeeGas;

import java.util.HashMap;

public class OtherDevice implements ISwitch {


    private final Device device;
    private final HashMap<String, IModule> iModules;
    /**
     * Starts as "close" and is replaced as a whole by notifyState.
     */
    private BaseStatus baseStatus;

    public OtherDevice(Device device) {
        this.device = device;
        this.iModules = new HashMap<>();
        this.baseStatus = new BaseStatus();
        baseStatus.setState("close");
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
        return iModules.get(moduleCode);
    }

    @Override
    public BaseStatus getState() {
        return baseStatus;
    }

    @Override
    public void notifyState(BaseStatus status) {
        this.baseStatus = status;
    }

    @Override
    public void turn(String code, IControlCallBack callBack) {
        // Needs a non-null device, since there is no null check before this call.
        String deviceCode = device.getDeviceCode();
        if ("o2device_beegas".equals(deviceCode)) {
            // The module is found by the fixed key "o2device_beegas", not by a control device's
            // module code, so it must be registered under that exact key.
            IModule iModule = iModules.get("o2device_beegas");
            if (iModule instanceof AirConditionerBeeGas) {
                ((AirConditionerBeeGas) iModule).control(code, callBack);
            }
        }
    }
}
