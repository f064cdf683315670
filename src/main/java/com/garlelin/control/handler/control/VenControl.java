/*
 * Switches exhaust fans, singly or in batches, depending on whether this unit is the master. The
 * master turns each Ventilator directly, sets its BaseStatus to the action, stores that status as
 * JSON through StateStore, and pushes changed states with XwHandler.stateToSlave. Any other unit
 * packs the requested actions as DeviceControl entries and sends them with
 * XwHandler.controlsToMaster, without calling the callback.
 */
package com.garlelin.control.handler.control;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean;
import com.garlelin.control.store.StateStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.impl.Ventilator;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VenControl {
    private static final Logger logger = XLog.tag("VenControl").build();

    /**
     * Each map entry pairs a fan with its action. On the master the callback is called once, after
     * the loop, with the combined success seen so far. Because that flag starts true, an empty map
     * reports success. The callback and the state sync reflect only turn results reported by the
     * time the loop finishes.
     */
    public static void ventilators(HashMap<Ventilator, String> controlMap, IControlCallBack callBack) {
        logger.i("排气扇多控");
        if (SysState.isMaster) {
            final HashMap<String, String> map = new HashMap<>();
            // ANDed with each turn result, so one failure makes the combined result false; results
            // true, false, true give false.
            final AtomicBoolean ab = new AtomicBoolean(true);
            for (Map.Entry<Ventilator, String> entry : controlMap.entrySet()) {
                Ventilator ventilator = entry.getKey();
                final String action = entry.getValue();
                ventilator.turn(action, (flag, result) -> {
                    ab.set(ab.get() && flag);
                    if (flag) {
                        // 立即存储 & 同步
                        BaseStatus state = ventilator.getState();
                        // The status from getState gets the new action before serialising, so the
                        // stored JSON and the synced map both carry it.
                        state.setState(action);
                        Device dev = ventilator.getDevice();
                        if (dev != null) {
                            String jsonState = JSONObject.toJSONString(state);
                            StateStore.instance().updateDevState(dev.getId(), jsonState);
                            map.put(dev.getId(), jsonState);
                        }
                    }
                });
            }
            if (callBack != null) callBack.onControl(ab.get(), "");
            // Only fans that succeeded and have a Device reach map. stateToSlave is sent once for
            // all of them, and not at all when none qualify.
            if (!map.isEmpty()) {
                // 同步多状态
                XwHandler.instance().stateToSlave(map);
            }
        } else {
            List<XwMqttBean.DeviceControl> devControlData = new ArrayList<>();
            for (Map.Entry<Ventilator, String> entry : controlMap.entrySet()) {
                Ventilator ventilator = entry.getKey();
                final String action = entry.getValue();
                Device dev = ventilator.getDevice();
                // Fans without a Device are skipped, but the list is passed to controlsToMaster
                // even when it ends up empty.
                if (dev == null) continue;
                XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
                devControl.setDeviceId(dev.getId());
                ControlEntity controlEntity = new ControlEntity();
                controlEntity.setAction(action);
                devControl.setControlEntity(controlEntity);
                devControlData.add(devControl);
            }
            XwHandler.instance().controlsToMaster(devControlData);
        }
    }

    /**
     * Single fan. The master cancels any delayed task for the model and fan, then turns it. On
     * success it stores and syncs only this device's state before reporting; on failure it reports
     * a failure message and syncs nothing.
     */
    public static void ventilator(Ventilator ventilator, Model model, String action, IControlCallBack callBack) {
        logger.i("排气扇单控");
        if (SysState.isMaster) {
            ModelControl.removeDelay(model, ventilator);
            ventilator.turn(action, (success, msg) -> {
                if (success) {
                    BaseStatus state = ventilator.getState();
                    state.setState(action);
                    Device dev = ventilator.getDevice();
                    if (dev != null) {
                        final HashMap<String, String> map = new HashMap<>();
                        String jsonState = JSONObject.toJSONString(state);
                        StateStore.instance().updateDevState(dev.getId(), jsonState);
                        map.put(dev.getId(), jsonState);
                        // 同步状态
                        XwHandler.instance().stateToSlave(map);
                    }
                    if (callBack != null) callBack.onControl(true, "");
                } else {
                    if (callBack != null) callBack.onControl(false, "控制失败");
                }
            });
        } else {
            List<XwMqttBean.DeviceControl> devControlData = new ArrayList<>();
            // A non-master fan with no Device returns with no message and no callback. Otherwise
            // one DeviceControl goes to the master, and the callback is still not called.
            if (ventilator.getDevice() == null) return;
            XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
            devControl.setDeviceId(ventilator.getDevice().getId());
            ControlEntity controlEntity = new ControlEntity();
            controlEntity.setAction(action);
            devControl.setControlEntity(controlEntity);
            devControlData.add(devControl);
            XwHandler.instance().controlsToMaster(devControlData);
        }
    }
}
