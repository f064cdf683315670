/*
 * Controls one key panel behind an extension address, sending one wrapped frame per key. The
 * constructor parses the extension address. Each command builds an inner frame and wraps it in an
 * outer frame. The inner frame holds the panel address, fixed bytes, a mask byte picked from the
 * key's control-device code, an on/off flag and a CRC. The outer frame holds the extension
 * address, a length byte and its own CRC. Writes do not wait for a reply, and poll data is decoded
 * here directly into key events.
 */
package com.garlelin.serialport.module.impl;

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
import com.garlelin.serialport.utils.CRCUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyPanelGuiBang extends BaseKeyPanel {

    private final Logger logger = XLog.tag("KeyPanelGuiBang").build();
    private final HashMap<String, Key> keys = new HashMap<>();
    /**
     * Stays 0 when the ext string is not an integer, and a 0 here makes both key methods refuse to
     * send.
     */
    private int extAddress;

    public KeyPanelGuiBang(com.garlelin.db.entity.Module module, String ext) {
        super(module);

        // 扩展地址解析失败时保持为 0
        try {
            this.extAddress = Integer.parseInt(ext);
        } catch (Exception e) {
            logger.i(e);
        }
    }

    @Override
    public void pollCallBack(byte[] data) {
        // The data needs at least 7 bytes and a passing CRC. Byte 0 is passed on as the port and
        // byte 4 as the key. The key byte's decimal string is looked up in keys, so key byte 3
        // finds the key registered under code "3". A key byte of 0 is ignored.
        if (data != null && data.length >= 7) {
            if (CRCUtil.checkCRC(data)) {
                byte port = data[0];
                byte key = data[4];

                if (listener != null && key != 0) {
                    listener.onKey(this, keys.get(String.valueOf(key)), port, key, data);
                }
            }
        }
    }

    @Override
    public void addIDevice(IDevice iDevice) {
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

        // If either address is 0, the call fails with a module-data message before any frame is
        // built.
        if (address == 0 || extAddress == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据错误");
            }

            return;
        }

        ByteQueue res = new ByteQueue();
        res.push(0x66);
        res.push(extAddress);
        res.push(3);

        // 内层指令
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(6);
        byteQueue.push(0);
        byteQueue.push(34);

        Device device = key.getDevice();
        // With no device or no control device, nothing is sent and the callback reports failure.
        if (device != null) {
            List<ControlDevice> controlDevices = device.getControlDevices();
            if (controlDevices != null && !controlDevices.isEmpty()) {
                String code = controlDevices.get(0).getCode();

                // Codes "1" to "4" map to 1, 2, 4 and 8, one bit each, and any other code, null
                // included, gives 0. Only this one key is named, so the other keys' stored states
                // are not needed.
                if ("1".equals(code)) {
                    byteQueue.push(1);
                } else if ("2".equals(code)) {
                    byteQueue.push(2);
                } else if ("3".equals(code)) {
                    byteQueue.push(4);
                } else if ("4".equals(code)) {
                    byteQueue.push(8);
                } else {
                    byteQueue.push(0);
                }

                boolean open = "open".equals(op);

                byteQueue.push(open ? 1 : 0);

                // The inner CRC is appended before the inner length is measured, so the length
                // byte counts it.
                byteQueue.pushCrc(byteQueue);

                // Length byte = inner frame length + 7. With a two-byte CRC, the inner frame is 8
                // bytes and this byte is 15.
                res.push(byteQueue.peekAll().length + 1 + 2 + 4);
                res.push(13);
                res.push(byteQueue);
                res.pushCrc(res);

                // The write's return value is ignored, so success is reported as soon as the frame
                // has been written.
                SerialPortMaster.instance().write(this, res.peekAll());

                if (callBack != null) {
                    callBack.onControl(true, null);
                }
                return;
            }
        }

        if (callBack != null) {
            callBack.onControl(false, "设备数据错误");
        }
    }

    @Override
    public void key(HashMap<Key, String> ops, IControlCallBack callBack) {

        if (address == 0 || extAddress == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据错误");
            }

            return;
        }

        Set<Map.Entry<Key, String>> entries = ops.entrySet();
        // One outer frame is built and written per entry, in HashMap order. Entries whose key has
        // no device or control device are skipped. The callback reports success once after the
        // loop, even when ops is empty and nothing was sent.
        for (Map.Entry<Key, String> entry : entries) {

            Key key = entry.getKey();
            String op = entry.getValue();

            ByteQueue res = new ByteQueue();
            res.push(0x66);
            res.push(extAddress);
            res.push(3);

            // 内层指令
            ByteQueue byteQueue = new ByteQueue();
            byteQueue.push(address);
            byteQueue.push(6);
            byteQueue.push(0);
            byteQueue.push(34);

            Device device = key.getDevice();
            if (device != null) {
                List<ControlDevice> controlDevices = device.getControlDevices();
                if (controlDevices != null && !controlDevices.isEmpty()) {
                    String code = controlDevices.get(0).getCode();

                    if ("1".equals(code)) {
                        byteQueue.push(1);
                    } else if ("2".equals(code)) {
                        byteQueue.push(2);
                    } else if ("3".equals(code)) {
                        byteQueue.push(4);
                    } else if ("4".equals(code)) {
                        byteQueue.push(8);
                    } else {
                        byteQueue.push(0);
                    }

                    boolean open = "open".equals(op);

                    byteQueue.push(open ? 1 : 0);

                    byteQueue.pushCrc(byteQueue);

                    res.push(byteQueue.peekAll().length + 1 + 2 + 4);
                    res.push(13);
                    res.push(byteQueue);
                    res.pushCrc(res);

                    SerialPortMaster.instance().write(this, res.peekAll());
                }
            }
        }

        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
