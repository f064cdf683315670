/*
 * Fronts a bus of KeyPanelJiaPu panels stored by address string. A three-byte poll frame is built
 * on every call. A 4-byte reply whose last byte matches the checksum of the first three bytes goes
 * to the listener. The panel is found by the reply's second byte and the key by its third. Key
 * commands go to the panel registered under the first control device's 485 address.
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

public class KeyPanelJiaPuBroad extends BaseKeyPanelBroad {

    private final HashMap<String, KeyPanelJiaPu> keyPanels = new HashMap<>();

    public KeyPanelJiaPuBroad(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public byte[] createPollData() {

        // With no module, null is returned. Otherwise a new array is built on every call, with no
        // caching.
        if (module == null) {
            return null;
        }

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x01);

        byteQueue.push(0x55);
        byteQueue.push(0xAA);

        return byteQueue.peekAll();
    }

    @Override
    public void pollCallBack(byte[] pollResult) {
        // 收到数据
        if (pollResult != null) {

            if (pollResult.length != 4) {
                return;
            }

            // 最后一位是前面三个字节之和的补码校验
            ByteQueue byteQueue = new ByteQueue(pollResult);
            byte adr = byteQueue.pop();
            byte port = byteQueue.pop();
            byte key = byteQueue.pop();

            // Example: bytes 01 02 03 sum to 6, 6 ^ 0xff = 249, plus 1 gives 250, so the fourth
            // byte must be 0xFA. The & 0xff keeps the result in 0..255 even when signed byte
            // values make i negative.
            int i = adr + port + key;
            int i1 = i ^ 0xff;
            int i2 = (i1 + 1) & 0xff;

            int b = byteQueue.popU1B();

            if (i2 != b) {
                return;
            }

            // The panel is picked by the port byte, turned into a decimal string of the signed
            // byte, so 0x81 looks up "-127". A key byte of 0 is still reported here. An unknown
            // port goes to the listener with this bus module and a null key.
            KeyPanelJiaPu keyPanelJiaPu = keyPanels.get(String.valueOf(port));
            if (keyPanelJiaPu != null) {
                if (listener != null) {
                    listener.onKey(keyPanelJiaPu, (Key) keyPanelJiaPu.getIDevice(String.valueOf(key)), port, key, pollResult);
                }
            } else {
                if (listener != null) {
                    listener.onKey(this, null, port, key, pollResult);
                }
            }
        }
    }

    @Override
    public void key(Key key, String op, IControlCallBack callBack) {
        // Null keys, keys without a device, and 485 addresses with no registered panel return
        // without calling the callback.
        if (key == null || key.getDevice() == null) {
            return;
        }

        List<ControlDevice> controlDevices = key.getDevice().getControlDevices();
        if (!controlDevices.isEmpty()) {
            ControlDevice controlDevice = controlDevices.get(0);

            if (controlDevice != null) {
                String address485 = controlDevice.getAddress485();
                KeyPanelJiaPu keyPanelJiaPu = keyPanels.get(address485);
                // 1个485地址对应1个模块， 模块是逻辑概念。485是物理概念
                if (keyPanelJiaPu != null) {
                    keyPanelJiaPu.key(key, op, callBack);
                }
            }
        }
    }

    @Override
    public void key(HashMap<Key, String> ops, IControlCallBack callBack) {

        // An empty map returns without sending anything and without calling the callback.
        if (ops.isEmpty()) {
            return;
        }

        Set<Key> keys = ops.keySet();
        if (keys.isEmpty()) {
            return;
        }

        // 同一个模块，同一个485地址。
        String address485 = null;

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
                // The first key with a control device picks the panel for the whole map, and that
                // panel ignores entries for keys it does not hold. If no key gives an address, null is
                // looked up.
                address485 = controlDevice.getAddress485();
                break;
            }
        }

        KeyPanelJiaPu keyPanelJiaPu = keyPanels.get(address485);
        if (keyPanelJiaPu != null) {
            keyPanelJiaPu.key(ops, callBack);
        }
    }

    @Override
    public void addIModule(String address, IModule iModule) {
        // Modules of other types are ignored. The same map serves poll lookups by port byte and
        // routing by 485 address.
        if (iModule instanceof KeyPanelJiaPu) {
            keyPanels.put(address, (KeyPanelJiaPu) iModule);
        }
    }

    @Override
    public IModule getIModule(String address) {
        return keyPanels.get(address);
    }
}
