/*
 * Polls one air conditioner and writes its settings one field per frame. pollCallBack decodes each
 * reply by fixed byte position, reports it to the listener and caches the decoded state, mode,
 * speed and set temperature. control compares the requested values with that cache and sends a
 * frame only for each field that differs. All of those frames go out while SerialPortMaster's lock
 * is held. Replies shorter than 20 bytes count as misses. In debug mode a single missing reply
 * marks the module offline at once.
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

import java.util.Arrays;

/**
 * <pre>
 *     desc   : HaiLin 空调模块
 * </pre>
 */
public class AirConditionerHaiLin extends BaseAirConditioner {

    /**
     * Each code is pushed after a 0x00 byte in a control frame to pick the field written, so a
     * state write carries 0x00 0x02 before its value.
     */
    private static final byte TYPE_STATE = 0x02;
    private static final byte TYPE_MODEL = 0x03;
    private static final byte TYPE_TEM = 0x04;
    private static final byte TYPE_SPEED = 0x05;

    private final Logger logger = XLog.tag("").build();
    private AirCondition airCondition;
    /**
     * Last known device values, filled by polls and by control writes that got a reply. They start
     * as null and 0, so a first control call writes every field except a set temperature of 0.
     */
    private String state;
    private String mode;
    private String speed;
    private int tem;

    /**
     * Last reported reply; an identical frame that follows is not parsed or reported again.
     */
    private byte[] tempData;

    public AirConditionerHaiLin(Module module) {
        super(module);
    }

    public AirConditionerHaiLin(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        if (address == 0) {
            return null;
        }
        // The poll frame is built once and reused, so a later address change does not alter it.
        if (pollData != null) {
            return pollData;
        }
        ByteQueue byteQueue = new ByteQueue();
        // 设备地址
        byteQueue.push(address);
        // 功能码
        byteQueue.push(3);
        // 数据
        byteQueue.push(0x00);
        byteQueue.push(0x02);
        byteQueue.push(0x00);
        byteQueue.push(0x0a);
        // CRC检验码
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] data) {
        if (data != null) {
            // 判断返回数据合法
            if (data.length < 20) {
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

            // The duplicate check comes after the online update, so a repeated frame still keeps
            // the module online.
            if (Arrays.equals(tempData, data)) {
                return;
            }
            ByteQueue byteQueue = new ByteQueue(data);
            // After skipping four bytes: on/off, a skipped byte, mode, and the set temperature as
            // one raw byte with no tenths scaling. Then two skipped bytes, speed, six skipped
            // bytes and a two-byte current temperature.
            byteQueue.pop(4);
            byte onOff = byteQueue.pop();
            byteQueue.pop();
            byte computedMode = byteQueue.pop();
            byte tempSetValue = byteQueue.pop();
            byteQueue.pop();
            byteQueue.pop();
            byte computedSpeed = byteQueue.pop();
            byteQueue.pop(6);
            int tempValue = CRCUtil.bytesToInt(new byte[]{byteQueue.pop(), byteQueue.pop()});
            String stateString = onOff == (byte) 0x01 ? "open" : "close";
            String modeString;
            // Mode 1 is cold, 2 is hot and any other value speed. Speed 1 is high, 2 medium, 3 low
            // and anything else auto.
            if (computedMode == (byte) 0x01) {
                modeString = "cold";
            } else if (computedMode == (byte) 0x02) {
                modeString = "hot";
            } else {
                modeString = "speed";
            }
            String speedString;
            if (computedSpeed == (byte) 0x02) {
                speedString = "speed_m";
            } else if (computedSpeed == (byte) 0x01) {
                speedString = "speed_h";
            } else if (computedSpeed == (byte) 0x03) {
                speedString = "speed_l";
            } else {
                speedString = "auto";
            }
            // The cache is refreshed from every new reply, so control later compares against what
            // the device last reported rather than what was last requested.
            tempData = data;
            state = stateString;
            mode = modeString;
            speed = speedString;
            tem = tempSetValue;
            if (listener != null) {
                // The configured address is passed, not the address byte inside the reply.
                listener.onAirCondition(this, airCondition, address, stateString, modeString, speedString, tempSetValue, tempValue, data);
            }
        } else {
            // In debug mode one missing reply sets offline immediately, and the miss counter is
            // left unchanged.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                return;
            }
            // Outside debug mode only the 11th miss in a row sets offline, after which the counter
            // restarts.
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
    public void addIDevice(IDevice iDevice) {
        // Only an AirCondition is kept, the last one wins, and the listener receives null until
        // one is added.
        if (iDevice instanceof AirCondition) {
            airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public void control(String state, String mode, String speed, int tem, IControlCallBack callback) {
        // With no module or a zero address nothing is sent, and the callback gets false with the
        // logged message.
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }
        try {
            boolean isSuccess = true;
            // The lock spans every writeWithoutLock call below. The finally block releases it even
            // if a null argument makes an equals call throw.
            SerialPortMaster.instance().lock();
            ByteQueue byteQueue = new ByteQueue();
            // state, mode and speed must be non-null because equals is called on them. A cached
            // field changes only when the device replied, so a failed write is sent again on the
            // next call.
            if (!state.equals(this.state)) {
                // 设备地址
                byteQueue.push(address);
                // 功能码
                byteQueue.push(6);
                // 数据
                byteQueue.push(0x00);
                byteQueue.push(TYPE_STATE);
                byteQueue.push(0x00);
                if ("close".equals(state)) {
                    byteQueue.push(0x00);
                } else {
                    byteQueue.push(0x01);
                }
                // CRC检验码
                byteQueue.pushCrc(byteQueue);
                byte[] resp = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (resp != null) {
                    this.state = state;
                }
                isSuccess = isSuccess && resp != null;
            }
            // Clearing between frames makes each frame start again with the address.
            byteQueue.clear();

            if (!mode.equals(this.mode)) {
                // 设备地址
                byteQueue.push(address);
                // 功能码
                byteQueue.push(6);
                // 数据
                byteQueue.push(0x00);
                byteQueue.push(TYPE_MODEL);
                if ("cold".equals(mode)) {
                    byteQueue.push(new byte[]{0x00, 0x01});
                } else if ("hot".equals(mode)) {
                    byteQueue.push(new byte[]{0x00, 0x02});
                } else {
                    // Any mode other than cold or hot is written as 3.
                    byteQueue.push(new byte[]{0x00, 0x03});
                }
                // CRC检验码
                byteQueue.pushCrc(byteQueue);
                byte[] resp = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (resp != null) {
                    this.mode = mode;
                }
                isSuccess = isSuccess && resp != null;
            }
            byteQueue.clear();

            if (!speed.equals(this.speed)) {
                // 设备地址
                byteQueue.push(address);
                // 功能码
                byteQueue.push(6);
                // 数据
                byteQueue.push(0x00);
                byteQueue.push(TYPE_SPEED);
                if ("speed_h".equals(speed)) {
                    byteQueue.push(new byte[]{0x00, 0x01});
                } else if ("speed_m".equals(speed)) {
                    byteQueue.push(new byte[]{0x00, 0x02});
                } else {
                    // Any speed other than high or medium is written as 3, so auto goes out the
                    // same as low.
                    byteQueue.push(new byte[]{0x00, 0x03});
                }
                // CRC检验码
                byteQueue.pushCrc(byteQueue);
                byte[] resp = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (resp != null) {
                    this.speed = speed;
                }
                isSuccess = isSuccess && resp != null;
            }
            byteQueue.clear();

            if (this.tem != tem) {
                // 设备地址
                byteQueue.push(address);
                // 功能码
                byteQueue.push(6);
                // 数据
                byteQueue.push(0x00);
                byteQueue.push(TYPE_TEM);
                // Unlike the other frames, the value byte comes before a 0x00 byte. tem is sent
                // unscaled, matching the single raw byte read in pollCallBack.
                byteQueue.push(tem);
                byteQueue.push(0x00);
                // CRC检验码
                byteQueue.pushCrc(byteQueue);
                byte[] resp = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (resp != null) {
                    this.tem = tem;
                }
                isSuccess = isSuccess && resp != null;
            }

            // isSuccess is false if any frame sent got no reply. If no field differed from the
            // cache, nothing is sent and the callback still gets true.
            if (callback != null) {
                callback.onControl(isSuccess, "");
            }
        } finally {
            SerialPortMaster.instance().unlock();
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

}
