/*
 * Builds and writes switch-state frames for an Ocy key panel at one bus address. Keys are
 * registered under the code of their first control device. Both key overloads rebuild the state of
 * channels 1..n rather than only the changed one: the targeted channel gets its requested action
 * and every other channel repeats its current state. The frame is a 96 5A prefix followed by a
 * body of address, 06, 2C, channel count, one byte per channel and a CRC over the body. The
 * callback learns whether the serial write returned data.
 */
package com.garlelin.serialport.module.impl;

import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseKeyPanel;
import com.garlelin.serialport.utils.ByteQueue;

import java.util.HashMap;
import java.util.List;

public class KeyPanelOcy extends BaseKeyPanel {
    private final Logger logger = XLog.tag("KeyPanelOcy").build();
    public KeyPanelOcy(com.garlelin.db.entity.Module module) {
        super(module);
    }

    /**
     * Keys without a device or without control devices are dropped. A later key with the same code
     * replaces an earlier one.
     */
    @Override
    public void addIDevice(IDevice keyIDevice) {
        if (keyIDevice instanceof Key) {
            Key key = (Key) keyIDevice;
            Device dev = key.getDevice();
            if (dev != null) {
                List<ControlDevice> controlDevices = dev.getControlDevices();
                if (!controlDevices.isEmpty()) {
                    keys.put(controlDevices.get(0).getCode(), key);
                }
            }
        }
    }

    @Override
    public IDevice getIDevice(String code) {
        return keys.get(code);
    }

    @Override
    public void key(Key key, String action, IControlCallBack controlCallBack) {
        // Address 0 means the module data gave no usable bus address, so nothing is written.
        if (address == 0) {
            if (controlCallBack != null) controlCallBack.onControl(false, "模块数据错误");
            return;
        }
        //地址不存在 ，不能控制
        if (key.getDevice() == null) {
            if (controlCallBack != null) controlCallBack.onControl(false, "按键数据错误");
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x96);
        byteQueue.push(0x5A);
        ByteQueue byteQueue1 = new ByteQueue();
        byteQueue1.push(address);
        byteQueue1.push(0x06);
        byteQueue1.push(0x2C);
        //控制几路
        byteQueue1.push(keys.size());
        // Take three keys where key 2 is being opened, key 1 is open and key 3 is closed: the body
        // becomes address 06 2C 03 07 07 05 before the CRC.
        for (int i = 1; i <= keys.size(); i++) {
            Key key1 = keys.get(String.valueOf(i));
            if (key1 == null) continue;
            String group1;
            // Matched by reference, so only the very Key instance registered here gets the new
            // action.
            if (key == key1) {
                //当前点击的状态
                group1 = action;
                if ("open".equals(group1)) {
                    //开启
                    byteQueue1.push(0x07);
                } else {
                    byteQueue1.push(0x05);
                }
            } else {
                //不是当前点击的，保持当前状态
                String group = key1.getState().getState();
                if (("open".equals(group))) {
                    //开启
                    byteQueue1.push(0x07);
                } else {
                    byteQueue1.push(0x05);
                }
            }
        }
        // The CRC covers only the body; the 96 5A prefix is added afterwards.
        byteQueue1.pushCrc(byteQueue1);
        byteQueue.push(byteQueue1);
        byte[] bytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (controlCallBack != null) {
            // A non-null write result counts as success, and the callback gets no message in
            // either case.
            controlCallBack.onControl(bytes != null, null);
        }
    }

    @Override
    public void key(HashMap<Key, String> keyStringHashMap, IControlCallBack controlCallBack) {
        if (address == 0) {
            if (controlCallBack != null) controlCallBack.onControl(false, "模块数据错误");
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x96);
        byteQueue.push(0x5A);
        ByteQueue byteQueue1 = new ByteQueue();
        byteQueue1.push(address);
        byteQueue1.push(0x06);
        byteQueue1.push(0x2C);
         // 控制几路
        byteQueue1.push(keys.size());
        for (int i = 1; i <= keys.size(); i++) {
            Key key = keys.get(String.valueOf(i));
            if (key == null) continue;
            // A key missing from the map, or mapped to an empty string, keeps its present state.
            String group = keyStringHashMap.get(key);
            // 没有指定动作，采用当前状态
            if (TextUtils.isEmpty(group)) {
                String group1 = key.getState().getState();
                if (("open".equals(group1))) {
                    //开启
                    byteQueue1.push(0x07);
                } else {
                    byteQueue1.push(0x05);
                }
                continue;
            }
            if ("open".equals(group)) {
                //开启
                byteQueue1.push(0x07);
            } else {
                byteQueue1.push(0x05);
            }
        }
        byteQueue1.pushCrc(byteQueue1);
        byteQueue.push(byteQueue1);
        byte[] bytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (controlCallBack != null) {
            controlCallBack.onControl(bytes != null, null);
        }
    }
}
