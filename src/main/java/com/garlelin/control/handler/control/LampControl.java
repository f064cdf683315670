/*
 * Turns lamp commands (on/off, brightness, color temperature, white level and RGB) into hardware
 * calls, and keeps each light's recorded state in step with the hardware. Every public method
 * first checks SysState.isMaster. On a slave it only wraps the request into DeviceControl entries
 * and hands them to XwHandler.controlsToMaster; it never drives hardware and never invokes the
 * callback. On the master it clears pending mode delays through ModelControl.removeDelay and
 * drives the light or module. In the success callback it updates the light's LightStatus, stores
 * its JSON in StateStore and pushes the same JSON to slaves with stateToSlave. The batch methods
 * choose a path by the runtime type of the given module: IActuator, IPWMActuator or IDali. Any
 * other type does nothing and never calls back.
 */
package com.garlelin.control.handler.control;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean.DeviceControl;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.StateStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.DeviceParams;
import com.garlelin.db.entity.Model;
import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.bean.status.LightStatus;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IActuator;
import com.garlelin.serialport.module.IDali;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPWMActuator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only static entry points. Each call reads SysState.isMaster when it runs, so the same call
 * either forwards or executes depending on the node's current role.
 */
public class LampControl {

    /**
     * Shared tag for all log lines below. The info lines record the device's Chinese name next to
     * the requested action or value.
     */
    private static final Logger logger = XLog.tag(LampControl.class.getSimpleName()).build();

    /**
     * Switches several lights in one batch; each map value is an action string such as "open" or
     * "close". On the master, module decides whether channel codes go through IActuator.power or
     * PWM beans through IPWMActuator.control.
     */
    public static void lamps(IModule module, Model model, HashMap<Light, String> lightsMap, IControlCallBack back) {
        // Slave path: each light with a Device becomes one DeviceControl carrying its id and the
        // raw action, and the whole list goes to controlsToMaster in one call. An empty map still
        // sends an empty list.
        if (!SysState.isMaster) {
            List<DeviceControl> deviceControls = new ArrayList<>();
            DeviceControl deviceControl;
            ControlEntity controlEntity;
            for (Map.Entry<Light, String> entry : lightsMap.entrySet()) {
                Light light = entry.getKey();
                String action = entry.getValue();
                deviceControl = new DeviceControl();
                Device device = light.getDevice();
                // A light without a Device has no id to address, so it is left out of the
                // forwarded list.
                if (device == null) {
                    continue;
                }
                deviceControl.setDeviceId(device.getId());
                controlEntity = new ControlEntity();
                controlEntity.setAction(action);
                deviceControl.setControlEntity(controlEntity);
                deviceControls.add(deviceControl);
            }
            XwHandler.instance().controlsToMaster(deviceControls);
        } else {
            // Master path: a null or empty map is reported as a failure through the callback, and
            // no module is touched.
            if (lightsMap == null || lightsMap.isEmpty()) {
                logger.e("lightActions null");
                if (back != null) {
                    back.onControl(false, "lightActions null");
                }
                return;
            }
            // Captured by both callbacks below. It maps device id to state JSON, and it is filled
            // only for lights written after a successful call, so a failed batch broadcasts
            // nothing.
            HashMap<String, String> states = new HashMap<>();
            if (module instanceof IActuator) {
                IActuator actuator = (IActuator) module;
                HashMap<String, String> ctrMap = new HashMap<>();
                String action;
                for (Map.Entry<Light, String> entry : lightsMap.entrySet()) {
                    Light light = entry.getKey();
                    // removeDelay runs for every light before the Device null check, so a pending
                    // mode delay is dropped even for a light that is then skipped.
                    ModelControl.removeDelay(model, light);
                    action = entry.getValue();
                    Device device = light.getDevice();
                    if (device == null) {
                        continue;
                    }
                    logger.i("灯光多控：" + device.getDeviceName().getZh() + action);
                    // Lights with device code light_reverse get the opposite command on the wire.
                    // A map value of "close" is sent as "open", while "open" and every other value
                    // are sent as "close".
                    if ("light_reverse".equals(light.getDevice().getDeviceCode())) {
                        if ("open".equals(action) || !"close".equals(action)) {
                            action = "close";
                        } else {
                            action = "open";
                        }
                    }
                    // Only the first ControlDevice's code addresses the channel, so the list must
                    // be non-empty; get(0) on an empty list throws. Two lights sharing a code
                    // overwrite each other in ctrMap, and the later entry in iteration order wins.
                    ctrMap.put(light.getDevice().getControlDevices().get(0).getCode(), action);
                }
                // One power call carries every channel, so success or failure applies to the whole
                // batch. The error text is passed to the caller unchanged.
                actuator.power(ctrMap, (success, _err) -> {
                    if (success) {
                        // The callback walks lightsMap again rather than ctrMap, so each recorded
                        // action comes from the caller's entry for that light.
                        for (Map.Entry<Light, String> entry : lightsMap.entrySet()) {
                            Light light = entry.getKey();
                            String action2 = entry.getValue();
                            if (light == null || light.getDevice() == null) {
                                continue;
                            }
                            LightStatus state1 = light.getState();
                            // The callback repeats the light_reverse inversion, but for those
                            // devices the stored and broadcast state is the requested action, as
                            // in lamp, not the inverted value that was sent to the relay.
                            if("light_reverse".equals(light.getDevice().getDeviceCode())){
                                if ("open".equals(action2) || !"close".equals(action2)) {
                                    action2 = "close";
                                } else {
                                    action2 = "open";
                                }
                                state1.setState(entry.getValue());
                            }else{
                                state1.setState(action2);
                            }
                            Device device1 = light.getDevice();
                            if (device1 == null) {
                                continue;
                            }
                            // The whole status object is serialized. Fields set by earlier
                            // commands, such as brightness or color values, travel along with the
                            // new on/off state.
                            String state = JSONObject.toJSONString(state1);
                            StateStore.instance().updateDevState(device1.getId(), state);
                            states.put(device1.getId(), state);
                        }
                    }
                    // The caller is notified before slaves receive the new states.
                    if (back != null) {
                        back.onControl(success, _err);
                    }
                    if (!states.isEmpty()) {
                        XwHandler.instance().stateToSlave(states);
                    }
                });
            } else if (module instanceof IPWMActuator) {
                // PWM path: every light becomes a bean in one list, sent on the given module.
                IPWMActuator actuator = (IPWMActuator) module;
                List<PWMControlBean> pwms = new ArrayList<>();
                String action;
                PWMControlBean bean;
                DeviceParams params;
                for (Map.Entry<Light, String> entry : lightsMap.entrySet()) {
                    Light light = entry.getKey();
                    action = entry.getValue();
                    ModelControl.removeDelay(model, light);
                    if (light.getDevice() == null) {
                        continue;
                    }
                    // Each bean uses the light's first control code. Speed comes from
                    // DeviceParams.getSpeedInt, or is 1 when the device has no params.
                    bean = new PWMControlBean();
                    bean.setCode(light.getDevice().getControlDevices().get(0).getCode());
                    params = light.getDevice().getDeviceParams();
                    if (params == null) {
                        bean.setSpeed(1);
                    } else {
                        bean.setSpeed(params.getSpeedInt());
                    }
                    // Only an exact "open" gives value 1; "close" and any other string give 0.
                    // This path applies no light_reverse inversion, so a reversed lamp gets the
                    // requested action directly.
                    bean.setValue("open".equals(action) ? 1 : 0);
                    pwms.add(bean);
                }
                // One control call sends the whole list, and its single success flag decides
                // whether any light's state is updated.
                actuator.control(pwms, (success, _err) -> {
                    if (success) {
                        for (Map.Entry<Light, String> entry : lightsMap.entrySet()) {
                            Light light = entry.getKey();
                            String action2 = entry.getValue();
                            // Only a null Light is skipped before getState here. A light with no
                            // Device still has its status object changed, but it is neither stored
                            // nor broadcast.
                            if (light == null) {
                                continue;
                            }
                            LightStatus state1 = light.getState();
                            state1.setState(action2);
                            Device device1 = light.getDevice();
                            if (device1 == null) {
                                continue;
                            }
                            String state = JSONObject.toJSONString(state1);
                            StateStore.instance().updateDevState(device1.getId(), state);
                            states.put(device1.getId(), state);
                        }
                    }
                    if (back != null) {
                        back.onControl(success, _err);
                    }
                    if (!states.isEmpty()) {
                        XwHandler.instance().stateToSlave(states);
                    }
                });
            }
        }
    }

    /**
     * Switches one light. action is what gets recorded; reallyAction is what the hardware
     * receives.
     */
    public static void lamp(Light light, Model model, String action, IControlCallBack back) {
        if (!SysState.isMaster) {
            List<DeviceControl> deviceControls = new ArrayList<>();
            DeviceControl deviceControl = new DeviceControl();
            // On a slave, a missing light or device ends the call with nothing forwarded and no
            // callback.
            if (light == null || light.getDevice() == null) {
                return;
            }
            deviceControl.setDeviceId(light.getDevice().getId());
            ControlEntity controlEntity = new ControlEntity();
            controlEntity.setAction(action);
            deviceControl.setControlEntity(controlEntity);
            deviceControls.add(deviceControl);
            XwHandler.instance().controlsToMaster(deviceControls);
        } else {
            // On the master, a null light is logged and reported as a failure.
            if (light == null) {
                logger.e("light null");
                if (back != null) {
                    back.onControl(false, "light null");
                }
                return;
            }
            // removeDelay runs before the Device check. A light with no Device then returns
            // without calling back.
            ModelControl.removeDelay(model, light);
            HashMap<String, String> states = new HashMap<>();
            Device device = light.getDevice();
            if (device == null) {
                return;
            }
            logger.i("灯光单控：" + device.getDeviceName().getZh() + action);
            // light_reverse devices are inverted as in lamps: "close" is sent as "open" and
            // anything else as "close". The stored state stays the requested action, so a request
            // of "open" sends "close" yet records "open".
            String reallyAction = action;
            if ("light_reverse".equals(device.getDeviceCode())) {
                if ("open".equals(action) || !"close".equals(action)) {
                    reallyAction = "close";
                } else {
                    reallyAction = "open";
                }
            }
            // The light drives its own hardware here. back always receives an empty message in
            // place of the error text, so the caller learns only success or failure.
            light.turn(reallyAction, (success, _err) -> {
                if (success) {
                    LightStatus state1 = light.getState();
                    state1.setState(action);
                    String state = JSONObject.toJSONString(state1);
                    StateStore.instance().updateDevState(device.getId(), state);
                    states.put(device.getId(), state);
                }
                if (back != null) {
                    back.onControl(success, "");
                }
                // states holds at most this one device, and only when the turn succeeded.
                if (!states.isEmpty()) {
                    XwHandler.instance().stateToSlave(states);
                }
            });
        }
    }

    /**
     * 单个灯光调光，调光跟随状态由该接口实现，成功后调用状态接口到从机
     *
     * @param light 灯光设备
     * @param model 模式控制引用
     * @param value 亮度
     * @param back  回调
     */
    public static void tgLamp(Light light, Model model, int value, IControlCallBack back) {
        // Logged before the role check, so it appears on both master and slave.
        logger.i("灯光调光单控：" + value);
        if (!SysState.isMaster) {
            List<DeviceControl> deviceControls = new ArrayList<>();
            DeviceControl deviceControl = new DeviceControl();
            if (light == null || light.getDevice() == null) {
                return;
            }
            deviceControl.setDeviceId(light.getDevice().getId());
            ControlEntity controlEntity = new ControlEntity();
            // The brightness is forwarded in the value field; no action string is set, unlike
            // lamp.
            controlEntity.setValue(value);
            deviceControl.setControlEntity(controlEntity);
            deviceControls.add(deviceControl);
            XwHandler.instance().controlsToMaster(deviceControls);
        } else {
            if (light == null) {
                logger.e("tg light null");
                if (back != null) {
                    back.onControl(false, "tg light null");
                }
                return;
            }
            // A null light was reported above, so the delay removal and brightness call always
            // have a light.
            ModelControl.removeDelay(model, light);
            // Brightness goes through the light itself, not a module batch.
            light.brightness(value, (success, err) -> {
                if (success) {
                    // After a successful change, every Rotary that the store links to this light
                    // through a rotary model is set to the same value, with no callback. This
                    // keeps those rotaries in step with the light.
                    List<Rotary> rotaries = ModelStore.instance().getRotariesInRotaryModelByLight(light);
                    if (rotaries != null && !rotaries.isEmpty()) {
                        for (Rotary some : rotaries) {
                            RotaryControl.rotary(some, model, value, false, null);
                        }
                    }
                    LightStatus state = light.getState();
                    // Only exactly 0 records close, and any other value, including a negative one,
                    // records open. For example, 0 stores close with value 0, and 40 stores open
                    // with value 40. tgLamps instead uses value > 0.
                    if (value == 0) {
                        state.setState("close");
                    } else {
                        state.setState("open");
                    }
                    state.setValue(value);
                    Device device = light.getDevice();
                    if (device != null) {
                        String stateStr = JSONObject.toJSONString(state);
                        StateStore.instance().updateDevState(device.getId(), stateStr);
                        HashMap<String, String> defStates = new HashMap<>();
                        defStates.put(device.getId(), stateStr);
                        XwHandler.instance().stateToSlave(defStates);
                    }
                }
                // The callback always gets an empty message, whatever err held.
                if (back != null) {
                    back.onControl(success, "");
                }
            });
        }
    }

    /**
     * 灯光调光多控
     *
     * @param module    模块
     * @param model     模式引用
     * @param lightsMap 灯光 & 控制值
     * @param back      回调
     */
    public static void tgLamps(IModule module, Model model, HashMap<Light, Integer> lightsMap, IControlCallBack back) {
        // Slave path: each light with a Device is forwarded with its brightness in the value
        // field, all in one controlsToMaster call.
        if (!SysState.isMaster) {
            List<DeviceControl> deviceControls = new ArrayList<>();
            DeviceControl deviceControl;
            ControlEntity controlEntity;
            Light light;
            int value;
            for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                light = entry.getKey();
                value = entry.getValue();
                deviceControl = new DeviceControl();
                Device device = light.getDevice();
                if (device == null) {
                    continue;
                }
                deviceControl.setDeviceId(device.getId());
                controlEntity = new ControlEntity();
                controlEntity.setValue(value);
                deviceControl.setControlEntity(controlEntity);
                deviceControls.add(deviceControl);
            }
            XwHandler.instance().controlsToMaster(deviceControls);
        } else {
            // Shared by every master branch of this method. It is filled only on success and
            // broadcast once per batch.
            HashMap<String, String> defStates = new HashMap<>();
            // For an IActuator, module only selects this path. Channels are regrouped by the
            // module each control point names, so one batch may drive several actuators.
            if (module instanceof IActuator) {
                HashMap<IModule, HashMap<String, String>> modulePower = new HashMap<>();
                HashMap<IModule, HashMap<String, Integer>> modulePer = new HashMap<>();
                HashMap<IModule, HashMap<String, Integer>> moduleKkgPer = new HashMap<>();
                Light light;
                int value;
                for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                    light = entry.getKey();
                    value = entry.getValue();
                    if (light == null) {
                        continue;
                    }
                    Device device = light.getDevice();
                    if (device == null) {
                        continue;
                    }
                    logger.i("灯光调光多控：" + device.getDeviceName().getZh() + value);
                    List<ControlDevice> controlDevices = device.getControlDevices();
                    if (controlDevices != null && !controlDevices.isEmpty()) {
                        ControlDevice open = null;
                        ControlDevice kkgPer = null;
                        ControlDevice per = null;
                        // Control points are sorted by operation code. "open" is the on/off
                        // channel, "per" on interface "kkg" is a kkg percentage channel, and any
                        // other "per" is a 10vtg percentage channel. When a light has several of
                        // one kind, the last one in its list is used.
                        for (ControlDevice some : device.getControlDevices()) {
                            String ctrlOperation = some.getOperationCode();
                            if ("open".equals(ctrlOperation)) {
                                open = some;
                            } else if ("per".equals(ctrlOperation)) {
                                if ("kkg".equals(some.getInterfaceCode())) {
                                    kkgPer = some;
                                } else {
                                    per = some;
                                }
                            }
                        }
                        if (open != null) {
                            // Keyed by the IModule that getIModule returns for the module code.
                            // Lights on the same module share one map and therefore one call per
                            // channel type.
                            IModule controlModule = light.getIModule(open.getModuleCode());
                            HashMap<String, String> ctrMap = modulePower.get(controlModule);
                            if (ctrMap == null) {
                                ctrMap = new HashMap<>();
                            }
                            String ctrlCode = open.getCode();
                            // The on/off channel follows the brightness. A value of 0 or below
                            // sends close and anything above sends open; for example, 35 opens the
                            // channel and sends 35 to the percentage channels.
                            if (value <= 0) {
                                ctrMap.put(ctrlCode, "close");
                            } else {
                                ctrMap.put(ctrlCode, "open");
                            }
                            modulePower.put(controlModule, ctrMap);
                        }
                        if (kkgPer != null) {
                            IModule controlModule = light.getIModule(kkgPer.getModuleCode());
                            HashMap<String, Integer> kkgPerMap = moduleKkgPer.get(controlModule);
                            if (kkgPerMap == null) {
                                kkgPerMap = new HashMap<>();
                            }
                            // The brightness goes to the percentage channel unchanged.
                            kkgPerMap.put(kkgPer.getCode(), value);
                            moduleKkgPer.put(controlModule, kkgPerMap);
                        }
                        if (per != null) {
                            IModule controlModule = light.getIModule(per.getModuleCode());
                            HashMap<String, Integer> perMap = modulePer.get(controlModule);
                            if (perMap == null) {
                                perMap = new HashMap<>();
                            }
                            perMap.put(per.getCode(), value);
                            modulePer.put(controlModule, perMap);
                        }
                    }
                }
                // An AtomicBoolean is used because a lambda can only capture effectively final
                // locals. Each callback ORs its result into it, so one module reporting success
                // marks the whole batch as successful.
                AtomicBoolean anyOk = new AtomicBoolean(false);
                if (!modulePower.isEmpty()) {
                    for (Map.Entry<IModule, HashMap<String, String>> some : modulePower.entrySet()) {
                        IModule controlModule2 = some.getKey();
                        // A module that is not an IActuator is skipped, and its channels are
                        // neither sent nor counted.
                        if (controlModule2 instanceof IActuator) {
                            HashMap<String, String> ctrMap = some.getValue();
                            ((IActuator) controlModule2).power(ctrMap, (success, err) -> {
                                anyOk.set(anyOk.get() || success);
                            });
                        }
                    }
                }
                if (!moduleKkgPer.isEmpty()) {
                    for (Map.Entry<IModule, HashMap<String, Integer>> some : moduleKkgPer.entrySet()) {
                        IModule controlModule2 = some.getKey();
                        if (controlModule2 instanceof IActuator) {
                            HashMap<String, Integer> perMap = some.getValue();
                            ((IActuator) controlModule2).percent("kkg", perMap, (success, err) -> {
                                anyOk.set(anyOk.get() || success);
                            });
                        }
                    }
                }
                if (!modulePer.isEmpty()) {
                    for (Map.Entry<IModule, HashMap<String, Integer>> some : modulePer.entrySet()) {
                        IModule controlModule2 = some.getKey();
                        if (controlModule2 instanceof IActuator) {
                            HashMap<String, Integer> perMap = some.getValue();
                            ((IActuator) controlModule2).percent("10vtg", perMap, (success, err) -> {
                                anyOk.set(anyOk.get() || success);
                            });
                        }
                    }
                }
                // anyOk is read right after all calls have been issued, so it counts only
                // callbacks that have already run by this point. When it is true, every light in
                // the map is updated, not only those on a module that reported success.
                if (anyOk.get()) {
                    for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                        light = entry.getKey();
                        // removeDelay and the rotary sync run before the null check on the light.
                        ModelControl.removeDelay(model, light);
                        value = entry.getValue();
                        List<Rotary> rotaries = ModelStore.instance().getRotariesInRotaryModelByLight(light);
                        if (rotaries != null && !rotaries.isEmpty()) {
                            for (Rotary some : rotaries) {
                                RotaryControl.rotary(some, model, value, false, null);
                            }
                        }
                        if (light == null) {
                            continue;
                        }
                        LightStatus state1 = light.getState();
                        // Here any value above 0 records open, and 0 or a negative value records
                        // close.
                        state1.setState(value > 0 ? "open" : "close");
                        state1.setValue(value);
                        Device device1 = light.getDevice();
                        if (device1 == null) {
                            continue;
                        }
                        String state = JSONObject.toJSONString(state1);
                        StateStore.instance().updateDevState(device1.getId(), state);
                        defStates.put(device1.getId(), state);
                    }
                }
                // back receives the combined flag and an empty message; errors from individual
                // modules are not passed on.
                if (back != null) {
                    back.onControl(anyOk.get(), "");
                }
                if (!defStates.isEmpty()) {
                    XwHandler.instance().stateToSlave(defStates);
                }
            } else if (module instanceof IPWMActuator) {
                IPWMActuator actuator = (IPWMActuator) module;
                List<PWMControlBean> pwmList = new ArrayList<>();
                Light light;
                int value;
                for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                    light = entry.getKey();
                    value = entry.getValue();
                    if (light == null || light.getDevice() == null) {
                        continue;
                    }
                    List<ControlDevice> ctrList = light.getDevice().getControlDevices();
                    ControlDevice control = null;
                    ControlDevice ts = null;
                    if (ctrList != null && !ctrList.isEmpty()) {
                        for (ControlDevice ctl : ctrList) {
                            String ctrlType = ctl.getOperationCode();
                            // "per" marks the brightness channel and "colorper" the color
                            // temperature channel. A light with no "per" channel sends nothing at
                            // all, even if it has a "colorper" one.
                            if ("per".equals(ctrlType)) {
                                control = ctl;
                            } else if ("colorper".equals(ctrlType)) {
                                ts = ctl;
                            }
                        }
                    }
                    if (control != null) {
                        PWMControlBean bean = new PWMControlBean();
                        DeviceParams params = light.getDevice().getDeviceParams();
                        if (params == null) {
                            bean.setSpeed(1);
                        } else {
                            bean.setSpeed(params.getSpeedInt());
                        }
                        bean.setCode(control.getCode());
                        if (ts != null) {
                            PWMControlBean tsBean = new PWMControlBean();
                            // With a color temperature channel, the brightness is split by the
                            // light's stored color temperature, read as a share of 100. wVal =
                            // value*(1-ct/100) and cVal = value*ct/100, both truncated. For value
                            // 80 and ct 25 this gives 60 and 20. For value 50 and ct 33 it gives
                            // 33 and 16, one short of 50.
                            int colorTems = light.getState().getColorTem();
                            int wVal = (int) (value * (1f - (float) colorTems / 100f));
                            int cVal = (int) (value * ((float) colorTems / 100f));
                            IModule tsModule = light.getIModule(ts.getModuleCode());
                            if (params == null) {
                                tsBean.setSpeed(1);
                            } else {
                                tsBean.setSpeed(params.getSpeedInt());
                            }
                            tsBean.setValue(cVal);
                            tsBean.setCode(ts.getCode());
                            // 不是同一个模块时无法合包发送，单独下发
                            if (tsModule != module) {
                                // A tsBean sent on its own module has no callback, so its outcome
                                // affects neither success nor the recorded state.
                                if (tsModule instanceof IPWMActuator) {
                                    ((IPWMActuator) tsModule).control(tsBean, null);
                                }
                            } else {
                                // On the same module, the temperature bean is placed in pwmList
                                // ahead of the brightness bean.
                                pwmList.add(tsBean);
                            }
                            // The brightness bean carries wVal rather than value, yet the recorded
                            // state below stores the full value.
                            bean.setValue(wVal);
                        } else {
                            bean.setValue(value);
                        }
                        pwmList.add(bean);
                    }
                }
                // One control call sends pwmList on the given module. On success, states are
                // stored and broadcast before back is told, the reverse of the IActuator path.
                actuator.control(pwmList, (success, err) -> {
                    if (success) {
                        for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                            Light light2 = entry.getKey();
                            ModelControl.removeDelay(model, light2);
                            int value2 = entry.getValue();
                            if (light2 == null) {
                                continue;
                            }
                            LightStatus state1 = light2.getState();
                            state1.setState(value2 > 0 ? "open" : "close");
                            state1.setValue(value2);
                            Device device1 = light2.getDevice();
                            if (device1 == null) {
                                continue;
                            }
                            String state = JSONObject.toJSONString(state1);
                            StateStore.instance().updateDevState(device1.getId(), state);
                            defStates.put(device1.getId(), state);
                        }
                        if (!defStates.isEmpty()) {
                            XwHandler.instance().stateToSlave(defStates);
                        }
                    }
                    if (back != null) {
                        back.onControl(success, err);
                    }
                });
            } else if (module instanceof IDali) {
                // DALI path: every light is reduced to an index and a level in a single map.
                IDali dali = (IDali) module;
                HashMap<Integer, Integer> daliMap = new HashMap<>();
                Light light;
                int value;
                for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                    light = entry.getKey();
                    value = entry.getValue();
                    if (light == null) {
                        continue;
                    }
                    Device device = light.getDevice();
                    if (device == null) {
                        continue;
                    }
                    List<ControlDevice> ctrList = device.getControlDevices();
                    if (ctrList != null && !ctrList.isEmpty()) {
                        // The index is the first control code parsed as an integer. A non-numeric
                        // code is logged and falls back to 0. Lights sharing an index overwrite
                        // each other: codes "3" and "x" give keys 3 and 0, and two lights at "3"
                        // leave one entry.
                        int index;
                        try {
                            index = Integer.parseInt(ctrList.get(0).getCode());
                        } catch (Exception e) {
                            index = 0;
                            logger.e(e);
                        }
                        daliMap.put(index, value);
                    }
                }
                // The whole map goes out in one control call tagged "per". Lights without control
                // devices are absent from it, but on success their state is still written from
                // lightsMap.
                dali.control("per", daliMap, (success, err) -> {
                    if (success) {
                        for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                            Light light2 = entry.getKey();
                            ModelControl.removeDelay(model, light2);
                            int value2 = entry.getValue();
                            if (light2 == null) {
                                continue;
                            }
                            LightStatus state1 = light2.getState();
                            state1.setState(value2 > 0 ? "open" : "close");
                            state1.setValue(value2);
                            Device device1 = light2.getDevice();
                            if (device1 == null) {
                                continue;
                            }
                            String state = JSONObject.toJSONString(state1);
                            StateStore.instance().updateDevState(device1.getId(), state);
                            defStates.put(device1.getId(), state);
                        }
                        if (!defStates.isEmpty()) {
                            XwHandler.instance().stateToSlave(defStates);
                        }
                    }
                    if (back != null) {
                        back.onControl(success, err);
                    }
                });
            }
        }
    }

    /**
     * Sets color temperature for a batch of lights. The map values are color temperature levels,
     * recorded with setColorTem, and the module type picks the path as in tgLamps.
     */
    public static void tsLamps(IModule module, Model model, HashMap<Light, Integer> lightsMap, IControlCallBack back) {
        if (!SysState.isMaster) {
            List<DeviceControl> deviceControls = new ArrayList<>();
            DeviceControl deviceControl;
            ControlEntity controlEntity;
            Light light;
            int value;
            for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                light = entry.getKey();
                value = entry.getValue();
                deviceControl = new DeviceControl();
                Device device = light.getDevice();
                if (device == null) {
                    continue;
                }
                deviceControl.setDeviceId(device.getId());
                controlEntity = new ControlEntity();
                // Slave path: the level is forwarded in the color temperature field of each
                // ControlEntity.
                controlEntity.setColorTem(value);
                deviceControl.setControlEntity(controlEntity);
                deviceControls.add(deviceControl);
            }
            XwHandler.instance().controlsToMaster(deviceControls);
        } else {
            HashMap<String, String> defStates = new HashMap<>();
            if (module instanceof IActuator) {
                IActuator actuator = (IActuator) module;
                HashMap<String, Integer> tsMap = new HashMap<>();
                Light light;
                int value;
                for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                    light = entry.getKey();
                    value = entry.getValue();
                    if (light == null) {
                        continue;
                    }
                    Device device = light.getDevice();
                    if (device == null) {
                        continue;
                    }
                    logger.i("灯光调色多控：" + device.getDeviceName().getZh() + value);
                    List<ControlDevice> controlDevices = device.getControlDevices();
                    if (controlDevices != null && !controlDevices.isEmpty()) {
                        // Every control point with operation "colorper" gets the value, so a light
                        // with two such channels sends both. A light with none adds nothing.
                        for (ControlDevice some : controlDevices) {
                            String ctrlCode = some.getCode();
                            String ctrlOperation = some.getOperationCode();
                            if ("colorper".equals(ctrlOperation)) {
                                tsMap.put(ctrlCode, value);
                            }
                        }
                    }
                }
                // Sent as a "10vtg" percent on the given module only; unlike tgLamps, channels are
                // not regrouped by the module their control point names.
                actuator.percent("10vtg", tsMap, (success, err) -> {
                    if (success) {
                        for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                            Light light2 = entry.getKey();
                            ModelControl.removeDelay(model, light2);
                            int value2 = entry.getValue();
                            if (light2 == null) {
                                continue;
                            }
                            LightStatus state1 = light2.getState();
                            // Only the color temperature changes; the on/off state is left as it
                            // was.
                            state1.setColorTem(value2);
                            Device device1 = light2.getDevice();
                            if (device1 == null) {
                                continue;
                            }
                            String state = JSONObject.toJSONString(state1);
                            StateStore.instance().updateDevState(device1.getId(), state);
                            defStates.put(device1.getId(), state);
                        }
                    }
                    if (back != null) {
                        back.onControl(success, err);
                    }
                    if (!defStates.isEmpty()) {
                        XwHandler.instance().stateToSlave(defStates);
                    }
                });
            } else if (module instanceof IPWMActuator) {
                IPWMActuator actuator = (IPWMActuator) module;
                List<PWMControlBean> pwmList = new ArrayList<>();
                Light light;
                int value;
                for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                    light = entry.getKey();
                    value = entry.getValue();
                    if (light == null || light.getDevice() == null) {
                        continue;
                    }
                    List<ControlDevice> ctrList = light.getDevice().getControlDevices();
                    ControlDevice ts = null;
                    if (ctrList != null && !ctrList.isEmpty()) {
                        for (ControlDevice ctl : ctrList) {
                            String ctrlType = ctl.getOperationCode();
                            if ("colorper".equals(ctrlType)) {
                                ts = ctl;
                            }
                        }
                    }
                    // Lights without a "colorper" channel are skipped. The others send the value
                    // directly, with no split against brightness.
                    if (ts == null) {
                        continue;
                    }
                    PWMControlBean bean = new PWMControlBean();
                    bean.setCode(ts.getCode());
                    bean.setValue(value);
                    DeviceParams params = light.getDevice().getDeviceParams();
                    if (params == null) {
                        bean.setSpeed(1);
                    } else {
                        bean.setSpeed(params.getSpeedInt());
                    }
                    pwmList.add(bean);
                }
                // A single control call for the list; state is stored and broadcast on success
                // before back is told.
                actuator.control(pwmList, (success, err) -> {
                    if (success) {
                        for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                            Light light2 = entry.getKey();
                            ModelControl.removeDelay(model, light2);
                            int value2 = entry.getValue();
                            if (light2 == null) {
                                continue;
                            }
                            LightStatus state1 = light2.getState();
                            state1.setColorTem(value2);
                            Device device1 = light2.getDevice();
                            if (device1 == null) {
                                continue;
                            }
                            String state = JSONObject.toJSONString(state1);
                            StateStore.instance().updateDevState(device1.getId(), state);
                            defStates.put(device1.getId(), state);
                        }
                        if (!defStates.isEmpty()) {
                            XwHandler.instance().stateToSlave(defStates);
                        }
                    }
                    if (back != null) {
                        back.onControl(success, err);
                    }
                });
            } else if (module instanceof IDali) {
                IDali dali = (IDali) module;
                HashMap<Integer, Integer> daliMap = new HashMap<>();
                Light light;
                int value;
                for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                    light = entry.getKey();
                    value = entry.getValue();
                    if (light == null) {
                        continue;
                    }
                    Device device = light.getDevice();
                    if (device == null) {
                        continue;
                    }
                    List<ControlDevice> ctrList = device.getControlDevices();
                    if (ctrList != null && !ctrList.isEmpty()) {
                        int index;
                        try {
                            // The same index rule as the brightness path applies: the first code
                            // parsed as an integer, with 0 after a parse failure.
                            index = Integer.parseInt(ctrList.get(0).getCode());
                        } catch (Exception e) {
                            index = 0;
                            logger.e(e);
                        }
                        daliMap.put(index, value);
                    }
                }
                // Same index map as the brightness path, but tagged "colorper".
                dali.control("colorper", daliMap, (success, err) -> {
                    if (success) {
                        for (Map.Entry<Light, Integer> entry : lightsMap.entrySet()) {
                            Light light2 = entry.getKey();
                            ModelControl.removeDelay(model, light2);
                            int value2 = entry.getValue();
                            if (light2 == null) {
                                continue;
                            }
                            LightStatus state1 = light2.getState();
                            // This path also rewrites the on/off state from the color temperature
                            // value. A value of 0 or below records close, so sending 0 marks the
                            // light closed.
                            state1.setState(value2 > 0 ? "open" : "close");
                            state1.setColorTem(value2);
                            Device device1 = light2.getDevice();
                            if (device1 == null) {
                                continue;
                            }
                            String state = JSONObject.toJSONString(state1);
                            StateStore.instance().updateDevState(device1.getId(), state);
                            defStates.put(device1.getId(), state);
                        }
                        if (!defStates.isEmpty()) {
                            XwHandler.instance().stateToSlave(defStates);
                        }
                    }
                    if (back != null) {
                        back.onControl(success, err);
                    }
                });
            }
        }
    }

    /**
     * Sets one light's color temperature through the light itself. The log line runs on both
     * roles.
     */
    public static void tsLamp(Light light, Model model, int value, IControlCallBack back) {
        logger.i("灯光调色单控：" + value);
        if (!SysState.isMaster) {
            List<DeviceControl> deviceControls = new ArrayList<>();
            DeviceControl deviceControl = new DeviceControl();
            if (light == null || light.getDevice() == null) {
                return;
            }
            deviceControl.setDeviceId(light.getDevice().getId());
            ControlEntity controlEntity = new ControlEntity();
            controlEntity.setColorTem(value);
            deviceControl.setControlEntity(controlEntity);
            deviceControls.add(deviceControl);
            XwHandler.instance().controlsToMaster(deviceControls);
        } else {
            // A null light is reported as a failure without the log line that lamp and tgLamp
            // write.
            if (light == null) {
                if (back != null) {
                    back.onControl(false, "ts light null");
                }
                return;
            }
            ModelControl.removeDelay(model, light);
            light.colorTem(value, (success, err) -> {
                if (success) {
                    LightStatus state = light.getState();
                    // Only the color temperature is updated; the on/off state is kept.
                    state.setColorTem(value);
                    Device device1 = light.getDevice();
                    if (device1 != null) {
                        String stateStr = JSONObject.toJSONString(state);
                        StateStore.instance().updateDevState(device1.getId(), stateStr);
                        HashMap<String, String> defStates = new HashMap<>();
                        defStates.put(device1.getId(), stateStr);
                        XwHandler.instance().stateToSlave(defStates);
                    }
                }
                if (back != null) {
                    back.onControl(success, "");
                }
            });
        }
    }

    /**
     * Sets one light's white level. The on/off state is derived from white together with the
     * stored RGB values.
     */
    public static void whiteLamp(Light light, Model model, int value, IControlCallBack back) {
        logger.i("灯光白光单控：" + value);
        if (!SysState.isMaster) {
            List<DeviceControl> deviceControls = new ArrayList<>();
            DeviceControl deviceControl = new DeviceControl();
            if (light == null || light.getDevice() == null) {
                return;
            }
            deviceControl.setDeviceId(light.getDevice().getId());
            ControlEntity controlEntity = new ControlEntity();
            // Slave path forwards only the white field.
            controlEntity.setWhite(value);
            deviceControl.setControlEntity(controlEntity);
            deviceControls.add(deviceControl);
            XwHandler.instance().controlsToMaster(deviceControls);
        } else {
            if (light == null) {
                if (back != null) {
                    back.onControl(false, "white light null");
                }
                return;
            }
            ModelControl.removeDelay(model, light);
            light.white(value, (success, err) -> {
                if (success) {
                    LightStatus state = light.getState();
                    int r = state.getRed();
                    int g = state.getGreen();
                    int b = state.getBlue();
                    // The light counts as closed only when white and all three colors are zero.
                    // For example, white 0 with red 10 still records open.
                    if (r == 0 && g == 0 && b == 0 && value == 0) {
                        state.setState("close");
                    } else {
                        state.setState("open");
                    }
                    state.setWhite(value);
                    Device device = light.getDevice();
                    if (device != null) {
                        String stateStr = JSONObject.toJSONString(state);
                        StateStore.instance().updateDevState(device.getId(), stateStr);
                        HashMap<String, String> defStates = new HashMap<>();
                        defStates.put(device.getId(), stateStr);
                        XwHandler.instance().stateToSlave(defStates);
                    }
                }
                if (back != null) {
                    back.onControl(success, "");
                }
            });
        }
    }

    /**
     * Sets one RGB channel named by colorAction ("red", "green" or "blue"). Any other name
     * forwards an entity with no color on a slave, and on the master is passed unchanged to
     * light.rgb.
     */
    public static void rgbLamp(Light light, Model model, String colorAction, int value, IControlCallBack back) {
        logger.i("灯光RGB单控：" + colorAction + "---" + value);
        if (!SysState.isMaster) {
            List<DeviceControl> deviceControls = new ArrayList<>();
            DeviceControl deviceControl = new DeviceControl();
            if (light == null || light.getDevice() == null) {
                return;
            }
            deviceControl.setDeviceId(light.getDevice().getId());
            ControlEntity controlEntity = new ControlEntity();
            // Only the named channel is filled; the other color fields are left unset in the
            // forwarded entity.
            if ("red".equals(colorAction)) {
                controlEntity.setRed(value);
            } else if ("green".equals(colorAction)) {
                controlEntity.setGreen(value);
            } else if ("blue".equals(colorAction)) {
                controlEntity.setBlue(value);
            }
            deviceControl.setControlEntity(controlEntity);
            deviceControls.add(deviceControl);
            XwHandler.instance().controlsToMaster(deviceControls);
        } else {
            if (light == null) {
                if (back != null) {
                    back.onControl(false, "white light null");
                }
                return;
            }
            ModelControl.removeDelay(model, light);
            light.rgb(colorAction, value, (success, err) -> {
                if (success) {
                    LightStatus state = light.getState();
                    int r = state.getRed();
                    // r, w and g are read before the update and b after it. r or g is overwritten
                    // when that channel is the one set, and blue is re-read, so all four hold the
                    // post-update values for the close test.
                    int w = state.getWhite();
                    int g = state.getGreen();
                    if ("red".equals(colorAction)) {
                        r = value;
                        state.setRed(value);
                    } else if ("green".equals(colorAction)) {
                        g = value;
                        state.setGreen(value);
                    } else if ("blue".equals(colorAction)) {
                        state.setBlue(value);
                    }
                    int b = state.getBlue();
                    // Closed only if all four channels are zero. For example, setting blue to 0
                    // while red is 5 still records open.
                    if (r == 0 && w == 0 && g == 0 && b == 0) {
                        state.setState("close");
                    } else {
                        state.setState("open");
                    }
                    Device device = light.getDevice();
                    if (device != null) {
                        String stateStr = JSONObject.toJSONString(state);
                        StateStore.instance().updateDevState(device.getId(), stateStr);
                        HashMap<String, String> defStates = new HashMap<>();
                        defStates.put(device.getId(), stateStr);
                        XwHandler.instance().stateToSlave(defStates);
                    }
                }
                if (back != null) {
                    back.onControl(success, "");
                }
            });
        }
    }

    /**
     * Sets all three RGB channels at once; on a slave, all three values travel in one
     * ControlEntity.
     */
    public static void rgbLamp(Light light, Model model, int red, int green, int blue, IControlCallBack back) {
        logger.i("灯光RGB单控：" + red + "---" + green + "---" + blue);
        if (!SysState.isMaster) {
            List<DeviceControl> deviceControls = new ArrayList<>();
            DeviceControl deviceControl = new DeviceControl();
            if (light == null || light.getDevice() == null) {
                return;
            }
            deviceControl.setDeviceId(light.getDevice().getId());
            ControlEntity controlEntity = new ControlEntity();
            controlEntity.setRed(red);
            controlEntity.setGreen(green);
            controlEntity.setBlue(blue);
            deviceControl.setControlEntity(controlEntity);
            deviceControls.add(deviceControl);
            XwHandler.instance().controlsToMaster(deviceControls);
        } else {
            if (light == null) {
                if (back != null) {
                    back.onControl(false, "white light null");
                }
                return;
            }
            ModelControl.removeDelay(model, light);
            // All three channels are sent in one call and recorded. White comes from the stored
            // state and counts only in deciding between open and close.
            light.rgb(red, green, blue, (success, err) -> {
                if (success) {
                    LightStatus state = light.getState();
                    state.setRed(red);
                    state.setGreen(green);
                    state.setBlue(blue);
                    int w = state.getWhite();
                    // Example: red, green and blue all 0 with a stored white of 20 records open;
                    // with white 0 it records close.
                    if (red == 0 && green == 0 && blue == 0 && w == 0) {
                        state.setState("close");
                    } else {
                        state.setState("open");
                    }
                    Device device = light.getDevice();
                    if (device != null) {
                        String stateStr = JSONObject.toJSONString(state);
                        StateStore.instance().updateDevState(device.getId(), stateStr);
                        HashMap<String, String> defStates = new HashMap<>();
                        defStates.put(device.getId(), stateStr);
                        XwHandler.instance().stateToSlave(defStates);
                    }
                }
                if (back != null) {
                    back.onControl(success, "");
                }
            });
        }
    }
}
