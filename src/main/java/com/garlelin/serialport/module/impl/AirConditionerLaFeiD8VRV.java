/*
 * Polls and controls one air-conditioner unit on the shared serial bus with checksummed byte
 * frames. createPollData builds a read frame once and caches it. pollCallBack takes each reply, or
 * null, and updates online status, the cached state, mode, speed and temperature, and the
 * listener. control sends a write for each requested value that differs from that cache, with
 * temperature first and power state last, while it holds the SerialPortMaster lock. Power state is
 * written at 0x35 and temperature at 0x34.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseAirConditioner;
import com.garlelin.serialport.utils.ByteQueue;

public class AirConditionerLaFeiD8VRV extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerLaFeiD8VRV").build();
    private AirCondition airCondition;

    public AirConditionerLaFeiD8VRV(Module module) {
        super(module);
    }

    public AirConditionerLaFeiD8VRV(Module module, boolean clickTest) {
        super(module, clickTest);
    }


    public byte[] createPollData() {
        // Address 0 yields no poll frame, so null is returned.
        if (address == (byte) 0x00) {
            return null;
        }

        // Built once from the address and reused while pollData is non-null.
        if (pollData != null) {
            return pollData;
        }

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push((byte) 0x03);
        byteQueue.push((byte) 0x00);
        byteQueue.push((byte) 0x31);
        byteQueue.push((byte) 0x00);
        byteQueue.push((byte) 0x05);
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // The length floor here is 5. The address and count checks below reject replies from
            // the wrong unit or with a mismatched size.
            if (backData.length < 5) {
                // The eleventh consecutive miss sets offline, notifies only on a change and resets
                // the counter. The same pattern repeats for each rejection below.
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null)
                            statusChangeListener.onModuleStatusChange(this);
                    }
                }
                return;
            }
            ByteQueue byteQueue = new ByteQueue(backData);
            byte address = byteQueue.pop();
            // A reply carrying another unit's address counts as a miss.
            if (address != this.address) {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null)
                            statusChangeListener.onModuleStatusChange(this);
                    }
                }
                return;
            }
            // Skips index 1. The byte at index 2 must equal the total length minus 5, for example
            // 10 for a 15-byte reply.
            byteQueue.pop(1);
            if (byteQueue.pop() != backData.length - 5) {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null)
                            statusChangeListener.onModuleStatusChange(this);
                    }
                }
                return;
            }

            // Reaching this point resets the miss counter and reports online once per transition.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null)
                    statusChangeListener.onModuleStatusChange(this);
            }

            // Skips index 3 so the mode byte comes from index 4. Every code other than 0 or 1
            // reads as speed.
            byteQueue.pop(1);
            byte b = byteQueue.pop();
            String mode;
            if (b == (byte) 0x00) {
                mode = "cold";
            } else if (b == (byte) 0x01) {
                mode = "hot";
            } else {
                mode = "speed";
            }
            byteQueue.pop(1);
            b = byteQueue.pop();
            String speed;
            if (b == 0x01) {
                speed = "speed_m";
            } else if (b == 0x02 || b == 0x03) {
                speed = "speed_h";
            } else {
                // Only 1, 2 and 3 have their own names here; every other code reads as speed_l.
                speed = "speed_l";
            }
            byteQueue.pop(1);
            // The room reading at index 8 is sign-extended from a byte, so 0xF6 becomes -10.
            int environment = byteQueue.pop();
            byteQueue.pop(1);
            // The set point at index 10 is passed through without a range clamp. For example 0xC8
            // reaches the cache and the listener as -56.
            int tem = byteQueue.pop();
            byteQueue.pop(1);
            // The power byte at index 12: only 0 reads as close, and any other value reads as
            // open.
            String state = byteQueue.pop() == 0 ? "close" : "open";
            this.state = state;
            this.mode = mode;
            this.speed = speed;
            this.tem = tem;
            if (listener != null)
                listener.onAirCondition(this, airCondition, address, state, mode, speed, tem, environment, backData);
        } else {
            // In debug mode the first missing reply marks the module offline, without counting.
            if (this.isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null)
                        statusChangeListener.onModuleStatusChange(this);
                }
                return;
            }
            offlineCount++;
            if (offlineCount > 10) {
                offlineCount = 0;
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null)
                        statusChangeListener.onModuleStatusChange(this);
                }
            }
        }
    }

    /**
     * Cache shared with control. The fields start as null and 0, so the first control call before
     * any accepted reply writes every string field and any temperature other than 0.
     */
    private String state;
    private String mode;
    private String speed;
    private int tem;

    public void addIDevice(IDevice device) {
        // The cast throws ClassCastException for a device that is not an AirCondition.
        // airCondition stays null for listeners until this runs.
        this.airCondition = (AirCondition) device;
    }

    /**
     * Writes go out in the order temperature, mode, speed, state. Each is sent only when the value
     * differs from the cache and cached only when a reply comes back. isSuccess is false if any
     * write sent got no reply, and true if no write was needed.
     */
    public void control(String state, String mode, String speed, int tem, IControlCallBack controlCallBack) {
        // Fails fast with false before the bus lock is taken.
        if (module == null || address == (byte) 0x00) {
            boolean isSuccess = false;
            logger.e("模块数据有误");
            if (controlCallBack != null)
                controlCallBack.onControl(isSuccess, "模块数据有误");
            return;
        }
        try {
            // The lock is held across all four writes and released in finally, even on an
            // exception.
            SerialPortMaster.instance().lock();
            boolean isSuccess = true;
            ByteQueue byteQueue = new ByteQueue();
            byte[] bytes;
            // The temperature comparison needs no strings, so a null mode, speed or state throws
            // only after the temperature write has gone out.
            if (this.tem != tem) {
                byteQueue.push(address);
                byteQueue.push((byte) 0x06);
                byteQueue.push((byte) 0x00);
                byteQueue.push((byte) 0x34);
                byteQueue.push((byte) 0x00);
                // Only the low 8 bits of tem are sent; for example 24 goes out as 0x18.
                byteQueue.push((byte) tem);
                byteQueue.pushCrc(byteQueue);
                bytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());
                // A missing reply leaves the cache as it was, so the next call retries the write.
                if (bytes != null) {
                    this.tem = tem;
                }

                isSuccess = isSuccess && bytes != null;
            }

            // The queue is reused, and clearing it drops the previous frame's bytes.
            byteQueue.clear();
            if (!mode.equals(this.mode)) {
                byteQueue.push(address);
                byteQueue.push((byte) 0x06);
                byteQueue.push((byte) 0x00);
                byteQueue.push((byte) 0x31);
                if ("cold".equals(mode)) {
                    bytes = new byte[]{(byte) 0x00, (byte) 0x00};
                } else if ("hot".equals(mode)) {
                    bytes = new byte[]{(byte) 0x00, (byte) 0x01};
                } else {
                    // Any mode other than cold and hot writes 0x02, which pollCallBack reads back
                    // as speed.
                    bytes = new byte[]{(byte) 0x00, (byte) 0x02};
                }
                byteQueue.push(bytes);
                byteQueue.pushCrc(byteQueue);
                bytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());
                if (bytes != null) {
                    this.mode = mode;
                }
                isSuccess = isSuccess && bytes != null;
            }

            byteQueue.clear();
            if (!speed.equals(this.speed)) {
                byteQueue.push(address);
                byteQueue.push((byte) 0x06);
                byteQueue.push((byte) 0x00);
                byteQueue.push((byte) 0x32);
                byteQueue.push(getSpeedBytes(speed));
                byteQueue.pushCrc(byteQueue);
                bytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());
                if (bytes != null) {
                    this.speed = speed;
                }
                isSuccess = isSuccess && bytes != null;
            }

            byteQueue.clear();
            if (!state.equals(this.state)) {
                byteQueue.push(address);
                byteQueue.push((byte) 0x06);
                byteQueue.push((byte) 0x00);
                byteQueue.push((byte) 0x35);
                byteQueue.push((byte) 0x00);
                // Only "open" writes 1; any other string writes 0.
                if ("open".equals(state)) {
                    byteQueue.push((byte) 0x01);
                } else {
                    byteQueue.push((byte) 0x00);
                }
                byteQueue.pushCrc(byteQueue);
                bytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());
                if (bytes != null) {
                    this.state = state;
                }
                isSuccess = isSuccess && bytes != null;
            }

            if (controlCallBack != null)
                controlCallBack.onControl(isSuccess, "");
        } finally {
            SerialPortMaster.instance().unlock();
        }
    }

    /**
     * speed_l, speed_m and speed_h map to 0, 1 and 2. auto and any unrecognised name both map to
     * 0x04, which pollCallBack reads back as speed_l.
     */
    private static byte[] getSpeedBytes(String speed) {
        byte[] bytes;
        if ("speed_l".equals(speed)) {
            bytes = new byte[]{(byte) 0x00, (byte) 0x00};
        } else if ("speed_m".equals(speed)) {
            bytes = new byte[]{(byte) 0x00, (byte) 0x01};
        } else if ("speed_h".equals(speed)) {
            bytes = new byte[]{(byte) 0x00, (byte) 0x02};
        } else {
            bytes = new byte[]{(byte) 0x00, (byte) 0x04};
        }
        return bytes;
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
