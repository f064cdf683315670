/*
 * Drives a curtain in one of two ways, chosen by the device code. For the code "curtain", each
 * configured control device is routed to its relay or PWM module. Commands are grouped per module
 * and sent in one call each, and an optional timer later switches everything off. Any other code
 * hands the action to a motor module registered under that device code. Raw byte frames go to an
 * infrared module instead. Modules must be added through addIModule before any control call,
 * because every module lookup reads that map.
 */
package com.garlelin.serialport.dev.impl;

import android.os.Handler;
import android.os.Looper;

import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.DeviceParams;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.bean.status.CurtainStatus;
import com.garlelin.serialport.dev.ICurtain;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IActuator;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IMotor;
import com.garlelin.serialport.module.IPWMActuator;
import com.garlelin.serialport.module.impl.InfraredGarlelin;
import com.garlelin.serialport.module.impl.InfraredXw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 窗帘设备
 */

public class Curtain implements ICurtain {

    /**
     * Starts in the "close" state and is replaced as a whole by notifyState.
     */
    private CurtainStatus curtainStatus;

    /**
     * Holds the pending auto-stop task from the last relay/PWM command, so that the next command
     * can cancel it before scheduling its own.
     */
    private Runnable runnable;
    private final Device device;
    private final HashMap<String, IModule> iModules;
    /**
     * Bound to the main looper, so the auto-stop task is posted to the main thread and only then
     * passes its work to the thread pool.
     */
    private final Handler handler;

    public Curtain(Device device) {
        this.device = device;
        iModules = new HashMap<>();

        curtainStatus = new CurtainStatus();
        curtainStatus.setState("close");

        handler = new Handler(Looper.getMainLooper());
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
    public CurtainStatus getState() {
        return curtainStatus;
    }

    @Override
    public void notifyState(BaseStatus state) {
        // The cast throws ClassCastException if a plain BaseStatus or any other subclass is passed
        // in.
        curtainStatus = (CurtainStatus) state;
    }

    @Override
    public void control(String action, IControlCallBack callback) {
        // Without a device record there are no control devices or params to read, so the call
        // fails at once with an error message.
        if (device == null) {
            if (callback != null) {
                callback.onControl(false, "设备数据出错");
            }
            return;
        }
        String deviceCode = device.getDeviceCode();
        // Relay/PWM path. The device code selects this branch, and each control device names the
        // module, the channel code and the direction it drives.
        if ("curtain".equals(deviceCode)) {//PWM控制
            // Commands are collected per module, so each relay module gets one power call with all
            // its channel states and each PWM module gets one control call with all its beans.
            HashMap<IActuator, HashMap<String, String>> actControl = new HashMap<>();//继电器
            HashMap<IPWMActuator, List<PWMControlBean>> pwmControl = new HashMap<>();//PWM
            List<ControlDevice> controlDevices = device.getControlDevices();
            for (ControlDevice controlDevice : controlDevices) {
                String moduleCode = controlDevice.getModuleCode();
                String op = controlDevice.getOperationCode();
                String code = controlDevice.getCode();

                // If the module code has no registered module, or the module is of another type,
                // this control device falls through both branches and is skipped.
                IModule iModule = iModules.get(moduleCode);
                if (iModule instanceof IActuator) {//继电器
                    IActuator actuator = (IActuator) iModule;
                    HashMap<String, String> actCode = actControl.get(actuator);
                    // Reuses the map already collected for this actuator; if there is none, a new
                    // map is made and stored below.
                    if (actCode == null || actCode.isEmpty()) {
                        actCode = new HashMap<>();
                    }

                    // Channel states: for "open", the channel whose operation is "open" is set
                    // open and every other channel is closed. For "close", the "close" channel is
                    // set open and every other channel is closed. "pause" closes every channel.
                    // For example, an open channel "1" and a close channel "2" with action "close"
                    // give {1: close, 2: open}. Any other action adds no entry for this channel.
                    if ("open".equals(action)) {
                        if ("open".equals(op)) {
                            actCode.put(code, action);
                        } else {
                            actCode.put(code, "close");
                        }
                    } else if ("close".equals(action)) {
                        if ("close".equals(op)) {
                            actCode.put(code, "open");
                        } else {
                            actCode.put(code, action);
                        }
                    } else if ("pause".equals(action)) {
                        actCode.put(code, "close");
                    }
                    actControl.put(actuator, actCode);
                } else if (iModule instanceof IPWMActuator) {//PWM
                    IPWMActuator pwmActuator = (IPWMActuator) iModule;
                    List<PWMControlBean> pwmControlBeans = pwmControl.get(pwmActuator);
                    if (pwmControlBeans == null || pwmControlBeans.isEmpty()) {
                        pwmControlBeans = new ArrayList<>();
                    }
                    PWMControlBean bean = new PWMControlBean();
                    bean.setCode(code);
                    DeviceParams deviceParams = device.getDeviceParams();
                    // Speed comes from the device params and defaults to 1 when there are none.
                    int speed = 1;
                    if (deviceParams != null) {
                        speed = deviceParams.getSpeedInt();
                    }
                    bean.setSpeed(speed);
                    // Value 1 drives the channel that matches the action and 0 stops the rest.
                    // "pause" sets 0, and any other action never calls setValue.
                    if ("open".equals(action)) {
                        if ("open".equals(op)) {
                            bean.setValue(1);
                        } else {
                            bean.setValue(0);
                        }
                    } else if ("close".equals(action)) {
                        if ("close".equals(op)) {
                            bean.setValue(1);
                        } else {
                            bean.setValue(0);
                        }
                    } else if ("pause".equals(action)) {
                        bean.setValue(0);
                    }

                    pwmControlBeans.add(bean);
                    pwmControl.put((IPWMActuator) iModule, pwmControlBeans);
                }
            }

            // Success flag shared by the module callbacks. It starts true and is ANDed with each
            // reported result. An AtomicBoolean is used because the lambdas can only capture
            // effectively final locals.
            AtomicBoolean b = new AtomicBoolean(true);
            if (!actControl.isEmpty()) {
                Set<Map.Entry<IActuator, HashMap<String, String>>> abEntries = actControl.entrySet();
                for (Map.Entry<IActuator, HashMap<String, String>> abEntry : abEntries) {
                    IActuator abKey = abEntry.getKey();
                    HashMap<String, String> abValue = abEntry.getValue();
                    if (abKey != null) {
                        abKey.power(abValue, (isSuccess, cs) -> {
                            b.set(b.get() && isSuccess);
                        });
                    }
                }
            }

            if (!pwmControl.isEmpty()) {
                Set<Map.Entry<IPWMActuator, List<PWMControlBean>>> pwmEntries = pwmControl.entrySet();
                for (Map.Entry<IPWMActuator, List<PWMControlBean>> pwmEntry : pwmEntries) {
                    IPWMActuator pwmKey = pwmEntry.getKey();
                    List<PWMControlBean> pwmValue = pwmEntry.getValue();
                    if (pwmKey != null) {
                        pwmKey.control(pwmValue, (isSuccess, cs) -> {
                            b.set(b.get() && isSuccess);
                        });
                    }
                }
            }

            // Reports the flag as it stands right after the calls are issued, so it counts only
            // callbacks that have already run. With no matching modules it reports true.
            if (callback != null) {
                callback.onControl(b.get(), "");
            }

            /**
             * 加入定时任务
             */
            if (runnable != null) {
                // A new command cancels the previous auto-stop so that the old task cannot fire
                // during this movement.
                handler.removeCallbacks(runnable);
            }

            DeviceParams deviceParams = device.getDeviceParams();
            if (deviceParams != null) {
                int executionTime = deviceParams.getExecutionTimeInt();
                // The execution time is in seconds, and zero or less means no auto-stop is
                // scheduled. For example, 12 posts the task 12000 ms later.
                if (executionTime > 0) {
                    // The task reuses the same maps built above and rewrites them in place, so it
                    // resends to the same modules and channels.
                    runnable = () -> {
                        GlobalThreadPool.getPool().execute(() -> {
                            if (!actControl.isEmpty()) {
                                Set<Map.Entry<IActuator, HashMap<String, String>>> actSet = actControl.entrySet();
                                for (Map.Entry<IActuator, HashMap<String, String>> moduleMap : actSet) {
                                    IActuator module = moduleMap.getKey();
                                    HashMap<String, String> map = moduleMap.getValue();

                                    //继电器执行关闭
                                    Set<Map.Entry<String, String>> _entries = map.entrySet();
                                    // Every channel that was sent "open" is flipped to "close";
                                    // channels already set to "close" are resent unchanged.
                                    for (Map.Entry<String, String> _entry : _entries) {
                                        String _value = _entry.getValue();
                                        String _key = _entry.getKey();
                                        if ("open".equals(_value)) {
                                            map.put(_key, "close");
                                        }
                                    }
                                    if (module != null) {
                                        // Sent with no callback, so the result of the relay
                                        // shutdown is not reported.
                                        module.power(map, null);
                                    }
                                }
                            }

                            if (!pwmControl.isEmpty()) {
                                Set<Map.Entry<IPWMActuator, List<PWMControlBean>>> pwmSet = pwmControl.entrySet();
                                for (Map.Entry<IPWMActuator, List<PWMControlBean>> moduleList : pwmSet) {
                                    IPWMActuator _module = moduleList.getKey();
                                    List<PWMControlBean> _maps = moduleList.getValue();
                                    for (PWMControlBean _bean : _maps) {
                                        // Every PWM channel is set to 0, which stops it, and the
                                        // whole list is resent.
                                        _bean.setValue(0);
                                    }
                                    if (_module != null) {
                                        _module.control(_maps, (isSuccess, cs) -> {
                                            b.set(b.get() && isSuccess);
                                        });
                                    }
                                }
                            }
                        });
                    };
                    // The 1000L literal makes the product a long, so a large seconds value cannot
                    // overflow int.
                    handler.postDelayed(runnable, executionTime * 1000L);
                }
            }
        } else {//电机控制
            // Motor path: the module is looked up under the device code itself, not through the
            // control devices.
            IModule iModule = iModules.get(deviceCode);
            if (iModule != null && iModule instanceof IMotor) {
                IMotor motor = (IMotor) iModule;

                DeviceParams deviceParams = device.getDeviceParams();
                if (deviceParams != null) {
                    // A reverse param of "1" swaps open and close. Other actions, such as "pause",
                    // pass through unchanged.
                    boolean reverse = "1".equals(deviceParams.getReverse());
                    if (reverse) {
                        if ("close".equals(action)) {
                            action = "open";
                        } else if ("open".equals(action)) {
                            action = "close";
                        }
                    }
                }
                motor.control(action, callback);
            } else if (callback != null) {
                // No motor module is registered under the device code.
                callback.onControl(false, "设备数据出错");
            }
        }

    }

    @Override
    public void control(String action, int value, IControlCallBack callback) {
        if (device == null) {
            if (callback != null) {
                callback.onControl(false, "设备数据出错");
            }
            return;
        }
        String deviceCode = device.getDeviceCode();
        // Only the motor path exists here, looked up by device code. A "curtain" device with no
        // motor module under that code therefore fails.
        IModule iModule = iModules.get(deviceCode);
        if (iModule != null && iModule instanceof IMotor) {

            DeviceParams deviceParams = device.getDeviceParams();
            int sendValue = value;
            if (deviceParams != null) {
                boolean reverse = "1".equals(deviceParams.getReverse());
                // Reversal only rewrites "percent" commands, and it mirrors the value: 30 becomes
                // 70. Other actions keep their value.
                if (reverse && "percent".equals(action)) {
                    sendValue = 100 - value;
                }
            }
            IMotor motor = (IMotor) iModule;
            motor.control(action, sendValue, callback);
        } else if (callback != null) {
            callback.onControl(false, "设备数据出错");
        }
    }

    @Override
    public void control(byte[] data, IControlCallBack callBack) {
        // Chooses the infrared sender from the configuration. With no control devices, the module
        // under "xiao_wei" is used; otherwise the module of the first control device is used. If
        // the module found is missing or of the wrong type, no data is sent and the callback is
        // never called.
        List<ControlDevice> controlDevices = device.getControlDevices();
        if (controlDevices == null || controlDevices.isEmpty()) {
            IModule iModule = iModules.get("xiao_wei");
            if (iModule != null && iModule instanceof InfraredXw) {
                InfraredXw xw = (InfraredXw) iModule;
                xw.sendData(data, callBack);
            }
        } else {
            // Only the first control device is consulted here; later entries are ignored.
            IModule iModule = iModules.get(controlDevices.get(0).getModuleCode());
            if (iModule != null && iModule instanceof InfraredGarlelin) {
                InfraredGarlelin infraredGarlelin = (InfraredGarlelin) iModule;
                infraredGarlelin.sendData(data, callBack);
            }
        }

    }
}
