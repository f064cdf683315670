/*
 * Sends air-conditioner commands and runs a room-temperature auto mode that adjusts fan speed and
 * moves each unit between the running, preStandby and Standby states. On the master, ac and ac10v
 * normalize a ControlEntity and drive the target unit plus every unit ModelStore links to its
 * device id. On each successful callback they copy the sent values into the unit's ACStatus, store
 * it as JSON through StateStore and collect it for XwHandler.stateToSlave. On a slave they only
 * forward the entity to the master. refreshAC runs on a pool thread, asks getAcAutoControl for a
 * new entity per unit and feeds changed ones back into ac or ac10v with fromAuto set.
 */
package com.garlelin.control.handler.control;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.event.ACOnEvent;
import com.garlelin.control.event.ACRefreshEvent;
import com.garlelin.control.event.HumTemRefreshEvent;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.IRStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.StateStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AcControl {
    private static final Logger logger = XLog.tag("AcControl").build();
    /**
     * Per-unit time of the last command, in epoch milliseconds, keyed by the AirCondition
     * instance. Successful manual callbacks write it, and refreshAC writes it before issuing an
     * auto command. refreshAC reads it to skip units commanded less than 60 000 ms ago. Access
     * goes through synchronized blocks on the map itself because callbacks and the pool thread
     * reach it outside the class lock.
     */
    private static final HashMap<AirCondition, Long> acLastRefreshTime = new HashMap<>();

    /**
     * Builds a manual command for a 10V unit using integer fan speeds, which ac10v accepts from 0
     * to 9. autoState "running" makes ac10v open the valve. fromAuto false makes the success
     * callback treat the command as a user command: it resets the auto state and delays the next
     * auto pass.
     */
    public static ControlEntity createAc10VControlEntity(String states, String model, int speed, int realSpeed, int temperature,
                                                          float roomTem) {
        ControlEntity controlEntity = new ControlEntity();
        controlEntity.setState(states);
        controlEntity.setModel(model);
        controlEntity.setSpeed(speed);
        controlEntity.setRealSpeed(realSpeed);
        controlEntity.setTem(temperature);
        controlEntity.setRoomTem(roomTem);
        controlEntity.setAutoState("running");
        controlEntity.setFromAuto(false);
        return controlEntity;
    }

    /***
     * 创建空调控制实体
     * @param states 开关
     * @param model 模式
     * @param wind 目标风速
     * @param realWind 实际风速
     * @param temperature 设置温度
     * @param roomTem 室温
     */
    public static ControlEntity createAcControlEntity(String states, String model, String wind, String realWind, int temperature, float roomTem) {
        // Uses the same defaults as the 10V builder. Here the winds are strings, and ac checks
        // them against Util.isInLimitSpeeds for the chosen mode.
        ControlEntity controlEntity = new ControlEntity();
        controlEntity.setState(states);
        controlEntity.setModel(model);
        controlEntity.setWind(wind);
        controlEntity.setRealWind(realWind);
        controlEntity.setTem(temperature);
        controlEntity.setRoomTem(roomTem);
        controlEntity.setAutoState("running");
        controlEntity.setFromAuto(false);
        return controlEntity;
    }

    /**
     * 控制10V空调
     * @param ac 空调
     * @param model 模块
     * @param controlEntity 命令体
     * @param clickOperate 是否发送界面刷新事件
     * @param callBack 结果回调
     */
    public static synchronized  void ac10v(AirCondition ac, Model model, ControlEntity controlEntity, boolean clickOperate, IControlCallBack callBack) {
        // Checked before the master/slave split, so a null entity is neither run locally nor
        // forwarded, and callBack is not invoked.
        if (controlEntity == null) {
            logger.e("空调控制实体 = null");
            return;
        }
        // The master drives hardware and broadcasts the resulting states. A slave only relays the
        // entity as received, without applying the defaults below.
        if (SysState.isMaster) {
            // 主机逻辑
            List<AirCondition> acs = new ArrayList<>();
            // Maps device id to status JSON, filled by success callbacks and sent to slaves in one
            // batch at the end.
            HashMap<String, String> stateMap = new HashMap<>();
            String states = controlEntity.getState();
            String controlModel = controlEntity.getModel();
            int speed = controlEntity.getSpeed();
            int realSpeed = controlEntity.getRealSpeed();
            int tem = controlEntity.getTem();
            float roomTem = controlEntity.getRoomTem();

            boolean fromAuto = controlEntity.isFromAuto();
            // An auto command for a unit that has since been switched off is dropped silently:
            // callBack is not called and no related units are touched.
            if (fromAuto) {
                if (!"open".equals(ac.getState().getState())) {
                    // 设备被关闭，停止自动控制
                    return;
                }
            }

            // Only the running auto state opens the valve. preStandby and Standby commands from
            // getAcAutoControl send it closed, while entities from the two create methods always
            // carry running.
            boolean gateValveOpen = "running".equals(controlEntity.getAutoState());
            logger.i("10V空调控制：开关--" + states + ",模式--" + controlModel + ",风速--" + speed + ",实际风速--" + realSpeed + ",设置温度--" + tem + ",室温--" + roomTem + ",阀门--" + gateValveOpen);
            // Missing on/off defaults to close, not open.
            if (TextUtils.isEmpty(states)) {
                states = "close";
            }
            if (TextUtils.isEmpty(controlModel)) {
                // Empty or disallowed modes fall back to Util.getDefaultMode. The speed defaults
                // below depend on the mode chosen here, so this step must come first.
                controlModel = Util.getDefaultMode();
            } else {
                if (!Util.isInLimitModes(controlModel)) {
                    // 若模式不在可调模式内, 使用默认模式
                    controlModel = Util.getDefaultMode();
                }
            }


            // Valid 10V speeds are 0 to 9. For example, 12 or -1 is replaced by the default for
            // the settled mode. An in-range value is also replaced when the mode does not allow
            // it. realSpeed is not checked here.
            if (speed < 0 || speed > 9) {
                // 若风速非法, 使用默认风速
                speed = Util.getDefaultSpeedInt(controlModel);
            } else {
                // 判断当前风速是否在可调风速内
                String strSpeed = String.valueOf(speed);
                if (!Util.isInLimitSpeeds(controlModel, strSpeed)) {
                    // 若当前风速不在可调风速内, 使用默认风速
                    speed = Util.getDefaultSpeedInt(controlModel);
                }
            }

            // The temperature goes through Util.compareAcTem for the final mode, so it must follow
            // mode normalization.
            tem = Util.compareAcTem(tem, controlModel);
            if (ac != null) {
                Device device = ac.getDevice();
                if (device != null) {
                    ModelControl.removeDelay(model, ac);
                    // Effectively-final copies let the asynchronous callback see the normalized
                    // values.
                    String finalStates = states;
                    String finalControlModel = controlModel;
                    int finalSpeed = speed;
                    int finalTem = tem;
                    int finalRealSpeed = realSpeed;
                    boolean finalGateValveOpen = gateValveOpen;
                    // Only this primary unit's result reaches callBack; the related units below
                    // report nowhere.
                    ac.control(finalStates, finalControlModel, finalSpeed, finalRealSpeed, finalTem, finalGateValveOpen, (code, message) -> {
                        if (code) {
                            // On success the cached status is overwritten with what was sent. The
                            // wind names are derived from the integer speeds, so both forms stay
                            // consistent for later auto passes.
                            ACStatus acStatus = ac.getState();
                            // Captured before the overwrite so the manual branch can tell whether
                            // on/off actually changed.
                            String preState = acStatus.getState();
                            acStatus.setState(finalStates);
                            acStatus.setModel(finalControlModel);
                            acStatus.setSpeedInt(finalSpeed);
                            acStatus.setWind(Util.getWindBySpeed(finalSpeed));
                            acStatus.setTem(finalTem);
                            acStatus.setRoomTem(roomTem);
                            acStatus.setRealSpeedInt(finalRealSpeed);
                            String windBySpeed = Util.getWindBySpeed(finalRealSpeed);
                            acStatus.setRealSpeed(windBySpeed);

                            // The UI refresh event is posted only for clickOperate calls. The
                            // state is stored and broadcast either way.
                            if (clickOperate) {
                                ACRefreshEvent event = new ACRefreshEvent();
                                event.setAirCondition(ac);
                                EventBus.getDefault().post(event);
                            }
                            long currentTimeMillis = System.currentTimeMillis();
                            // Auto commands restamp the auto-state timers only when the state
                            // itself changed. A pure fan-speed adjustment leaves autoState and the
                            // timers as they were.
                            if (fromAuto) {
                                boolean acStateChanged = controlEntity.isHasACStateChanged();
                                if (acStateChanged) {
                                    refreshStateTime(ac, controlEntity.getAutoState());
                                }
                            } else {
                                // A user command cancels any preStandby or Standby phase and
                                // returns the unit to running. lastValveTime restarts only when
                                // on/off flipped, for example close to open. That restarts the
                                // ten-minute wait getAcAutoControl needs before preStandby.
                                acStatus.setAutoState("running");
                                acStatus.setPreStandbyTime(0);
                                if (!preState.equals(finalStates)) {
                                    // 修改上次调阀时间
                                    acStatus.setLastValveTime(currentTimeMillis);
                                }
                                // Recording the time here keeps refreshAC from overriding this
                                // user command for the next 60 000 ms.
                                synchronized (acLastRefreshTime) {
                                    acLastRefreshTime.put(ac, currentTimeMillis);
                                }
                            }

                            // The whole ACStatus is serialized with fastjson, stored under the
                            // device id and collected for the slave broadcast.
                            String json = JSONObject.toJSONString(acStatus);
                            StateStore.instance().updateDevState(device.getId(), json);
                            stateMap.put(device.getId(), json);
                        }

                        if (callBack != null) {
                            callBack.onControl(code, message);
                        }

                    });

                    // Units that ModelStore associates with this device id receive the same
                    // command. The list is built only when ac and its device exist; with a null ac
                    // no hardware is driven, but ACOnEvent is still posted.
                    List<AirCondition> airConditionInModel = ModelStore.instance().findACInModelByDevId(device.getId());
                    if (airConditionInModel != null) {
                        acs.addAll(airConditionInModel);
                    }
                }
            }

            // Related units go through the string overload of control, with wind names derived
            // from the integer speeds. Their success callback mirrors the primary one, except that
            // the speedInt fields are left untouched.
            for (AirCondition airCondition : acs) {
                Device device = airCondition.getDevice();
                String wind = Util.getWindBySpeed(speed);
                String windRealSpeed = Util.getWindBySpeed(realSpeed);
                String finalStates = states;
                String finalControlModel = controlModel;
                int finalTem = tem;
                boolean finalGateValveOpen = gateValveOpen;
                airCondition.control(finalStates, finalControlModel, wind, windRealSpeed, finalTem, finalGateValveOpen, (code, message) -> {
                    if (code) {
                        ACStatus acStatus = airCondition.getState();
                        String preState = acStatus.getState();
                        acStatus.setState(finalStates);
                        acStatus.setModel(finalControlModel);
                        acStatus.setWind(wind);
                        acStatus.setRealSpeed(windRealSpeed);
                        acStatus.setTem(finalTem);
                        acStatus.setRoomTem(roomTem);
                        String windBySpeed = Util.getWindBySpeed(realSpeed);
                        acStatus.setRealSpeed(windBySpeed);

                        if (clickOperate) {
                            ACRefreshEvent event = new ACRefreshEvent();
                            event.setAirCondition(airCondition);
                            EventBus.getDefault().post(event);
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        if (fromAuto) {
                            boolean acStateChanged = controlEntity.isHasACStateChanged();
                            if (acStateChanged) {
                                refreshStateTime(airCondition, controlEntity.getAutoState());
                            }
                        } else {
                            acStatus.setAutoState("running");
                            acStatus.setPreStandbyTime(0);
                            if (!preState.equals(finalStates)) {
                                // 修改上次调阀时间
                                acStatus.setLastValveTime(currentTimeMillis);
                            }
                            synchronized (acLastRefreshTime) {
                                acLastRefreshTime.put(airCondition, currentTimeMillis);
                            }
                        }

                        String json = JSONObject.toJSONString(acStatus);
                        StateStore.instance().updateDevState(device.getId(), json);
                        stateMap.put(device.getId(), json);
                    }
                });

            }

            // Slaves are sent the collected states only when the map is non-empty.
            if (!stateMap.isEmpty()) {
                XwHandler.instance().stateToSlave(stateMap);
            }
            // Posted after every master call that passes the early checks, whether or not any
            // command succeeded.
            EventBus.getDefault().post(new ACOnEvent());
        } else {
            // 从机逻辑
            List<XwMqttBean.DeviceControl> deviceControls = new ArrayList<>();
            if (ac == null) {
                return;
            }
            Device device = ac.getDevice();
            if (device != null) {
                XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
                deviceControl.setDeviceId(device.getId());
                deviceControl.setControlEntity(controlEntity);
                deviceControls.add(deviceControl);
            }

            if (!deviceControls.isEmpty()) {
                XwHandler.instance().controlsToMaster(deviceControls);
            }
        }
    }

    /**
     * 普通空调控制
     * @param ac 空调
     * @param model 模块
     * @param controlEntity 命令体
     * @param fromPoll true 时跳过对本空调的直接控制，只控制关联空调
     * @param clickOperate 是否发送界面刷新事件
     * @param callBack 结果回调
     */
    public static synchronized void ac(AirCondition ac, Model model, ControlEntity controlEntity, boolean fromPoll, boolean clickOperate, IControlCallBack callBack) {
        if (controlEntity == null) {
            logger.e("空调控制实体 = null");
            return;
        }
        if (SysState.isMaster) {
            // 主机逻辑
            List<AirCondition> acs = new ArrayList<>();
            HashMap<String, String> stateMap = new HashMap<>();
            String states = controlEntity.getState();
            String controlModel = controlEntity.getModel();
            String wind = controlEntity.getWind();
            int tem = controlEntity.getTem();
            String realWind = controlEntity.getRealWind();
            float roomTem = controlEntity.getRoomTem();

            boolean fromAuto = controlEntity.isFromAuto();
            if (fromAuto) {
                // An auto command is abandoned silently once the unit is no longer open.
                if (!"open".equals(ac.getState().getState())) {
                    // 设备被关闭，停止自动控制
                    return;
                }
            }

            boolean gateValveOpen = "running".equals(controlEntity.getAutoState());
            logger.i("空调控制：开关--" + states + ",模式--" + controlModel + ",风速--" + wind + ",实际风速--" + realWind + ",设置温度--" + tem + ",室温--" + roomTem + ",阀门--" + gateValveOpen);
            // Unlike in ac10v, each default here is written back into controlEntity. The entity
            // handed to ac10v later, and reused for every related unit, therefore carries the
            // normalized values.
            if (TextUtils.isEmpty(states)) {
                states = "close";
                controlEntity.setState(states);
            }
            if (TextUtils.isEmpty(controlModel)) {
                controlModel = Util.getDefaultMode();
                controlEntity.setModel(controlModel);
            } else {
                if (!Util.isInLimitModes(controlModel)) {
                    // 若模式不在可调模式内, 使用默认模式
                    controlModel = Util.getDefaultMode();
                    controlEntity.setModel(controlModel);
                }
            }

            // Wind is a string here. An empty one takes the mode's default, and a value not
            // allowed for the mode is replaced the same way.
            if (TextUtils.isEmpty(wind)) {
                wind = Util.getDefaultSpeed(controlModel);
                controlEntity.setWind(wind);
            } else {
                // 判断当前风速是否在可调风速内
                if (!Util.isInLimitSpeeds(controlModel, wind)) {
                    // 若当前风速不在可调风速内, 使用默认风速
                    wind = Util.getDefaultSpeed(controlModel);
                    controlEntity.setWind(wind);
                }
            }

            // The clamped temperature is also written back, for the same reason as the other
            // defaults.
            tem = Util.compareAcTem(tem, controlModel);
            controlEntity.setTem(tem);

            // Only a null realWind copies the commanded wind; an empty string is kept as is.
            if (realWind == null) {
                realWind = wind;
                controlEntity.setRealWind(wind);
            }

            if (ac != null) {
                Device device = ac.getDevice();
                if (device != null) {
                    // With fromPoll true, the primary unit is not commanded and removeDelay is not
                    // called, but the related units below still are.
                    if (!fromPoll) {
                        ModelControl.removeDelay(model, ac);
                        String devCode = device.getDeviceCode();
                        // The device code selects the path: AIR_TABLE sends an infrared code,
                        // aircondition_10v delegates to ac10v, and any other code uses the
                        // string-based control call.
                        if ("AIR_TABLE".equals(devCode)) {
                            // 空调桌面
                            int acKey = Util.getEtAcKey(ac, states, controlModel, wind, tem);
                            byte[] irCode = null;
                            // With status checking on, redundant commands are answered without
                            // sending anything. That covers closing an already closed unit, and
                            // sending the open key to a unit not reported closed. These returns
                            // also skip the related units, the slave broadcast and ACOnEvent.
                            if (ParamStore.isJudgeAirStatus) {
                                ACStatus deviceState = ac.getState();
                                // If the status is null, or states is neither "open" nor "close",
                                // irCode stays null and the caller gets the "no IR code found"
                                // failure below.
                                if (deviceState != null) {
                                    String curState = deviceState.getState();
                                    if ("close".equals(states)) {
                                        if ("close".equals(curState)) {
                                            // 发现空调已关闭
                                            if (callBack != null) {
                                                callBack.onControl(true, "空调已经关闭");
                                            }
                                            return;
                                        } else {
                                            // 只关空调，(无论之前风速为何值)
                                            irCode = IRStore.instance().getEtACValue(device.getId(), states, controlModel, wind, tem, acKey);
                                        }
                                    } else if ("open".equals(states)) {
                                        if ("close".equals(curState)) {
                                            // 空调打开操作
                                            irCode = IRStore.instance().getEtACValue(device.getId(), states, controlModel, wind, tem, acKey);
                                        } else {
                                            // 发现空调已经打开，打开键值为 49153 (0xC001)
                                            if (acKey == 49153) {
                                                if (callBack != null) {
                                                    callBack.onControl(true, "空调已经打开");
                                                }
                                                return;
                                            } else {
                                                irCode = IRStore.instance().getEtACValue(device.getId(), states, controlModel, wind, tem, acKey);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Without status checking an IR code is always looked up, even
                                // when it repeats the current state.
                                irCode = IRStore.instance().getEtACValue(device.getId(), states, controlModel, wind, tem, acKey);
                            }
                            if (irCode != null) {
                                String finalStates1 = states;
                                String finalControlModel1 = controlModel;
                                String finalWind = wind;
                                int finalTem1 = tem;
                                String finalRealWind = realWind;
                                float finalRoomTem = roomTem;

                                // Success handling here matches the generic path. realSpeed
                                // receives the realWind string unchanged.
                                ac.control(irCode, (code, message) -> {
                                    if (code) {
                                        ACStatus acStatus = ac.getState();
                                        String preState = acStatus.getState();
                                        acStatus.setState(finalStates1);
                                        acStatus.setModel(finalControlModel1);
                                        acStatus.setWind(finalWind);
                                        acStatus.setTem(finalTem1);
                                        acStatus.setRoomTem(finalRoomTem);
                                        acStatus.setRealSpeed(finalRealWind);

                                        if (clickOperate) {
                                            ACRefreshEvent event = new ACRefreshEvent();
                                            event.setAirCondition(ac);
                                            EventBus.getDefault().post(event);
                                        }
                                        long currentTimeMillis = System.currentTimeMillis();
                                        if (fromAuto) {
                                            boolean acStateChanged = controlEntity.isHasACStateChanged();
                                            if (acStateChanged) {
                                                refreshStateTime(ac, controlEntity.getAutoState());
                                            }
                                        } else {
                                            acStatus.setAutoState("running");
                                            acStatus.setPreStandbyTime(0);
                                            if (!preState.equals(finalStates1)) {
                                                // 修改上次调阀时间
                                                acStatus.setLastValveTime(currentTimeMillis);
                                            }
                                            synchronized (acLastRefreshTime) {
                                                acLastRefreshTime.put(ac, currentTimeMillis);
                                            }
                                        }

                                        String json = JSONObject.toJSONString(acStatus);
                                        StateStore.instance().updateDevState(device.getId(), json);
                                        stateMap.put(device.getId(), json);
                                    }

                                    if (callBack != null) {
                                        callBack.onControl(code, message);
                                    }

                                });
                            } else {
                                // With no IR code nothing is sent and the caller gets a failure,
                                // but the related units are still processed.
                                if (callBack != null) {
                                    callBack.onControl(false, "未找到对应红外码值");
                                }
                            }
                        } else if ("aircondition_10v".equals(devCode)) {
                            // 管控10v空调
                            controlEntity.setSpeed(Util.getSpeedByWind(wind));
                            // The string wind is converted to an integer speed for ac10v.
                            // realSpeed -1 passes through, since ac10v validates only speed.
                            controlEntity.setRealSpeed(-1);
                            // clickOperate is passed as true whatever the caller gave. The return
                            // skips this method's related-unit loop because ac10v runs its own
                            // over the same ModelStore list.
                            ac10v(ac,model,controlEntity, true, callBack);
                            return;
                        } else {
                            String finalStates = states;
                            String finalWind1 = wind;
                            int finalTem = tem;
                            float finalRoomTem1 = roomTem;
                            String finalControlModel = controlModel;
                            String finalRealWind1 = realWind;
                            boolean gateValveOpen1 = gateValveOpen;
                            // Generic units receive the string wind and realWind, plus the valve
                            // flag derived from autoState.
                            ac.control(finalStates, finalControlModel, finalWind1, finalRealWind1, finalTem, gateValveOpen1, (code, message) -> {
                                if (code) {
                                    ACStatus acStatus = ac.getState();
                                    String preState = acStatus.getState();
                                    acStatus.setState(finalStates);
                                    acStatus.setModel(finalControlModel);
                                    acStatus.setWind(finalWind1);
                                    acStatus.setTem(finalTem);
                                    acStatus.setRoomTem(finalRoomTem1);
                                    acStatus.setRealSpeed(finalRealWind1);

                                    if (clickOperate) {
                                        ACRefreshEvent event = new ACRefreshEvent();
                                        event.setAirCondition(ac);
                                        EventBus.getDefault().post(event);
                                    }
                                    long currentTimeMillis = System.currentTimeMillis();
                                    if (fromAuto) {
                                        boolean acStateChanged = controlEntity.isHasACStateChanged();
                                        if (acStateChanged) {
                                            refreshStateTime(ac, controlEntity.getAutoState());
                                        }
                                    } else {
                                        acStatus.setAutoState("running");
                                        acStatus.setPreStandbyTime(0);
                                        if (!preState.equals(finalStates)) {
                                            // 修改上次调阀时间
                                            acStatus.setLastValveTime(currentTimeMillis);
                                        }
                                        synchronized (acLastRefreshTime) {
                                            acLastRefreshTime.put(ac, currentTimeMillis);
                                        }
                                    }

                                    String json = JSONObject.toJSONString(acStatus);
                                    StateStore.instance().updateDevState(device.getId(), json);
                                    stateMap.put(device.getId(), json);
                                }
                                if (callBack != null) {
                                    callBack.onControl(code, message);
                                }

                            });
                        }
                    }

                    // Gathered even when fromPoll skipped the primary unit.
                    List<AirCondition> airConditionInModel = ModelStore.instance().findACInModelByDevId(device.getId());
                    if (airConditionInModel != null) {
                        acs.addAll(airConditionInModel);
                    }
                }
            }

            // Each related unit is dispatched by its own device code with the same normalized
            // values. Results are not reported to callBack.
            for (AirCondition airCondition : acs) {
                Device device = airCondition.getDevice();
                String devCode = device.getDeviceCode();
                if ("AIR_TABLE".equals(devCode)) {
                    int acKey = Util.getEtAcKey(airCondition, states, controlModel, wind, tem);
                    byte[] irCode = null;
                    if (ParamStore.isJudgeAirStatus) {
                        ACStatus deviceState = airCondition.getState();
                        if (deviceState != null) {
                            String curState = deviceState.getState();
                            if ("close".equals(states)) {
                                // In the loop, a redundant command skips only this unit via
                                // continue instead of ending the whole call.
                                if ("close".equals(curState)) {
                                    // 发现空调已关闭
                                    continue;
                                } else {
                                    // 只关空调，(无论之前风速为何值)
                                    irCode = IRStore.instance().getEtACValue(device.getId(), states, controlModel, wind, tem, acKey);
                                }
                            } else if ("open".equals(states)) {
                                if ("close".equals(curState)) {
                                    // 空调打开操作
                                    irCode = IRStore.instance().getEtACValue(device.getId(), states, controlModel, wind, tem, acKey);
                                } else {
                                    // 发现空调已经打开，打开键值为 49153 (0xC001)
                                    if (acKey == 49153) {
                                        continue;
                                    } else {
                                        irCode = IRStore.instance().getEtACValue(device.getId(), states, controlModel, wind, tem, acKey);
                                    }
                                }
                            }
                        }
                    } else {
                        irCode = IRStore.instance().getEtACValue(device.getId(), states, controlModel, wind, tem, acKey);
                    }
                    // A missing IR code for a related unit is skipped without any report.
                    if (irCode != null) {
                        String finalStates = states;
                        String finalControlModel2 = controlModel;
                        String finalWind2 = wind;
                        int finalTem2 = tem;
                        float finalRoomTem3 = roomTem;
                        String finalRealWind2 = realWind;
                        airCondition.control(irCode, (code, message) -> {
                            if (code) {
                                ACStatus acStatus = airCondition.getState();
                                String preState = acStatus.getState();
                                acStatus.setState(finalStates);
                                acStatus.setModel(finalControlModel2);
                                acStatus.setWind(finalWind2);
                                acStatus.setTem(finalTem2);
                                acStatus.setRoomTem(finalRoomTem3);
                                acStatus.setRealSpeed(finalRealWind2);

                                if (clickOperate) {
                                    ACRefreshEvent event = new ACRefreshEvent();
                                    event.setAirCondition(airCondition);
                                    EventBus.getDefault().post(event);
                                }

                                long currentTimeMillis = System.currentTimeMillis();
                                if (fromAuto) {
                                    boolean acStateChanged = controlEntity.isHasACStateChanged();
                                    if (acStateChanged) {
                                        refreshStateTime(airCondition, controlEntity.getAutoState());
                                    }
                                } else {
                                    acStatus.setAutoState("running");
                                    acStatus.setPreStandbyTime(0);
                                    if (!preState.equals(finalStates)) {
                                        // 修改上次调阀时间
                                        acStatus.setLastValveTime(currentTimeMillis);
                                    }
                                    synchronized (acLastRefreshTime) {
                                        acLastRefreshTime.put(airCondition, currentTimeMillis);
                                    }
                                }

                                String json = JSONObject.toJSONString(acStatus);
                                StateStore.instance().updateDevState(device.getId(), json);
                                stateMap.put(device.getId(), json);
                            }
                        });
                    }
                } else if ("aircondition_10v".equals(devCode)) {
                    // 管控10v空调
                    controlEntity.setSpeed(Util.getSpeedByWind(wind));
                    // Each related 10V unit triggers a full nested ac10v call. That call fans out
                    // to its own related units, broadcasts its own states and posts its own
                    // ACOnEvent. The shared controlEntity is mutated before each call.
                    controlEntity.setRealSpeed(-1);
                    ac10v(airCondition,model,controlEntity, true, null);
                } else {
                    String finalStates2 = states;
                    String finalControlModel = controlModel;
                    String finalWind = wind;
                    int finalTem = tem;
                    float finalRoomTem1 = roomTem;
                    String finalRealWind = realWind;
                    airCondition.control(states, controlModel, wind, realWind, tem, gateValveOpen, (code, message) -> {
                        if (code) {
                            ACStatus acStatus = airCondition.getState();
                            String preState = acStatus.getState();
                            acStatus.setState(finalStates2);
                            acStatus.setModel(finalControlModel);
                            acStatus.setWind(finalWind);
                            acStatus.setTem(finalTem);
                            acStatus.setRoomTem(finalRoomTem1);
                            acStatus.setRealSpeed(finalRealWind);

                            if (clickOperate) {
                                ACRefreshEvent event = new ACRefreshEvent();
                                event.setAirCondition(airCondition);
                                EventBus.getDefault().post(event);
                            }
                            long currentTimeMillis = System.currentTimeMillis();
                            if (fromAuto) {
                                boolean acStateChanged = controlEntity.isHasACStateChanged();
                                if (acStateChanged) {
                                    refreshStateTime(airCondition, controlEntity.getAutoState());
                                }
                            } else {
                                acStatus.setAutoState("running");
                                acStatus.setPreStandbyTime(0);
                                if (!preState.equals(finalStates2)) {
                                    // 修改上次调阀时间
                                    acStatus.setLastValveTime(currentTimeMillis);
                                }
                                synchronized (acLastRefreshTime) {
                                    acLastRefreshTime.put(airCondition, currentTimeMillis);
                                }
                            }

                            String json = JSONObject.toJSONString(acStatus);
                            StateStore.instance().updateDevState(device.getId(), json);
                            stateMap.put(device.getId(), json);
                        }
                    });
                }
            }

            if (!stateMap.isEmpty()) {
                XwHandler.instance().stateToSlave(stateMap);
            }
            EventBus.getDefault().post(new ACOnEvent());
        } else {
            // 从机逻辑
            List<XwMqttBean.DeviceControl> deviceControls = new ArrayList<>();
            if (ac == null) {
                return;
            }
            Device device = ac.getDevice();
            if (device != null) {
                XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
                deviceControl.setDeviceId(device.getId());
                deviceControl.setControlEntity(controlEntity);
                deviceControls.add(deviceControl);
            }

            if (!deviceControls.isEmpty()) {
                XwHandler.instance().controlsToMaster(deviceControls);
            }
        }
    }

    /**
     * 空调刷新
     */
    public static void refreshAC() {
        // No refresh work happens while SysState.tem holds -99.0F. Otherwise the same value feeds
        // every auto decision as the room temperature.
        if (SysState.tem == -99.0F) {
            return;
        }
        // The refresh event is posted only when some subscriber is registered for it.
        if (EventBus.getDefault().hasSubscriberForEvent(HumTemRefreshEvent.class)) {
            EventBus.getDefault().post(new HumTemRefreshEvent());
        }

        // The per-unit pass runs on a pool thread. It takes the class lock only through the ac and
        // ac10v calls it makes.
        GlobalThreadPool.getPool().execute(() -> {
            List<AirCondition> acs = DeviceStore.instance().getAirConditionsJudgeMasterOrSlave();
            for (AirCondition ac : acs) {
                // Units for which Util.needSetWithRoomTem is false are skipped before any timing
                // check.
                boolean needSetWithRoomTem = Util.needSetWithRoomTem(ac);
                if (!needSetWithRoomTem) {
                    continue;
                }

                long currentTimeMillis = System.currentTimeMillis();
                Long lastSet;
                synchronized (acLastRefreshTime) {
                    lastSet = acLastRefreshTime.get(ac);
                }
                // A unit never commanded counts as timestamp 0 and is always due. For example, a
                // last command at 100 000 ms with now at 150 000 ms gives 50 000, under the 60 000
                // ms gap, so the unit waits.
                long lastSetTimeStamp = lastSet == null ? 0 : lastSet;
                if ((currentTimeMillis - lastSetTimeStamp) < 60000L) {
                    continue;
                }

                // A null entity means the unit has no device, is closed or is in speed mode; no
                // timestamp is recorded then.
                ControlEntity controlEntity = getAcAutoControl(ac);
                if (controlEntity == null) {
                    continue;
                }

                // The timestamp is stored before sending and even when nothing changed, so each
                // unit is evaluated at most once a minute.
                synchronized (acLastRefreshTime) {
                    acLastRefreshTime.put(ac, currentTimeMillis);
                }
                Device device = ac.getDevice();
                if (device != null) {
                    boolean acStateChanged = controlEntity.isHasACStateChanged();
                    boolean fanSpeedChanged = controlEntity.isHasFanSpeedChanged();
                    String devCode = device.getDeviceCode();
                    // Only these two codes go through ac, and 10V units through ac10v. Any other
                    // device code receives no command, even when the entity reports changes.
                    boolean isSimpleAc = "aircondition_simple".equals(devCode) || "aircondition_double".equals(devCode);
                    if (acStateChanged || fanSpeedChanged) {
                        // fromAuto makes ac and ac10v skip units that are no longer open. It also
                        // lets their callbacks stamp the new auto state through refreshStateTime
                        // instead of resetting it to running.
                        controlEntity.setFromAuto(true);
                        if (isSimpleAc) {
                            // Called with a null model and fromPoll false, so the primary unit is
                            // commanded directly.
                            ac(ac, null, controlEntity, false, true, null);
                        } else if ("aircondition_10v".equals(devCode)) {
                            ac10v(ac, null, controlEntity, true, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies an auto state to the cached status once the command carrying it has succeeded.
     * running restarts the valve timer and clears the preStandby stamp. preStandby stamps both
     * timers with now, which starts the countdown getAcAutoControl uses for Standby. Standby
     * clears only the preStandby stamp, and other values set autoState without touching the
     * timers.
     */
    private static void refreshStateTime(AirCondition ac, String autoState) {
        ACStatus state = ac.getState();
        if (state != null) {
            state.setAutoState(autoState);
            long currentTimeMillis = System.currentTimeMillis();
            switch (autoState) {
                case "running":
                    state.setLastValveTime(currentTimeMillis);
                    state.setPreStandbyTime(0);
                    break;
                case "preStandby":
                    state.setLastValveTime(currentTimeMillis);
                    state.setPreStandbyTime(currentTimeMillis);
                    break;
                case "Standby":
                    state.setPreStandbyTime(0);
                    break;
            }
        }
    }

    /**
     * Fills the actual-speed fields. realSpeed always takes the integer, and realWind becomes
     * close for 0. For simple or double units, above 5 maps to speed_h, below 5 to speed_l and
     * exactly 5 to speed_m; for example 7 gives speed_h. For other codes such as 10V, a nonzero
     * speed leaves realWind as copied from the status.
     */
    private static void setControlEntitySpeed(ControlEntity controlEntity, String devCode, int speed) {
        controlEntity.setRealSpeed(speed);
        if (speed == 0) {
            controlEntity.setRealWind("close");
        } else if ("aircondition_simple".equals(devCode) || "aircondition_double".equals(devCode)) {
            if (speed > 5) {
                controlEntity.setRealWind("speed_h");
            } else if (speed < 5) {
                controlEntity.setRealWind("speed_l");
            } else {
                controlEntity.setRealWind("speed_m");
            }
        }
    }

    /**
     * Marks the entity so refreshAC sends it and the success callback records the new state and
     * its timers.
     */
    private static void setControlEntityACState(ControlEntity controlEntity, String state) {
        controlEntity.setAutoState(state);
        controlEntity.setHasACStateChanged(true);
    }

    /**
     * Returns the unit to running. The speed comes from the temperature difference when auto is
     * enabled, otherwise it stays at the current set speed. The fan change is flagged in both
     * cases, so refreshAC always sends this command.
     */
    private static void recover(ControlEntity controlEntity, String devCode, boolean autoControlEnable, float temp, int curSpeedInt) {
        // 从待机恢复运行，开启自动控制时按温差计算风速
        int speed1 = curSpeedInt;
        if (autoControlEnable) {
            speed1 = getAutoSpeed(temp, curSpeedInt);
        }
        setControlEntityACState(controlEntity, "running");
        setControlEntitySpeed(controlEntity, devCode, speed1);
        controlEntity.setHasFanSpeedChanged(true);
    }
    

    /**
     * Derives the next auto command for one unit from its cached ACStatus and SysState.tem, or
     * returns null if the unit has no device, is closed or is in speed mode. The entity starts as
     * a copy of the current settings. The switch on the stored auto state then sets fan speed, any
     * state change and the two flags refreshAC checks before sending.
     */
    public static ControlEntity getAcAutoControl(AirCondition ac) {
        ControlEntity controlEntity = null;
        Device device = ac.getDevice();
        if (device != null) {
            String devCode = device.getDeviceCode();
            ACStatus state = ac.getState();
            String deviceControlState = state.getState();
            String deviceModel = state.getModel();
            if ("close".equals(deviceControlState) || "speed".equals(deviceModel)) {
                return null;
            }

            float temp = state.getTem();
            float realTemp = SysState.tem;
            String deviceWind = state.getWind();
            String realWind = state.getRealSpeed();
            int realSpeedInt = state.getRealSpeedInt();
            int speedInt = 0;
            long lastValveTime = state.getLastValveTime();
            long preStandbyTime = state.getPreStandbyTime();
            String preAutoState = state.getAutoState();

            controlEntity = new ControlEntity();
            // The auto command always keeps the unit open and reuses the stored mode, set
            // temperature and wind, so only speed and auto state can change.
            controlEntity.setState("open");
            controlEntity.setModel(deviceModel);
            controlEntity.setTem((int) temp);
            controlEntity.setWind(deviceWind);
            controlEntity.setRealWind(realWind);
            controlEntity.setRealSpeed(realSpeedInt);
            // Room temperature comes from SysState.tem, the same value refreshAC checks first.
            controlEntity.setRoomTem(realTemp);
            float diffTemp = 0;

            // diffTemp is positive while the room still needs conditioning. For hot, set 26 with
            // room 24 gives 2; for cold, set 24 with room 26.5 gives 2.5. Other modes keep 0, so
            // they never enter preStandby.
            if ("hot".equals(deviceModel)) {
                diffTemp = temp - realTemp;
            } else if ("cold".equals(deviceModel)) {
                diffTemp = realTemp - temp;
            }

            // The speed cap comes from the stored integer on 10V units and from the wind name on
            // others.
            if ("aircondition_10v".equals(devCode)) {
                speedInt = state.getSpeedInt();
            } else {
                speedInt = Util.getSpeedByWind(deviceWind);
            }
            controlEntity.setSpeed(speedInt);
            switch (preAutoState) {
                case "running":
                    // With auto enabled, fan speed follows diffTemp but never exceeds the set
                    // speed. For example, diffTemp 2.5 gives 7, and with a set speed of 5 the
                    // result is 5. The flag is raised only when the result differs from the
                    // current realSpeedInt.
                    if (state.isAutoEnable()) {
                        // 运行状态下温差控制风速
                        int speed = getAutoSpeed(diffTemp, speedInt);
                        setControlEntitySpeed(controlEntity, devCode, speed);
                        if (speed != realSpeedInt) {
                            controlEntity.setHasFanSpeedChanged(true);
                        }
                    }
                    // An overshoot of at least 0.5 degree, plus 600 000 ms (ten minutes) since the
                    // last valve change, moves running to preStandby. The fan speed computed above
                    // is sent along with it.
                    if (diffTemp <= -0.5 && (System.currentTimeMillis() - lastValveTime) >= 600000L) {
                        // 进入预待机
                        setControlEntityACState(controlEntity, "preStandby");
                    }
                    break;
                // A diffTemp between -0.5 and 0.5 leaves preStandby and Standby unchanged, giving
                // a one-degree dead band.
                case "preStandby":
                    // 预待机
                    if (diffTemp <= -0.5) {
                        // 进入待机
                        long currentTimeMillis = System.currentTimeMillis();
                        // preStandbyTime stays 0 until a preStandby command has succeeded and
                        // refreshStateTime stamped it, so Standby cannot come earlier. After that
                        // it needs ParamStore.preStandbyToStandbyDuration minutes with the
                        // overshoot still at least 0.5; for example, 5 means 300 000 ms.
                        if (preStandbyTime != 0 && ((currentTimeMillis - preStandbyTime) >= ParamStore.preStandbyToStandbyDuration * 60 * 1000L)) {
                            setControlEntityACState(controlEntity, "Standby");
                            // 待机时将风速调为关
                            setControlEntitySpeed(controlEntity, devCode, 0);
                            controlEntity.setHasFanSpeedChanged(true);
                        }
                    } else if (diffTemp > 0.5) {
                        // 从待机恢复
                        recover(controlEntity, devCode, state.isAutoEnable(), diffTemp, speedInt);
                    }
                    break;
                case "Standby":
                    // 待机
                    if (diffTemp > 0.5) {
                        // 从待机恢复
                        recover(controlEntity, devCode, state.isAutoEnable(), diffTemp, speedInt);
                    }
                    break;
                // Any other stored auto state returns the unchanged copy with no flags set, so
                // refreshAC sends nothing.
                default:
                    break;
            }
        }
        return controlEntity;
    }

    /**
     * 根据温差获取风速（不超过当前设置风速）
     */
    private static int getAutoSpeed(float tempDifference, int speedInt) {
        // Steps: above 3 gives 9, above 2 gives 7, above 1 gives 5, above 0 gives 3, and anything
        // else gives 1, even for a large overshoot. The result is then capped at speedInt. For
        // example, a difference of 1.5 gives 5, a cap of 3 returns 3, and a cap of 0 returns 0.
        int speed = 1;
        if (tempDifference > 3) {
            speed = 9;
        } else if (tempDifference > 2) {
            speed = 7;
        } else if (tempDifference > 1) {
            speed = 5;
        } else if (tempDifference > 0) {
            speed = 3;
        } else if (tempDifference > -1) {
            speed = 1;
        }
        
        return speed <= speedInt ? speed : speedInt;
    }
}
