/*
 * Drives one key panel with a short frame that carries the full set of open keys. Keys are stored
 * in keys under their first control device's code. Each command adds up the codes of the keys that
 * should be open, using a requested op where one is given and the stored KeyStatus otherwise. It
 * then writes 0x03, the address, the sum and a checksum byte. Success is reported once the frame
 * is written, without reading a reply.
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

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class KeyPanelJiaPu extends BaseKeyPanel {

    private final Logger logger = XLog.tag("KeyPanelJiaPu").build();

    public KeyPanelJiaPu(com.garlelin.db.entity.Module module) {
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
                    // Keys without a device or control devices are left out, so they never add to
                    // the frame value.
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
    public void key(Key key, String op, IControlCallBack callBack) {

        // An address of 0 fails the call with a module-data message, and no frame is written.
        if (address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据错误");
            }

            return;
        }

        // 需要查出来所有已经打开设备
        // 获取这个盒上所有按键按键的值
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x03);
        byteQueue.push(address);

        int v = 0;
        Collection<Key> values = keys.values();
        for (Key key1 : values) {
            Device dev = key1.getDevice();
            if (dev == null) {
                continue;
            }
            int vv = 0;
            // The target key is matched by identity, and any op other than "open" makes it add 0.
            // Example: codes 1, 2 and 4 with key 1 stored open. Sending "open" for key 2 gives v =
            // 1 + 2 = 3.
            if (key1 == key) {
                if ("open".equals(op)) {
                    List<ControlDevice> controlDevices = dev.getControlDevices();
                    if (controlDevices != null && !controlDevices.isEmpty()) {
                        try {
                            // A code that is not an integer is logged and counts as 0.
                            vv = Integer.parseInt(controlDevices.get(0).getCode());
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }

                }
            } else {
                KeyStatus state = key1.getState();
                if (state != null && "open".equals(state.getState())) {

                    List<ControlDevice> controlDevices = dev.getControlDevices();
                    if (controlDevices != null && !controlDevices.isEmpty()) {
                        try {
                            vv = Integer.parseInt(controlDevices.get(0).getCode());
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }
                }
            }
            v += vv;
        }

        byteQueue.push(v);

        // i2 = (i ^ 0xff) + 1 has a low byte of 256 minus the low byte of i, so the four bytes sum
        // to a multiple of 256. Example: address 1 and v = 5 give i = 9, i1 = 246, i2 = 247, and 3
        // + 1 + 5 + 247 = 256.
        int i = address + 3 + v;
        int i1 = i ^ 0xff;
        int i2 = i1 + 1;

        byteQueue.push(i2);

        SerialPortMaster.instance().write(this, byteQueue.peekAll());

        // No reply is read, so the callback always reports success once the frame has been
        // written.
        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }

    @Override
    public void key(HashMap<Key, String> ops, IControlCallBack callBack) {

        if (address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据错误");
            }

            return;
        }

        // 需要查出来所有已经打开设备
        // 获取这个盒上所有按键按键的值
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x03);
        byteQueue.push(address);

        int v = 0;
        Collection<Key> values = keys.values();
        for (Key key1 : values) {
            Device dev = key1.getDevice();
            if (dev == null) {
                continue;
            }

            // A non-empty op decides for its key, and only "open" adds the code. Keys absent from
            // ops, or mapped to an empty string, keep their stored state. Example: codes 1, 2 and
            // 4 with key 4 stored open, and ops {key 1: "open"}, give v = 5.
            String op = ops.get(key1);
            int vv = 0;

            if (!TextUtils.isEmpty(op)) {
                if ("open".equals(op)) {
                    List<ControlDevice> controlDevices = dev.getControlDevices();
                    if (controlDevices != null && !controlDevices.isEmpty()) {
                        try {
                            vv = Integer.parseInt(controlDevices.get(0).getCode());
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }

                }
            } else {
                KeyStatus state = key1.getState();
                if (state != null && "open".equals(state.getState())) {

                    List<ControlDevice> controlDevices = dev.getControlDevices();
                    if (controlDevices != null && !controlDevices.isEmpty()) {
                        try {
                            vv = Integer.parseInt(controlDevices.get(0).getCode());
                        } catch (Exception e) {
                            logger.i(e);
                        }
                    }
                }
            }

            v += vv;
        }

        byteQueue.push(v);

        int i = address + 3 + v;
        int i1 = i ^ 0xff;
        int i2 = i1 + 1;

        byteQueue.push(i2);

        SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }
}
