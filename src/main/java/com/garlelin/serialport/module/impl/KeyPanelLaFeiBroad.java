/*
 * Groups several addressed key panels of the same protocol behind one broadcast poll. Member
 * panels are registered by address string through addIModule. The broadcast reply is parsed here,
 * and key presses are reported through the matching member panel's registered keys. Key commands
 * are routed to the member whose address matches the key's control device, and LED commands go to
 * every member.
 */
package com.garlelin.serialport.module.impl;

import com.garlelin.db.entity.ControlDevice;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.base.BaseKeyPanelBroad;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;
import com.garlelin.serialport.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class KeyPanelLaFeiBroad extends BaseKeyPanelBroad {
    /**
     * Member panels are keyed by the address string given to addIModule. pollCallBack looks them
     * up with String.valueOf of the reply's address byte, so both must use the same decimal form.
     */
    private final HashMap<String, KeyPanelLaFei> keyPanels = new HashMap<>();

    public KeyPanelLaFeiBroad(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public byte[] createPollData() {
        // The broadcast poll is address 0xFF, an empty payload and two fixed bytes, rebuilt on
        // every call.
        ByteQueue data = new ByteQueue();
        data.push(0xFF);
        data.push(new byte[]{});
        data.push(0xAD);
        data.push(0xCF);
        return data.peekAll();
    }

    @Override
    public void pollCallBack(byte[] data) {
        // Only 10-byte replies that pass CRCUtil.checkCRC are read, and any function byte other
        // than 0x07 is ignored.
        if (data != null && data.length == 10 && CRCUtil.checkCRC(data)) {
            ByteQueue queue = new ByteQueue(data);
            byte address = queue.pop();
            byte function = queue.pop();
            if (function != 0x07) {
                return;
            }
            // Skips byte 2, reads the key input from byte 3, then skips the next four bytes.
            queue.pop();
            byte input = queue.pop();
            queue.pop(4);
            KeyPanelLaFei keyPanel = keyPanels.get(String.valueOf(address));
            if (keyPanel != null) {
                if (listener != null && input != 0) {
                    List<Integer> integerList = Util.getPowerOfTwoSubsetSum(input);
                    for (int i : integerList) {
                        listener.onKey(keyPanel, (Key) keyPanel.getIDevice(String.valueOf(i)), address, i, data);
                    }
                }
            } else {
                if (listener != null) {
                    if (input != 0) {
                        listener.onKey(this, null, address, input, data);
                    }
                }
            }
        }
    }

    @Override
    public void key(Key key, String action, IControlCallBack callBack) {
        if (key == null || key.getDevice() == null) {
            return;
        }
        List<ControlDevice> controlDevices = key.getDevice().getControlDevices();
        if (!controlDevices.isEmpty()) {
            ControlDevice device = controlDevices.get(0);
            if (device != null) {
                String address = device.getAddress485();
                // Nothing is sent, and the callback is not called, when no panel is registered
                // under the key's 485 address.
                KeyPanelLaFei keyPanel = this.keyPanels.get(address);
                if (keyPanel != null) {
                    keyPanel.key(key, action, callBack);
                }
            }
        }
    }

    @Override
    public void key(HashMap<Key, String> keys, IControlCallBack callBack) {
        if (!keys.isEmpty()) {
            Set<Key> keySet = keys.keySet();
            if (!keySet.isEmpty()) {
                // The address comes from the first key in the set's iteration order that has a
                // control device. The whole map then goes to that one panel, whose key method acts
                // only on keys registered with it.
                String address = null;
                for (Key key : keySet) {
                    if (key != null && key.getDevice() != null) {
                        List<ControlDevice> controlDevices = key.getDevice().getControlDevices();
                        if (controlDevices.isEmpty()) {
                            continue;
                        } else {
                            ControlDevice device = controlDevices.get(0);
                            if (device != null) {
                                address = device.getAddress485();
                                break;
                            }
                        }
                    }
                }
                KeyPanelLaFei keyPanel = this.keyPanels.get(address);
                if (keyPanel != null) {
                    keyPanel.key(keys, callBack);
                }
            }
        }
    }

    @Override
    public void led(boolean isOFF, IControlCallBack callBack) {
        // Every member panel receives the same LED command and callback.
        for (KeyPanelLaFei keyPanel : keyPanels.values()) {
            keyPanel.led(isOFF, callBack);
        }
    }

    @Override
    public void addIModule(String address, IModule iModule) {
        if (iModule instanceof KeyPanelLaFei) {
            this.keyPanels.put(address, (KeyPanelLaFei) iModule);
        }
    }

    @Override
    public IModule getIModule(String address) {
        return this.keyPanels.get(address);
    }

    @Override
    public String getCodeByPosition(int position) {
        // Uses the same mapping as the member panels: position p gives 2^(p-1) for 1 to 6, and "0"
        // otherwise.
        if (position == 1) {
            return "1";
        } else if (position == 2) {
            return "2";
        } else if (position == 3) {
            return "4";
        } else if (position == 4) {
            return "8";
        } else if (position == 5) {
            return "16";
        } else if (position == 6) {
            return "32";
        }
        return "0";
    }
}
