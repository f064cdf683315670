/*
 * Polls the bus with one fixed frame for key presses from several KeyPanelBW panels and routes key
 * commands to the right panel. addIModule registers panels by address. pollCallBack takes the
 * sending panel's address and the key code from each 5-byte reply, finds the panel and its Key,
 * and then notifies the listener. Commands go to the panel named by a key's first ControlDevice
 * 485 address. When no registered panel matches, nothing is sent and the callback is not called.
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

/**
 * 将按键操作转发给对应的KeyPanelBW
 */

public class KeyPanelBWBroad extends BaseKeyPanelBroad {
    //key:KeyPanelBW的地址，
    private final HashMap<String, KeyPanelBW> keyPanels = new HashMap<>();

    public KeyPanelBWBroad(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public byte[] createPollData() {
        // Only module data is required; the frame does not contain this module's address, so there
        // is no address check.
        if (module == null) {
            return null;
        }
        // Built once and reused on later polls.
        if (pollData != null) {
            return pollData;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0xff);
        byteQueue.push(3);
        byteQueue.push(0);
        byteQueue.push(0);
        byteQueue.push(0x0102);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] result) {
        if (result == null) {
            return;
        }
        // Only 5-byte replies are handled; others are dropped without any status change.
        if (result.length != 5) {
            return;
        }
        //拿地址
        byte panelAddress = result[0];
        //拿按键
        byte keyCode = result[2];

        //获取键
        KeyPanelBW keyPanel = keyPanels.get(String.valueOf(panelAddress));
        if (keyPanel != null) {
            if (listener != null) {
                // key is null when the panel has no key registered under this code.
                Key key = (Key) keyPanel.getIDevice(String.valueOf(keyCode));
                listener.onKey(keyPanel, key, panelAddress, keyCode, result);
            }
        } else {
            // A press from an unregistered panel is still reported, with this module as the source
            // and a null key.
            if (listener != null) {
                listener.onKey(this, null, panelAddress, keyCode, result);
            }
        }
    }

    @Override
    public void key(Key key, String onOff, IControlCallBack callBack) {
        if (key != null && key.getDevice() != null) {
            List<ControlDevice> controls = key.getDevice().getControlDevices();
            // If the key has no control device or no panel matches, the callback is never called.
            if (controls.isEmpty()) {
                return;
            }
            ControlDevice controlDevice = controls.get(0);
            if (controlDevice != null) {
                String keyPanelAddress = controlDevice.getAddress485();
                KeyPanelBW keyPanel = keyPanels.get(keyPanelAddress);
                if (keyPanel != null) {
                    keyPanel.key(key, onOff, callBack);
                }
            }
        }
    }

    @Override
    public void key(HashMap<Key, String> keyStatus, IControlCallBack callBack) {
        if (keyStatus.isEmpty()) {
            return;
        }
        Set<Key> keys = keyStatus.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // The first key with a control device picks the panel, and the whole map is forwarded to
        // it; that panel ignores entries for keys it did not register.
        String address = null;
        for (Key key : keys) {
            if (key == null) {
                continue;
            }
            if (key.getDevice() == null) {
                continue;
            }
            List<ControlDevice> controls = key.getDevice().getControlDevices();
            if (controls.isEmpty()) {
                continue;
            }
            ControlDevice controlDevice = controls.get(0);
            if (controlDevice != null) {
                address = controlDevice.getAddress485();
                break;
            }
        }
        // If no address was found, address stays null and the lookup returns null, so nothing is
        // sent and the callback is not called.
        KeyPanelBW keyPanel = keyPanels.get(address);
        if (keyPanel != null) {
            keyPanel.key(keyStatus, callBack);
        }
    }

    @Override
    public void addIModule(String address, IModule iModule) {
        // Modules that are not KeyPanelBW are ignored; a second panel with the same address
        // replaces the first.
        if (iModule instanceof KeyPanelBW) {
            keyPanels.put(address, (KeyPanelBW) iModule);
        }
    }

    @Override
    public IModule getIModule(String address) {
        return keyPanels.get(address);
    }
}
