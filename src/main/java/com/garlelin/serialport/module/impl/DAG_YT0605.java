/*
 * Drives a six-channel output module over the serial bus by keeping the full channel state in two
 * caches and resending all of it on every command. Each of the four entry points checks the module
 * and address, parses channel numbers from strings, and updates the on/off flag and brightness at
 * index c - 1. It then builds one frame from the address, six values packed from the flag cache,
 * the six brightness values and a CRC, and writes it through SerialPortMaster. Because the caches
 * outlive each call, a command for one channel also repeats the last state of every other channel.
 */
package com.garlelin.serialport.module.impl;

import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IActuator;
import com.garlelin.serialport.module.base.BaseModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.ByteUtil;

import java.util.HashMap;
import java.util.Map;

public class DAG_YT0605 extends BaseModule implements IActuator {

    /**
     * One on/off flag (0 or 1) per position. The frame builders copy it in six groups of eight
     * starting at offsets 40 down to 0, so its length must stay 48.
     */
    private final byte[] CACHE_CODE_VALUE = new byte[48];

    /**
     * Brightness per channel: 0 when off, 250 when opened, or value * 2.5 after a percent command.
     * Every frame sends all six entries in index order.
     */
    private final int[] CACHE_BRIGHTNESS = new int[6];

    public DAG_YT0605(Module model) {
        super(model);
    }

    @Override
    public void power(String code, String value, IControlCallBack callBack) {
        // An address of 0 means the module has no bus address, so nothing is written and the
        // callback receives false.
        if (module == null || this.address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "module null");
            }
            return;
        }
        int c = 0;
        try {
            c = Integer.parseInt(code);
        } catch (Exception ignore) {

        }
        // A non-numeric code leaves c at 0, so parse failures also land here. The method then
        // returns without calling the callback.
        if (c <= 0) {
            return;
        }

        if ("open".equals(value)) {
            CACHE_CODE_VALUE[c - 1] = 1;
            CACHE_BRIGHTNESS[c - 1] = 250;
        } else {
            CACHE_CODE_VALUE[c - 1] = 0;
            CACHE_BRIGHTNESS[c - 1] = 0;
        }

        ByteQueue queue = new ByteQueue();
        queue.push(address);
        queue.push(new byte[]{});
        // Walks the offsets 40, 32, 24, 16, 8 and 0, so the group holding flags 41-48 goes first
        // and the group holding flags 1-8 goes last. ByteUtil.binaryArrayToInt turns each group of
        // eight flags into one value.
        for (int i = 5 * 8; i >= 0; i -= 8) {
            byte[] tem = new byte[8];
            System.arraycopy(CACHE_CODE_VALUE, i, tem, 0, 8);
            queue.push(ByteUtil.binaryArrayToInt(tem));
        }
        for (int i : CACHE_BRIGHTNESS) {
            queue.push(i);
        }
        // The CRC covers everything pushed so far, so it must be the last push before peekAll.
        queue.pushCrc(queue);
        SerialPortMaster.instance().write(this, queue.peekAll());
        // Success only means write returned; the device's reply is not examined.
        if (callBack != null) {
            callBack.onControl(true, "");
        }
    }

    @Override
    public void power(HashMap<String, String> codeValues, IControlCallBack callBack) {
        if (module == null || this.address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "module null");
            }
            return;
        }

        // All entries update the caches first, and one frame is sent afterwards, so a batch costs
        // a single write. An empty map still sends the current cached state.
        for (Map.Entry<String, String> entry : codeValues.entrySet()) {
            String codeKey = entry.getKey();
            String codeValue = entry.getValue();
            int c = 0;
            try {
                c = Integer.parseInt(codeKey);
            } catch (Exception ignore) {

            }
            // Bad or non-positive keys are skipped one by one, and the rest of the batch
            // continues.
            if (c <= 0) {
                continue;
            }
            // 设置缓存
            if ("open".equals(codeValue)) {
                CACHE_CODE_VALUE[c - 1] = 1;
                CACHE_BRIGHTNESS[c - 1] = 250;
            } else {
                CACHE_CODE_VALUE[c - 1] = 0;
                CACHE_BRIGHTNESS[c - 1] = 0;
            }
        }

        ByteQueue queue = new ByteQueue();
        queue.push(address);
        queue.push(new byte[]{});
        for (int i = 5 * 8; i >= 0; i -= 8) {
            byte[] tem = new byte[8];
            System.arraycopy(CACHE_CODE_VALUE, i, tem, 0, 8);
            queue.push(ByteUtil.binaryArrayToInt(tem));
        }

        for (int i : CACHE_BRIGHTNESS) {
            queue.push(i);
        }
        queue.pushCrc(queue);
        SerialPortMaster.instance().write(this, queue.peekAll());
        if (callBack != null) {
            callBack.onControl(true, "");
        }
    }

    @Override
    public void percent(String operate, String code, int value, IControlCallBack callBack) {
        if (module == null || this.address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "module null");
            }
            return;
        }
        int c = 0;
        try {
            c = Integer.parseInt(code);
        } catch (Exception ignore) {

        }
        if (c <= 0) {
            return;
        }

        // 设置缓存，亮度为0时关闭
        CACHE_BRIGHTNESS[c - 1] = (int) (value * 2.5);
        // The flag follows the value: any positive value turns the channel on, and 0 or a negative
        // value turns it off.
        CACHE_CODE_VALUE[c - 1] = (byte) (value > 0 ? 1 : 0);

        ByteQueue queue = new ByteQueue();
        queue.push(address);
        queue.push(new byte[]{});
        for (int i = 5 * 8; i >= 0; i -= 8) {
            byte[] tem = new byte[8];
            System.arraycopy(CACHE_CODE_VALUE, i, tem, 0, 8);
            queue.push(ByteUtil.binaryArrayToInt(tem));
        }

        for (int i : CACHE_BRIGHTNESS) {
            queue.push(i);
        }
        queue.pushCrc(queue);
        SerialPortMaster.instance().write(this, queue.peekAll());
        if (callBack != null) {
            callBack.onControl(true, "");
        }
    }

    @Override
    public void percent(String operate, HashMap<String, Integer> codeValues, IControlCallBack callBack) {
        if (module == null || this.address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "module null");
            }
            return;
        }

        // Entries use the same 2.5 scaling and flag rule as the single-channel percent. One frame
        // carrying the whole cache is sent after the map is applied.
        for (Map.Entry<String, Integer> entry : codeValues.entrySet()) {
            String codeKey = entry.getKey();
            Integer codeValue = entry.getValue();
            int c = 0;
            try {
                c = Integer.parseInt(codeKey);
            } catch (Exception ignore) {

            }
            if (c <= 0) {
                continue;
            }

            // 设置缓存，亮度为0时关闭
            CACHE_BRIGHTNESS[c - 1] = (int) (codeValue * 2.5);
            CACHE_CODE_VALUE[c - 1] = (byte) (codeValue > 0 ? 1 : 0);
        }

        ByteQueue queue = new ByteQueue();
        queue.push(address);
        queue.push(new byte[]{});
        for (int i = 5 * 8; i >= 0; i -= 8) {
            byte[] tem = new byte[8];
            System.arraycopy(CACHE_CODE_VALUE, i, tem, 0, 8);
            queue.push(ByteUtil.binaryArrayToInt(tem));
        }

        for (int i : CACHE_BRIGHTNESS) {
            queue.push(i);
        }
        queue.pushCrc(queue);
        SerialPortMaster.instance().write(this, queue.peekAll());
        if (callBack != null) {
            callBack.onControl(true, "");
        }
    }
}
