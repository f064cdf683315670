/*
 * Polls the bus with a fixed five-byte frame, routes each reply to the listener together with the
 * matching KeyPanelTox panel, and forwards key commands to the panel registered under the first
 * control device's address485. The only state is the panel map, which addIModule fills.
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

public class KeyPanelToxBroad extends BaseKeyPanelBroad {

    private final HashMap<String, KeyPanelTox> keyPanels = new HashMap<>();

    public KeyPanelToxBroad(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public byte[] createPollData() {
        // With no module record, no poll frame is produced.
        if (this.module == null) return null;
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x74);//地址
        byteQueue.push(0x83);
        byteQueue.push(0xFF);
        byteQueue.push(0xFF);
        byteQueue.push(0xF5);
        return byteQueue.peekAll();
    }

    @Override
    public void pollCallBack(byte[] data) {
        if (data == null) return;
        // Only five-byte replies are used; byte 0 is the panel id and byte 2 the key value, and
        // the other bytes are not checked.
        if (data.length != 5) return;//总长度
        int id = data[0];//index
        int key = data[2];//key值
        KeyPanelTox keyPanel = keyPanels.get(String.valueOf(id));
        if (keyPanel != null) {
            if (listener != null)
                listener.onKey(keyPanel, (Key) keyPanel.getIDevice(String.valueOf(key)), id, key, data);
        } else {
            if (listener != null)
                listener.onKey(KeyPanelToxBroad.this, null, id, key, data);
        }
    }

    @Override
    public void key(Key key, String action, IControlCallBack callBack) {
        if (key == null) return;
        if (key.getDevice() == null) return;
        List<ControlDevice> controlDevices = key.getDevice().getControlDevices();
        if (controlDevices.isEmpty()) return;
        ControlDevice cd = controlDevices.get(0);
        if (cd == null) return;
        String address485 = cd.getAddress485();
        KeyPanelTox keyPanelTox = this.keyPanels.get(address485);
        if (keyPanelTox != null) {
            keyPanelTox.key(key, action, callBack);
        }
    }

    @Override
    public void key(HashMap<Key, String> keys, IControlCallBack callBack) {
        // The target panel comes from the first usable key in HashMap order, so a map mixing
        // panels addresses only one of them. With no usable key, address485 stays null, no panel
        // is found, and nothing is sent.
        if (keys.isEmpty()) return;
        Set<Key> keySet = keys.keySet();
        if (keySet.isEmpty()) return;
        String address485 = null;
        for (Key key : keySet) {
            if (key == null || key.getDevice() == null) continue;
            List<ControlDevice> controlDevices = key.getDevice().getControlDevices();
            if (controlDevices.isEmpty()) continue;
            ControlDevice cd = controlDevices.get(0);
            if (cd != null) {
                address485 = cd.getAddress485();
                break;
            }
        }
        KeyPanelTox keyPanelTox = this.keyPanels.get(address485);
        if (keyPanelTox != null) {
            keyPanelTox.key(keys, callBack);
        }
    }

    @Override
    public void addIModule(String address, IModule iModule) {
        if (iModule instanceof KeyPanelTox)
            this.keyPanels.put(address, (KeyPanelTox) iModule);
    }

    @Override
    public IModule getIModule(String address) {
        return this.keyPanels.get(address);
    }
}
