/*
 * Drives an air-conditioner unit with short frames that start with 0xFB and end in an XOR check
 * byte. createPollData builds and caches a status request with command 0xA0. pollCallBack decodes
 * replies of at least 10 bytes into current temperature, a packed byte holding speed, power and
 * mode, and target temperature; it also tracks the online state and skips a reply identical to the
 * last one. control packs the requested settings into one status byte and sends a 0xA1 frame. It
 * keeps no cached settings, so every call sends all of them.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseAirConditioner;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.HexUtil;

import java.util.Arrays;

public class AirConditionerBW extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerBW").build();
    private AirCondition airCondition;
    /**
     * The last reply that was decoded; a later identical reply is not reported again.
     */
    private byte[] tempData;

    public AirConditionerBW(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public AirConditionerBW(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        if (address == 0) return null;
        if (pollData != null) return pollData;
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0xFB);
        byteQueue.push(4);
        byteQueue.push(0);
        byteQueue.push(address);
        byteQueue.push(0xA0);
        // The check covers only the address and the command, not 0xFB, 4, 0. For example, address
        // 1 gives 1 ^ 0xA0 = 0xA1.
        int sum = address ^ 0xA0;
        byteQueue.push(sum);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    @Override
    public void pollCallBack(byte[] response) {
        if (response != null) {
            // Replies shorter than 10 bytes are misses, and longer ones are accepted. The 11th
            // miss in a row (> 10) marks the unit offline.
            if (response.length < 10) {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
                return;
            }
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }
            // After the online update, a reply that repeats the last one ends here, so the
            // listener hears only about changes.
            if (Arrays.equals(tempData, response)) {
                return;
            }
            // Current temperature is index 6 and target is index 8, both signed bytes. Index 7 is
            // split into single bits by HexUtil.byteToBitArray2 and decoded below.
            int curTem = response[6];
            byte[] temp = HexUtil.byteToBitArray2(response[7]);
            String windStr = "auto";
            // Speed comes from bits 0 and 1: 0,1 is high, 1,0 medium and 1,1 low, and 0,0 reports
            // auto.
            if (temp[0] == 0 && temp[1] == 1) {
                windStr = "speed_h";
            } else if (temp[0] == 1 && temp[1] == 0) {
                windStr = "speed_m";
            } else if (temp[0] == 1 && temp[1] == 1) {
                windStr = "speed_l";
            }
            String actionStr = "close";
            // Bit 4 set means open. Bit 5 set means hot; otherwise the mode is cold, so this unit
            // reports only two modes.
            if (temp[4] == 1) {
                actionStr = "open";
            }
            String modeStr = "cold";
            if (temp[5] == 1) {
                modeStr = "hot";
            }
            // tempData is set before the listener runs, so this reply counts as handled even if
            // the listener throws.
            tempData = response;
            int targetTem = response[8];
            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, actionStr, modeStr, windStr, targetTem, curTem, response);
            }
        } else {
            // In debug mode a null reply marks the unit offline at once; otherwise misses are
            // counted as above.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            } else {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        if (iDevice instanceof AirCondition) {
            airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public void control(String onOffStatus, String mode, String speed, int targetTem, IControlCallBack callBack) {
        if (module == null || address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            logger.e("模块数据有误");
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0xFB);
        byteQueue.push(6);
        byteQueue.push(0);
        byteQueue.push(address);
        byteQueue.push(0xA1);
        // The status byte is built as the 8-character binary string "00"+mode+action+"00"+speed
        // and parsed in base 2. speed must be non-null for the switch: auto gives 00, speed_h 01,
        // speed_m 10 and anything else 11. A null or unknown mode or onOffStatus falls back to
        // cold or close.
        String temp0 = "00";
        String actionStr = "0";
        String modeStr = "0";
        String speedStr = "11";
        switch (speed) {
            case "auto":
                speedStr = "00";
                break;
            case "speed_h":
                speedStr = "01";
                break;
            case "speed_m":
                speedStr = "10";
                break;
        }
        if ("hot".equals(mode)) {
            modeStr = "1";
        }
        if ("open".equals(onOffStatus)) {
            actionStr = "1";
        }
        // Example: open, hot and speed_m give "00110010", which is 50 (0x32). The largest possible
        // value, 0x33, still fits in a byte.
        byte sum = Byte.parseByte(temp0 + modeStr + actionStr + temp0 + speedStr, 2);
        byteQueue.push(sum);
        byteQueue.push(targetTem);
        // As in the poll, the check leaves out 0xFB, 6, 0. For example, address 1, status 0x32 and
        // target 26 give 1 ^ 0xA1 ^ 0x32 ^ 0x1A = 0x88.
        int result = address ^ 0xA1 ^ sum ^ targetTem;
        byteQueue.push(result);
        // No field is updated here; the callback reports only whether a reply came back.
        byte[] controlResponse = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) {
            callBack.onControl(controlResponse != null, "");
        }
    }
}
