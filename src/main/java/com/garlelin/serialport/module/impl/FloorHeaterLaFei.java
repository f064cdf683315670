/*
 * Polls a floor heater over the serial bus and sends control writes to it. createPollData builds
 * the poll frame once and caches it. Each poll reply arrives in pollCallBack, which tracks online
 * and offline state and ignores repeats of the last accepted reply. It then hands the current
 * temperature, target temperature and on/off state to the listener, along with the FloorHeating
 * registered through addIDevice. control sends up to three frames in sequence and reports whether
 * every frame it sent got a non-null reply.
 */
package com.garlelin.serialport.module.impl;

import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseFloorHeater;
import com.garlelin.serialport.utils.ByteQueue;

import java.util.Arrays;

public class FloorHeaterLaFei extends BaseFloorHeater {

    private final Logger logger = XLog.tag("FloorHeaterLaFei").build();
    /**
     * Only the last FloorHeating passed to addIDevice is kept. It goes to the listener as is and
     * is null if none was added.
     */
    private FloorHeating floorHeating;
    /**
     * The last reply that was fully decoded and reported, used to suppress duplicate listener
     * calls.
     */
    private byte[] data;

    public FloorHeaterLaFei(Module module) {
        super(module);
    }

    public FloorHeaterLaFei(Module module, boolean debug) {
        super(module, debug);
    }

    @Override
    public byte[] createPollData() {
        // With no bus address, no poll frame is built, and null is returned without caching
        // anything.
        if (address == 0) {
            return null;
        }
        // The frame depends only on the address, so it is built once and reused on every poll.
        if (pollData != null) {
            return pollData;
        }
        ByteQueue poll = new ByteQueue();
        poll.push(address);
        poll.push(0x03);
        poll.push(new byte[]{});
        poll.pushCrc(poll);
        pollData = poll.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] origin) {
        if (origin != null) {
            // Only 21-byte replies count as valid; any other length counts as a miss, the same as
            // no reply.
            if (origin.length != 21) {
                offlineCount++;
                // The counter must exceed 10, so the eleventh consecutive miss marks the module
                // offline, and the counter then resets. The listener fires only on an actual
                // change of state.
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
            } else {
                offlineCount = 0;
                if (!"online".equals(status.getState())) {
                    status.setState("online");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                // A reply identical to the last decoded one is dropped after the online update, so
                // the listener sees only changes.
                if (Arrays.equals(data, origin)) {
                    return;
                }
                // This local shadows the field, hence the explicit this.address comparison. A
                // reply from another address, or with a command other than 3, is ignored and not
                // stored in data.
                int address = origin[0];
                if (address != this.address) {
                    return;
                }
                int command = origin[1];
                if (command != 3) {
                    return;
                }
                // Reads single bytes: the current temperature at index 3, the target at index 5
                // and the state flag at index 18. Java bytes are signed, so a byte above 127 comes
                // out negative. From here on, the local status shadows the status field.
                int currentTem = origin[3];
                int targetTem = origin[3 + 2];
                int status = origin[3 + 15];
                // A state byte of 0 means open; any other value means close.
                String state = status == 0 ? "open" : "close";
                if (listener != null) {
                    listener.onFloorHeating(this, floorHeating, address, state, currentTem, targetTem, origin);
                }
                data = origin;
            }
        } else {
            // In debug mode, a missing reply marks the module offline at once instead of after
            // eleven misses, and the counter is left unchanged.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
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
                        statusChangeListener.onModuleStatusChange(this);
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
    public void addIDevice(IDevice IDevice) {
        if (IDevice instanceof FloorHeating) {
            floorHeating = (FloorHeating) IDevice;
        }

    }

    @Override
    public void control(String operate, int value, IControlCallBack callBack) {
        boolean result = false;
        // 控制
        if (module == null || this.address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            return;
        }
        ByteQueue q0 = new ByteQueue();
        q0.push(address);
        q0.push(0x06);
        q0.push(new byte[]{});
        q0.push(0x00);
        q0.push(0x02);
        q0.pushCrc(q0);
        byte[] bytes0 = SerialPortMaster.instance().write(this, q0.peekAll());
        if (bytes0 != null) {
            result = true;
        }
        // 开关，开关值传入则设置，否则不设置
        if (!TextUtils.isEmpty(operate)) {
            ByteQueue q1 = new ByteQueue();
            q1.push(address);
            q1.push(0x06);
            q1.push(new byte[]{0x00, 0x08});
            q1.push(0x00);
            // Only the exact string close writes 1; any other non-empty operate writes 0.
            q1.push("close".equals(operate) ? 1 : 0);
            q1.pushCrc(q1);
            byte[] bytes1 = SerialPortMaster.instance().write(this, q1.peekAll());
            result = result && bytes1 != null;
        }
        // 温度设置，温度传入则设置，否则不设置
        if (value != 0) {
            ByteQueue q2 = new ByteQueue();
            q2.push(address);
            q2.push(0x06);
            q2.push(new byte[]{0x00, 0x11});
            q2.push(0x00);
            q2.push(value);
            q2.pushCrc(q2);
            byte[] bytes2 = SerialPortMaster.instance().write(this, q2.peekAll());
            result = result && bytes2 != null;
        }
        if (callBack != null) {
            // The result reflects only whether replies came back; their content and CRC are not
            // checked.
            callBack.onControl(result, "");
        }
    }
}
