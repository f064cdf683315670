/*
 * Drives an air-conditioner unit with frames that begin with the address and end with check bytes
 * from pushCrc: function 4 reads ten values, function 5 switches power and function 6 writes one
 * register. createPollData caches the read request. pollCallBack turns 25-byte replies into power,
 * mode, speed and target temperature, keeps these in fields, tracks the online state and skips a
 * reply identical to the last one it handled. control compares the request with those fields and
 * sends only the settings that differ, and for open it holds the SerialPortMaster lock across the
 * whole series of writes.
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

import java.util.Arrays;

public class AirConditionerB544 extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerB544").build();

    public AirConditionerB544(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public AirConditionerB544(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    private AirCondition airCondition;
    /**
     * These hold the last polled or acknowledged power, speed, mode and target, in the same
     * strings the listener receives, and control compares against them. They start as null and 0,
     * so the first open sends power, mode and speed, and it sends the target unless that target is
     * 0.
     */
    private String state;
    private String speed;
    private String mode;
    private int tem;
    /**
     * The last 25-byte reply that was fully processed, used to suppress repeat reports.
     */
    private byte[] tempData;

    @Override
    public byte[] createPollData() {
        if (address == 0) return null;
        if (pollData != null) return pollData;
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(4);
        byteQueue.push(0);
        byteQueue.push(0);
        byteQueue.push(0);
        byteQueue.push(0x0a);
        // pushCrc appends its check bytes, computed over the six bytes already queued.
        byteQueue.pushCrc(byteQueue);
        this.pollData = byteQueue.peekAll();
        // This first call caches the frame but returns null; from the next call on, the pollData
        // check above returns the cached frame.
        return null;
    }

    @Override
    public void pollCallBack(byte[] response) {
        if (response != null) {
            // Any length except 25 counts as a miss. Here the counter trips at 10 (>=), so the
            // 10th miss in a row marks the unit offline.
            if (response.length != 25) {
                offlineCount++;
                if (offlineCount >= 10) {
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
            // A reply identical to the last processed one returns after the online update, so the
            // listener hears only about changes.
            if (Arrays.equals(tempData,response)){
                return;
            }
            ByteQueue byteQueue = new ByteQueue(response);
            // Reads power at index 4, current temperature at 6 and target at 8, then skips nine
            // bytes to read mode at 18 and speed at 20. If the data is taken as two-byte values
            // starting at index 3, with value n's low byte at 4+2n, the target is value 2, the
            // mode value 7 and the speed value 8, the same register numbers that control writes.
            byteQueue.pop(4);
            byte actionByte = byteQueue.pop();
            byteQueue.pop();
            byte currentByte = byteQueue.pop();
            byteQueue.pop();
            byte temByte = byteQueue.pop();
            byteQueue.pop(9);
            byte modeByte = byteQueue.pop();
            byteQueue.pop();
            byte speedByte = byteQueue.pop();

            String actionInt = "close";
            if (actionByte == 1) {
                actionInt = "open";
            }
            // Mode 0 reports speed, 1 hot, 2 cold, and 3 or any other code dry.
            String modeInt = "dry";
            if (modeByte == 0) {
                modeInt = "speed";
            } else if (modeByte == 1) {
                modeInt = "hot";
            } else if (modeByte == 2) {
                modeInt = "cold";
            } else if (modeByte == 3) {
                modeInt = "dry";
            }
            // The speed codes are not in order: 1 is high, 3 medium and 2 low, and any other code
            // is auto. control writes the same codes.
            String speedInt = "auto";
            if (speedByte == 1) {
                speedInt = "speed_h";
            } else if (speedByte == 3) {
                speedInt = "speed_m";
            } else if (speedByte == 2) {
                speedInt = "speed_l";
            }
            this.state = actionInt;
            this.mode = modeInt;
            this.speed = speedInt;
            // temByte is a signed byte, so a raw value above 0x7F arrives as a negative number.
            this.tem = temByte;
            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, actionInt, modeInt, speedInt, this.tem, currentByte, response);
            }
            // tempData is stored only after the listener call.
            tempData = response;
        } else {
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            } else {
                offlineCount++;
                if (offlineCount >= 10) {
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
    public void control(String onOffStatus,String mode,String speed,int tem, IControlCallBack callBack) {
        // Without a module or a non-zero address nothing is sent, and the callback reports
        // failure.
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            return;
        }
        // close sends one function-5 frame ending in 0xFF, 0 and skips both the lock and the
        // comparison with cached values. Only state is updated, and the callback reports whether
        // any reply came. An onOffStatus other than open or close sends nothing and never calls
        // the callback.
        if ("close".equals(onOffStatus)) {
            ByteQueue byteQueue = new ByteQueue();
            byteQueue.push(address);
            byteQueue.push(5);
            byteQueue.push(0);
            byteQueue.push(0);
            byteQueue.push(0xFF);
            byteQueue.push(0);
            byteQueue.pushCrc(byteQueue);
            byte[] controlResponse = SerialPortMaster.instance().write(this, byteQueue.peekAll());
            if (controlResponse != null) {
                this.state = onOffStatus;
            }
            if (callBack != null) {
                callBack.onControl(controlResponse != null, "");
            }
        } else if ("open".equals(onOffStatus)) {
            try {
                // The lock is taken once and each write uses writeWithoutLock, and the finally
                // block releases the lock even if a write or a null argument throws. success stays
                // true only if every write that was attempted got a reply; skipped writes do not
                // count against it.
                SerialPortMaster.instance().lock();
                boolean success = true;
                ByteQueue byteQueue = new ByteQueue();
                // Power is sent only when the cached state is not already open, which includes the
                // initial null. The value bytes 0xFF, 1 switch the unit on.
                if (!onOffStatus.equals(this.state)) {
                    byteQueue.push(address);
                    byteQueue.push(5);
                    byteQueue.push(0);
                    byteQueue.push(0);
                    byteQueue.push(0xFF);
                    byteQueue.push(1);
                    byteQueue.pushCrc(byteQueue);
                    byte[] cmd = byteQueue.peekAll();
                    byte[] response = SerialPortMaster.instance().writeWithoutLock(this, cmd);
                    if (response != null) {
                        this.state = onOffStatus;
                    }
                    success = success && response != null;
                }
                byteQueue.clear();
                // Example: the cache holds open, 24, cold and speed_h, and the request is open,
                // cold, speed_h, 26. The power, mode and speed writes are skipped, and only
                // address, 6, 0, 2, 0, 26 plus the check bytes is sent.
                if (this.tem != tem) {
                    byteQueue.push(address);
                    //写寄存器告诉
                    byteQueue.push(6);
                    //存储器地址
                    byteQueue.push(0);
                    byteQueue.push(2);
                    //写的值
                    byteQueue.push(0);
                    byteQueue.push(tem);
                    byteQueue.pushCrc(byteQueue);
                    byte[] cmd = byteQueue.peekAll();
                    byte[] response = SerialPortMaster.instance().writeWithoutLock(this, cmd);
                    if (response != null) {
                        this.tem = tem;
                    }
                    success = success && response != null;
                }
                byteQueue.clear();
                // mode must be non-null. This writes register 7. "dry" writes 3, and anything but
                // "cold", "hot" or "dry" writes 0, which the poll reads back as "speed".
                if (!mode.equals(this.mode)) {
                    byteQueue.push(address);
                    //写寄存器告诉
                    byteQueue.push(6);
                    //存储器地址
                    byteQueue.push(0);
                    byteQueue.push(7);
                    //写的值
                    byteQueue.push(0);
                    if ("cold".equals(mode)) {
                        byteQueue.push(2);
                    } else if ("hot".equals(mode)) {
                        byteQueue.push(1);
                    } else if ("dry".equals(mode)) {
                        byteQueue.push(3);
                    } else {
                        byteQueue.push(0);
                    }
                    byteQueue.pushCrc(byteQueue);
                    byte[] cmd = byteQueue.peekAll();
                    byte[] response = SerialPortMaster.instance().writeWithoutLock(this, cmd);
                    if (response != null) {
                        this.mode = mode;
                    }
                    success = success && response != null;
                }
                byteQueue.clear();
                // speed must be non-null. speed_h writes 1 and speed_m writes 3, and everything
                // else, including auto, writes 2, which the poll reads back as speed_l.
                if (!speed.equals(this.speed)) {
                    byteQueue.push(address);
                    //写寄存器告诉
                    byteQueue.push(6);
                    //存储器地址
                    byteQueue.push(0);
                    byteQueue.push(8);
                    //写的值
                    byteQueue.push(0);
                    if ("speed_h".equals(speed)) {
                        byteQueue.push(1);
                    } else if ("speed_m".equals(speed)) {
                        byteQueue.push(3);
                    } else {
                        byteQueue.push(2);
                    }
                    byteQueue.pushCrc(byteQueue);
                    byte[] cmd = byteQueue.peekAll();
                    byte[] response = SerialPortMaster.instance().writeWithoutLock(this, cmd);
                    if (response != null) {
                        this.speed = speed;
                    }
                    success = success && response != null;
                }
                // A write that got no reply leaves its cached field unchanged, so the next control
                // call tries that setting again.
                if (callBack != null) {
                    callBack.onControl(success, "");
                }
            } finally {
                SerialPortMaster.instance().unlock();
            }
        }
    }
}
