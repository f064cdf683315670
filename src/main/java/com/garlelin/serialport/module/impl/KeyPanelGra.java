/*
 * Drives one key panel by rewriting its whole output value on each command. Keys are registered
 * under the code of their first control device, and getIDevice finds them by that code. Both key
 * methods add up the codes of every registered key that should end up open. A requested op decides
 * for the keys it names, and each other key's stored KeyStatus decides for the rest. The sum is
 * written in a CRC-protected frame, and success is reported only when the reply passes the CRC
 * check.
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

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class KeyPanelGra extends BaseKeyPanel {

    private final Logger logger = XLog.tag("KeyPanelGra").build();
    /**
     * Registered keys by control-device code. A second key with the same code replaces the first.
     * Iteration order of values() does not matter, because the codes are only added.
     */
    private final HashMap<String, Key> keys = new HashMap<>();

    public KeyPanelGra(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        // Keys without a device, or whose device has no control devices, are not registered. They
        // never add to the frame value and cannot be found by code.
        if (iDevice instanceof Key) {
            Key key = (Key) iDevice;
            Device device = key.getDevice();
            if (device != null) {
                List<ControlDevice> controlDevices = device.getControlDevices();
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
        Device device = key.getDevice();

        if (device == null) {
            if (callBack != null) {
                callBack.onControl(false, "按键数据错误");
            }
            return;
        }

        // Frame: address, four fixed bytes, the summed value, then the CRC that pushCrc appends
        // over the bytes before it.
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(0x06);
        byteQueue.push(0x10);
        byteQueue.push(0x08);
        byteQueue.push(0x01);

        // The target key is matched by identity, so it must be the instance that was registered.
        // Any op other than "open" makes it add 0, which leaves it closed. Example: keys with
        // codes 1, 2 and 4, where only key 2 is stored open. Sending "open" for key 4 gives v = 2
        // + 4 = 6, and sending "close" for key 2 instead gives v = 0.
        int v = 0;
        Collection<Key> values = keys.values();
        for (Key key1 : values) {
            Device dev = key1.getDevice();
            if (dev == null) {
                continue;
            }
            int vv = 0;
            if (key1 == key) {
                if ("open".equals(op)) {
                    List<ControlDevice> controlDevices = dev.getControlDevices();
                    if (controlDevices != null && !controlDevices.isEmpty()) {
                        try {
                            // A code that is not an integer is logged and counts as 0, so that key
                            // goes out as closed.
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

        byteQueue.pushCrc(byteQueue);

        // write returns the reply bytes. A null reply, or one that fails CRCUtil.checkCRC, is
        // reported as a failure with no message.
        byte[] bytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {

            if (bytes != null && CRCUtil.checkCRC(bytes)) {
                callBack.onControl(true, null);
            } else {
                callBack.onControl(false, null);
            }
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
        byteQueue.push(address);
        byteQueue.push(0x06);
        byteQueue.push(0x10);
        byteQueue.push(0x08);
        byteQueue.push(0x01);

        // A key with a non-empty op in ops adds its code only for "open". Keys absent from ops, or
        // mapped to an empty string, keep their stored state, and ops entries for keys not
        // registered here have no effect. Example: codes 1, 2 and 4, with key 1 stored open, and
        // ops {key 4: "open", key 1: "close"} give v = 4.
        int v = 0;
        Collection<Key> values = keys.values();
        for (Key key1 : values) {
            Device dev = key1.getDevice();
            if (dev == null) {
                continue;
            }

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

        byteQueue.pushCrc(byteQueue);

        byte[] bytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {

            if (bytes != null && CRCUtil.checkCRC(bytes)) {
                callBack.onControl(true, null);
            } else {
                callBack.onControl(false, null);
            }
        }
    }
}
