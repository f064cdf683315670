/*
 * Polls a bus of LvHua key panels and routes control requests to sub-panels registered per
 * address. createPollData builds and caches a fixed poll frame addressed to 0xFF. pollCallBack
 * decodes each 12-byte reply, finds the sub-panel registered for the reply's address and reports
 * each pressed key to the listener. Both key overloads choose a sub-panel from the first control
 * device's 485 address and pass the whole request to it. Sub-panels must therefore be registered
 * through addIModule under the same strings these lookups build.
 */
package com.garlelin.serialport.module.impl;

import com.garlelin.db.entity.ControlDevice;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.base.BaseKeyPanelBroad;
import com.garlelin.serialport.utils.ByteQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class KeyPanelLvHuaBroad extends BaseKeyPanelBroad {
    /**
     * Sub-panels keyed by the code given to addIModule. The poll path looks them up by the address
     * byte as decimal text, and the control path looks them up by address485.
     */
    private final HashMap<String, KeyPanelLvHua> keyPanels = new HashMap<>();

    public KeyPanelLvHuaBroad(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public byte[] createPollData() {
        if (module == null) return null;
        // After the first build the cached frame is returned, so later changes to the module do
        // not alter it. A null module yields null.
        if (pollData != null) return pollData;
        //轮询地址 0xFF
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0xFE);
        byteQueue.push(0x55);
        byteQueue.push(0x04);
        byteQueue.push(0x11);
        byteQueue.push(0xFF);
        byteQueue.push(0xBF);
        pollData = byteQueue.peekAll();
        return byteQueue.peekAll();
    }

    @Override
    public void pollCallBack(byte[] callBackData) {
        if (callBackData == null) return;
        int length = callBackData.length;
        // Only the exact 12-byte reply form is decoded; shorter or longer frames are dropped
        // silently.
        if (length != 12) return;
        //第二个字节不是85
        if (callBackData[1] != 0x55) return;
//        FE  55  08  10  02  00 00 00 00 00 05 53
//        FE  55  08  10  02  00 00 00 00 01 06 53

        byte addrBit = callBackData[4];
        // Bytes 5 to 10 are the six key slots, and the final byte is left out. In the sample FE 55
        // 08 10 02 00 00 00 00 01 06 53, only index 9 equals 1, so key 5 on address 2 is reported.
        for (int i = 5; i < callBackData.length - 1; i++) {
            byte b = callBackData[i];
            // The lookup key is the decimal text of the signed address byte, so 0x02 looks up "2".
            KeyPanelLvHua keyPanelLvHua = keyPanels.get(String.valueOf(addrBit));
            if (b == 1) {
                //按键编号为 i - 4，模块地址为 addrBit
                if (keyPanelLvHua != null) {
                    if (listener != null) {
                        //设备可能为空
                        listener.onKey(keyPanelLvHua, (Key) keyPanelLvHua.getIDevice(String.valueOf(i - 4)), addrBit, i - 4, callBackData);
                    }
                } else {
                    if (listener != null) {
                        // When no sub-panel is registered, the broad itself is reported as the
                        // source and the key is null.
                        listener.onKey(this, null, addrBit, i - 4, callBackData);
                    }
                }
            }
        }

    }

    /**
     * Returns without calling the callback when the key, its device or its first control device is
     * missing, or when no sub-panel matches that address.
     */
    @Override
    public void key(Key key, String action, IControlCallBack controlCallBack) {
        if (key == null) return;
        if (key.getDevice() == null) return;
        List<ControlDevice> controlDevices = key.getDevice().getControlDevices();
        if (controlDevices.isEmpty()) return;
        ControlDevice controlDevice = controlDevices.get(0);
        if (controlDevice == null) return;
        String address485 = controlDevice.getAddress485();
        KeyPanelLvHua keyPanelLvHua = keyPanels.get(address485);
        if (keyPanelLvHua != null) {
            //控制的是具体的模块  设置动作
            keyPanelLvHua.key(key, action, controlCallBack);
        }

    }

    @Override
    public void key(HashMap<Key, String> keyStringHashMap, IControlCallBack controlCallBack) {
        if (keyStringHashMap.isEmpty()) return;
        Set<Key> key = keyStringHashMap.keySet();
        if (key.isEmpty()) return;
        String address485 = null;
        // The first key that has a control device picks the target panel, and the whole map goes
        // to that panel. If no key qualifies, address485 stays null.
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

        // When no key qualified, the lookup uses null. With no sub-panel stored under null,
        // nothing is sent and the callback is not invoked.
        KeyPanelLvHua keyPanelLvHua = keyPanels.get(address485);
        if (keyPanelLvHua != null) {
            keyPanelLvHua.key(keyStringHashMap, controlCallBack);
        }
    }

    @Override
    public void addIModule(String code, IModule IModule) {
        //添加设备
        if (IModule instanceof KeyPanelLvHua) {
            // Modules that are not KeyPanelLvHua are ignored, and a second module under the same
            // code replaces the first.
            keyPanels.put(code, (KeyPanelLvHua) IModule);
        }
    }

    @Override
    public IModule getIModule(String code) {
        return keyPanels.get(code);
    }
}
