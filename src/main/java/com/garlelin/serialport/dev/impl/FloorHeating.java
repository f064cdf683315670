/*
 * Drives an underfloor heating device by turning a state, mode and temperature request into
 * commands for the hardware modules registered with it. Modules are stored by code through
 * addIModule and looked up by the module code of the Device's ControlDevice entries, so they must
 * be added before control is called. The device code picks one of three paths: a single relay or
 * PWM channel, a pair of open and close channels sent as batches, or a floor-heater module that
 * takes state and temperature. A second control overload sends raw bytes through an infrared
 * module. The last known status lives in acStatus and is replaced whole by notifyState.
 */
package com.garlelin.serialport.dev.impl;

import android.text.TextUtils;

import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.IFloorHeating;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IActuator;
import com.garlelin.serialport.module.IFloorHeater;
import com.garlelin.serialport.module.IInfrared;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPWMActuator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FloorHeating implements IFloorHeating {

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
    private ACStatus acStatus;

    public FloorHeating(Device device) {
        this.device = device;
        iModules = new HashMap<>();

        // These defaults of 25.0 degrees, state close and mode hot are what the floor-heater path
        // falls back to when a call leaves state empty or tem at 0, until notifyState replaces the
        // status.
        acStatus = new ACStatus();
        acStatus.setTem(25.0F);
        acStatus.setState("close");
        acStatus.setModel("hot");
    }

    @Override
    public Device getDevice() {
        return this.device;
    }

    @Override
    public ACStatus getState() {
        return this.acStatus;
    }

    @Override
    public void notifyState(BaseStatus baseStatus) {
        // The cast throws ClassCastException for a status of any other type; the object is kept as
        // given, and the fallbacks in control later read its state and temperature.
        this.acStatus = (ACStatus) baseStatus;
    }

    @Override
    public void addIModule(String code, IModule iModule) {
        // A second module under the same code replaces the first; the code must equal a
        // ControlDevice module code for control to reach the module.
        iModules.put(code, iModule);
    }

    @Override
    public IModule getIModule(String code) {
        return iModules.get(code);
    }

    @Override
    public void control(String state, String model, int tem, IControlCallBack listener) {
        // A missing device returns without calling the listener, as does every early return below.
        if (device == null) {
            return;
        }
        String deviceCode = device.getDeviceCode();
        // Single-channel heating: one ControlDevice whose operation code is open switches the
        // heater on or off.
        if ("aircondition_underfloor".equals(deviceCode)) {
            ControlDevice control = null;
            // If several entries have operation code open, the last one wins because the loop
            // keeps overwriting control.
            for (ControlDevice temp : device.getControlDevices()) {
                String operationCode = temp.getOperationCode();
                if ("open".equals(operationCode)) {
                    control = temp;
                }
            }

            if (control == null) {
                return;
            }

            String iModuleId = control.getModuleCode();
            String devId = control.getCode();
            IModule iModule = iModules.get(iModuleId);
            if (iModule == null) {
                return;
            }
            // A non-empty model takes precedence over state: model close switches off and any
            // other model, such as hot, switches on even when state is close; only with an empty
            // model does state decide, and anything but open switches off.
            if (iModule instanceof IActuator) {
                IActuator iActuator = (IActuator) iModule;
                if (!TextUtils.isEmpty(model)) {
                    if ("close".equals(model)) {
                        iActuator.power(devId, "close", listener);
                    } else {
                        iActuator.power(devId, "open", listener);
                    }
                } else {
                    if ("open".equals(state)) {
                        iActuator.power(devId, "open", listener);
                    } else {
                        iActuator.power(devId, "close", listener);
                    }
                }
            } else if (iModule instanceof IPWMActuator) {
                // For a PWM module the same on/off decision becomes value 1 or 0, with speed 0, on
                // channel devId.
                PWMControlBean pwmControlBean = new PWMControlBean();
                IPWMActuator ipwmActuator = (IPWMActuator) iModule;
                pwmControlBean.setCode(devId);
                pwmControlBean.setSpeed(0);

                if (!TextUtils.isEmpty(model)) {
                    if ("close".equals(model)) {
                        pwmControlBean.setValue(0);
                    } else {
                        pwmControlBean.setValue(1);
                    }
                } else {
                    if ("open".equals(state)) {
                        pwmControlBean.setValue(1);
                    } else {
                        pwmControlBean.setValue(0);
                    }
                }

                ipwmActuator.control(pwmControlBean, listener);
            }

        }  else if ("aircondition_underfloor_double".equals(deviceCode)) {

            // Double-channel heating uses separate open and close channels, and as in the single
            // path the last entry with each operation code wins.
            ControlDevice openControl = null;
            ControlDevice closeControl = null;

            for (ControlDevice temp : device.getControlDevices()) {
                String operationCode = temp.getOperationCode();
                if ("open".equals(operationCode)) {
                    openControl = temp;
                }

                if ("close".equals(operationCode)) {
                    closeControl = temp;
                }
            }

            // Commands are grouped per module instance so each module gets one batched call: map1
            // maps each relay module to devId-to-open/close pairs, map2 maps each PWM module to
            // its list of beans.
            HashMap<IActuator, HashMap<String, String>> map1 = new HashMap<>();
            HashMap<IPWMActuator, List<PWMControlBean>> map2 = new HashMap<>();

            if (openControl != null) {
                String iModuleId = openControl.getModuleCode();
                String devId = openControl.getCode();
                IModule iModule = iModules.get(iModuleId);
                if (iModule != null) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    List<PWMControlBean> pwmControlBeans = new ArrayList<>();

                    if (iModule instanceof IActuator) {
                        IActuator iActuator = (IActuator) iModule;
                        // The open channel follows the single-channel rule: model first, then
                        // state.
                        if (!TextUtils.isEmpty(model)) {
                            if ("close".equals(model)) {
                                hashMap.put(devId, "close");
                            } else {
                                hashMap.put(devId, "open");
                            }
                        } else {
                            if ("open".equals(state)) {
                                hashMap.put(devId, "open");
                            } else {
                                hashMap.put(devId, "close");
                            }
                        }
                        map1.put(iActuator, hashMap);
                    } else if (iModule instanceof IPWMActuator) {
                        PWMControlBean pwmControlBean = new PWMControlBean();
                        IPWMActuator ipwmActuator = (IPWMActuator) iModule;
                        pwmControlBean.setCode(devId);
                        pwmControlBean.setSpeed(0);

                        if (!TextUtils.isEmpty(model)) {
                            if ("close".equals(model)) {
                                pwmControlBean.setValue(0);
                            } else {
                                pwmControlBean.setValue(1);
                            }
                        } else {
                            if ("open".equals(state)) {
                                pwmControlBean.setValue(1);
                            } else {
                                pwmControlBean.setValue(0);
                            }
                        }

                        pwmControlBeans.add(pwmControlBean);
                        map2.put(ipwmActuator, pwmControlBeans);
                    }
                }
            }

            if (closeControl != null) {
                String iModuleId = closeControl.getModuleCode();
                String devId = closeControl.getCode();
                IModule iModule = iModules.get(iModuleId);
                if (iModule != null) {
                    // The close channel is set from state alone, ignoring model, and inverted:
                    // state open gives close here, any other state gives open. Example: model
                    // empty and state open puts open on the open channel and close on the close
                    // channel.
                    if (iModule instanceof IActuator) {
                        IActuator iActuator = (IActuator) iModule;
                        // When both channels sit on the same relay module, the map built for the
                        // open channel is reused, so both devIds go out in one power call.
                        HashMap<String, String> hashMap = map1.get(iActuator);
                        if (hashMap == null || hashMap.isEmpty()) {
                            hashMap = new HashMap<>();
                        }
                        if ("open".equals(state)) {
                            hashMap.put(devId, "close");
                        } else {
                            hashMap.put(devId, "open");
                        }
                        map1.put(iActuator, hashMap);
                    } else if (iModule instanceof IPWMActuator) {
                        IPWMActuator ipwmActuator = (IPWMActuator) iModule;
                        List<PWMControlBean> pwmControlBeans = map2.get(ipwmActuator);
                        if (pwmControlBeans == null) {
                            pwmControlBeans = new ArrayList<>();
                        }

                        PWMControlBean pwmControlBean = new PWMControlBean();
                        pwmControlBean.setCode(devId);
                        pwmControlBean.setSpeed(0);

                        // The same inversion for PWM: state open gives value 0, otherwise 1; the
                        // bean is appended to any list the open channel already built for this
                        // module.
                        if ("open".equals(state)) {
                            pwmControlBean.setValue(0);
                        } else {
                            pwmControlBean.setValue(1);
                        }

                        pwmControlBeans.add(pwmControlBean);
                        map2.put(ipwmActuator, pwmControlBeans);
                    }
                }
            }

            // Each module callback ANDs its result into this flag, so one reported failure keeps
            // it false; it starts true, so a call with nothing to send counts as success.
            AtomicBoolean isSuccess = new AtomicBoolean(true);

            if (!map1.isEmpty()) {
                for (Map.Entry<IActuator, HashMap<String, String>> temp : map1.entrySet()) {
                    IActuator iActuator = temp.getKey();
                    HashMap<String, String> v = temp.getValue();
                    if (iActuator != null) {
                        iActuator.power(v, (isSuccess1, msg) -> isSuccess.set(isSuccess.get() && isSuccess1));
                    }
                }
            }

            if (!map2.isEmpty()) {
                for (Map.Entry<IPWMActuator, List<PWMControlBean>> temp : map2.entrySet()) {
                    IPWMActuator ipwmActuator = temp.getKey();
                    List<PWMControlBean> pwmControlBeans = temp.getValue();
                    if (ipwmActuator != null) {
                        ipwmActuator.control(pwmControlBeans, (isSuccess1, msg) -> isSuccess.set(isSuccess.get() && isSuccess1));
                    }
                }
            }

            // The listener is called once, with an empty message and the flag as it stands after
            // every batch has been dispatched, instead of being handed to each module.
            if (listener != null) {
                listener.onControl(isSuccess.get(), "");
            }

        } else {
            // Any other device code uses only the first ControlDevice and acts only when its
            // module is an IFloorHeater.
            List<ControlDevice> list = device.getControlDevices();
            if (list != null && !list.isEmpty()) {

                ControlDevice control = list.get(0);
                String iModuleId = control.getModuleCode();
                IModule iModule = iModules.get(iModuleId);
                if (iModule == null) {
                    return;
                }

                if (iModule instanceof IFloorHeater) {
                    IFloorHeater iFloorHeater = (IFloorHeater) iModule;

                    // An empty state falls back to the stored status, and then to close.
                    if (TextUtils.isEmpty(state)) {
                        state = acStatus.getState();
                        if (TextUtils.isEmpty(state)) {
                            state = "close";
                        }
                    }

                    // A tem of 0 means unspecified: the stored temperature is truncated to int, so
                    // 25.0 gives 25 and 26.7 gives 26, and a stored value that truncates to 0
                    // falls back to 25.
                    if (tem == 0) {
                        tem = (int) acStatus.getTem();
                        if (tem == 0) {
                            tem = 25;
                        }
                    }

                    // The resolved state and temperature are passed on, but acStatus itself is not
                    // updated here.
                    iFloorHeater.control(state, tem, listener);
                }
            }
        }
    }

    @Override
    public void control(byte[] command, IControlCallBack callBack) {
        if (device == null) {
            return;
        }

        List<ControlDevice> list = device.getControlDevices();
        if (list != null && !list.isEmpty()) {
            ControlDevice control = list.get(0);
            String iModuleId = control.getModuleCode();
            if (!TextUtils.isEmpty(iModuleId)) {
                IModule iModule = iModules.get(iModuleId);
                if (iModule == null) {
                    return;
                }

                if (iModule instanceof IInfrared) {
                    IInfrared ru = (IInfrared) iModule;
                    ru.sendData(command, callBack);
                }
            }
        }
    }
}
