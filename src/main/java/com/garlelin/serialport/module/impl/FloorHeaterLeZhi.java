/*
 * Drives one floor heater on the serial bus. It builds a cached poll frame, decodes each poll
 * reply into temperature, wind and open/close values for the listener, and writes control frames
 * through SerialPortMaster. Online/offline state lives in the shared status object, and changes
 * are reported to statusChangeListener. offlineCount counts missed polls and is reset by any reply
 * of the right size. addIDevice should supply the FloorHeating first, or the listener receives
 * null for it; an address of 0 disables both polling and control.
 */
package com.garlelin.serialport.module.impl;

import android.text.TextUtils;

import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseFloorHeater;
import com.garlelin.serialport.utils.ByteQueue;

import java.util.Arrays;

/**
 * 地暖
 */

public class FloorHeaterLeZhi extends BaseFloorHeater {
    /**
     * Last reply passed to the listener; an identical reply is dropped so the listener only hears
     * about changes. It is updated only after a reply passes the address and function checks.
     */
    private byte[] tempData;
    /**
     * Device handed to the listener with each decoded reply; stays null until addIDevice receives
     * a FloorHeating.
     */
    private FloorHeating floorHeating;

    public FloorHeaterLeZhi(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public FloorHeaterLeZhi(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        // Address 0 means the module has no bus address, so no poll frame is produced.
        if (address == 0) {
            return null;
        }
        // The frame depends only on address, so it is built once and reused on later polls.
        if (pollData != null) {
            return pollData;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        // Function code 3 is also the value pollCallBack requires in byte 1 of the reply.
        byteQueue.push(3);
        byteQueue.push(new byte[]{});
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] result) {
        if (result != null) {
            // Any length other than 21 counts as a missed poll. Only the 11th consecutive miss
            // (offlineCount goes above 10) marks the module offline, and it also restarts the
            // count.
            if (result.length != 21) {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(FloorHeaterLeZhi.this);
                        }
                    }
                }
                return;
            }
            // A 21-byte reply marks the module online before its address and function are checked.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(FloorHeaterLeZhi.this);
                }
            }

            // 如果内容一样，不向下继续执行
            if (Arrays.equals(tempData, result)) {
                return;
            }

            // The reply must echo this module's address and function 3; otherwise it is ignored
            // and tempData is left unchanged.
            byte address = result[0];
            int function = result[1];
            if (address != this.address) {
                return;
            }

            if (function != 3) {
                return;
            }

            // Fixed offsets in the 21-byte reply: temperature at byte 3, wind at byte 5, close
            // flag at byte 18.
            int temIndex = 3;
            byte tem = result[temIndex];

            int windIndex = 5;
            byte wind = result[windIndex];

            int closeIndex = 18;
            byte close = result[closeIndex];

            // A flag byte of 0 reports "open"; any other value, e.g. 1, reports "close".
            String state = "close";
            if (close == 0) {
                state = "open";
            }

            if (listener != null) {
                listener.onFloorHeating(this, floorHeating, address, state, tem, wind, result);
            }
            tempData = result;
        } else {
            // In debug mode a single null reply marks the module offline at once instead of
            // waiting for the miss counter.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(FloorHeaterLeZhi.this);
                    }
                }
                return;
            }
            offlineCount++;
            if (offlineCount > 10) {
                offlineCount = 0;
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(FloorHeaterLeZhi.this);
                    }
                }
            }
        }
    }

    @Override
    public void addIDevice(IDevice device) {
        // Other device types are ignored, and a later FloorHeating replaces the earlier one.
        if (device instanceof FloorHeating) {
            floorHeating = (FloorHeating) device;
        }
    }

    @Override
    public void control(String onOff, int temp, IControlCallBack callBack) {
        // Without module data or an address no frame is sent and the callback reports failure.
        if (module == null || address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            return;
        }

        boolean result = false;

        // This first frame, function 6 followed by 0 and 0x02, is written on every control call
        // before the switch or temperature frames.
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(6);
        byteQueue.push(new byte[]{});
        byteQueue.push(0);
        byteQueue.push(0x02);
        byteQueue.pushCrc(byteQueue);
        byte[] back1 = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        // result stays true only if every written frame got a non-null reply; one null makes the
        // whole call report failure.
        result = back1 != null;

        //开关
        if (!TextUtils.isEmpty(onOff)) {
            ByteQueue byteQueue1 = new ByteQueue();
            byteQueue1.push(address);
            byteQueue1.push(6);
            byteQueue1.push(new byte[]{0x00, 0x08});
            byteQueue1.push(0);
            byteQueue1.push("close".equals(onOff) ? 0x01 : 0x00);
            byteQueue1.pushCrc(byteQueue1);
            byte[] back = SerialPortMaster.instance().write(this, byteQueue1.peekAll());
            result = result && back != null;
        }

        // A temp of 0 skips the temperature frame, so 0 is never sent as a setpoint.
        if (temp != 0) {
            ByteQueue byteQueue1 = new ByteQueue();
            byteQueue1.push(address);
            byteQueue1.push(6);
            byteQueue1.push(new byte[]{(byte) 0x00, (byte) 0x11});
            byteQueue1.push(0);
            byteQueue1.push(temp);
            byteQueue1.pushCrc(byteQueue1);
            byte[] back = SerialPortMaster.instance().write(this, byteQueue1.peekAll());
            result = result && back != null;
        }

        // The message is empty whether the result is true or false.
        if (callBack != null) {
            callBack.onControl(result, "");
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
