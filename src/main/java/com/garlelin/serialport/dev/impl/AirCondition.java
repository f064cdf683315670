/*
 * Drives one air-conditioning device by turning a requested action, mode, fan speed and valve flag
 * into commands for the hardware modules wired to its control points. Each ControlDevice of the
 * Device names a role through its operation code, plus a module code and a channel code. The
 * module code picks an IModule from the registry that addIModule fills, so modules must be
 * registered before any control call. The control methods gather on/off states into one batch per
 * relay module and value beans into one batch per PWM module, send each batch in a single call,
 * and fold every reply into one success flag for the caller's callback. Devices of any other type
 * hand the whole request to an air-conditioner module, filling blanks from the cached ACStatus,
 * and raw byte frames go to an infrared module.
 */
package com.garlelin.serialport.dev.impl;

import android.text.TextUtils;

import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.IAirCondition;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IActuator;
import com.garlelin.serialport.module.IAirConditioner;
import com.garlelin.serialport.module.IInfrared;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPWMActuator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State lives in three fields: the device description, the last known status and the module
 * registry. None of them is guarded by a lock, so registration, status updates and control calls
 * are not coordinated with each other.
 */
public class AirCondition implements IAirCondition {

    /**
     * Source of every control point; when it is null, each control method returns at once without
     * sending anything and without invoking its callback.
     */
    private final Device device;
    /**
     * Holds either the constructor defaults or the last status handed to notifyState. The
     * string-based control path reads it to fill in blank arguments; no control method writes it.
     */
    private ACStatus acStatus;
    /**
     * Registry from module code to module object, looked up with a ControlDevice's module code. It
     * keeps one module per code, so registering a second module under the same code replaces the
     * first.
     */
    private final HashMap<String, IModule> iModules;

    /**
     * Seeds the status with fan-only mode, low wind, a temperature of 25 and the closed state, so
     * the forwarding path in control has usable defaults before any status arrives.
     */
    public AirCondition(Device device) {
        this.device = device;
        this.iModules = new HashMap<>();
        this.acStatus = new ACStatus();
        acStatus.setModel("speed");
        acStatus.setWind("speed_l");
        acStatus.setTem(25.0f);
        acStatus.setState("close");
    }

    @Override
    public Device getDevice() {
        return device;
    }

    /**
     * Returns the stored object itself, so a caller holding it keeps the old object after
     * notifyState swaps in a new one.
     */
    @Override
    public ACStatus getState() {
        return acStatus;
    }

    /**
     * Replaces the cached status wholesale rather than merging fields. The cast requires an
     * ACStatus; any other BaseStatus subtype throws ClassCastException. A null argument is stored
     * as is, and the forwarding path in control then throws as soon as it has to read a default
     * from it.
     */
    @Override
    public void notifyState(BaseStatus status) {
        this.acStatus = (ACStatus) status;
    }

    /**
     * A control point whose module code was never registered is skipped silently by every control
     * method, so registration has to come first.
     */
    @Override
    public void addIModule(String moduleCode, IModule module) {
        iModules.put(moduleCode, module);
    }

    @Override
    public IModule getIModule(String moduleCode) {
        return iModules.get(moduleCode);
    }


    /**
     * Numeric variant for a device whose control points are an 'open' valve channel, a 'close'
     * valve channel and a 'per' percentage output. It collects the valve states into per-module
     * batches, drives the percentage output, then sends the batches and reports one combined
     * result. An action of 'open' turns the unit on; any other action, including null, turns it
     * off.
     */
    @Override
    public void control(String action, String model, int speed, int realSpeed, int tem, boolean valve, IControlCallBack callBack) {
        // Without a device, callBack is never invoked, so a caller waiting on it gets no answer.
        if (device == null) {
            return;
        }


        //主控的开关
        ControlDevice openDevice = null;
        ControlDevice closeDevice = null;
        ControlDevice perDevice = null;
        // Picks one control device per role. When several share an operation code the last one in
        // the list wins, and devices with any other operation code are ignored.
        for (ControlDevice controlDevice : device.getControlDevices()) {
            // Comparing from the string literal means a null operation code does not throw; that
            // device simply matches no role.
            String operationCode = controlDevice.getOperationCode();
            if ("open".equals(operationCode)) {
                openDevice = controlDevice;
            } else if ("close".equals(operationCode)) {
                closeDevice = controlDevice;
            } else if ("per".equals(operationCode)) {
                perDevice = controlDevice;
            }
        }

        // Batches keyed by module instance: every relay channel aimed at the same IActuator goes
        // into one map of channel code to 'open' or 'close', and every channel aimed at the same
        // IPWMActuator goes into one list. Each module therefore receives a single call carrying
        // all of its channels.
        HashMap<IActuator, HashMap<String, String>> powerControlList
                = new HashMap<>();
        HashMap<IPWMActuator, List<PWMControlBean>> pwmControlList
                = new HashMap<>();

        // The 'open' channel is switched on only for action 'open', a mode other than 'speed' and
        // valve true. In fan-only mode, with valve false, or for any other action it is off.
        // Example: action 'open', model 'cold', valve true gives 'open' on a relay module or value
        // 1 on a PWM module.
        if (openDevice != null) {
            String openModuleCode = openDevice.getModuleCode();
            String openCode = openDevice.getCode();
            // An unregistered module code leaves this channel out of every batch without any
            // error.
            IModule iModule = iModules.get(openModuleCode);
            if (iModule != null) {
                HashMap<String, String> powerControl = new HashMap<>();
                List<PWMControlBean> pwmControl = new ArrayList<>();
                if (iModule instanceof IActuator) {
                    IActuator module = (IActuator) iModule;
                    if ("open".equals(action)) {
                        if ("speed".equals(model)) {
                            powerControl.put(openCode, "close");
                        } else {
                            if (valve) {
                                powerControl.put(openCode, "open");
                            } else {
                                powerControl.put(openCode, "close");
                            }
                        }
                    } else {
                        powerControl.put(openCode, "close");
                    }
                    // This stage runs first, so storing a fresh map here cannot overwrite anything
                    // collected earlier in the call.
                    powerControlList.put(module, powerControl);
                } else if (iModule instanceof IPWMActuator) {
                    PWMControlBean bean = new PWMControlBean();
                    IPWMActuator module = (IPWMActuator) iModule;
                    // PWM beans carry the channel code, a value and a speed; the speed is always 0
                    // for valve channels, and the on/off decision becomes value 1 or 0.
                    bean.setCode(openCode);
                    bean.setSpeed(0);
                    if ("open".equals(action)) {
                        if ("speed".equals(model)) {
                            bean.setValue(0);
                        } else {
                            if (valve) {
                                bean.setValue(1);
                            } else {
                                bean.setValue(0);
                            }
                        }
                    } else {
                        bean.setValue(0);
                    }
                    pwmControl.add(bean);
                    pwmControlList.put(module, pwmControl);
                }
            }
        }


        // The 'close' channel is always driven opposite to 'open'. With action 'open', model
        // 'cold' and valve true, 'open' is on and 'close' is off; in every other combination
        // 'open' is off and 'close' is on.
        if (closeDevice != null) {
            String closeModuleCode = closeDevice.getModuleCode();
            String closeCode = closeDevice.getCode();
            IModule iModule = iModules.get(closeModuleCode);
            if (iModule != null) {

                if (iModule instanceof IActuator) {
                    IActuator module = (IActuator) iModule;
                    // Reuses the map built for the 'open' channel when both channels sit on the
                    // same relay module, so one power call carries both states. A stored map
                    // always holds at least one entry, so the isEmpty test never discards one. If
                    // both channels share a code, this put overwrites the earlier state.
                    HashMap<String, String> powerControl = powerControlList.get(module);
                    if (powerControl == null || powerControl.isEmpty()) {
                        powerControl = new HashMap<>();
                    }
                    if ("open".equals(action)) {
                        if ("speed".equals(model)) {
                            powerControl.put(closeCode, "open");
                        } else {
                            if (valve) {
                                powerControl.put(closeCode, "close");
                            } else {
                                powerControl.put(closeCode, "open");
                            }
                        }
                    } else {
                        powerControl.put(closeCode, "open");
                    }
                    powerControlList.put(module, powerControl);
                } else if (iModule instanceof IPWMActuator) {
                    IPWMActuator module = (IPWMActuator) iModule;
                    PWMControlBean bean = new PWMControlBean();
                    // Same merging for PWM: when the module matches, the bean is appended after
                    // the 'open' bean, keeping both in the order they were built.
                    List<PWMControlBean> pwmControl = pwmControlList.get(module);
                    if (pwmControl == null) {
                        pwmControl = new ArrayList<>();
                    }
                    bean.setCode(closeCode);
                    bean.setSpeed(0);
                    if ("open".equals(action)) {
                        if ("speed".equals(model)) {
                            bean.setValue(1);
                        } else {
                            if (valve) {
                                bean.setValue(0);
                            } else {
                                bean.setValue(1);
                            }
                        }
                    } else {
                        bean.setValue(1);
                    }
                    pwmControl.add(bean);
                    pwmControlList.put(module, pwmControl);
                }
            }
        }

        // Shared success flag. It starts true and each reply callback ANDs its own result into it,
        // so a single failed reply makes the final result false. The atomic holder lets the
        // lambdas update it, since a captured local must be effectively final.
        AtomicBoolean atomicBoolean = new AtomicBoolean(true);

        if (perDevice != null) {
            String perModuleCode = perDevice.getModuleCode();
            String perCode = perDevice.getCode();
            IModule iModule = iModules.get(perModuleCode);
            if (iModule != null) {
                // Relay modules take the percentage through their own percent call, which is sent
                // right away and therefore before any of the batched power or PWM calls below.
                if (iModule instanceof IActuator) {
                    IActuator module = (IActuator) iModule;
                    // Switching off drives the output to 0 percent whatever speed and realSpeed
                    // say.
                    if ("close".equals(action)) {
                        module.percent(perDevice.getInterfaceCode(), perCode, 0,
                                (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                    } else {
                        // A negative realSpeed means the requested speed is used; otherwise
                        // realSpeed wins. The chosen level is multiplied by 10, except level 1,
                        // which maps to 15. Examples: speed 5 with realSpeed -1 gives 50; speed 5
                        // with realSpeed 1 gives 15; realSpeed 3 gives 30 whatever speed is.
                        if (realSpeed < 0) {
                            if (speed == 1) {
                                module.percent(perDevice.getInterfaceCode(), perCode, 15,
                                        (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                            } else {
                                module.percent(perDevice.getInterfaceCode(), perCode, speed * 10,
                                        (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                            }
                        } else {
                            if (realSpeed == 1) {
                                module.percent(perDevice.getInterfaceCode(), perCode, 15,
                                        (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                            } else {
                                module.percent(perDevice.getInterfaceCode(), perCode, realSpeed * 10,
                                        (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                            }
                        }
                    }
                } else if (iModule instanceof IPWMActuator) {
                    // PWM modules receive the level as the bean value instead of through a percent
                    // call, and it joins the same per-module list as the valve beans.
                    IPWMActuator module = (IPWMActuator) iModule;
                    PWMControlBean bean = new PWMControlBean();
                    List<PWMControlBean> pwmControl = pwmControlList.get(module);
                    if (pwmControl == null) {
                        pwmControl = new ArrayList<>();
                    }
                    bean.setCode(perCode);
                    bean.setSpeed(0);
                    // Switching off sends value 0, matching the 0 percent of the relay branch.
                    if ("close".equals(action)) {
                        bean.setValue(0);
                    } else {
                        // Same choice between speed and realSpeed, scaled by 10 but with no
                        // separate case for level 1: realSpeed 1 gives 10, and speed 7 with
                        // realSpeed -1 gives 70.
                        if (realSpeed < 0) {
                            bean.setValue(speed * 10);
                        } else {
                            bean.setValue(realSpeed * 10);
                        }
                    }
                    pwmControl.add(bean);
                    pwmControlList.put(module, pwmControl);
                }
            }
        }

        // Sends one power call per relay module, handing over the whole channel map. HashMap
        // iteration order is unspecified, so the order in which different modules are driven is
        // not fixed.
        if (!powerControlList.isEmpty()) {
            Set<Map.Entry<IActuator, HashMap<String, String>>> entries = powerControlList.entrySet();
            for (Map.Entry<IActuator, HashMap<String, String>> entry : entries) {
                IActuator key = entry.getKey();
                HashMap<String, String> value = entry.getValue();
                if (key != null) {
                    // Each module reports through its own callback, which folds its success into
                    // the shared flag.
                    key.power(value, (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                }
            }
        }


        // PWM batches go out only after every relay batch has been issued.
        if (!pwmControlList.isEmpty()) {
            Set<Map.Entry<IPWMActuator, List<PWMControlBean>>> entries = pwmControlList.entrySet();
            for (Map.Entry<IPWMActuator, List<PWMControlBean>> entry : entries) {
                IPWMActuator key = entry.getKey();
                List<PWMControlBean> value = entry.getValue();
                if (key != null) {
                    key.control(value, (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                }
            }
        }

        // Reports the flag as it stands once all the calls above have returned; a reply delivered
        // after that point no longer affects what callBack receives. The message passed is always
        // empty.
        if (callBack != null) {
            callBack.onControl(atomicBoolean.get(), "");
        }
    }

    /**
     * String variant that picks its strategy from the device code. The 'aircondition_simple' and
     * 'aircondition_double' codes drive valve and fan-stage channels directly, treating speed and
     * realSpeed as stage names ('speed_l', 'speed_m', 'speed_h'). Any other code forwards the
     * request to an air-conditioner module after filling blank arguments; tem is used only on that
     * forwarding path.
     */
    @Override
    public void control(String action, String model, String speed, String realSpeed, int tem, boolean valve, IControlCallBack callBack) {
        // As in the numeric variant, a missing device means no command and no callback.
        if (device == null) {
            return;
        }

        // The device code decides the wiring: one kind uses a complementary 'open'/'close' valve
        // pair, another uses separate 'hot'/'cold' valves, and every other code relies on a module
        // that understands the whole request.
        String typeCode = device.getDeviceCode();

        //单向阀空调
        if ("aircondition_simple".equals(typeCode)) {

            //主控的开关
            ControlDevice openDevice = null;
            ControlDevice closeDevice = null;
            ControlDevice windLSpeed = null;
            ControlDevice windMSpeed = null;
            ControlDevice windHSpeed = null;
            // Same selection rule as the numeric variant: the last control device per operation
            // code wins. Here three fan-stage roles take the place of the single percentage
            // output.
            for (ControlDevice controlDevice : device.getControlDevices()) {
                String operationCode = controlDevice.getOperationCode();
                if ("open".equals(operationCode)) {
                    openDevice = controlDevice;
                } else if ("close".equals(operationCode)) {
                    closeDevice = controlDevice;
                } else if ("speed_l".equals(operationCode)) {
                    windLSpeed = controlDevice;
                } else if ("speed_m".equals(operationCode)) {
                    windMSpeed = controlDevice;
                } else if ("speed_h".equals(operationCode)) {
                    windHSpeed = controlDevice;
                }
            }

            HashMap<IActuator, HashMap<String, String>> powerControlList
                    = new HashMap<>();
            HashMap<IPWMActuator, List<PWMControlBean>> pwmControlList
                    = new HashMap<>();

            // The valve pair follows the same table as the numeric variant: 'open' is on only for
            // action 'open', a mode other than 'speed' and valve true, and 'close' always takes
            // the opposite state.
            if (openDevice != null) {
                String openModuleCode = openDevice.getModuleCode();
                String openCode = openDevice.getCode();
                IModule iModule = iModules.get(openModuleCode);
                if (iModule != null) {
                    HashMap<String, String> powerControl = new HashMap<>();
                    List<PWMControlBean> pwmControl = new ArrayList<>();
                    if (iModule instanceof IActuator) {
                        IActuator module = (IActuator) iModule;
                        if ("open".equals(action)) {
                            if ("speed".equals(model)) {
                                powerControl.put(openCode, "close");
                            } else {
                                // With valve false the unit runs without opening the valve,
                                // exactly as in fan-only mode.
                                powerControl.put(openCode, valve ? "open" : "close");
                            }
                        } else {
                            powerControl.put(openCode, "close");
                        }
                        powerControlList.put(module, powerControl);
                    } else if (iModule instanceof IPWMActuator) {
                        PWMControlBean bean = new PWMControlBean();
                        IPWMActuator module = (IPWMActuator) iModule;
                        bean.setCode(openCode);
                        bean.setSpeed(0);
                        if ("open".equals(action)) {
                            if ("speed".equals(model)) {
                                bean.setValue(0);
                            } else {
                                bean.setValue(valve ? 1 : 0);
                            }
                        } else {
                            bean.setValue(0);
                        }
                        pwmControl.add(bean);
                        pwmControlList.put(module, pwmControl);
                    }
                }
            }

            //关
            if (closeDevice != null) {
                String closeModuleCode = closeDevice.getModuleCode();
                String closeCode = closeDevice.getCode();
                IModule iModule = iModules.get(closeModuleCode);
                if (iModule != null) {

                    if (iModule instanceof IActuator) {
                        IActuator module = (IActuator) iModule;
                        // Joins the map left by the 'open' stage when both valves sit on one relay
                        // module, so both states go out in one power call.
                        HashMap<String, String> powerControl = powerControlList.get(module);
                        if (powerControl == null || powerControl.isEmpty()) {
                            powerControl = new HashMap<>();
                        }
                        if ("open".equals(action)) {
                            if ("speed".equals(model)) {
                                powerControl.put(closeCode, "open");
                            } else {
                                powerControl.put(closeCode, valve ? "close" : "open");
                            }
                        } else {
                            powerControl.put(closeCode, "open");
                        }
                        powerControlList.put(module, powerControl);
                    } else if (iModule instanceof IPWMActuator) {
                        IPWMActuator module = (IPWMActuator) iModule;
                        List<PWMControlBean> pwmControl = pwmControlList.get(module);
                        if (pwmControl == null) {
                            pwmControl = new ArrayList<>();
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setCode(closeCode);
                        bean.setSpeed(0);
                        if ("open".equals(action)) {
                            if ("speed".equals(model)) {
                                bean.setValue(1);
                            } else {
                                // Mirror of the 'open' PWM value: 0 when the valve opens, 1
                                // otherwise.
                                bean.setValue(valve ? 0 : 1);
                            }
                        } else {
                            bean.setValue(1);
                        }
                        pwmControl.add(bean);
                        pwmControlList.put(module, pwmControl);
                    }
                }
            }

            // Each fan-stage channel is on only when the chosen stage equals its own code, so at
            // most one of the three is on, and changing stage switches the others off in the same
            // batch. The chosen stage is realSpeed unless it is null or empty, in which case speed
            // is used. Example: speed 'speed_m' with realSpeed '' turns M on and L and H off;
            // speed 'speed_m' with realSpeed 'speed_h' turns H on.
            if (windLSpeed != null) {
                String perModuleCode = windLSpeed.getModuleCode();
                String perCode = windLSpeed.getCode();
                IModule iModule = iModules.get(perModuleCode);
                if (iModule != null) {
                    if (iModule instanceof IActuator) {
                        IActuator module = (IActuator) iModule;
                        // Joins the map the valve stages left for this module, so valve and fan
                        // relays on one board go out in a single power call.
                        HashMap<String, String> powerControl = powerControlList.get(module);
                        if (powerControl == null || powerControl.isEmpty()) {
                            powerControl = new HashMap<>();
                        }
                        if ("open".equals(action)) {
                            // TextUtils.isEmpty treats null and the empty string alike, so both
                            // fall back to the requested speed.
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_l".equals(speed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            } else {
                                if ("speed_l".equals(realSpeed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            }
                        } else {
                            // Any action other than 'open' switches this stage off, so turning the
                            // unit off stops all three fan stages.
                            powerControl.put(perCode, "close");
                        }
                        powerControlList.put(module, powerControl);
                    } else if (iModule instanceof IPWMActuator) {
                        // On PWM modules the same decision becomes value 1 or 0, with speed fixed
                        // at 0, appended to that module's list.
                        IPWMActuator module = (IPWMActuator) iModule;
                        PWMControlBean bean = new PWMControlBean();
                        List<PWMControlBean> pwmControl = pwmControlList.get(module);
                        if (pwmControl == null) {
                            pwmControl = new ArrayList<>();
                        }
                        bean.setCode(perCode);
                        bean.setSpeed(0);
                        if ("open".equals(action)) {
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_l".equals(speed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            } else {
                                if ("speed_l".equals(realSpeed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            }
                        } else {
                            bean.setValue(0);
                        }
                        pwmControl.add(bean);
                        pwmControlList.put(module, pwmControl);
                    }
                }
            }

            // Middle stage, same rule as the low stage but matching 'speed_m'.
            if (windMSpeed != null) {
                String perModuleCode = windMSpeed.getModuleCode();
                String perCode = windMSpeed.getCode();
                IModule iModule = iModules.get(perModuleCode);
                if (iModule != null) {
                    if (iModule instanceof IActuator) {
                        IActuator module = (IActuator) iModule;
                        HashMap<String, String> powerControl = powerControlList.get(module);
                        if (powerControl == null || powerControl.isEmpty()) {
                            powerControl = new HashMap<>();
                        }
                        if ("open".equals(action)) {
                            // The same realSpeed-over-speed choice applies, so all three stages
                            // always agree on which one stage is selected.
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_m".equals(speed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            } else {
                                if ("speed_m".equals(realSpeed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            }
                        } else {
                            powerControl.put(perCode, "close");
                        }
                        powerControlList.put(module, powerControl);
                    } else if (iModule instanceof IPWMActuator) {
                        IPWMActuator module = (IPWMActuator) iModule;
                        PWMControlBean bean = new PWMControlBean();
                        List<PWMControlBean> pwmControl = pwmControlList.get(module);
                        if (pwmControl == null) {
                            pwmControl = new ArrayList<>();
                        }
                        bean.setCode(perCode);
                        bean.setSpeed(0);
                        if ("open".equals(action)) {
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_m".equals(speed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            } else {
                                if ("speed_m".equals(realSpeed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            }
                        } else {
                            bean.setValue(0);
                        }
                        pwmControl.add(bean);
                        pwmControlList.put(module, pwmControl);
                    }
                }
            }

            // High stage, same rule again, matching 'speed_h'.
            if (windHSpeed != null) {
                String perModuleCode = windHSpeed.getModuleCode();
                String perCode = windHSpeed.getCode();
                IModule iModule = iModules.get(perModuleCode);
                if (iModule != null) {
                    if (iModule instanceof IActuator) {
                        IActuator module = (IActuator) iModule;
                        HashMap<String, String> powerControl = powerControlList.get(module);
                        if (powerControl == null || powerControl.isEmpty()) {
                            powerControl = new HashMap<>();
                        }
                        if ("open".equals(action)) {
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_h".equals(speed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            } else {
                                if ("speed_h".equals(realSpeed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            }
                        } else {
                            powerControl.put(perCode, "close");
                        }
                        powerControlList.put(module, powerControl);
                    } else if (iModule instanceof IPWMActuator) {
                        IPWMActuator module = (IPWMActuator) iModule;
                        PWMControlBean bean = new PWMControlBean();
                        List<PWMControlBean> pwmControl = pwmControlList.get(module);
                        if (pwmControl == null) {
                            pwmControl = new ArrayList<>();
                        }
                        bean.setCode(perCode);
                        bean.setSpeed(0);
                        if ("open".equals(action)) {
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_h".equals(speed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            } else {
                                if ("speed_h".equals(realSpeed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            }
                        } else {
                            bean.setValue(0);
                        }
                        pwmControl.add(bean);
                        pwmControlList.put(module, pwmControl);
                    }
                }
            }

            // Dispatch and reporting work as in the numeric variant: every relay batch, then every
            // PWM batch, then one callback with the combined flag and an empty message.
            AtomicBoolean atomicBoolean = new AtomicBoolean(true);

            if (!powerControlList.isEmpty()) {
                Set<Map.Entry<IActuator, HashMap<String, String>>> entries = powerControlList.entrySet();
                for (Map.Entry<IActuator, HashMap<String, String>> entry : entries) {
                    IActuator key = entry.getKey();
                    HashMap<String, String> value = entry.getValue();
                    if (key != null) {
                        // Power calls for different modules go out in HashMap order, which is not
                        // fixed.
                        key.power(value, (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                    }
                }
            }
            if (!pwmControlList.isEmpty()) {
                Set<Map.Entry<IPWMActuator, List<PWMControlBean>>> entries = pwmControlList.entrySet();
                for (Map.Entry<IPWMActuator, List<PWMControlBean>> entry : entries) {
                    IPWMActuator key = entry.getKey();
                    List<PWMControlBean> value = entry.getValue();
                    if (key != null) {
                        key.control(value, (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                    }
                }
            }

            // Invoked once here regardless of how many modules were addressed; with no matching
            // control points it reports true, because the flag starts true.
            if (callBack != null) {
                callBack.onControl(atomicBoolean.get(), "");
            }

        }
        //双向阀空调
        else if ("aircondition_double".equals(typeCode)) {
            //主控的开关
            ControlDevice coldDevice = null;
            ControlDevice hotDevice = null;
            ControlDevice windLSpeed = null;
            ControlDevice windMSpeed = null;
            ControlDevice windHSpeed = null;
            // Double-valve roles: 'hot' and 'cold' valve channels plus the three fan stages.
            // Devices with operation codes 'open' or 'close' match no role here.
            for (ControlDevice controlDevice : device.getControlDevices()) {
                String operationCode = controlDevice.getOperationCode();
                if ("hot".equals(operationCode)) {
                    hotDevice = controlDevice;
                } else if ("cold".equals(operationCode)) {
                    coldDevice = controlDevice;
                } else if ("speed_l".equals(operationCode)) {
                    windLSpeed = controlDevice;
                } else if ("speed_m".equals(operationCode)) {
                    windMSpeed = controlDevice;
                } else if ("speed_h".equals(operationCode)) {
                    windHSpeed = controlDevice;
                }
            }

            HashMap<IActuator, HashMap<String, String>> powerControlList
                    = new HashMap<>();
            HashMap<IPWMActuator, List<PWMControlBean>> pwmControlList
                    = new HashMap<>();

            // The heating valve opens only for action 'open', model 'hot' and valve true, and is
            // closed in every other case, including fan-only mode. Example: action 'open', model
            // 'cold', valve true closes 'hot' and opens 'cold'.
            if (hotDevice != null) {
                String openModuleCode = hotDevice.getModuleCode();
                String openCode = hotDevice.getCode();
                IModule iModule = iModules.get(openModuleCode);
                if (iModule != null) {
                    HashMap<String, String> powerControl = new HashMap<>();
                    List<PWMControlBean> pwmControl = new ArrayList<>();
                    if (iModule instanceof IActuator) {
                        IActuator module = (IActuator) iModule;
                        if ("open".equals(action)) {
                            if ("hot".equals(model)) {
                                powerControl.put(openCode, valve ? "open" : "close");
                            } else {
                                powerControl.put(openCode, "close");
                            }
                        } else {
                            powerControl.put(openCode, "close");
                        }
                        powerControlList.put(module, powerControl);
                    } else if (iModule instanceof IPWMActuator) {
                        PWMControlBean bean = new PWMControlBean();
                        IPWMActuator module = (IPWMActuator) iModule;
                        bean.setCode(openCode);
                        bean.setSpeed(0);
                        if ("open".equals(action)) {
                            // Same decision as the relay branch, expressed as value 1 or 0 with
                            // speed 0.
                            if ("hot".equals(model)) {
                                bean.setValue(valve ? 1 : 0);
                            } else {
                                bean.setValue(0);
                            }
                        } else {
                            bean.setValue(0);
                        }
                        pwmControl.add(bean);
                        pwmControlList.put(module, pwmControl);
                    }
                }
            }

            // The cooling valve mirrors that rule for model 'cold'. Unlike the open/close pair,
            // the two valves are not complementary: with model 'speed', valve false or any action
            // other than 'open' both are closed, and they are never open together.
            if (coldDevice != null) {
                String closeModuleCode = coldDevice.getModuleCode();
                String closeCode = coldDevice.getCode();
                IModule iModule = iModules.get(closeModuleCode);
                if (iModule != null) {
                    if (iModule instanceof IActuator) {
                        IActuator module = (IActuator) iModule;
                        // Shares the heating valve's map when both valves sit on one relay module.
                        HashMap<String, String> powerControl = powerControlList.get(module);
                        if (powerControl == null || powerControl.isEmpty()) {
                            powerControl = new HashMap<>();
                        }
                        if ("open".equals(action)) {
                            if ("cold".equals(model)) {
                                powerControl.put(closeCode, valve ? "open" : "close");
                            } else {
                                powerControl.put(closeCode, "close");
                            }
                        } else {
                            powerControl.put(closeCode, "close");
                        }
                        powerControlList.put(module, powerControl);
                    } else if (iModule instanceof IPWMActuator) {
                        PWMControlBean bean = new PWMControlBean();
                        IPWMActuator module = (IPWMActuator) iModule;
                        // Appends after the heating valve's bean when both share a PWM module.
                        List<PWMControlBean> pwmControl = pwmControlList.get(module);
                        if (pwmControl == null) {
                            pwmControl = new ArrayList<>();
                        }
                        bean.setCode(closeCode);
                        bean.setSpeed(0);
                        if ("open".equals(action)) {
                            if ("cold".equals(model)) {
                                bean.setValue(valve ? 1 : 0);
                            } else {
                                bean.setValue(0);
                            }
                        } else {
                            bean.setValue(0);
                        }
                        pwmControl.add(bean);
                        pwmControlList.put(module, pwmControl);
                    }
                }
            }

            // Fan stages behave exactly as in the other valve branch: the stage named by
            // realSpeed, or by speed when realSpeed is blank, is on and the other two are off.
            if (windLSpeed != null) {
                String perModuleCode = windLSpeed.getModuleCode();
                String perCode = windLSpeed.getCode();
                IModule iModule = iModules.get(perModuleCode);
                if (iModule != null) {
                    if (iModule instanceof IActuator) {
                        IActuator module = (IActuator) iModule;
                        HashMap<String, String> powerControl = powerControlList.get(module);
                        if (powerControl == null || powerControl.isEmpty()) {
                            powerControl = new HashMap<>();
                        }
                        if ("open".equals(action)) {
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_l".equals(speed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            } else {
                                if ("speed_l".equals(realSpeed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            }
                        } else {
                            powerControl.put(perCode, "close");
                        }
                        powerControlList.put(module, powerControl);
                    } else if (iModule instanceof IPWMActuator) {
                        IPWMActuator module = (IPWMActuator) iModule;
                        PWMControlBean bean = new PWMControlBean();
                        List<PWMControlBean> pwmControl = pwmControlList.get(module);
                        if (pwmControl == null) {
                            pwmControl = new ArrayList<>();
                        }
                        bean.setCode(perCode);
                        bean.setSpeed(0);
                        if ("open".equals(action)) {
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_l".equals(speed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            } else {
                                if ("speed_l".equals(realSpeed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            }
                        } else {
                            bean.setValue(0);
                        }
                        pwmControl.add(bean);
                        pwmControlList.put(module, pwmControl);
                    }
                }
            }

            // Middle stage, matching 'speed_m'.
            if (windMSpeed != null) {
                String perModuleCode = windMSpeed.getModuleCode();
                String perCode = windMSpeed.getCode();
                IModule iModule = iModules.get(perModuleCode);
                if (iModule != null) {
                    if (iModule instanceof IActuator) {
                        IActuator module = (IActuator) iModule;
                        HashMap<String, String> powerControl = powerControlList.get(module);
                        if (powerControl == null || powerControl.isEmpty()) {
                            powerControl = new HashMap<>();
                        }
                        if ("open".equals(action)) {
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_m".equals(speed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            } else {
                                if ("speed_m".equals(realSpeed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            }
                        } else {
                            powerControl.put(perCode, "close");
                        }
                        powerControlList.put(module, powerControl);
                    } else if (iModule instanceof IPWMActuator) {
                        IPWMActuator module = (IPWMActuator) iModule;
                        PWMControlBean bean = new PWMControlBean();
                        List<PWMControlBean> pwmControl = pwmControlList.get(module);
                        if (pwmControl == null) {
                            pwmControl = new ArrayList<>();
                        }
                        bean.setCode(perCode);
                        bean.setSpeed(0);
                        if ("open".equals(action)) {
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_m".equals(speed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            } else {
                                if ("speed_m".equals(realSpeed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            }
                        } else {
                            bean.setValue(0);
                        }
                        pwmControl.add(bean);
                        pwmControlList.put(module, pwmControl);
                    }
                }
            }

            // High stage, matching 'speed_h'.
            if (windHSpeed != null) {
                String perModuleCode = windHSpeed.getModuleCode();
                String perCode = windHSpeed.getCode();
                IModule iModule = iModules.get(perModuleCode);
                if (iModule != null) {
                    if (iModule instanceof IActuator) {
                        IActuator module = (IActuator) iModule;
                        HashMap<String, String> powerControl = powerControlList.get(module);
                        if (powerControl == null || powerControl.isEmpty()) {
                            powerControl = new HashMap<>();
                        }
                        if ("open".equals(action)) {
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_h".equals(speed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            } else {
                                if ("speed_h".equals(realSpeed)) {
                                    powerControl.put(perCode, "open");
                                } else {
                                    powerControl.put(perCode, "close");
                                }
                            }
                        } else {
                            powerControl.put(perCode, "close");
                        }
                        powerControlList.put(module, powerControl);
                    } else if (iModule instanceof IPWMActuator) {
                        IPWMActuator module = (IPWMActuator) iModule;
                        PWMControlBean bean = new PWMControlBean();
                        List<PWMControlBean> pwmControl = pwmControlList.get(module);
                        if (pwmControl == null) {
                            pwmControl = new ArrayList<>();
                        }
                        bean.setCode(perCode);
                        bean.setSpeed(0);
                        if ("open".equals(action)) {
                            if (TextUtils.isEmpty(realSpeed)) {
                                if ("speed_h".equals(speed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            } else {
                                if ("speed_h".equals(realSpeed)) {
                                    bean.setValue(1);
                                } else {
                                    bean.setValue(0);
                                }
                            }
                        } else {
                            bean.setValue(0);
                        }
                        pwmControl.add(bean);
                        pwmControlList.put(module, pwmControl);
                    }
                }
            }

            // Same dispatch order and combined result as the other branches: all relay batches,
            // then all PWM batches, then one callback.
            AtomicBoolean atomicBoolean = new AtomicBoolean(true);

            if (!powerControlList.isEmpty()) {
                Set<Map.Entry<IActuator, HashMap<String, String>>> entries = powerControlList.entrySet();
                for (Map.Entry<IActuator, HashMap<String, String>> entry : entries) {
                    IActuator key = entry.getKey();
                    HashMap<String, String> value = entry.getValue();
                    if (key != null) {
                        key.power(value, (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                    }
                }
            }
            if (!pwmControlList.isEmpty()) {
                Set<Map.Entry<IPWMActuator, List<PWMControlBean>>> entries = pwmControlList.entrySet();
                for (Map.Entry<IPWMActuator, List<PWMControlBean>> entry : entries) {
                    IPWMActuator key = entry.getKey();
                    List<PWMControlBean> value = entry.getValue();
                    if (key != null) {
                        key.control(value, (isSuccess, result) -> atomicBoolean.set(atomicBoolean.get() && isSuccess));
                    }
                }
            }

            if (callBack != null) {
                callBack.onControl(atomicBoolean.get(), "");
            }
        } else {
            // Any other device code: the whole request goes to the module of the first control
            // device. If there are no control devices, the module is not registered, or it is not
            // an IAirConditioner, nothing is sent and callBack is never invoked.
            List<ControlDevice> controlDevices = device.getControlDevices();
            if (controlDevices != null && !controlDevices.isEmpty()) {
                ControlDevice controlDevice = controlDevices.get(0);
                String moduleCode = controlDevice.getModuleCode();
                IModule iModule = iModules.get(moduleCode);
                if (iModule != null) {
                    if (iModule instanceof IAirConditioner) {
                        IAirConditioner airConditioner = (IAirConditioner) iModule;
                        // Blank arguments come first from the cached status and then from fixed
                        // defaults, so a caller can change one setting and keep the rest. Example:
                        // a null action with a cached state of 'open' sends 'open'; if the cached
                        // state is also blank, 'close' is sent.
                        if (TextUtils.isEmpty(action)) {
                            action = acStatus.getState();
                            if (TextUtils.isEmpty(action)) {
                                action = "close";
                            }
                        }

                        // A blank mode falls back to the cached mode, then to fan-only mode.
                        if (TextUtils.isEmpty(model)) {
                            model = acStatus.getModel();
                            if (TextUtils.isEmpty(model)) {
                                model = "speed";
                            }
                        }

                        // A blank speed falls back to the cached wind setting, then to the low
                        // stage.
                        if (TextUtils.isEmpty(speed)) {
                            speed = acStatus.getWind();
                            if (TextUtils.isEmpty(speed)) {
                                speed = "speed_l";
                            }
                        }

                        // A temperature of 0 counts as not given. The cached float is truncated by
                        // the int cast, so 25.7 becomes 25, and any cached value strictly between
                        // -1 and 1 truncates to 0 and falls back to 25.
                        if (tem == 0) {
                            tem = (int) acStatus.getTem();
                            if (tem == 0) {
                                tem = 25;
                            }
                        }
                        // realSpeed and valve are not passed on along this path, and the module
                        // reports through callBack itself, so the result is whatever that module
                        // reports.
                        airConditioner.control(action, model, speed, tem, callBack);
                    }
                }
            }
        }
    }

    /**
     * Sends a raw byte frame through the infrared module of the first control device. The array is
     * passed on as received, together with callBack.
     */
    @Override
    public void control(byte[] data, IControlCallBack callBack) {
        if (device == null) {
            // No device means no transmission and no callback.
            return;
        }
        List<ControlDevice> controlDevices = device.getControlDevices();
        if (controlDevices != null && !controlDevices.isEmpty()) {
            // Only the first control device counts on this path; later entries are ignored.
            ControlDevice controlDevice = controlDevices.get(0);
            String moduleCode = controlDevice.getModuleCode();
            // An empty or null module code on the first control device ends the call without a
            // lookup and without invoking callBack.
            if (!TextUtils.isEmpty(moduleCode)) {
                IModule iModule = iModules.get(moduleCode);
                if (iModule != null) {
                    // A registered module of any other type is ignored, again without invoking
                    // callBack.
                    if (iModule instanceof IInfrared) {
                        IInfrared infrared = (IInfrared) iModule;
                        infrared.sendData(data, callBack);
                    }
                }
            }
        }
    }
}
