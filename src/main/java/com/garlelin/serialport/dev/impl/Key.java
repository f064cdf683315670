/*
 * Forwards a key state for a device to the key-panel module registered under the module code of
 * its first ControlDevice, passing this Key itself together with the state and listener. The
 * status starts as close in a KeyStatus and is replaced by notifyState.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.bean.status.KeyStatus;
import com.garlelin.serialport.dev.IKey;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IKeyPanel;
import com.garlelin.serialport.module.IModule;

import java.util.HashMap;

public class Key implements IKey {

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
    private KeyStatus keyStatus;

    public Key(Device device) {
        this.device = device;
        iModules = new HashMap<>();

        keyStatus = new KeyStatus();
        keyStatus.setState("close");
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
    public KeyStatus getState() {
        return keyStatus;
    }

    @Override
    public void notifyState(BaseStatus baseStatus) {
        // Passing a status that is not a KeyStatus throws ClassCastException; in return getState
        // can hand out the narrower type.
        this.keyStatus = (KeyStatus) baseStatus;
    }

    @Override
    public void turn(String state, IControlCallBack listener) {
        // Every failure path reports false with 设备异常 when a listener is given: no device, no
        // control devices, or a module that is not an IKeyPanel, including a code with nothing
        // registered.
        if (device == null) {
            if (listener != null) {
                listener.onControl(false, "设备异常");
            }
            return;
        }

        if (device.getControlDevices() == null || device.getControlDevices().isEmpty()) {
            if (listener != null) {
                listener.onControl(false, "设备异常");
            }
            return;
        }

        // Only the first ControlDevice is consulted; any further entries are ignored.
        String motId = device.getControlDevices().get(0).getModuleCode();
        IModule module = iModules.get(motId);

        if (module instanceof IKeyPanel) {
            IKeyPanel keyPanel = (IKeyPanel) module;

            keyPanel.key(this, state, listener);
        } else {
            if (listener != null) {
                listener.onControl(false, "设备异常");
            }
        }
    }
}
