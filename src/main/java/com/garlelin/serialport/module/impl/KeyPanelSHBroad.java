/*
 * Polls a key bus with a fixed three-byte frame, splits each reply's key bitmask into one listener
 * callback per pressed key, and drives panel LEDs from two static byte caches. addIDevice and
 * addIModule fill the lookup maps that pollCallBack uses to match a reply to a panel and a key.
 * key() and led() both group bus addresses into modules of six, copy that module's six cache bytes
 * and write one frame per module. The caches are static and the constructor refills them, so
 * creating any new instance wipes the LED state built up by earlier ones.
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
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.base.BaseKeyPanelBroad;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class KeyPanelSHBroad extends BaseKeyPanelBroad {
    private final Logger logger = XLog.tag(KeyPanelSHBroad.class.getSimpleName())
            .build();

    public KeyPanelSHBroad(com.garlelin.db.entity.Module module) {
        super(module);
        // every new instance resets the shared LED caches
        Arrays.fill(LED_CACHE, (byte) 0x80);
        Arrays.fill(LED_CACHE_BG_CLOSE, (byte) 0);
    }

    /**
     * Keyed by the panel id as a decimal string, the same form pollCallBack builds with
     * String.valueOf(id).
     */
    private final HashMap<String, KeyPanelSH> keyPanels = new HashMap<>();

    /**
     * Keyed "address485-code", for example "17-3", which matches the id + "-" + (n + 1) lookup in
     * pollCallBack.
     */
    private final HashMap<String, Key> keys = new HashMap<>();

    /**
     * One byte per bus address, indexed as address - 0x10, with bits 0..7 holding channels 1..8;
     * 102 bytes make 17 groups of six, so the last module's six bytes can always be copied whole.
     */
    private static final byte[] LED_CACHE = new byte[102];
    /**
     * Takes the same bit updates as LED_CACHE but starts from zero; led(true) sends this copy
     * instead of LED_CACHE.
     */
    private static final byte[] LED_CACHE_BG_CLOSE = new byte[102];


    @Override
    public byte[] createPollData() {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x74);//地址
        byteQueue.push(0xAA);
        byteQueue.push(0xDE);
        return byteQueue.peekAll();
    }

    @Override
    public void pollCallBack(byte[] data) {
        if (data == null) return;
        // A valid reply is exactly panel id, key bitmask and a check byte equal to id XOR mask.
        if (data.length != 3) return;
        int id = data[0];//index
        int key = data[1];//key值
        int verify = data[2]; //校验位

        //校验数据合法性
        if (verify != (id ^ key)) return;
        // Only bits 0..5 are tested, and each set bit n raises a separate callback for key n + 1;
        // for example, a mask of 0x05 reports keys 1 and 3.
        for (int n = 0; n < 6; n++) {
            int k = key;
            if (n > 0) {
                k = k >> n;
            }
            k = k & 1;
            if (k > 0) {
                // With a registered panel, the key comes from the keys map and may be null; with
                // no panel, the broad itself is reported with a null key.
                KeyPanelSH keyPanel = keyPanels.get(String.valueOf(id));
                if (keyPanel != null) {
                    if (listener != null)
                        listener.onKey(keyPanel, keys.get(id + "-" + (n + 1)), id, n + 1, data);
                } else  {
                    if (listener != null)
                        listener.onKey(this, null, id, n + 1, data);
                }
            }
        }
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        // Only Key devices that have at least one control device are stored, using the first one;
        // a later key with the same address and code replaces the earlier one.
        if (iDevice instanceof Key) {
            Device device = iDevice.getDevice();
            if (device != null) {
                List<ControlDevice> controlDevices = device.getControlDevices();
                if (!controlDevices.isEmpty()) {
                    ControlDevice controlDevice = controlDevices.get(0);
                    keys.put(controlDevice.getAddress485() + "-" + controlDevice.getCode(), (Key) iDevice);
                }
            }
        }
    }

    /**
     * Sets or clears bit channel - 1 in both caches; channels outside 1..8 are ignored, and
     * callers must pass an address of at least 0x10 to keep the index non-negative. Example:
     * address 0x12, channel 3, status 1 sets 0x04 in index 2.
     */
    private void updateLedCache(int address, int channel, int status) {
        if (address > 0x73) return;
        if (channel > 0 && channel < 9) {
            int m = 1 << (channel - 1);
            if (status == 0) {
                LED_CACHE[address - 0x10] = (byte) (LED_CACHE[address - 0x10] & (m ^ 0xff));
                LED_CACHE_BG_CLOSE[address - 0x10] = (byte) (LED_CACHE_BG_CLOSE[address - 0x10] & (m ^ 0xff));
            } else {
                LED_CACHE[address - 0x10] = (byte) (LED_CACHE[address - 0x10] | m);
                LED_CACHE_BG_CLOSE[address - 0x10] = (byte) (LED_CACHE_BG_CLOSE[address - 0x10] | m);
            }
        }
    }

    @Override
    public void key(HashMap<Key, String> keyMap, IControlCallBack callBack) {
        HashSet<Integer> modules = new HashSet<>();

        for (Map.Entry<Key, String> set : keyMap.entrySet()) {
            Key key = set.getKey();
            String action = set.getValue();
            int address485 = 0;
            int code = 0;
            try {
                address485 = Integer.parseInt(key.getDevice().getControlDevices().get(0).getAddress485());
                code =  Integer.parseInt(key.getDevice().getControlDevices().get(0).getCode());
            }catch (Exception e) {
                logger.i(e);
            }
            // A failed parse leaves code at 0, so that key is skipped here.
            if (code == 0) continue;
            if (address485 >= 0x10 && address485 <= 0x73) {
                // The module byte is (address - 0x10) / 6 + 0xD8; for example, address 0x17 gives
                // 7 / 6 = 1, so the module byte is 0xD9.
                modules.add((address485 - 0x10) / 6 + 0xD8);
                updateLedCache(address485, code, "open".equals(action) ? 1 : 0);
            }
        }

        if (!modules.isEmpty()) {
            List<ByteQueue> ledControl = new ArrayList<>();
            for (Integer m : modules) {
                byte[] data = new byte[6];
                // Module 0xD9 copies cache bytes 6..11, the state for addresses 0x16..0x1B.
                System.arraycopy(LED_CACHE, (m - 0xD8) * 6, data, 0, 6);
                ByteQueue byteQueue = new ByteQueue();
                byteQueue.push(m);
                byteQueue.push(data);
                // The frame is the module byte, six LED bytes, and the XOR of those seven bytes.
                byteQueue.push(ByteUtil.getXor(byteQueue.peekAll()));
                ledControl.add(byteQueue);
            }
            modules.clear();
            for (ByteQueue byteQueue : ledControl) {
                SerialPortMaster.instance().write(this, byteQueue.peekAll());
            }
            if (callBack != null)
                callBack.onControl(true, "");
        }
    }

    @Override
    public void led(boolean status, IControlCallBack callBack) {
        HashSet<Integer> address485s = new HashSet<>();
        for (Key key : keys.values()) {
            try{
                address485s.add(Integer.parseInt(key.getDevice().getControlDevices().get(0).getAddress485()));
            } catch (Exception e) {
                logger.i(e);
            }
        }

        HashSet<Integer> modules = new HashSet<>();
        for (Integer address : address485s) {
            try {
                modules.add((address - 0x10) / 6 + 0xD8);
            } catch (Exception e) {
                logger.i(e);
            }
        }

        if (!modules.isEmpty()) {
            List<ByteQueue> ledControl = new ArrayList<>();
            for (Integer m : modules) {
                byte[] data = new byte[6];
                System.arraycopy(status ? LED_CACHE_BG_CLOSE : LED_CACHE, (m - 0xD8) * 6, data, 0, 6);
                ByteQueue byteQueue = new ByteQueue();
                byteQueue.push(m);
                byteQueue.push(data);
                byteQueue.push(ByteUtil.getXor(byteQueue.peekAll()));
                ledControl.add(byteQueue);
            }
            modules.clear();
            for (ByteQueue byteQueue : ledControl) {
                SerialPortMaster.instance().write(this, byteQueue.peekAll());
            }
            if (callBack != null)
                callBack.onControl(true, "");
        }
    }

    @Override
    public void addIModule(String address, IModule iModule) {
        if (iModule instanceof KeyPanelSH)
            this.keyPanels.put(address, (KeyPanelSH) iModule);
    }

    @Override
    public IModule getIModule(String address) {
        return keyPanels.get(address);
    }
}
