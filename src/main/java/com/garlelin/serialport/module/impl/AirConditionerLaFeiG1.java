/*
 * Polls and controls one air-conditioner unit on the shared serial bus with checksummed byte
 * frames. createPollData produces a cached read frame. pollCallBack checks each reply's address
 * and two-byte count and updates online status. It then decodes state, mode, speed, room reading
 * and set point into the cache and the listener. control writes each field that differs from that
 * cache under the SerialPortMaster lock, and picks the temperature register from the requested
 * mode. The room reading and set point are two-byte values joined by CRCUtil.bytesToInt, while
 * mode and speed are single bytes.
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
import com.garlelin.serialport.utils.CRCUtil;

public class AirConditionerLaFeiG1 extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerG1LaFei").build();
    private AirCondition airCondition;

    public AirConditionerLaFeiG1(Module module) {
        super(module);
    }

    public AirConditionerLaFeiG1(Module module, boolean clickTest) {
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
        byteQueue.push((byte) 0x07);
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // Replies under 20 bytes count as misses. The fields below are read from indices up to
            // 13.
            if (backData.length < 20) {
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
            // A reply carrying another unit's address counts as a miss and is not parsed.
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
            // Skips index 1. Indices 2 and 3 are joined by CRCUtil.bytesToInt and must equal the
            // total length minus 6, for example 14 for a 20-byte reply.
            byteQueue.pop(1);
            byte[] bytes = new byte[]{byteQueue.pop(), byteQueue.pop()};
            if (CRCUtil.bytesToInt(bytes) != backData.length - 6) {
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

            // Only a reply that passes every check resets the miss counter and reports online once
            // per transition.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null)
                    statusChangeListener.onModuleStatusChange(this);
            }

            // Skips index 4 so mode comes from index 5. Every code other than 0 or 1 reads as
            // speed.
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
            if (b == 0x00) {
                speed = "speed_l";
            } else if (b == 0x01) {
                speed = "speed_m";
            } else if (b == 0x02 || b == 0x04) {
                speed = "speed_h";
            } else {
                // Any code other than 0, 1, 2 or 4 falls back to speed_l.
                speed = "speed_l";
            }
            // Indices 8 and 9 give the room reading and indices 10 and 11 give the set point. Each
            // pair is joined by CRCUtil.bytesToInt, and neither is range-clamped.
            bytes = new byte[]{byteQueue.pop(), byteQueue.pop()};
            int environment = CRCUtil.bytesToInt(bytes);
            bytes = new byte[]{byteQueue.pop(), byteQueue.pop()};
            int tem = CRCUtil.bytesToInt(bytes);
            byteQueue.pop(1);
            // Index 13: only 1 reads as open, and any other value reads as close.
            String state = byteQueue.pop() == 1 ? "open" : "close";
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
     * Cache shared with control. The fields start as null and 0 and are overwritten by every
     * accepted reply.
     */
    private String state;
    private String mode;
    private String speed;
    private int tem;

    public void addIDevice(IDevice device) {
        // The cast throws ClassCastException for a device that is not an AirCondition. Listeners
        // get a null airCondition until this runs.
        airCondition = (AirCondition) device;
    }

    /**
     * Writes go out in the order state, mode, speed, temperature. Each is sent only when the value
     * differs from the cache and cached only on a reply. isSuccess is false if any write sent got
     * no reply, and true if none was needed.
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
            // The lock is held across every write in this call and released in finally, even when
            // a write throws.
            SerialPortMaster.instance().lock();
            boolean isSuccess = true;
            ByteQueue byteQueue = new ByteQueue();
            byte[] bytes;
            // state is compared first, so a null state throws before any frame is sent. mode and
            // speed must also be non-null.
            if (!state.equals(this.state)) {
                byteQueue.push(address);
                byteQueue.push((byte) 0x06);
                byteQueue.push((byte) 0x00);
                byteQueue.push((byte) 0x39);
                byteQueue.push((byte) 0x00);
                // Only "open" writes 1; any other string writes 0.
                if ("open".equals(state)) {
                    byteQueue.push((byte) 0x01);
                } else {
                    byteQueue.push((byte) 0x00);
                }
                byteQueue.pushCrc(byteQueue);
                // A missing reply leaves the cache as it was, so the next call retries the write.
                bytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());
                if (bytes != null) {
                    this.state = state;
                }

                isSuccess = isSuccess && bytes != null;
            }

            // The queue is reused, and clearing it keeps the previous frame's bytes out.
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
            if (this.tem != tem) {
                byteQueue.push(address);
                byteQueue.push((byte) 0x06);
                byteQueue.push((byte) 0x00);
                // The register follows the mode passed in, not the cached one: cold uses 0x36, hot
                // uses 0x4D and anything else uses 0x4C. A call that only changes mode, with the
                // same tem, sends no temperature write to the new register.
                if (!"cold".equals(mode) && !"hot".equals(mode)) {
                    byteQueue.push((byte) 0x4C);
                } else if ("cold".equals(mode)) {
                    byteQueue.push((byte) 0x36);
                } else if ("hot".equals(mode)) {
                    byteQueue.push((byte) 0x4D);
                }
                byteQueue.push((byte) 0x00);
                // Only the low 8 bits are sent; for example 22 goes out as 0x16.
                byteQueue.push((byte) tem);
                byteQueue.pushCrc(byteQueue);
                bytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());
                if (bytes != null) {
                    this.tem = tem;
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
     * auto maps to 0x04 and an unrecognised name maps to 0x03. pollCallBack reads 4 back as
     * speed_h and 3 as speed_l.
     */
    private static byte[] getSpeedBytes(String speed) {
        byte[] bytes;
        if ("speed_l".equals(speed)) {
            bytes = new byte[]{(byte) 0x00, (byte) 0x00};
        } else if ("speed_m".equals(speed)) {
            bytes = new byte[]{(byte) 0x00, (byte) 0x01};
        } else if ("speed_h".equals(speed)) {
            bytes = new byte[]{(byte) 0x00, (byte) 0x02};
        } else if ("auto".equals(speed)) {
            bytes = new byte[]{(byte) 0x00, (byte) 0x04};
        } else {
            bytes = new byte[]{(byte) 0x00, (byte) 0x03};
        }
        return bytes;
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
