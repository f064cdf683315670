/*
 * Fronts a bus of KeyPanelGra panels, each stored under an address string. Polling sends one
 * cached broadcast frame. An 8-byte reply that passes the CRC check is decoded into an address
 * byte and a key byte, then handed to the listener with the matching panel and key. Key commands
 * go to the panel registered under the first control device's 485 address, and that panel builds
 * and writes the frame.
 */
package com.garlelin.serialport.module.impl;

import com.garlelin.db.entity.ControlDevice;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.base.BaseKeyPanelBroad;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class KeyPanelGraBroad extends BaseKeyPanelBroad {

    private final HashMap<String, KeyPanelGra> keyPanels = new HashMap<>();

    public KeyPanelGraBroad(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public byte[] createPollData() {

        // The poll frame is built once, and later calls return the same array.
        if (pollData != null) {
            return pollData;
        }

        ByteQueue byteQueue = new ByteQueue();
        // Frame: 0xff, five fixed bytes, then two fixed trailing bytes. None of it depends on the
        // module's fields.
        byteQueue.push(0xff);

        byte[] bytes = new byte[]{(byte) 0x03, (byte) 0x10, (byte) 0x0b, (byte) 0x00, (byte) 0x01};
        byteQueue.push(bytes);

        byteQueue.push(0xe4);
        byteQueue.push(0xd6);

        pollData = byteQueue.peekAll();

        return pollData;
    }

    @Override
    public void pollCallBack(byte[] pollResult) {
        // 收到数据
        if (pollResult != null && pollResult.length == 8) {

            if (CRCUtil.checkCRC(pollResult)) {
                ByteQueue byteQueue = new ByteQueue(pollResult);
                byte extAddress = byteQueue.pop();
                byte b0 = byteQueue.pop();
                if (b0 != 0x03) {
                    return;
                }
                byteQueue.pop(3);

                byte key = byteQueue.pop();

                // A key byte of 0 is not reported. Both bytes become decimal strings for lookup,
                // so address byte 5 and key byte 2 look up panel "5" and code "2". An unknown
                // panel is reported with this bus module and a null key.
                if (listener != null && key != 0) {
                    KeyPanelGra keyPanel = this.keyPanels.get(String.valueOf(extAddress));
                    if (keyPanel != null) {
                        Key key1 = (Key) keyPanel.getIDevice(String.valueOf(key));
                        listener.onKey(keyPanel, key1, extAddress, key, pollResult);
                    } else {
                        if (listener != null) {
                            listener.onKey(this, null, extAddress, key, pollResult);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void key(Key key, String op, IControlCallBack callBack) {
        // Null keys, keys without a device, and addresses with no registered panel return without
        // calling the callback.
        if (key == null || key.getDevice() == null) {
            return;
        }

        List<ControlDevice> controlDevices = key.getDevice().getControlDevices();
        if (!controlDevices.isEmpty()) {
            ControlDevice controlDevice = controlDevices.get(0);

            if (controlDevice != null) {
                String address485 = controlDevice.getAddress485();
                KeyPanelGra keyPanelGra = keyPanels.get(address485);
                // 1个485地址对应1个模块， 模块是逻辑概念。485是物理概念
                if (keyPanelGra != null) {
                    keyPanelGra.key(key, op, callBack);
                }
            }
        }
    }

    @Override
    public void key(HashMap<Key, String> ops, IControlCallBack callBack) {

        if (ops.isEmpty()) {
            return;
        }

        Set<Key> keys = ops.keySet();
        if (keys.isEmpty()) {
            return;
        }

        // 同一个模块，同一个485地址。
        String address485 = null;

        // Only the first usable key picks the panel. That panel loops over its own keys only, so
        // entries for keys on panels at other addresses are not sent.
        for (Key key : keys) {
            if (key == null || key.getDevice() == null) {
                continue;
            }

            List<ControlDevice> controlDevices = key.getDevice().getControlDevices();
            if (controlDevices.isEmpty()) {
                continue;
            }

            ControlDevice controlDevice = controlDevices.get(0);

            if (controlDevice != null) {
                address485 = controlDevice.getAddress485();
                break;
            }
        }

        // If no key gave an address, this looks up null, which only finds a panel registered under a
        // null address.
        KeyPanelGra keyPanelGra = keyPanels.get(address485);
        if (keyPanelGra != null) {
            keyPanelGra.key(ops, callBack);
        }
    }

    @Override
    public void addIModule(String address, IModule iModule) {
        // Modules of other types are ignored. The same map serves poll lookups by address byte and
        // routing by 485 address.
        if (iModule instanceof KeyPanelGra) {
            keyPanels.put(address, (KeyPanelGra) iModule);
        }
    }

    @Override
    public IModule getIModule(String address) {
        return keyPanels.get(address);
    }
}
