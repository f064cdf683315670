/*
 * Drives a TV or projector in two ways: turn switches power through the module under the first
 * control device's module code, and sendIR pushes raw infrared bytes to an infrared module. turn
 * accepts either a plain actuator, which gets the control device's code and the action string, or
 * a PWM actuator, which gets a bean built from the same code. sendIR chooses its module by whether
 * the device has any control devices. The status starts in the close state and notifyState
 * replaces it.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.ITV;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IActuator;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPWMActuator;
import com.garlelin.serialport.module.impl.InfraredGarlelin;
import com.garlelin.serialport.module.impl.InfraredXw;

import java.util.HashMap;
import java.util.List;

public class TV_Projector implements ITV {

    private BaseStatus baseStatus;
    private final Device device;
    private final HashMap<String, IModule> iModules = new HashMap();


    public TV_Projector(Device device) {
        this.device = device;
        baseStatus = new BaseStatus();
        baseStatus.setState("close");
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
    public BaseStatus getState() {
        return baseStatus;
    }

    @Override
    public void notifyState(BaseStatus status) {
        baseStatus = status;
    }

    @Override
    public void turn(String action, IControlCallBack controlCallBack) {
        // A null device reports failure with an empty message, unlike the other failure paths
        // here.
        if (device == null) {
            if (controlCallBack != null) {
                controlCallBack.onControl(false, "");
            }
            return;
        }
        if (device.getControlDevices() == null || device.getControlDevices().isEmpty()) {
            if (controlCallBack != null) {
                controlCallBack.onControl(false, "设备异常");
            }
            return;
        }
        // Both actuator branches below use only the first control device's module code and code.
        IModule iModule = iModules.get(device.getControlDevices().get(0).getModuleCode());
        if (iModule instanceof IActuator) {
            ((IActuator) iModule).power(device.getControlDevices().get(0).getCode(), action, controlCallBack);
        } else if (iModule instanceof IPWMActuator) {
            // The action maps to the bean value: "open" gives 1, and any other string, including
            // "close" or null, gives 0; speed is fixed at 1.
            PWMControlBean controlBean = new PWMControlBean();
            controlBean.setCode(device.getControlDevices().get(0).getCode());
            controlBean.setSpeed(1);
            controlBean.setValue("open".equals(action) ? 1 : 0);
            ((IPWMActuator) iModule).control(controlBean, controlCallBack);
        } else {
            // Any other module type, or no module under that key, reports failure.
            if (controlCallBack != null) {
                controlCallBack.onControl(false, "设备异常");
            }
        }
    }

    @Override
    public void sendIR(byte[] data, IControlCallBack callBack) {
        if (device == null) {
            if (callBack != null) {
                callBack.onControl(false, "");
            }
            return;
        }
        // With no control devices the module under xiao_wei must be an InfraredXw; otherwise the
        // first control device's module must be an InfraredGarlelin.
        List<ControlDevice> controlDevices = device.getControlDevices();
        if (controlDevices == null || controlDevices.isEmpty()) {
            IModule iModule = iModules.get("xiao_wei");
            if (iModule != null && iModule instanceof InfraredXw) {
                ((InfraredXw) iModule).sendData(data, callBack);
            }
        } else {
            IModule iModule = iModules.get(controlDevices.get(0).getModuleCode());
            // In either branch, if the module is missing or of another type, nothing is sent and
            // callBack is not invoked.
            if (iModule != null && iModule instanceof InfraredGarlelin) {
                ((InfraredGarlelin) iModule).sendData(data, callBack);
            }
        }
    }
}
