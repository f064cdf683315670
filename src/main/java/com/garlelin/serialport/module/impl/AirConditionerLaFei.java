/*
 * Drives one air-conditioner unit over the shared serial bus with checksummed byte frames.
 * createPollData builds a read frame once and caches it. pollCallBack takes each reply, or null,
 * and tracks online or offline status. It also decodes power state, mode, speed, room reading and
 * set point into the cache fields and passes them to the listener. control compares the requested
 * values with that cache and sends one write per changed field while it holds the SerialPortMaster
 * lock. lockKey sends a single key-lock write. The isISEYA flag, fixed at construction, switches
 * the read frame and the reply layout.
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

public class AirConditionerLaFei extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerLaFei").build();
    private AirCondition airCondition;
    /**
     * Fixed per instance and selects one of two layouts. When set, the poll frame ends in 0x0A and
     * replies must be at least 25 bytes long. Otherwise the frame ends in 0x09 and replies need 23
     * bytes.
     */
    private final boolean isISEYA;

    public AirConditionerLaFei(Module module, boolean isISEYA) {
        super(module);
        this.isISEYA = isISEYA;
    }

    public AirConditionerLaFei(Module module, boolean isISEYA, boolean clickTest) {
        super(module, clickTest);
        this.isISEYA = isISEYA;
    }


    public byte[] createPollData() {
        // Address 0 marks a module with no usable bus address, so no poll frame is produced and
        // null is returned.
        if (address == (byte) 0x00) {
            return null;
        }

        // The frame depends only on address and isISEYA, so it is built once and reused while
        // pollData stays non-null.
        if (pollData != null) {
            return pollData;
        }

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push((byte) 0x03);
        byteQueue.push((byte) 0x00);
        if(isISEYA){
            byteQueue.push((byte) 0x30);
            byteQueue.push((byte) 0x00);
            byteQueue.push((byte) 0x0A);
        }else {
            byteQueue.push((byte) 0x31);
            byteQueue.push((byte) 0x00);
            byteQueue.push((byte) 0x09);
        }
        // pushCrc appends a checksum over the bytes already queued, so it must come after the last
        // payload byte.
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            if(isISEYA){
                // With isISEYA the state byte is read from index 23, so a shorter reply is counted
                // as a miss, the same as a timeout.
                if (backData.length < 25) {
                    // Miss handling, repeated for each rejection below. The eleventh miss in a row
                    // (counter above 10) sets offline and notifies only on a real change. It then
                    // resets the counter, so another 11 misses pass before the next check.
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
            }else {
                // Without isISEYA the state byte is read from index 21, so 23 bytes is the floor.
                if (backData.length < 23) {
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
            }

            ByteQueue byteQueue = new ByteQueue(backData);
            byte address = byteQueue.pop();
            // A reply carrying another unit's address is treated as a miss and is not parsed.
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
            // Skips indices 1 and 2. The byte at index 3 must equal the total length minus 6, for
            // example 19 for a 25-byte reply.
            byteQueue.pop(2);
            if (byteQueue.pop() != backData.length - 6) {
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

            // Only a reply that passes all three checks resets the miss counter and marks the
            // module online. The listener is notified only on a transition.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null)
                    statusChangeListener.onModuleStatusChange(this);
            }

            // Aligns on the mode byte, which sits at index 7 with isISEYA and at index 5 without
            // it.
            if (isISEYA) {
                byteQueue.pop(3);
            } else {
                byteQueue.pop(1);
            }
            byte b = byteQueue.pop();
            String mode;
            if (b == (byte) 0x00) {
                mode = "cold";
            } else if (b == (byte) 0x01) {
                mode = "hot";
            } else if (b == (byte) 0x02) {
                mode = "speed";
            } else {
                // Every code other than 0, 1 or 2 reads as dry.
                mode = "dry";
            }
            byteQueue.pop(1);
            b = byteQueue.pop();
            String speed;
            if (b == 0x00) {
                speed = "speed_l";
            } else if (b == 0x01) {
                speed = "speed_m";
            } else if (b == 0x02) {
                speed = "speed_h";
            } else {
                // Codes other than 0, 1 and 2 read as auto.
                speed = "auto";
            }
            byteQueue.pop(1);
            // pop returns a byte, so widening to int sign-extends it. For example 0xF6 becomes
            // -10, and any value above 127 comes out negative.
            int environment = byteQueue.pop();
            byteQueue.pop(5);
            int tem = byteQueue.pop();
            // A set point outside 16 to 30 is cached as 25. For example, both 0 and 31 become 25,
            // so a later control call asking for 25 sends no temperature write.
            if (tem > 30 || tem < 16) {
                tem = 25;
            }
            byteQueue.pop(5);
            // Only 1 reads as open; any other value reads as close.
            String state = byteQueue.pop() == 1 ? "open" : "close";
            // Every accepted reply overwrites the cache, so control compares against the unit's
            // last reported values rather than only against its own writes.
            this.state = state;
            this.mode = mode;
            this.speed = speed;
            this.tem = tem;
            if (listener != null)
                listener.onAirCondition(this, airCondition, address, state, mode, speed, tem, environment, backData);
        } else {
            // In debug mode a single missing reply marks the module offline at once, without
            // counting.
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
     * Cache shared by pollCallBack and control. The fields start as null and 0, so before any
     * accepted reply, control sends every string field and any temperature other than 0.
     */
    private String state;
    private String mode;
    private String speed;
    private int tem;

    public void addIDevice(IDevice device) {
        // The cast throws ClassCastException for a device that is not an AirCondition. Until this
        // runs, listeners receive a null airCondition.
        airCondition = (AirCondition) device;
    }

    /**
     * Sends one write for each field that differs from the cached value, in the order state, mode,
     * speed, temperature. isSuccess is false if any write sent got no reply. If nothing differs,
     * the callback gets true and no frame goes out.
     */
    public void control(String state, String mode, String speed, int tem, IControlCallBack controlCallBack) {
        // Rejected before the bus lock is taken, so the callback gets false and no frame is built.
        if (module == null || address == (byte) 0x00) {
            boolean isSuccess = false;
            logger.e("模块数据有误");
            if (controlCallBack != null)
                controlCallBack.onControl(isSuccess, "模块数据有误");
            return;
        }
        try {
            // Holds the SerialPortMaster lock for the whole sequence of writes, and the finally
            // block releases it even when a write throws.
            SerialPortMaster.instance().lock();
            boolean isSuccess = true;
            ByteQueue byteQueue = new ByteQueue();
            byte[] bytes;
            // state, mode and speed are dereferenced here and below, so none of them may be null.
            if (!state.equals(this.state)) {
                byteQueue.push(address);
                byteQueue.push((byte) 0x06);
                byteQueue.push((byte) 0x00);
                byteQueue.push((byte) 0x39);
                byteQueue.push((byte) 0x00);
                // Only "close" writes 0; any other string, including an unrecognised one, writes
                // 1.
                if ("close".equals(state)) {
                    byteQueue.push((byte) 0x00);
                } else {
                    byteQueue.push((byte) 0x01);
                }
                byteQueue.pushCrc(byteQueue);
                bytes = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (bytes != null) {
                    // A null reply leaves the cache untouched, so the next control call sends the
                    // same write again.
                    this.state = state;
                }
                isSuccess = bytes != null;
            }

            // The queue is reused, so clearing it keeps the previous frame's bytes out of the next
            // frame.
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
                    // Any mode other than cold or hot, dry included, is written as 0x02, which
                    // pollCallBack reads back as speed.
                    bytes = new byte[]{(byte) 0x00, (byte) 0x02};
                }
                byteQueue.push(bytes);
                byteQueue.pushCrc(byteQueue);
                bytes = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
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
                bytes = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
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
                byteQueue.push((byte) 0x36);
                byteQueue.push((byte) 0x00);
                // The cast keeps only the low 8 bits. For example 26 goes out as 0x1A, and 300 as
                // 0x2C.
                byteQueue.push((byte) tem);
                byteQueue.pushCrc(byteQueue);
                bytes = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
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
     * Maps a speed name to the two bytes written. auto gives 0x04 and an unrecognised name gives
     * 0x03, and pollCallBack reads both of those codes back as auto.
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

    /**
     * Sends one key-lock write through write and ignores the reply. 0x04 locks and 0x00 unlocks.
     * It does not check for address 0 first.
     */
    public void lockKey(boolean isLock) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(new byte[]{(byte) 0x06, (byte) 0x00, (byte) 0x21, (byte) 0x00});
        if (isLock) {
            byteQueue.push((byte) 0x04);
        } else {
            byteQueue.push((byte) 0x00);
        }
        byteQueue.pushCrc(byteQueue);
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
