/*
 * Drives another floor heater model on the serial bus using frames built from literal bytes around
 * the address, with no CRC step. It caches a poll frame and decodes replies into temperature, wind
 * and open/close values for the listener. It sends an open/close frame, and on open also a
 * temperature frame. A reply of sufficient length resets offlineCount and marks the module online.
 * Repeated short or missing replies flip status to offline, and every transition is reported to
 * statusChangeListener.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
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

public class FloorHeaterYBCY extends BaseFloorHeater {
    private final Logger logger = XLog.tag("FloorHeaterYBCY").build();
    /**
     * Last forwarded reply, used to drop identical repeats; updated only after the listener has
     * been called.
     */
    private byte[] tempData;
    /**
     * Passed to the listener with each decoded reply; null until addIDevice receives a
     * FloorHeating.
     */
    private FloorHeating floorHeating;

    public FloorHeaterYBCY(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public FloorHeaterYBCY(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        // Address 0 disables polling.
        if (address == 0) {
            return null;
        }
        // Cached after the first build because it depends only on address.
        if (pollData != null) {
            return pollData;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x68);
        byteQueue.push(address);
        byteQueue.push(new byte[]{});
        byteQueue.push(0xCA);
        byteQueue.push(0x85);
        byteQueue.push(0x16);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] result) {
        if (result != null) {
            // Replies shorter than 35 bytes count as misses, while longer ones are accepted, so
            // the fixed offsets below must stay under 35. The module goes offline on the 11th
            // consecutive miss.
            if (result.length < 35) {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(FloorHeaterYBCY.this);
                        }
                    }
                }
                return;
            }
            // Any reply of 35 or more bytes marks the module online; the reply's address is not
            // checked here.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(FloorHeaterYBCY.this);
                }
            }

            // 如果内容一样，不向下继续执行
            if (Arrays.equals(tempData, result)) {
                return;
            }

            // Fixed offsets: temperature at byte 11, wind at byte 12, close flag at byte 17.
            int temIndex = 11;
            byte tem = result[temIndex];

            int windIndex = 12;
            byte wind = result[windIndex];

            int closeIndex = 17;
            byte close = result[closeIndex];

            // Flag 0 reports "open"; any other value reports "close".
            String state = "close";
            if (close == 0) {
                state = "open";
            }

            if (listener != null) {
                listener.onFloorHeating(this, floorHeating, address, state, wind, tem, result);
            }
            tempData = result;
        } else {
            // In debug mode one null reply marks the module offline immediately.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(FloorHeaterYBCY.this);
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
                        statusChangeListener.onModuleStatusChange(FloorHeaterYBCY.this);
                    }
                }
            }
        }
    }

    @Override
    public void addIDevice(IDevice device) {
        // Other device types are ignored; a later FloorHeating replaces the earlier one.
        if (device instanceof FloorHeating) {
            floorHeating = (FloorHeating) device;
        }
    }

    @Override
    public void control(String onOff, int temp, IControlCallBack callBack) {
        // Without module data or an address nothing is written and the callback reports failure.
        if (module == null || address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            return;
        }

        // These header bytes are shared by both branches below.
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x68);
        byteQueue.push(address);
        byteQueue.push(new byte[]{});
        // Only the exact string "close" takes this branch; null, empty or "open" all go to the
        // open branch.
        if ("close".equals(onOff)) {
            //关闭
            byteQueue.push(new byte[]{});
            byteQueue.push(0xC9);
            byteQueue.push(0);
            byteQueue.push(0x86);
            byteQueue.push(0x16);
            // Success for a close request depends only on this single write getting a reply.
            byte[] back1 = SerialPortMaster.instance().write(this, byteQueue.peekAll());
            if (callBack != null) {
                callBack.onControl(back1 != null, "");
            }
        } else {
            //打开
            byteQueue.push(new byte[]{});
            byteQueue.push(0xC9);
            byteQueue.push(1);
            byteQueue.push(0x86);
            byteQueue.push(0x16);
            byte[] back1 = SerialPortMaster.instance().write(this, byteQueue.peekAll());

            // The queue is cleared and reused so the temperature frame does not carry the open
            // frame's bytes.
            byteQueue.clear();
            byteQueue.push(0x68);
            byteQueue.push(address);
            byteQueue.push(new byte[]{});
            byteQueue.push(new byte[]{});
            byteQueue.push(0xCD);
            byteQueue.push(0);
            // temp is sent whatever its value, including 0, so every open request also sets a
            // temperature.
            byteQueue.push(temp);
            byteQueue.push(0xA0);
            byteQueue.push(0x16);
            byte[] back2 = SerialPortMaster.instance().write(this, byteQueue.peekAll());

            // Both the open write and the temperature write must return a reply for success.
            if (callBack != null) {
                callBack.onControl(back1 != null && back2 != null, "");
            }
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
