/*
 * Drives a key panel over the serial bus using frames made of four fixed header bytes, the panel
 * address, a payload, a check byte from ByteQueue.pushBCC and two fixed trailer bytes.
 * createPollData builds the poll frame once and caches it. pollCallBack validates each reply,
 * tracks online/offline through a failure counter, and passes pressed keys to the listener. Keys
 * are registered by the code of their first control device. Each key command rebuilds the
 * open/closed state of every registered key and writes it through SerialPortMaster, and led sends
 * a one-byte on/off payload.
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
import com.garlelin.serialport.utils.ByteUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 按键面板 (空港协议)
 */
public class KeyPanelKongGang extends BaseKeyPanel {

    private final Logger logger = XLog.tag("KeyPanelKongGang").build();

    public KeyPanelKongGang(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public KeyPanelKongGang(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        // Returns null while the module is missing or the address is 0, so there is nothing to
        // poll; otherwise the frame is built on the first call and the cached array is returned on
        // every later call.
        if (module == null) return null;
        if (this.address == 0) return null;
        if (this.pollData != null) {
            return this.pollData;
        }
        // The poll frame is the four header bytes, the address, an empty payload, the check byte
        // and the two trailer bytes.
        ByteQueue data = new ByteQueue();
        data.push(242);
        data.push(46);
        data.push(1);
        data.push(4);
        data.push(this.address);
        data.push(new byte[]{});
        // pushBCC is given the queue itself, so its check byte comes after the header, address and
        // payload and before the trailer.
        data.pushBCC(data);
        data.push(47);
        data.push(226);

        this.pollData = data.peekAll();
        return this.pollData;
    }

    @Override
    public void pollCallBack(byte[] data) {
        if (data != null) {
            // Only a 10-byte reply whose second byte is 62 counts as valid. It clears the failure
            // counter and marks the panel online; byte 4 carries the address and byte 6 the
            // pressed keys.
            if (data.length == 10 && data[1] == 62) {
                offlineCount = 0;
                status.setState("online");
                byte address = data[4];
                byte keyStatus = data[6];
                // A zero key byte means no key was pressed, so the listener is not called.
                if (listener != null && keyStatus != 0x00) {
                    byte[] keys = ByteUtil.byteToBinaryArray(keyStatus);
                    for (int i = 0; i < keys.length; i++) {
                        if (keys[i] == 1) {
                            // Element i of the binary array is reported as key code i+1, so
                            // element 0 maps to the key registered under "1"; the key passed is
                            // null when no key is registered at that position.
                            listener.onKey(this, this.keys.get(String.valueOf(i + 1)), address, i + 1, data);
                        }
                    }
                }
            } else {
                // Each malformed reply counts as a failure. On the 11th in a row the count exceeds
                // 10, the state becomes offline and the counter restarts at 0.
                offlineCount++;
                if (offlineCount > 10) {
                    status.setState("offline");
                    offlineCount = 0;
                }
            }
        } else {
            // A missing reply counts exactly like a malformed one.
            offlineCount++;
            if (offlineCount > 10) {
                status.setState("offline");
                offlineCount = 0;
            }
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    @Override
    public void addIDevice(IDevice device) {
        // Keys are indexed by the code of their device's first control device. A later key with
        // the same code replaces the earlier one, and keys with no device are not stored.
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
        // Returns null for a code that no key was registered under.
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
        data.push(242);
        data.push(46);
        data.push(1);
        data.push(4);
        data.push(this.address);
        // Payload type 1 is followed by one byte built from the 8-slot array. Each control frame
        // therefore carries the state of every registered key, not only the one being switched.
        data.push(1);
        byte[] keys = new byte[8];
        for (Key k : this.keys.values()) {
            Device device = k.getDevice();
            if (device == null) {
                continue;
            }
            // The target key's slot follows the requested action. Any action other than "open"
            // leaves it 0; for example, "close" on code 3 keeps keys[2] at 0.
            if (k == key) {
                if ("open".equals(action)) {
                    if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                        try {
                            // Code n sets slot n-1, so codes 1 to 8 fit. Code "0", "9" or a
                            // non-number throws, is caught and logged, and leaves the slots
                            // unchanged.
                            keys[Integer.parseInt(device.getControlDevices().get(0).getCode()) - 1] = 1;
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    }
                }
                continue;
            }
            // Every other key keeps its last known state, so a key that is currently open stays
            // open in the frame.
            KeyStatus state = k.getState();
            if (state != null) {
                if ("open".equals(state.getState())) {
                    if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                        try {
                            keys[Integer.parseInt(device.getControlDevices().get(0).getCode()) - 1] = 1;
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    }
                }
            }
        }
        data.push(ByteUtil.binaryArrayToInt(keys));
        data.pushBCC(data);
        data.push(47);
        data.push(226);
        // The callback's success flag means only that write returned a non-null array.
        byte[] bytes = SerialPortMaster.instance().write(this, data.peekAll());
        if (callBack != null) {
            callBack.onControl(bytes != null, null);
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
        data.push(242);
        data.push(46);
        data.push(1);
        data.push(4);
        data.push(this.address);
        data.push(1);
        byte[] ks = new byte[8];
        for (Key k : this.keys.values()) {
            Device device = k.getDevice();
            if (device == null) {
                continue;
            }
            // Keys in the map with a non-empty action take that action. Registered keys absent
            // from the map, or mapped to an empty action, keep their current state. Map entries
            // for keys not registered on this panel are ignored.
            String action = keys.get(k);
            if (!TextUtils.isEmpty(action)) {
                if ("open".equals(action)) {
                    if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                        try {
                            ks[Integer.parseInt(device.getControlDevices().get(0).getCode()) - 1] = 1;
                        } catch (Exception e) {
                            logger.e(e);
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
                            ks[Integer.parseInt(device.getControlDevices().get(0).getCode()) - 1] = 1;
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    }
                }
            }
        }
        data.push(ByteUtil.binaryArrayToInt(ks));
        data.pushBCC(data);
        data.push(47);
        data.push(226);
        byte[] bytes = SerialPortMaster.instance().write(this, data.peekAll());
        if (callBack != null) {
            callBack.onControl(bytes != null, null);
        }
    }

    @Override
    public void led(boolean isOFF, IControlCallBack callBack) {
        // With no address the method returns without writing.
        if (this.address == 0) {
            return;
        }
        ByteQueue data = new ByteQueue();
        data.push(242);
        data.push(46);
        data.push(1);
        data.push(4);
        data.push(this.address);
        // Payload type 3 carries one byte: 0 when isOFF is true, 1 otherwise.
        data.push(3);
        if (isOFF) {
            data.push(0);
        } else {
            data.push(1);
        }
        data.pushBCC(data);
        data.push(47);
        data.push(226);
        SerialPortMaster.instance().write(this, data.peekAll());
    }
}
