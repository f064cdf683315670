/*
 * Brings wall-panel key states back in line with device states, using the reverse scenes from
 * ModelStore. reverse checks lights, ventilators and jacks against each scene's commands and
 * queues key changes grouped by key-panel module, then sends one batch per module. dpReverse does
 * the same for a single door plate's service flags and sends keys one at a time. In both, the
 * scene conditions name the keys to drive, and a later scene overwrites an earlier scene's entry
 * for the same key.
 */
package com.garlelin.control.handler.control;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.ModelCmd;
import com.garlelin.db.entity.ModelCondition;
import com.garlelin.serialport.bean.status.DoorPlateStatus;
import com.garlelin.serialport.bean.status.KeyStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.Jack;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.Ventilator;
import com.garlelin.serialport.module.IKeyPanel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 掉电反向控制
 * 同步控制灯、风机、取电口
 */
public class ReverseControl {

    //同步控制灯、风机、开关面板
    public static void reverse() {
        // Groups pending key states by panel module so each module gets a single KeyControl.keys
        // call.
        Map<IKeyPanel, HashMap<Key, String>> keysReverseControl = new HashMap<>();
        List<Model> reverseModels = ModelStore.instance().findReverseModels();
        for (Model reverseModel : reverseModels) {
            if (reverseModel == null) continue;
            List<ModelCmd> modelCmds = reverseModel.getModelCmds();
            List<ModelCondition> modelConditions = reverseModel.getModelConditions();
            // Type 32 scenes mirror whether any of their lights, ventilators or jacks is on; one
            // open device is enough, and other devices are ignored. Example: with two lights, one
            // open, a key reading close is queued as open. With both closed, a key reading open is
            // queued as close.
            if ("32".equals(reverseModel.getModelType())) { //掉电类型的反向控制，分别找到灯、风机
                //1、判断是否有开启状态执行过
                boolean hasOpen = false;
                for (ModelCmd modelCmd : modelCmds) { //遍历找到场景中所有灯、风机控制
                    IDevice iDevice = DeviceStore.instance().findIDeviceById(modelCmd.getDeviceId());
                    if (iDevice instanceof Light || iDevice instanceof Ventilator || iDevice instanceof Jack) {
                        if ("open".equals(iDevice.getState().getState())) {
                            hasOpen = true;
                            break;
                        }
                    }
                }
                //2、按键状态与设备开启状态不一致时同步按键状态
                if (!modelConditions.isEmpty()) {
                    for (ModelCondition condition : modelConditions) {
                        Key keyKeyPanel = DeviceStore.instance().findKeyById(condition.getDeviceId()); //被驱动开关面板
                        if (keyKeyPanel == null) continue;
                        Device device = keyKeyPanel.getDevice();
                        if (device == null) continue;
                        List<ControlDevice> controlDevices = device.getControlDevices();
                        if (controlDevices.isEmpty()) continue;
                        // The module comes from the first control-device entry of the key's device
                        // record. Keys whose record has no entries were skipped above.
                        IKeyPanel module = (IKeyPanel) keyKeyPanel.getIModule(controlDevices.get(0).getModuleCode());
                        // Fetching the existing map keeps keys already queued for the same module
                        // by earlier conditions or scenes.
                        HashMap<Key, String> keys = keysReverseControl.get(module);
                        if (keys == null) {
                            keys = new HashMap<>();
                        }
                        KeyStatus keyStatus = keyKeyPanel.getState();
                        if (keyStatus == null) continue;
                        String state = keyStatus.getState();
                        // Only keys that disagree with the open summary are queued, and matching
                        // keys stay untouched.
                        if (((hasOpen && "close".equals(state)) || (!hasOpen && "open".equals(state)))) {
                            keys.put(keyKeyPanel, hasOpen ? "open" : "close");
                            keysReverseControl.put(module, keys);
                        }
                    }
                }
            } else { //非掉电类型的反向控制：1、比较设备当前状态与场景中记录的灯控制状态是否一致；2、比较开关按键状态
                // For other scenes the keys move only when every light, ventilator and jack
                // command's operation equals that device's current state. A command without params
                // or operation counts as a mismatch, and a scene with no such commands passes
                // trivially.
                boolean flag = true;
                for (ModelCmd modelCmd : modelCmds) { //1、比较设备当前状态与场景中记录的灯控制状态是否一致
                    IDevice iDevice = DeviceStore.instance().findIDeviceById(modelCmd.getDeviceId());
                    if (iDevice instanceof Light || iDevice instanceof Ventilator || iDevice instanceof Jack) { //灯、风机
                        String devState = iDevice.getState().getState();
                        JSONObject jsonCmdParams = JSONObject.parseObject(modelCmd.getParams());
                        if (jsonCmdParams != null && jsonCmdParams.containsKey("operation")) {
                            String operation = jsonCmdParams.getString("operation");
                            if (!TextUtils.isEmpty(operation) && operation.equals(devState)) {
                                continue; //场景中记录的控制状态与设备当前状态一致，不处理
                            }
                        }
                        flag = false;
                        break;
                    }
                }
                if (flag) { //可进行反向控制，即场景中所有控制与当前设备状态一致，检查场景中的按键控制与当前按键状态是否一致，若不一致，进行反向控制
                    for (ModelCondition condition : modelConditions) {
                        Key keyKeyPanel = DeviceStore.instance().findKeyById(condition.getDeviceId()); //被驱动开关面板
                        JSONObject jsonCondParams = JSONObject.parseObject(condition.getParams());
                        if (keyKeyPanel == null) continue;
                        Device device = keyKeyPanel.getDevice();
                        if (device == null) continue;
                        List<ControlDevice> controlDevices = device.getControlDevices();
                        if (controlDevices.isEmpty()) continue;
                        IKeyPanel module = (IKeyPanel) keyKeyPanel.getIModule(controlDevices.get(0).getModuleCode());
                        // Conditions without an operation are skipped, and a key with no status is
                        // never queued.
                        if (jsonCondParams != null && jsonCondParams.containsKey("operation")) { //只检查operation
                            String operation = jsonCondParams.getString("operation");
                            HashMap<Key, String> keys = keysReverseControl.get(module);
                            if (keys == null) {
                                keys = new HashMap<>();
                            }
                            KeyStatus keyStatus = keyKeyPanel.getState();
                            if (keyStatus != null && ((!operation.equals(keyStatus.getState())))) {
                                keys.put(keyKeyPanel, operation);
                                keysReverseControl.put(module, keys);
                            }
                        }
                    }
                }
            }
        }
        if (!keysReverseControl.isEmpty()) {
            for (Map.Entry<IKeyPanel, HashMap<Key, String>> entry : keysReverseControl.entrySet()) {
                KeyControl.keys(entry.getKey(), null, entry.getValue(), null);
            }
        }
    }

    /**
     * 门口屏状态变化后的反向控制
     */
    public static void dpReverse(DoorPlate doorPlate) {
        // Keyed by key alone, so each key is driven with its own KeyControl.key call.
        HashMap<Key, String> keysReverseControl = new HashMap<>();
        //遍历反向控制场景
        List<Model> reverseModels = ModelStore.instance().findReverseModels();
        for (Model reverseModel : reverseModels) {
            List<ModelCmd> modelCmds = reverseModel.getModelCmds();
            List<ModelCondition> modelConditions = reverseModel.getModelConditions();
            // Reset per scene. Each matching command overwrites it, so the last command aimed at
            // this door plate decides, and an unknown operation code leaves the previous value.
            boolean flag = false; //触发同步控制，以最后一条匹配的门口屏指令为准
            for (ModelCmd modelCmd : modelCmds) {
                String deviceId = modelCmd.getDeviceId(); //门口屏
                // Reference comparison: only commands whose device id resolves to this exact door
                // plate instance count.
                if (doorPlate == DeviceStore.instance().getDoorPlateById(deviceId)) {
                    DoorPlateStatus doorPlateStatus = doorPlate.getState();
                    JSONObject jsonCmdParams = JSONObject.parseObject(modelCmd.getParams());
                    if (jsonCmdParams != null && jsonCmdParams.containsKey("operation") && jsonCmdParams.containsKey("operationCode")) {
                        String operation = jsonCmdParams.getString("operation");
                        String operationCode = jsonCmdParams.getString("operationCode");
                        if (!TextUtils.isEmpty(operation) && !TextUtils.isEmpty(operationCode)) {
                            // Each code maps to one plate flag: checkin to isCheck, wait to
                            // isHoldOn, cleanup to isSweep, dndst to isDND. Example: operation
                            // open with code dndst gives true when DND is on and false when it is
                            // off.
                            switch (operationCode) {
                                case "checkin":
                                    //操作与门口屏接客状态比较
                                    flag = (("open").equals(operation) && doorPlateStatus.isCheck())
                                            || (("close").equals(operation) && !doorPlateStatus.isCheck());
                                    break;
                                case "wait":
                                    flag = (("open").equals(operation) && doorPlateStatus.isHoldOn())
                                            || (("close").equals(operation) && !doorPlateStatus.isHoldOn());
                                    break;
                                case "cleanup":
                                    flag = (("open").equals(operation) && doorPlateStatus.isSweep())
                                            || (("close").equals(operation) && !doorPlateStatus.isSweep());
                                    break;
                                case "dndst":
                                    flag = (("open").equals(operation) && doorPlateStatus.isDND())
                                            || (("close").equals(operation) && !doorPlateStatus.isDND());
                                    break;
                            }
                        }
                    }
                }
            }
            // When matched, every condition's operation is queued without comparing the key's
            // current state.
            if (flag) { //场景指向同步控制
                for (ModelCondition condition : modelConditions) {
                    Key keyKeyPanel = DeviceStore.instance().findKeyById(condition.getDeviceId()); //被驱动开关面板
                    JSONObject jsonCondParams = JSONObject.parseObject(condition.getParams());
                    if (jsonCondParams != null && jsonCondParams.containsKey("operation")) {
                        String operation = jsonCondParams.getString("operation");
                        keysReverseControl.put(keyKeyPanel, operation);
                    }
                }
            }
        }
        //控制开关面板
        for (Map.Entry<Key, String> entry : keysReverseControl.entrySet()) {
            KeyControl.key(entry.getKey(), null, entry.getValue(), null);
        }
    }
}
