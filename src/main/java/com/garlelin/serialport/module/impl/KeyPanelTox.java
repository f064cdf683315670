/*
 * Builds a single key-state frame for one panel by adding up the codes of every key that should
 * end up "open". Keys being commanded take the requested action, and every other registered key
 * keeps its current KeyStatus. addIDevice fills the inherited keys map by code, and both key
 * overloads walk that map. The frame is address, data, and a check byte of address + 3 + 1 + data,
 * written through SerialPortMaster.
 */
package com.garlelin.serialport.module.impl;

import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.KeyStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseKeyPanel;
import com.garlelin.serialport.utils.ByteQueue;

import java.util.HashMap;
import java.util.List;

public class KeyPanelTox extends BaseKeyPanel {
    private final Logger logger = XLog.tag(KeyPanelTox.class.getSimpleName())
            .build();

    public KeyPanelTox(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        if (iDevice instanceof Key) {
            Key key = (Key) iDevice;
            Device device = key.getDevice();
            if (device != null) {
                List<ControlDevice> controlDevices = device.getControlDevices();
                if (!controlDevices.isEmpty()) {
                    ControlDevice controlDevice = controlDevices.get(0);
                    // Keyed by the first control device's code string, so two keys with the same
                    // code keep only the last one.
                    keys.put(controlDevice.getCode(), key);
                }
            }
        }
    }

    @Override
    public void key(Key thisKey, String action, IControlCallBack callBack) {
        // An address of 0 means the panel has no usable address, so failure is reported and
        // nothing is written.
        if (address == 0) {
            if (callBack != null) callBack.onControl(false, "");
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);//地址
        byteQueue.push(new byte[]{});//数据域
        int data = 0;
        for (Key key : keys.values()) {
           Device device = key.getDevice();
           if (device == null) continue;
           // The commanded key adds its code only for "open"; any other action leaves its code out
           // of the sum, which turns it off in the frame.
           if (key == thisKey) {
               if (!"open".equals(action)) continue;
               if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                   try {
                       int code = Integer.parseInt(device.getControlDevices().get(0).getCode());
                       data += code;
                   } catch (Exception e) {
                       logger.e(e);
                   }
               }
           } else {
               // Keys without a state are left out, just like keys that are not open.
               KeyStatus status = key.getState();
               if (status == null) continue;
               if ("open".equals(status.getState())) {//按下的key
                   if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                       try {
                           int code = Integer.parseInt(device.getControlDevices().get(0).getCode());
                           data += code;
                       } catch (Exception e) {
                           logger.e(e);
                       }
                   }
               }
           }
        }
        // For example, with open keys of code 1 and 4, data is 5.
        byteQueue.push(data);//数据域
        int length = 1;//数据域长度默认为1
        // With address 0x20 and data 5, the check byte is 32 + 3 + 1 + 5 = 41 (0x29).
        byteQueue.push(address + 3 + length + data);//校验位
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        // Success is reported as soon as the write call returns; the reply is not checked.
        if (callBack != null) callBack.onControl(true, null);
    }

    @Override
    public void key(HashMap<Key, String> keys, IControlCallBack callBack) {
        if (address == 0) {
            if (callBack != null) callBack.onControl(false, "");
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);//地址
        byteQueue.push(new byte[]{});//数据域
        int data = 0;
        for (Key k : this.keys.values()) {
            Device device = k.getDevice();
            if (device == null) continue;
            String a = keys.get(k);
            // A key whose action is missing or empty falls back to its current state, so one frame
            // carries every key on the panel.
            if (!TextUtils.isEmpty(a)) {
                if (!"open".equals(a)) continue;
                if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                    try {
                        int code = Integer.parseInt(device.getControlDevices().get(0).getCode());
                        data += code;
                    } catch (Exception e) {
                        logger.e(e);
                    }
                }
            } else {
                KeyStatus status = k.getState();
                if (status == null) continue;
                if ("open".equals(status.getState())) {//按下的key
                    if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                        try {
                            int code = Integer.parseInt(device.getControlDevices().get(0).getCode());
                            data += code;
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    }
                }
            }
        }
        byteQueue.push(data);//数据域
        int length = 1;//数据域长度默认为1
        byteQueue.push(address + 3 + length + data);//校验位
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) callBack.onControl(true, null);
    }
}
