/*
 * Switches an on/off output through the relay or PWM module registered under the module code of
 * the device's first ControlDevice. addIModule must register that module before turn is called.
 * The status in jackStatus starts as close and is replaced whole by notifyState, with no cast, so
 * any BaseStatus is accepted.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.ISwitch;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IActuator;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPWMActuator;

import java.util.HashMap;

public class Jack implements ISwitch {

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
    private BaseStatus jackStatus;

    public Jack(Device device) {
        this.device = device;
        iModules = new HashMap<>();

        jackStatus = new BaseStatus();
        jackStatus.setState("close");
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
        return jackStatus;
    }

    @Override
    public void notifyState(BaseStatus baseStatus) {
        this.jackStatus = baseStatus;
    }

    @Override
    public void turn(String state, IControlCallBack listener) {
        // Every failure path reports false with the message 设备异常 when a listener is given: no
        // device, no control devices, or a module that is neither IActuator nor IPWMActuator,
        // which includes a code with nothing registered, since instanceof is false for null.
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

        // Only the first ControlDevice is used; any further entries are ignored.
        String motId = device.getControlDevices().get(0).getModuleCode();
        IModule module = iModules.get(motId);
        String devId = device.getControlDevices().get(0).getCode();

        // A relay gets state as given; for PWM only open maps to value 1, and every other state,
        // null included, maps to 0, with speed 0.
        if (module instanceof IActuator) {
            IActuator actuator = (IActuator) module;
            actuator.power(devId, state, listener);
        } else if (module instanceof IPWMActuator) {
            IPWMActuator actuator = (IPWMActuator) module;
            PWMControlBean pwmControlBean = new PWMControlBean();
            pwmControlBean.setSpeed(0);
            pwmControlBean.setCode(devId);
            pwmControlBean.setValue("open".equals(state) ? 1 : 0);
            actuator.control(pwmControlBean, listener);
        } else {
            if (listener != null) {
                listener.onControl(false, "设备异常");
            }
        }
    }
}
