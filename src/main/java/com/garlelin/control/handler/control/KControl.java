/*
 * Switches a batch of K objects through a sensor gateway, each paired with an action string. On
 * the master it checks its inputs and turns each K's device into gateway code values taken from
 * its "ledon" ControlDevice entries. It sends them in one gateway.codeValue call. On success it
 * writes each action into that K's status and StateStore, then reports to the callback. The
 * collected status strings are then offered to slaves. On a slave it builds one DeviceControl per
 * K that has a device and sends the list to the master.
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
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.impl.K;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.ISensorGateway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KControl {
    private static final Logger logger = XLog.tag("KControl").build();

    public static void ks(ISensorGateway gateway, HashMap<K, String> keys, IControlCallBack callBack){
        logger.i("干接点开关控制");
        // The master drives the gateway itself; a slave forwards the controls to the master
        if (SysState.isMaster) {
            // On the master a null or empty map, or a null gateway, fails through the callback
            // before anything reaches the gateway.
            if (keys == null||keys.isEmpty()){
                if(callBack!=null) callBack.onControl(false, "keys null");
                return;
            }
            if (gateway == null){
                if(callBack!=null) callBack.onControl(false, "iSensorGateway null");
                return;
            }
            // Maps a ControlDevice code to 1 for action "open" and 0 for any other action. For
            // example, {A:"open", B:"close"} whose devices carry ledon codes "c1" and "c2" gives
            // {c1=1, c2=0}. If two keys share a code, the one iterated later wins.
            HashMap<String,Integer> controlKeyMap = new HashMap<>();
            for (Map.Entry<K, String> entry : keys.entrySet()) {
                K ki = entry.getKey();
                String action = entry.getValue();
                Device device = ki.getDevice();
                // A K without a device adds no code to the map, but it still gets its status set
                // if the batch succeeds.
                if (device == null) {
                    continue;
                }
                List<ControlDevice> controlDevices = device.getControlDevices();
                for (ControlDevice controlDevice : controlDevices) {
                    String operationCode = controlDevice.getOperationCode();
                    // Only the "ledon" operation code is mapped; every other operation code on the
                    // same device is ignored.
                    if ("ledon".equals(operationCode)) {
                        controlKeyMap.put(controlDevice.getCode(), "open".equals(action) ? 1 : 0);
                    }
                }
            }
            HashMap<String,String> deviceStatusMap = new HashMap<>();
            // One resultCode covers the whole batch. On success every non-null K has its status
            // set, even one that contributed no code; on failure none changes.
            gateway.codeValue(controlKeyMap, (resultCode, result) -> {
                if (resultCode){
                    for (Map.Entry<K, String> entry : keys.entrySet()){
                        K key = entry.getKey();
                        String action = entry.getValue();
                        if (key == null){
                            continue;
                        }
                        BaseStatus ks = key.getState();
                        // The requested action is written as the state rather than read back from
                        // the gateway, so the stored JSON reflects what was asked for.
                        ks.setState(action);
                        Device device = key.getDevice();
                        if (device != null) {
                            String state = JSONObject.toJSONString(ks);
                            StateStore.instance().updateDevState(device.getId(),state);
                            deviceStatusMap.put(device.getId(), state);
                        }
                    }
                    if(callBack!=null) callBack.onControl(true, "keys control success");
                }else {
                    if(callBack!=null) callBack.onControl(false, "keys control fail");
                }
            });
            if (!deviceStatusMap.isEmpty()) {
                XwHandler.instance().stateToSlave(deviceStatusMap);
            }
        } else {
            List<XwMqttBean.DeviceControl> controls = new ArrayList<>();
            // Each K with a device becomes one DeviceControl carrying its id and action. The list
            // is sent in a single call even when every entry was dropped.
            for (Map.Entry<K, String> entry : keys.entrySet()) {
                K ki = entry.getKey();
                String action = entry.getValue();
                if (ki.getDevice() == null) {
                    continue;
                }
                XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
                deviceControl.setDeviceId(ki.getDevice().getId());
                ControlEntity entity = new ControlEntity();
                entity.setAction(action);
                deviceControl.setControlEntity(entity);
                controls.add(deviceControl);
            }
            XwHandler.instance().controlsToMaster(controls);
        }
    }
}
