/*
 * Forwards a rotary value to the module registered under the first control device's module code,
 * but only when that module is a rotary key panel, and passes this device along with the value.
 * Modules live in a map filled through addIModule, so they must be added before rotary is called
 * or it reports failure. The status starts as an empty RotaryStatus and notifyState replaces it
 * whole.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.bean.status.RotaryStatus;
import com.garlelin.serialport.dev.IRotary;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IRotaryKeyPanel;

import java.util.HashMap;

public class Rotary implements IRotary {

    private RotaryStatus status;
    private final Device device;
    private final HashMap<String, IModule> iModules;

    public Rotary(Device device) {
        this.device = device;
        iModules = new HashMap<>();
        status = new RotaryStatus();
    }

    @Override
    public void rotary(int value, IControlCallBack controlCallBack) {
        if (device == null) {
            if (controlCallBack != null) {
                controlCallBack.onControl(false, "设备异常");
            }
            return;
        }
        if (device.getControlDevices() == null || device.getControlDevices().isEmpty()) {
            if (controlCallBack != null) {
                controlCallBack.onControl(false, "设备异常");
            }
            return;
        }
        // Only the first control device is consulted; a key with no module gives null, which fails
        // the instanceof check below and so reports failure.
        IModule module = iModules.get(device.getControlDevices().get(0).getModuleCode());
        if (module instanceof IRotaryKeyPanel) {
            ((IRotaryKeyPanel) module).rotary(this,value, controlCallBack);
        } else {
            if (controlCallBack != null) {
                controlCallBack.onControl(false, "设备异常");
            }
        }
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void addIModule(String key, IModule iModule) {
        iModules.put(key, iModule);
    }

    @Override
    public IModule getIModule(String key) {
        return iModules.get(key);
    }

    @Override
    public RotaryStatus getState() {
        return status;
    }

    @Override
    public void notifyState(BaseStatus status) {
        // The cast throws ClassCastException for any BaseStatus that is not a RotaryStatus.
        this.status = (RotaryStatus) status;
    }
}
