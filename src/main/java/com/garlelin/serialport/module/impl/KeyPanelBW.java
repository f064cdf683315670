/*
 * Drives a key panel that takes its state as one byte with one bit per key, so each command
 * rebuilds the byte from every registered key and sends the whole panel state. addIDevice
 * registers keys under the code of their first ControlDevice, and the base-2 logarithm of that
 * code gives the key's bit position. Both key methods use the requested value for the keys being
 * changed and each other key's stored KeyStatus. The frame is address, 6, the state byte, 0 and a
 * sum checksum, and the callback reports success regardless of the reply.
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

/**
 * 面板中的键变化后，发送修改后整个面板所有键的状态
 */

public class KeyPanelBW extends BaseKeyPanel {
    private final Logger logger = XLog.tag("KeyPanelBW").build();
    /**
     * Registered keys by control code; a second key with the same code replaces the first.
     * KeyPanelBWBroad reads it through getIDevice.
     */
    private final HashMap<String, Key> keys = new HashMap<>();

    public KeyPanelBW(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public void addIDevice(IDevice device) {
        if (device instanceof Key) {
            Key key = (Key) device;
            Device d = key.getDevice();
            // Keys without a Device or without control devices are not registered.
            if (d == null) {
                return;
            }
            List<ControlDevice> cds = d.getControlDevices();
            if (cds.isEmpty()) {
                return;
            }
            String controlCode = cds.get(0).getCode();
            keys.put(controlCode, key);
        }
    }

    @Override
    public IDevice getIDevice(String code) {
        // Returns null for a code no key was registered under.
        return keys.get(code);
    }

    @Override
    public void key(Key key, String onOff, IControlCallBack callBack) {
        // Address 0 fails the callback without building a frame.
        if (address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "");
            }
            return;
        }
        // Bit 6 is always set; every other bit starts at 0 and is filled from the keys below.
        int[] statuses = new int[8];
        statuses[6] = 1;
        for (Key k : keys.values()) {
            Device d = k.getDevice();
            if (d == null) {
                continue;
            }
            int index = -1;
            if (d.getControlDevices() != null && !d.getControlDevices().isEmpty()) {
                try {
                    // The code is parsed as decimal and mapped to its truncated base-2 logarithm:
                    // "1" is bit 0, "4" is bit 2, "64" is bit 6, and "3" also lands on bit 1. A
                    // non-numeric code leaves index at -1, and that key is skipped.
                    double i = Integer.parseInt(d.getControlDevices().get(0).getCode());
                    index = (int) (Math.log(i) / Math.log(2));
                } catch (Exception e) {
                    logger.i(e);
                }
            }
            if (index == -1) {
                continue;
            }
            // Compared by identity, so the passed key must be the same object that is stored in
            // keys.
            if (k == key) {
                //当前用户操作的按键
                if ("open".equals(onOff)) {
                    statuses[index] = 1;
                } else {
                    statuses[index] = 0;
                }
            } else {
                //查看其它按键状态
                KeyStatus ks = k.getState();
                // A key with no stored state keeps its bit at 0.
                if (ks == null) {
                    continue;
                }
                if ("open".equals(ks.getState())) {
                    statuses[index] = 1;
                } else {
                    statuses[index] = 0;
                }
            }
        }

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(6);
        //拼接数据
        StringBuilder sb = new StringBuilder();
        // Bits are written from 7 down to 0, so statuses[0] is the least significant bit. For
        // example, bits 0 and 2 open plus the fixed bit 6 give "01000101", which is 69.
        for (int i = 7; i >= 0; i--) {
            sb.append(statuses[i]);
        }
        // The byte cast turns values above 127 negative, e.g. "11000000" becomes -64, and the
        // checksum adds that signed value.
        byte data = (byte) Integer.parseInt(sb.toString(), 2);
        byteQueue.push(data);
        byteQueue.push(0);
        //校验码
        byteQueue.push(address + 6 + data);
        // The reply is not read, so the success reported below does not depend on it.
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }

    @Override
    public void key(HashMap<Key, String> keyStatus, IControlCallBack callBack) {
        if (address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "");
            }
            return;
        }
        // Built the same way as in the single-key method, but each key's value comes from the map.
        int[] statuses = new int[8];
        statuses[6] = 1;
        for (Key k : keys.values()) {
            Device d = k.getDevice();
            if (d == null) {
                continue;
            }
            int index = -1;
            if (d.getControlDevices() != null && !d.getControlDevices().isEmpty()) {
                try {
                    double i = Integer.parseInt(d.getControlDevices().get(0).getCode());
                    index = (int) (Math.log(i) / Math.log(2));
                } catch (Exception e) {
                    logger.i(e);
                }
            }
            if (index == -1) {
                continue;
            }

            // Keys mapped to a non-empty value take it: "open" sets the bit and any other string
            // clears it. Keys that are absent or mapped to an empty string fall back to their
            // stored state.
            String status = keyStatus.get(k);
            if (!TextUtils.isEmpty(status)) {
                if ("open".equals(status)) {
                    statuses[index] = 1;
                } else {
                    statuses[index] = 0;
                }
            } else {
                //查看其它按键状态
                KeyStatus ks = k.getState();
                if (ks == null) {
                    continue;
                }
                if ("open".equals(ks.getState())) {
                    statuses[index] = 1;
                } else {
                    statuses[index] = 0;
                }
            }
        }

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(6);
        //拼接数据
        StringBuilder sb = new StringBuilder();
        for (int i = 7; i >= 0; i--) {
            sb.append(statuses[i]);
        }
        byte data = (byte) Integer.parseInt(sb.toString(), 2);
        byteQueue.push(data);
        byteQueue.push(0);
        //校验码
        byteQueue.push(address + 6 + data);
        // The reply is not read here either; the callback always reports success once the frame is
        // written.
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }
}
