/*
 * Polls a bus of Ocy key panels with one broadcast frame, turns the replies into key events and
 * routes control requests to KeyPanelOcy sub-panels registered per address. The poll frame is
 * built once and cached. pollCallBack reads the replying address and the per-channel bytes, then
 * calls the listener with the matching sub-panel and key when one is registered. For control, the
 * first control device's 485 address selects the sub-panel, which then sends the full-state frame.
 * led writes one broadcast frame directly and ignores the result.
 */
package com.garlelin.serialport.module.impl;

import com.garlelin.db.entity.ControlDevice;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.base.BaseKeyPanelBroad;
import com.garlelin.serialport.utils.ByteQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class KeyPanelOcyBroad extends BaseKeyPanelBroad {

    private final HashMap<String, KeyPanelOcy> keyPanels = new HashMap<>();

    public KeyPanelOcyBroad(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public byte[] createPollData() {
        if (module == null) return null;
        // Cached after the first call, so the same array is returned every time.
        if (pollData != null) return pollData;

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x96);
        byteQueue.push(0x5A);
        ByteQueue byteQueue1 = new ByteQueue();
        byteQueue1.push(0x0);
        byteQueue1.push(0xCF);
        byteQueue1.push(0x2C);
        byteQueue1.push(0xFF);
        // The CRC is computed over the body only, as in KeyPanelOcy, and the 96 5A prefix stays
        // outside it.
        byteQueue1.pushCrc(byteQueue1);
        byteQueue.push(byteQueue1);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] callBackData) {
        if (callBackData == null) return;
        int length = callBackData.length;
        // Replies of 10 bytes or fewer are ignored, which guarantees the address at index 2 and
        // the count at index 5 exist.
        if (length <= 10) return;
        //96 5A 02 CF 2C 08 81 82 83 84 85 86 87 88 89 8A 8B 8C 8D 8E 8F 90 91 A8
        //02 为轮询设备的地址，05 位置为按键路数，后面依次是各路开关的数据
        byte addressModuleCode = callBackData[2];
        byte kCount = callBackData[5];
        // The loop stops at whichever ends first, the stated count or the array, so a count larger
        // than the data cannot overrun. A count byte of 0x80 or more reads as negative and reports
        // nothing. In the sample reply the count is 8: bytes 81 to 87 match for channels 1 to 7,
        // and 88 on channel 8 does not.
        for (int i = 0; i < kCount && i + 6 < length; i++) {
            byte kData = callBackData[i + 6];
            //当前路的状态
            if (kData == (byte) 0x80
                    || kData == (byte) 0x81
                    || kData == (byte) 0x82
                    || kData == (byte) 0x83
                    || kData == (byte) 0x84
                    || kData == (byte) 0x85
                    || kData == (byte) 0x86
                    || kData == (byte) 0x87
            ) {
                if (listener != null) {
                    // The address byte becomes decimal text, so 0x02 becomes "2"; this must match
                    // the code used in addIModule.
                    KeyPanelOcy keyPanelOcy = keyPanels.get(String.valueOf(addressModuleCode));
                    if (keyPanelOcy != null) {
                        //设备可能为空
                        listener.onKey(keyPanelOcy, (Key) keyPanelOcy.getIDevice(String.valueOf((i + 1))), addressModuleCode, i + 1, callBackData);
                    } else {
                        listener.onKey(this, null, addressModuleCode, i + 1, callBackData);
                    }
                }
            }
        }
    }

    @Override
    public void key(Key key, String action, IControlCallBack controlCallBack) {
        // Any missing link from key to sub-panel ends the call without invoking the callback.
        if (key == null) return;
        if (key.getDevice() == null) return;
        List<ControlDevice> controlDevices = key.getDevice().getControlDevices();
        if (controlDevices.isEmpty()) return;
        ControlDevice controlDevice = controlDevices.get(0);
        if (controlDevice == null) return;
        String address485 = controlDevice.getAddress485();
        KeyPanelOcy keyPanelOcy = keyPanels.get(address485);
        if (keyPanelOcy != null) {
            //控制的是具体的模块  设置动作
            keyPanelOcy.key(key, action, controlCallBack);
        }
    }

    @Override
    public void key(HashMap<Key, String> keyStringHashMap, IControlCallBack controlCallBack) {
        if (keyStringHashMap.isEmpty()) return;
        Set<Key> key = keyStringHashMap.keySet();
        if (key.isEmpty()) return;
        String address485 = null;
        for (Key key1 : key) {
            if (key1 == null) continue;
            if (key1.getDevice() == null) continue;
            List<ControlDevice> controlDevices = key1.getDevice().getControlDevices();
            if (controlDevices.isEmpty())
                continue;
            ControlDevice controlDevice = controlDevices.get(0);
            if (controlDevice != null) {
                address485 = controlDevice.getAddress485();
                break;
            }
        }

        // The first qualifying key picks the sub-panel for the whole map. If none qualifies, the
        // lookup uses null and normally finds nothing.
        KeyPanelOcy keyPanelOcy = keyPanels.get(address485);
        if (keyPanelOcy != null) {
            keyPanelOcy.key(keyStringHashMap, controlCallBack);
        }
    }

    @Override
    public void addIModule(String code, IModule IModule) {
        //添加设备
        if (IModule instanceof KeyPanelOcy) {
            // Other module types are ignored, and a repeated code replaces the earlier sub-panel.
            keyPanels.put(code, (KeyPanelOcy) IModule);
        }
    }

    @Override
    public IModule getIModule(String code) {
        return keyPanels.get(code);
    }

    @Override
    public void led(boolean off, IControlCallBack controlCallBack) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x96);
        byteQueue.push(0x5A);
        ByteQueue byteQueue1 = new ByteQueue();
        byteQueue1.push(0xFF);
        byteQueue1.push(0x08);
        byteQueue1.push(0xFF);
        byteQueue1.push(0xFF);
        // The on/off selector byte goes onto the outer queue right after 96 5A, ahead of the body,
        // so the body's CRC does not include it.
        if (off) {
            byteQueue.push(0xA0);
        } else {
            byteQueue.push(0xAF);
        }
        byteQueue1.pushCrc(byteQueue1);
        byteQueue.push(byteQueue1);
        // The write result is discarded, and controlCallBack is never called.
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
    }
}
