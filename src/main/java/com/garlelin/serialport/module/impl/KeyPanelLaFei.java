/*
 * Drives a key panel whose frames consist of the panel address, a payload and a CRC appended by
 * ByteQueue.pushCrc. createPollData builds and caches the poll frame. pollCallBack checks each
 * reply's length and CRC, keeps an online/offline state that notifies statusChangeListener on
 * every change, and reports pressed keys to the listener. Both key methods encode the state of
 * every registered key as one sum of key codes. led sends a fixed command with an on/off byte.
 * getCodeByPosition supplies power-of-two codes for six positions, and these sum without overlap.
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
import com.garlelin.serialport.utils.CRCUtil;
import com.garlelin.serialport.utils.Util;

import java.util.HashMap;
import java.util.List;

/**
 * 按钮面板 (拉菲协议)
 */
public class KeyPanelLaFei extends BaseKeyPanel {

    private final Logger logger = XLog.tag("KeyPanelLaFei").build();

    public KeyPanelLaFei(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public KeyPanelLaFei(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        // Returns null while the module is missing or the address is 0; otherwise the frame is
        // built on the first call and reused afterwards.
        if (module == null) return null;
        if (this.address == 0) return null;
        if (this.pollData != null) {
            return this.pollData;
        }
        ByteQueue data = new ByteQueue();
        // The poll frame is only the address, an empty payload and the CRC.
        data.push(this.address);
        data.push(new byte[]{});
        data.pushCrc(data);
        this.pollData = data.peekAll();
        return this.pollData;
    }

    @Override
    public void pollCallBack(byte[] data) {
        if (data != null) {
            // Replies shorter than 8 bytes, or failing CRCUtil.checkCRC, count as failures. The
            // 11th in a row exceeds 10, resets the counter and switches the panel to offline.
            if (data.length < 8 || !CRCUtil.checkCRC(data)) {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    // The listener is notified only when the state actually changes, so staying
                    // offline produces no repeated notifications.
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
            } else {
                // A valid reply clears the failure count and, if the panel was not already online,
                // marks it online and notifies.
                offlineCount = 0;
                if (!"online".equals(status.getState())) {
                    status.setState("online");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                // Byte 0 of the reply is the address and byte 5 the key status.
                byte address = data[0];
                byte keyStatus = data[5];
                if (listener != null && keyStatus != 0) {
                    // Util.getPowerOfTwoSubsetSum splits the status byte into values that are used
                    // directly as key codes, matching the codes that getCodeByPosition hands out.
                    List<Integer> integerList = Util.getPowerOfTwoSubsetSum(keyStatus);
                    for (int i : integerList) {
                        listener.onKey(this, this.keys.get(String.valueOf(i)), address, i, data);
                    }
                }
            }
        } else {
            // In debug mode a single missing reply is enough to go offline. Otherwise it counts
            // toward the same limit of 10 as a bad reply.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            } else {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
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
        data.push(this.address);
        data.push(new byte[]{});
        // sum of the codes of all keys that end up open
        int open = 0;
        for (Key k : this.keys.values()) {
            // i stays 0 for keys that end up closed and for codes that fail to parse, so those
            // keys add nothing to the sum.
            int i = 0;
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
                            i = Integer.parseInt(device.getControlDevices().get(0).getCode());
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }
                }
            } else {
                KeyStatus state = k.getState();
                if (state != null) {
                    if ("open".equals(state.getState())) {
                        if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                            try {
                                i = Integer.parseInt(device.getControlDevices().get(0).getCode());
                            } catch (Exception e) {
                                logger.i(e);
                            }
                        }
                    }
                }
            }
            // Example: with codes "1" and "4" already open and key "2" switched open, open becomes
            // 1 + 2 + 4 = 7. Switching key "4" closed instead gives 1.
            open += i;
        }
        // The sum follows the address and empty payload, and the CRC comes last. The callback's
        // success flag means only that write returned a non-null array.
        data.push(open);
        data.pushCrc(data);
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
        data.push(this.address);
        data.push(new byte[]{});
        int open = 0;
        for (Key k : this.keys.values()) {
            int i = 0;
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
                            i = Integer.parseInt(device.getControlDevices().get(0).getCode());
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }
                }
            } else {
                KeyStatus state = k.getState();
                if (state != null) {
                    if ("open".equals(state.getState())) {
                        if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                            try {
                                i = Integer.parseInt(device.getControlDevices().get(0).getCode());
                            } catch (Exception e) {
                                logger.i(e);
                            }
                        }
                    }
                }
            }
            open += i;
        }
        data.push(open);
        data.pushCrc(data);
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
        data.push(this.address);
        // The LED frame is the address, 6, 0x10, 0x08, then 0x00 for off or 0x01 for on, a
        // trailing 0x00 and the CRC.
        data.push(6);
        data.push(0x10);
        data.push(0x08);
        if (isOFF) {
            data.push(0x00);
        } else {
            data.push(0x01);
        }
        data.push(0x00);
        data.pushCrc(data);
        SerialPortMaster.instance().write(this, data.peekAll());
    }

    @Override
    public String getCodeByPosition(int position) {
        // Position p gives 2^(p-1) for p from 1 to 6; for example, position 5 gives "16". Any
        // other position gives "0".
        if (position == 1) {
            return "1";
        } else if (position == 2) {
            return "2";
        } else if (position == 3) {
            return "4";
        } else if (position == 4) {
            return "8";
        } else if (position == 5) {
            return "16";
        } else if (position == 6) {
            return "32";
        }
        return "0";
    }
}
