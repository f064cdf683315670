/*
 * Drives an air-conditioner unit over the serial port with 13-byte frames that start with 0xA1 and
 * end with 0xA2, and uses the same layout both to poll and to control. createPollData builds the
 * frame once from the cached action, mode, speed, target and current temperature fields.
 * pollCallBack reads 15-byte replies back into those same fields, tracks the online or offline
 * state and reports to the listener. control maps the caller's strings to codes, sends one frame
 * through SerialPortMaster and copies the codes into the fields only when a reply arrives.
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

public class AirConditionerAiShang extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerAiShang").build();
    /**
     * Stays null until addIDevice receives an AirCondition, and is passed to the listener as it
     * is.
     */
    private AirCondition airCondition;

    public AirConditionerAiShang(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public AirConditionerAiShang(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    /**
     * These codes are shared by all three methods: mode 0 is cold, 1 is hot and 2 is anything
     * else, and action 1 means open. Every 15-byte poll reply and every acknowledged control
     * overwrites them.
     */
    private int mode = 2;
    private int tem = 25;
    private int currentTem = 24;
    private int action;
    private int speed;

    @Override
    public byte[] createPollData() {
        // Address 0 means there is no unit to address, so no poll frame is produced.
        if (address == 0) return null;
        // The frame is built only once, so later changes that pollCallBack or control make to the
        // fields do not change the cached bytes.
        if (pollData != null) return pollData;
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0xA1);
        byteQueue.push(0x55);
        byteQueue.push(11);
        byteQueue.push(0xE0);
        byteQueue.push(address);
        byteQueue.push(action);
        byteQueue.push(mode);
        byteQueue.push(0);
        byteQueue.push(speed);
        byteQueue.push(tem);
        byteQueue.push(currentTem);
        // 0xEB equals 11 ^ 0xE0, so 0x55 ^ sum is the XOR of every byte from 0x55 through
        // currentTem. For example, address 1, action 1, mode 0, speed 1, tem 25 and current 24
        // give a check byte of 0xBE.
        int sum = address ^ 0xEB ^ action ^ mode ^ 0 ^ speed ^ tem ^ currentTem;
        byteQueue.push(0x55 ^ sum);
        byteQueue.push(0xA2);
        this.pollData = byteQueue.peekAll();
        return byteQueue.peekAll();
    }

    @Override
    public void pollCallBack(byte[] response) {
        if (response != null) {
            // A reply of any length except 15 counts as a miss. The counter trips only above 10,
            // so the 11th miss in a row marks the unit offline and resets the count, and it
            // notifies only if the state actually changes.
            if (response.length != 15) {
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
            // A well-formed reply clears the miss count, so misses must come in a row to take the
            // unit offline.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }
            ByteQueue byteQueue = new ByteQueue(response);
            // Skips four bytes, then reads the address at index 4, action at 5, mode at 6, speed
            // at 8, target at 9 and current temperature at 10. Indexes 7 and 11 are discarded and
            // the last three bytes are never read. The reply's address replaces this.address,
            // which later frames use.
            byteQueue.pop();
            byteQueue.pop();
            byteQueue.pop();
            byteQueue.pop();
            this.address = byteQueue.pop();
            this.action = byteQueue.pop();
            this.mode = byteQueue.pop();
            byteQueue.pop();
            this.speed = byteQueue.pop();
            this.tem = byteQueue.pop();
            this.currentTem = byteQueue.pop();
            byteQueue.pop();
            // Mode codes other than 0 and 1 report "speed", and speed codes outside 1 to 3 report
            // "auto".
            String modeStr = "speed";
            if (mode == 0) {
                modeStr = "cold";
            } else if (mode == 1) {
                modeStr = "hot";
            }
            String speedStr = "auto";
            if (speed == 1) {
                speedStr = "speed_l";
            } else if (speed == 2) {
                speedStr = "speed_m";
            } else if (speed == 3) {
                speedStr = "speed_h";
            }
            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, action == 1 ? "open" : "close", modeStr, speedStr, tem, currentTem, response);
            }
        } else {
            // In debug mode a missing reply marks the unit offline at once without counting;
            // otherwise the same 11-miss rule applies.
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
    public boolean isPollResponse() {
        return true;
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        if (iDevice instanceof AirCondition) {
            airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public void control(String onOffStatus, String mode, String speed, int tem, IControlCallBack callBack) {
        if (module == null || address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            logger.e("模块数据有误");
            return;
        }
        // mode and speed must be non-null, because a switch on a null String throws
        // NullPointerException. Any mode other than hot or cold sends 2. Any speed other than
        // speed_m or speed_h sends 1, so auto and speed_l both send 1, which the poll reads back
        // as speed_l.
        int actionInt = 0;
        if ("open".equals(onOffStatus)) {
            actionInt = 1;
        }
        int modeInt = 2;
        switch (mode) {
            case "hot":
                modeInt = 1;
                break;
            case "cold":
                modeInt = 0;
                break;
        }
        int speedInt = 1;
        switch (speed) {
            case "speed_m":
                speedInt = 2;
                break;
            case "speed_h":
                speedInt = 3;
                break;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0xA1);
        byteQueue.push(0x55);
        byteQueue.push(11);
        byteQueue.push(0xE0);
        byteQueue.push(address);
        byteQueue.push(actionInt);
        byteQueue.push(modeInt);
        byteQueue.push(0);
        byteQueue.push(speedInt);
        byteQueue.push(tem);
        // The current temperature is echoed from the last poll, and the check byte is formed the
        // same way as in createPollData.
        byteQueue.push(currentTem);
        int sum = address ^ 0xEB ^ actionInt ^ modeInt ^ 0 ^ speedInt ^ tem ^ currentTem;
        byteQueue.push(0x55 ^ sum);
        byteQueue.push(0xA2);
        byte[] controlResponse = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        // The cached fields change only when a reply arrives; pollData keeps the bytes it was
        // first built with.
        if (controlResponse != null) {
            this.mode = modeInt;
            this.tem = tem;
            this.action = actionInt;
            this.speed = speedInt;
            if (callBack != null) {
                callBack.onControl(true, "");
            }
        } else {
            if (callBack != null) {
                callBack.onControl(false, "控制失败");
            }
        }
    }
}
