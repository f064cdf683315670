/*
 * Polls one air conditioner over the serial port and sends it settings. createPollData builds a
 * read frame once and caches it. pollCallBack turns each reply, or null when there was none, into
 * online/offline changes and decoded power, mode, fan speed and temperatures for the listener.
 * control packs every setting into one write frame. offlineCount, status, pollData and the two
 * listeners are inherited state shared by these methods. airCondition is only passed on to the
 * listener.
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
 *     desc   : GuiBang 空调模块
 * </pre>
 */
public class AirConditionerGuiBang extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerGuiBang").build();
    private AirCondition airCondition;

    /**
     * Last reply that was fully parsed and reported, so a repeat of it is dropped. Frames rejected
     * by the function-code or CRC check are never stored here.
     */
    private byte[] tempData;

    public AirConditionerGuiBang(Module module) {
        super(module);
    }

    @Override
    public byte[] createPollData() {
        // Address 0 means the module has no address, so no poll frame is built.
        if (address == 0) {
            return null;
        }
        // The frame is built once and reused for every later poll, so the address is read only on
        // the first build.
        if (pollData != null) {
            return pollData;
        }
        ByteQueue byteQueue = new ByteQueue();
        // 设备地址
        byteQueue.push(address);
        // 功能码  读寄存器
        byteQueue.push(3);
        // 数据
        byteQueue.push(new byte[]{});
        // CRC检验码
        byteQueue.pushCrc(byteQueue);

        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] data) {
        // Any non-null reply clears the miss counter and marks the module online, even if the
        // function-code or CRC check below then rejects it. The status listener fires only on an
        // actual change.
        if (data != null) {
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }

            if (Arrays.equals(tempData, data)) {
                return;
            }

            // 格式分析  设备地址 功能码 数据长度 模式 风速 开关 设定温度 当前温度
            ByteQueue byteQueue = new ByteQueue(data);
            byte addr = byteQueue.pop();
            byte readbit = byteQueue.pop();
            if (readbit != (byte) 3) {
                byteQueue.reset();
                return;
            }
            if (!CRCUtil.checkCRC(data)) {
                byteQueue.reset();
                return;
            }
            // 返回数据  高8位 低8位
            byteQueue.pop();
            byteQueue.pop();
            byte mode=byteQueue.pop();
            byteQueue.pop();
            byte speed=byteQueue.pop();
            byteQueue.pop();
            byte power=byteQueue.pop();
            // Temperatures come in tenths, high byte first per the comment above. The integer
            // division truncates, so a raw 255 is reported as 25.
            int tempSetValue = CRCUtil.bytesToInt(new byte[]{byteQueue.pop(), byteQueue.pop()});
            int tempValue = CRCUtil.bytesToInt(new byte[]{byteQueue.pop(), byteQueue.pop()});
            String powerString = power==(byte)1 ? "open" : "close";
            // Mode 0/1/2 gives cold/hot/speed and any other value an empty string. Speed 0/1/2
            // gives low/medium/high and anything else auto.
            String modeString = mode==(byte)0 ? "cold" : mode==(byte)1 ? "hot" : mode==(byte)2 ? "speed" : "";
            String speedString = speed==(byte)0 ? "speed_l" : speed==(byte)1 ? "speed_m" : speed==(byte)2 ? "speed_h" : "auto";
            if (listener != null) {
                listener.onAirCondition(this, airCondition, addr, powerString, modeString, speedString, tempSetValue / 10, tempValue / 10, data);
            }
            tempData = data;
        } else {
            // Only the 11th miss in a row sets offline. The counter then restarts, so a further 11
            // misses are needed before the next check.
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
        // Only an AirCondition is kept, and the last one added wins. Until then the listener
        // receives null.
        if (iDevice instanceof AirCondition) {
            airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public void control(String state, String mode, String speed, int tem, IControlCallBack callback) {
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        // 设备地址
        byteQueue.push(address);
        // 功能码 写寄存器
        byteQueue.push(16);
        // 数据
        byteQueue.push(new byte[]{});
        byteQueue.push(8);
        if ("hot".equals(mode)) {
            byteQueue.push(new byte[]{});

        } else if ("cold".equals(mode)) {
            byteQueue.push(new byte[]{});

        } else if ("speed".equals(mode)) {
            byteQueue.push(new byte[]{});

        } else {
            byteQueue.push(new byte[]{});

        }
        if ("speed_h".equals(speed)) {
            byteQueue.push(new byte[]{});

        } else if ("speed_m".equals(speed)) {
            byteQueue.push(new byte[]{});

        } else if ("speed_l".equals(speed)) {
            byteQueue.push(new byte[]{});

        } else {
            byteQueue.push(new byte[]{});
        }
        if ("close".equals(state)) {
            byteQueue.push(new byte[]{});

        } else {
            byteQueue.push(new byte[]{});

        }
        // The set temperature is sent in tenths, split by CRCUtil into high and low parts: 26
        // becomes 260.
        byteQueue.push(CRCUtil.getIntHigh(tem * 10));
        byteQueue.push(CRCUtil.getIntLow(tem * 10));
        byteQueue.pushCrc(byteQueue);
        // The callback reports success whenever the write returned any non-null reply.
        byte[] resp = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callback != null) {
            callback.onControl(resp != null, "");
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
