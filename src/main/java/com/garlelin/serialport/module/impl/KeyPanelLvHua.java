/*
 * Drives a key panel whose control frames are four fixed leading bytes, the address, six key bytes
 * and an XOR verify byte. Keys are registered by the code of their first control device. Both key
 * methods rebuild the full six-slot state on each call: targeted keys take the requested action
 * and the rest keep their last known state. The frame is then written through SerialPortMaster.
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
 * 按钮面板（绿华协议）
 */
public class KeyPanelLvHua extends BaseKeyPanel {

    private final Logger logger = XLog.tag("KeyPanelLvHua").build();

    public KeyPanelLvHua(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public void addIDevice(IDevice device) {
        // Keys are indexed by the code of their device's first control device; a later key with
        // the same code replaces the earlier one.
        if (device instanceof Key) {
            Key key = (Key) device;
            Device dev = key.getDevice();
            if (dev != null) {
                List<ControlDevice> controlDevices = dev.getControlDevices();
                if (!controlDevices.isEmpty()) {
                    this.keys.put(controlDevices.get(0).getCode(), key);
                }
            }
        }
    }

    @Override
    public IDevice getIDevice(String code) {
        return this.keys.get(code);
    }

    @Override
    public void key(Key key, String action, IControlCallBack callBack) {
        // With no address the callback receives false and nothing is written.
        if (this.address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "");
            }
            return;
        }
        ByteQueue data = new ByteQueue();
        data.push(0xFE);
        data.push(0x55);
        data.push(0x0A);
        data.push(0x02);
        data.push(this.address);
        // There is one slot per key code, with the code used directly as the index, so codes 0 to
        // 5 fit. Any other code, or a non-number, throws, is caught and logged, and leaves the
        // slots unchanged.
        byte[] keys = new byte[6];
        for (Key k : this.keys.values()) {
            Device device = k.getDevice();
            if (device == null) {
                continue;
            }
            // The target key follows the requested action, and every other key keeps its last
            // known state.
            if (k == key) {
                if ("open".equals(action)) {
                    if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                        try {
                            keys[Integer.parseInt(device.getControlDevices().get(0).getCode())] = 1;
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }
                }
                continue;
            }
            KeyStatus state = k.getState();
            if (state != null) {
                if ("open".equals(state.getState())) {
                    if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                        try {
                            keys[Integer.parseInt(device.getControlDevices().get(0).getCode())] = 1;
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }
                }
            }
        }
        data.push(keys);
        // XOR check over the address and key bytes 1..5
        byte verify = (byte) (0x5D ^ this.address);
        for (int i = 0; i < 6; i++) {
            if (i != 0) {
                verify = (byte) (verify ^ keys[i]);
            }
        }
        data.push(verify);
        SerialPortMaster.instance().write(this, data.peekAll());
        // The callback reports true whatever write returns.
        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }

    @Override
    public void key(HashMap<Key, String> keys, IControlCallBack callBack) {
        if (this.address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "");
            }
            return;
        }
        ByteQueue data = new ByteQueue();
        data.push(0xFE);
        data.push(0x55);
        data.push(0x0A);
        data.push(0x02);
        data.push(this.address);
        byte[] ks = new byte[6];
        for (Key k : this.keys.values()) {
            Device device = k.getDevice();
            if (device == null) {
                continue;
            }
            // Map entries with a non-empty action override the key's state. Registered keys not in
            // the map keep their last known state, and unregistered keys in the map are ignored.
            String action = keys.get(k);
            if (!TextUtils.isEmpty(action)) {
                if ("open".equals(action)) {
                    if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                        try {
                            ks[Integer.parseInt(device.getControlDevices().get(0).getCode())] = 1;
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }
                }
                continue;
            }
            KeyStatus state = k.getState();
            if (state != null) {
                if ("open".equals(state.getState())) {
                    if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                        try {
                            ks[Integer.parseInt(device.getControlDevices().get(0).getCode())] = 1;
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }
                }
            }
        }
        data.push(ks);
        // Same verify rule as the single-key method, applied to ks.
        byte verify = (byte) (0x5D ^ this.address);
        for (int i = 0; i < 6; i++) {
            if (i != 0) {
                verify = (byte) (verify ^ ks[i]);
            }
        }
        data.push(verify);
        SerialPortMaster.instance().write(this, data.peekAll());
        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }
}
