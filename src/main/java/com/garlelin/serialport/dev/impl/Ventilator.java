/*
 * Switches a ventilator on or off through the module registered under the first control device's
 * module code. A plain actuator gets the control device's code and the type string unchanged. A
 * PWM actuator gets a bean with that code, speed 0 and a value derived from the type. A missing
 * device, missing control devices or an unsupported module each report failure with the same
 * message. The status starts in the close state and notifyState replaces it.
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

public class Ventilator implements ISwitch {

    private BaseStatus venStatus;
    private final Device device;
    private final HashMap<String,IModule> iModules;

    public Ventilator(Device device) {
        this.device = device;
        iModules = new HashMap<>();
        venStatus = new BaseStatus();
        venStatus.setState("close");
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
        return venStatus;
    }

    @Override
    public void notifyState(BaseStatus status) {
        this.venStatus = status;
    }

    /**
     * type : open
     * type : close
     * @param type
     */
    @Override
    public void turn(String type, IControlCallBack controlCallBack) {
        if (device == null){
            if (controlCallBack != null){
                controlCallBack.onControl(false,"设备异常");
            }
            return;
        }
        if (device.getControlDevices() == null || device.getControlDevices().isEmpty()){
            if (controlCallBack != null){
                controlCallBack.onControl(false,"设备异常");
            }
            return;
        }
        IModule iModule = iModules.get(device.getControlDevices().get(0).getModuleCode());
        // The code is read before the type check, so both actuator branches address the same
        // output.
        String code = device.getControlDevices().get(0).getCode();
        if (iModule instanceof IActuator){
            ((IActuator)iModule).power(code,type,controlCallBack);
        } else if (iModule instanceof IPWMActuator){
            PWMControlBean controlBean = new PWMControlBean();
            controlBean.setSpeed(0);
            controlBean.setCode(code);
            // "open" gives 1 and any other type, including "close" or null, gives 0; for example
            // "open" sends value 1 at speed 0.
            controlBean.setValue("open".equals(type) ? 1 : 0);
            ((IPWMActuator)iModule).control(controlBean,controlCallBack);
        } else {
            if (controlCallBack != null){
                controlCallBack.onControl(false,"设备异常");
            }
        }
    }
}
