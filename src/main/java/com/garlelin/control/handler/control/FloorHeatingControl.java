/*
 * Controls floor-heating devices and keeps them tracking the room temperature. floorHeating is the
 * entry point for commands. On a non-master unit it forwards the request to the master over MQTT.
 * On the master it drives the given device and every floor heating linked to it in a model, stores
 * each new ACStatus in StateStore, pushes it to slaves and posts UI events. refreshFloorHeating
 * runs on a room-temperature reading, compares it with each active device's set temperature and
 * calls floorHeating with a computed realAction, throttled per device to once a minute through
 * floorHeatingLastRefreshTime.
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
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.StateStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FloorHeatingControl {
    private static final Logger logger = XLog.tag("FloorHeatingControl").build();

    /**
     * Last refresh-driven control time per device in ms; access is synchronized on the map because
     * it is used from pool threads and control callbacks. A user control stores 0 here, so the
     * next room-temperature refresh for that device is due at once.
     */
    private static final HashMap<FloorHeating, Long> floorHeatingLastRefreshTime = new HashMap<>();
    /**
     * 地暖相关控制
     * @param action open/close
     * @param tem 设置温度,为0时取地暖当前设置温度
     * @param roomTem 房间温度
     */
    public static void floorHeating(FloorHeating floorHeating, Model model, String action, String realAction, int tem, float roomTem, boolean fromPoll, boolean refreshUi, boolean fromRefresh, IControlCallBack controlCallBack) {
        logger.i("地暖控制：开关--" + action + ",实际开关：" + realAction + ",设置温度--" + tem + ",室温--" + roomTem);
        // On a non-master unit only the given device is forwarded via controlsToMaster, with the
        // supplied roomTem if the device has its own room temperature and SysState.tem otherwise;
        // linked devices and the callback are not handled on this path.
        if (!SysState.isMaster) {
            List<XwMqttBean.DeviceControl> deviceControls = new ArrayList<>();
            // 同步单个地暖
            if (floorHeating == null) {
                return;
            }
            Device floorHeatingDev = floorHeating.getDevice();
            if (floorHeatingDev != null) {
                XwMqttBean.DeviceControl deviceControlSingle = new XwMqttBean.DeviceControl();
                deviceControlSingle.setDeviceId(floorHeatingDev.getId());
                ControlEntity controlEntitySingle = new ControlEntity();
                controlEntitySingle.setAction(action);
                controlEntitySingle.setTem(tem);
                if (Util.isFloorHeatingContainRoomTem(floorHeating)) {
                    controlEntitySingle.setRoomTem(roomTem);
                } else {
                    controlEntitySingle.setRoomTem(SysState.tem);
                }
                deviceControlSingle.setControlEntity(controlEntitySingle);
                deviceControls.add(deviceControlSingle);
            }
            if (!deviceControls.isEmpty()) {
                XwHandler.instance().controlsToMaster(deviceControls);
            }
            return;
        }

        // An empty action, or floor heating disabled according to Util, forces "close".
        if (TextUtils.isEmpty(action)) {
            action = "close";
        }
        if (Util.isFloorHeatingDisable()) {
            action = "close";
        }

        // tem 0 means keep the device's current set temperature; the cast truncates, so 25.5
        // becomes 25.
        if (tem == 0 && floorHeating != null) {
            tem = (int) floorHeating.getState().getTem();
        }


        // Final copies so the control callbacks can capture the adjusted action and temperature.
        final String finalAction = action;
        final int finalTem = tem;

        // 同步状态
        List<FloorHeating> floorHeatingList = new ArrayList<>();
        HashMap<String, String> stateMap = new HashMap<>();

        if (floorHeating != null) {
            Device device = floorHeating.getDevice();
            if (device != null) {
                // Called with the given model, which is null when invoked from
                // refreshFloorHeating, before any command goes out.
                ModelControl.removeDelay(model, floorHeating);
                // fromPoll skips commanding this device but still lets the linked devices below be
                // controlled.
                if (!fromPoll) {
                    floorHeating.control(action, realAction, tem, (success, msg) -> {
                        if (success) {
                            ACStatus acStatus = floorHeating.getState();
                            acStatus.setState(finalAction);
                            acStatus.setTem(finalTem);
                            acStatus.setRealState(realAction);
                            // Room temperature source: the device's own reading when it has one,
                            // SysState.tem for a floor heating on the master unit, otherwise the
                            // supplied roomTem.
                            if (Util.isFloorHeatingContainRoomTem(floorHeating)) {
                                acStatus.setRoomTem(roomTem);
                            } else {
                                if (Util.isFloorHeatingBelongMaster(floorHeating)) {
                                    // 内置地暖室温取环境温度
                                    acStatus.setRoomTem(SysState.tem);
                                } else {
                                    // 外接地暖
                                    acStatus.setRoomTem(roomTem);
                                }
                            }
                            String stateStr = JSONObject.toJSONString(acStatus);
                            StateStore.instance().updateDevState(device.getId(), stateStr);
                            stateMap.put(device.getId(), stateStr);

                            if (refreshUi) {
                                ACRefreshEvent refreshEvent = new ACRefreshEvent();
                                refreshEvent.setFloorHeating(floorHeating);
                                EventBus.getDefault().post(refreshEvent);
                            }
                            // A user-initiated change resets the throttle to 0 so the next
                            // room-temperature refresh re-evaluates this device immediately;
                            // refresh-driven calls keep the timestamp they set.
                            if (!fromRefresh) {
                                synchronized (floorHeatingLastRefreshTime) {
                                    floorHeatingLastRefreshTime.put(floorHeating, 0L);
                                }
                            }
                        }

                        if (controlCallBack != null) {
                            controlCallBack.onControl(success, msg);
                        }
                    });
                }
                // 模板中关联此地暖的其他地暖
                List<FloorHeating> floorHeatings = ModelStore.instance().findFloorHeatingInModelByDevId(device.getId());
                if (floorHeatings != null && !floorHeatings.isEmpty()) {
                    floorHeatingList.addAll(floorHeatings);
                }
            }
        }

        for (FloorHeating floorHeating_ : floorHeatingList) {
                Device device = floorHeating_.getDevice();
                // Devices with code "AIR_TABLE" are skipped; linked devices get no callback, so
                // the caller hears only about the main device.
                if (!"AIR_TABLE".equals(device.getDeviceCode())) {
                floorHeating_.control(action, realAction, tem, (success, msg) -> {
                    if (success) {
                        ACStatus acStatus = floorHeating_.getState();
                        acStatus.setState(finalAction);
                        acStatus.setTem(finalTem);
                        acStatus.setRealState(realAction);
                        if (Util.isFloorHeatingContainRoomTem(floorHeating_)) {
                            acStatus.setRoomTem(roomTem);
                        } else {
                            if (Util.isFloorHeatingBelongMaster(floorHeating_)) {
                                // 内置地暖室温取环境温度
                                acStatus.setRoomTem(SysState.tem);
                            } else {
                                // 外接地暖
                                acStatus.setRoomTem(roomTem);
                            }
                        }
                        String stateStr = JSONObject.toJSONString(acStatus);
                        StateStore.instance().updateDevState(device.getId(), stateStr);
                        stateMap.put(device.getId(), stateStr);

                        if (refreshUi) {
                            ACRefreshEvent refreshEvent = new ACRefreshEvent();
                            refreshEvent.setFloorHeating(floorHeating_);
                            EventBus.getDefault().post(refreshEvent);
                        }
                        if (!fromRefresh) {
                            synchronized (floorHeatingLastRefreshTime) {
                                floorHeatingLastRefreshTime.put(floorHeating_, 0L);
                            }
                        }
                    }
                });
                }
        }

        // Slaves receive the collected states only if at least one entry is in the map at this
        // point.
        if (!stateMap.isEmpty()) {
            XwHandler.instance().stateToSlave(stateMap);
        }

        // ACOnEvent is posted on every master call, whether or not any command succeeded.
        EventBus.getDefault().post(new ACOnEvent());
    }

    /**
     * 根据室温调节地暖
     */
    public static void refreshFloorHeating(float tem) {
        // Ignores a reading equal to -99.0F.
        if (tem == -99.0F) return;

        // The temperature UI event is posted only if something subscribes to it.
        if (EventBus.getDefault().hasSubscriberForEvent(HumTemRefreshEvent.class)) {
            EventBus.getDefault().post(new HumTemRefreshEvent());
        }

        GlobalThreadPool.getPool().execute(() -> {
            List<FloorHeating> floorHeatingList = DeviceStore.instance().getFloorHeatingsJudgeMasterOrSlave();
            for (FloorHeating floorHeating : floorHeatingList) {
                if (floorHeating.getDevice() == null) continue;
                // Only devices for which Util.needSetWithRoomTem holds are adjusted, and closed
                // ones are skipped below.
                if (!Util.needSetWithRoomTem(floorHeating)) continue;

                ACStatus acStatus = floorHeating.getState();
                float oldTem = acStatus.getTem();
                String state = acStatus.getState();

                if ("close".equals(state)) {
                    // 若关闭,则不需要更新
                    continue;
                }

                // Keeps a 1-degree dead band: with set 24 and room 26 the difference 2 gives
                // realAction "close", room 22 gives "open", and room 24.5 leaves realAction null.
                float diffTem = tem - oldTem;
                String realAction = null;
                if (diffTem > 1) {
                    // 室温高于设置温度,实际关闭
                    realAction = "close";
                } else if (diffTem < -1) {
                    // 室温低于设置温度,实际开启
                    realAction = "open";
                }
                long now = System.currentTimeMillis();
                boolean due;
                // The check and the timestamp update happen under one lock so two readings within
                // a minute cannot both trigger control; a device stored as 0 is always due, one
                // controlled 30000 ms ago is not.
                synchronized (floorHeatingLastRefreshTime) {
                    Long lastTime = floorHeatingLastRefreshTime.get(floorHeating);
                    if (lastTime == null) lastTime = 0L;
                    due = now - lastTime >= 60 * 1000;
                    if (due) {
                        floorHeatingLastRefreshTime.put(floorHeating, now);
                    }
                }
                if (due) {
                    // Re-sends the current state and set temperature with the computed realAction;
                    // fromRefresh true keeps the new timestamp, refreshUi true updates the UI, and
                    // the room temperature passed is SysState.tem rather than the tem argument.
                    floorHeating(floorHeating, null, state, realAction, (int) oldTem, SysState.tem, false, true, true, null);
                }
            }
        });
    }
}
