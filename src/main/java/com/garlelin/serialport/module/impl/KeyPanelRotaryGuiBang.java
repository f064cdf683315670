/*
 * Drives a GuiBang panel that has four keys and one rotary knob and is reached through an
 * extension address. Poll replies are CRC-checked, then passed to onKey for codes 1–4 or to
 * onRotary for code 5. Each control message nests two frames. The inner data frame holds panel
 * address, 06, 00, command, 00, value and a CRC. The outer frame holds 66, extension address, 03,
 * a length byte, optional 0D bytes and the data frame, with a CRC over the whole outer frame. Both
 * address and extAddress must be non-zero before any control frame is built.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseRotaryKeyPanel;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyPanelRotaryGuiBang extends BaseRotaryKeyPanel {
    private final Logger logger = XLog.tag("KeyPanelGuiBang").build();

    /**
     * Extension address parsed from the constructor argument. It stays 0 when parsing fails, which
     * makes every control method report the module data error.
     */
    private int extAddress;
    /**
     * Only one rotary is kept; registering another replaces it.
     */
    private Rotary rotary;

    public KeyPanelRotaryGuiBang(com.garlelin.db.entity.Module module, String extAddressStr) {
        super(module);
        try {
            extAddress = Integer.parseInt(extAddressStr);
        } catch (Exception e) {
            logger.i(e);

        }
    }

    @Override
    public void pollCallBack(byte[] callBackData) {
        if (callBackData == null) return;
        int length = callBackData.length;
        // Frames under 8 bytes, or failing the CRC check, are dropped before any field is read.
        if (length < 8) return;
        boolean checksum = CRCUtil.checkCRC(callBackData);
        if (!checksum) return;
        byte deviceAddr = callBackData[0];

        //1-4 为按键，5 为旋钮
        byte code = callBackData[3];
        // Byte 3 is the control code; 0x03, for example, looks up the key registered as "3", which
        // may be null.
        if (code == 0x01 || code == 0x02 || code == 0x03 || code == 0x04) {
            if (listener != null) {
                listener.onKey(this, keys.get(String.valueOf(code)), deviceAddr, code, callBackData);

            }
        }
        if (code == 0x05) {
            if (listener != null) {
                // Byte 5 carries the knob value passed to the listener.
                listener.onRotary(this, rotary, deviceAddr, callBackData[5], callBackData);
            }
        }

    }

    @Override
    public void addIDevice(IDevice iDevice) {
        if (iDevice instanceof Key) {
            //按键的注册是 1-4
            Key key = (Key) iDevice;
            Device dev = key.getDevice();
            if (dev != null) {
                List<ControlDevice> controlDevices = dev.getControlDevices();
                if (!controlDevices.isEmpty()) {
                    // Keys are stored under their first control device's code. Only codes "1" to
                    // "4" match what polling looks up and what control encodes.
                    keys.put(controlDevices.get(0).getCode(), key);
                }
            }
        } else if (iDevice instanceof Rotary) {
            rotary = (Rotary) iDevice;
        }
    }

    @Override
    public IDevice getIDevice(String code) {
        return keys.get(code);
    }

    @Override
    public void key(Key key, String action, IControlCallBack controlCallBack) {
        //66 01 02 06 08 02 01 00 01 00 00 00F7
        if (address == 0 || extAddress == 0) {
            if (controlCallBack != null) controlCallBack.onControl(false, "模块数据错误");
            return;
        }
        ByteQueue headQueue = new ByteQueue();
        headQueue.push(0x66);
        headQueue.push(extAddress);
        //命令类型
        headQueue.push(0x03);
        ByteQueue dataQueue = new ByteQueue();
        dataQueue.push(address);
        dataQueue.push(0x06);
        dataQueue.push(0x0);
        Device dev = key.getDevice();
        // When the key has no control devices, no frame is written and the callback is not called.
        if (dev != null && dev.getControlDevices() != null && !dev.getControlDevices().isEmpty()) {
            ControlDevice c = dev.getControlDevices().get(0);
            String code = c.getCode();
            // Any code other than "1" to "4" is sent as command 0.
            if ("1".equals(code)) {
                dataQueue.push(0x01);
            } else if ("2".equals(code)) {
                dataQueue.push(0x02);
            } else if ("3".equals(code)) {
                dataQueue.push(0x03);
            } else if ("4".equals(code)) {
                dataQueue.push(0x04);
            } else {
                dataQueue.push(0x00);
            }
            dataQueue.push(0x0);
            if ("open".equals(action)) {
                dataQueue.push(0x01);
            } else {
                dataQueue.push(0x00);
            }

            dataQueue.pushCrc(dataQueue);
            //数据的长度加 7
            headQueue.push(dataQueue.peekAll().length + 7);
            headQueue.push(dataQueue);
            headQueue.pushCrc(headQueue);
            SerialPortMaster.instance().write(this, headQueue.peekAll());
            // Success is reported once the write is issued, whatever the write returned.
            if (controlCallBack != null) controlCallBack.onControl(true, null);
        }


    }

    @Override
    public void key(HashMap<Key, String> keyStringHashMap, IControlCallBack controlCallBack) {
        if (address == 0 || extAddress == 0) {
            if (controlCallBack != null) controlCallBack.onControl(false, "模块数据错误");
            return;
        }
        // Each entry is sent as its own frame, one write per key, and entries whose key has no
        // control devices are skipped.
        for (Map.Entry<Key, String> entry : keyStringHashMap.entrySet()) {
            Key key = entry.getKey();
            String action = entry.getValue();
            ByteQueue headQueue = new ByteQueue();
            headQueue.push(0x66);
            headQueue.push(extAddress);
            //命令类型
            headQueue.push(0x03);
            ByteQueue dataQueue = new ByteQueue();
            dataQueue.push(address);
            dataQueue.push(0x06);
            dataQueue.push(0x0);
            Device dev = key.getDevice();
            if (dev != null && dev.getControlDevices() != null && !dev.getControlDevices().isEmpty()) {
                ControlDevice c = dev.getControlDevices().get(0);
                String code = c.getCode();
                if ("1".equals(code)) {
                    dataQueue.push(0x01);
                } else if ("2".equals(code)) {
                    dataQueue.push(0x02);
                } else if ("3".equals(code)) {
                    dataQueue.push(0x03);
                } else if ("4".equals(code)) {
                    dataQueue.push(0x04);
                } else {
                    dataQueue.push(0x00);
                }
                dataQueue.push(0x0);
                if ("open".equals(action)) {
                    dataQueue.push(0x01);
                } else {
                    dataQueue.push(0x00);
                }

                dataQueue.pushCrc(dataQueue);
                //数据的长度加 7
                headQueue.push(dataQueue.peekAll().length + 7);
                // In this batch form, two 0D bytes sit between the length byte and the data frame.
                headQueue.push(0x0D);
                headQueue.push(0x0D);
                headQueue.push(dataQueue);
                headQueue.pushCrc(headQueue);
                SerialPortMaster.instance().write(KeyPanelRotaryGuiBang.this, headQueue.peekAll());
            }
        }
        // The callback reports success after the loop, even for an empty map or when every entry
        // was skipped.
        if (controlCallBack != null) controlCallBack.onControl(true, null);
    }

    @Override
    public void rotary(Rotary rotary, int progress, IControlCallBack controlCallBack) {
        //66 02 02 06 08 05 00 05 00 63 00 00 18 1B 5 是操作命令 63 是控制的值
        //66 02 02 06 08 05 00 05 00 00 00 00 E2 33 5 是操作命令 0 是控制的值
        if (address == 0 || extAddress == 0) {
            if (controlCallBack != null) controlCallBack.onControl(false, "模块数据错误");
            return;
        }
        ByteQueue headQueue = new ByteQueue();
        headQueue.push(0x66);
        headQueue.push(extAddress);
//      命令类型
        headQueue.push(0x03);
        ByteQueue dataQueue = new ByteQueue();
        dataQueue.push(address);
        dataQueue.push(0x06);
        dataQueue.push(0x0);
//        旋钮命令
        dataQueue.push(0x05);
        dataQueue.push(0x0);
        dataQueue.push(progress);
        dataQueue.pushCrc(dataQueue);
        //数据的长度加 7
        headQueue.push(dataQueue.peekAll().length + 7);
        // One 0D byte goes here; the batch key form pushes two and the single key form none.
        headQueue.push(0x0D);
        headQueue.push(dataQueue);
        headQueue.pushCrc(headQueue);
        byte[] write = SerialPortMaster.instance().write(KeyPanelRotaryGuiBang.this, headQueue.peekAll());
        // Here success depends on the write returning non-null.
        if (controlCallBack != null) controlCallBack.onControl(write != null, null);
    }

}
