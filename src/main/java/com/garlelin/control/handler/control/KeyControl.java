/*
 * Switches key-panel keys either as a batch through IKeyPanel.key or singly through Key.turn. On
 * the master both forms call ModelControl.removeDelay for each key. On a successful result they
 * set the key's KeyStatus to its action, store the serialized status in StateStore and push it to
 * slaves through XwHandler. On a slave both build DeviceControl messages from device id and action
 * and pass them to XwHandler.controlsToMaster, with no local state change and no callback. The
 * batch form sends one combined status map after the panel call, while the single form sends a
 * one-entry map inside its own callback.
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
import com.garlelin.serialport.bean.status.KeyStatus;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IKeyPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyControl {
    private static final Logger logger = XLog.tag("KeyControl").build();

    public static void keys(IKeyPanel panel,Model model, HashMap<Key, String> keys, IControlCallBack callBack){
        logger.i("按键多控");
        // The master drives the key panel itself; a slave forwards the controls to the master
        if (SysState.isMaster) {
            if (keys == null||keys.isEmpty()){
                if(callBack!=null) callBack.onControl(false, "keys null");
                return;
            }
            if (panel == null){
                if(callBack!=null) callBack.onControl(false, "iKeyPanel null");
                return;
            }
            // Maps device id to serialized KeyStatus for each key that has a device. It is filled
            // inside the panel callback and read once panel.key returns.
            HashMap<String,String> deviceStatusMap = new HashMap<>();
            // The whole map goes to the panel in one call and a single resultCode decides for all
            // keys; on failure no key's status changes.
            panel.key(keys, (resultCode, result) -> {
                if (resultCode){
                    for (Map.Entry<Key, String> entry : keys.entrySet()){
                        Key key = entry.getKey();
                        // In the batch form removeDelay runs only after the panel reports success,
                        // whereas key calls it before turning.
                        ModelControl.removeDelay(model,key);
                        String action = entry.getValue();
                        if (key == null){
                            continue;
                        }
                        KeyStatus ks = key.getState();
                        // The action string becomes the state before serialization, so StateStore
                        // holds the requested action rather than a value read back from the panel.
                        ks.setState(action);
                        Device device = key.getDevice();
                        if (device != null) {
                            String state = JSONObject.toJSONString(ks);
                            StateStore.instance().updateDevState(device.getId(), state);
                            deviceStatusMap.put(device.getId(), state);
                        }
                    }
                    // The callback fires after every status is stored, so a caller reading
                    // StateStore from it sees the new states.
                    if(callBack!=null) callBack.onControl(true, "keys control success");
                }else {
                    if(callBack!=null) callBack.onControl(false, "keys control fail");
                }
            });
            if (!deviceStatusMap.isEmpty()) XwHandler.instance().stateToSlave(deviceStatusMap);
        } else {
            List<XwMqttBean.DeviceControl> controls = new ArrayList<>();
            for (Map.Entry<Key, String> entry : keys.entrySet()) {
                Key ki = entry.getKey();
                String action = entry.getValue();
                // A key without a device cannot be addressed on the master and is dropped; the
                // rest are still sent together.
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

    /**
     * Single-key form. On the master it rejects a null key, calls removeDelay, then turns the key.
     * On success slaves get the new state before the callback reports success.
     */
    public static void key(Key key, Model model, String action, IControlCallBack callBack){
        logger.i("按键控制："+action);
        if(SysState.isMaster){
            if(key==null){
                if(callBack!=null) callBack.onControl(false, "key null");
                return;
            }
            ModelControl.removeDelay(model,key);
            key.turn(action, (resultCode, result) -> {
                if (resultCode){
                    KeyStatus ks = key.getState();
                    ks.setState(action);
                    Device device = key.getDevice();
                    if (device != null) {
                        String state = JSONObject.toJSONString(ks);
                        StateStore.instance().updateDevState(device.getId(), state);
                        // A fresh one-entry map per success keeps each push limited to this key's
                        // device.
                        HashMap<String, String> deviceStatusMap = new HashMap<>();
                        deviceStatusMap.put(device.getId(), state);
                        XwHandler.instance().stateToSlave(deviceStatusMap);
                    }
                    if(callBack!=null) callBack.onControl(true, "key control success");
                }else {
                    if(callBack!=null) callBack.onControl(false, "key control fail");
                }
            });
        } else {
            List<XwMqttBean.DeviceControl> controls = new ArrayList<>();
            XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
            // A key without a device returns here with nothing sent and no callback invoked.
            if (key.getDevice() == null) {
                return;
            }
            deviceControl.setDeviceId(key.getDevice().getId());
            ControlEntity entity = new ControlEntity();
            entity.setAction(action);
            deviceControl.setControlEntity(entity);
            controls.add(deviceControl);
            XwHandler.instance().controlsToMaster(controls);
        }
    }
}
