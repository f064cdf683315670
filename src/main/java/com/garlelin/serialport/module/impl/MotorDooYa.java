/*
 * Drives a motor that uses a CRC-checked RS485 protocol and, unlike the other motors in these
 * files, takes part in polling. createPollData builds and caches a status query, and pollCallBack
 * judges each reply and moves the shared status between online and offline. statusChangeListener
 * is notified only when the state actually changes. The control methods send open, close, stop or
 * percent frames that share the query's header layout but use version byte 0x03, and they report
 * success once the frame is written.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;

/**
 * <pre>
 *     desc   : 杜亚电机或其他485或zigbee电机控制
 * </pre>
 */
public class MotorDooYa extends BaseMotor {

    /**
     * 日志器
     */
    private final Logger logger = XLog.tag("MotorDooYa").build();

    private static final int ACTION_OPEN = 1;

    private static final int ACTION_CLOSE = 2;

    private static final int ACTION_STOP = 3;

    private static final int ACTION_PER = 4;

    public MotorDooYa(Module module) {
        super(module);
    }


    /**
     * isDebug is passed to BaseMotor and is read in pollCallBack, where it skips the error
     * counting.
     */
    public MotorDooYa(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        if (address == 0) {
            return null;
        }
        // The frame built on the first call is cached in pollData and returned unchanged on every
        // later call.
        if (pollData != null) {
            return pollData;
        }

        ByteQueue byteQueue = new ByteQueue();
        // 杜亚RS485标准协议头部
        byteQueue.push(0x55);
        // 负责记录的address数据
        byteQueue.push(address);
        // 报文ID
        byteQueue.push(0xFE);
        // 版本
        byteQueue.push(0x01);
        // 指令
        byteQueue.push(0x05);
        // 参数
        byteQueue.push(0x01);
        // crc校验
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] response) {

        // 回应检查校验
        if (response == null || response.length != 8 || !CRCUtil.checkCRC(response)) {
            if (isDebug){
                // 如果是调试状态，不进行计数
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                return;
            }
            // 累加连续错误计数
            ++ offlineCount;
            // The check fires on the 11th consecutive bad reply, not the 10th. The count then
            // restarts at 0, so another 11 failures must pass before the check fires again.
            if (offlineCount > 10) {
                // 连续错误超过10次，重置计数并设置为离线
                logger.e("杜亚电机答复数据错误10次");
                offlineCount = 0;
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
             }
        }
        else {
            // 检查通过
            if (response[0] == 0x55) {
                // 回应头部为0x55，清空错误数量，并检查状态，不为在线设置为在线
                offlineCount = 0;
                if (!"online".equals(status.getState())) {
                    status.setState("online");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            }
        }
    }

    @Override
    public void control(String command, IControlCallBack callBack) {

        if (address == 0) {
            logger.e("模块地址数据错误");
            if (callBack != null) {
                callBack.onControl(false, null);
            }
            return;
        }


        ByteQueue byteQueue = new ByteQueue();
        // 杜亚RS485标准协议头部
        byteQueue.push(0x55);
        // 负责记录的address数据
        byteQueue.push(address);
        // 报文ID
        byteQueue.push(0xFE);
        // 版本
        byteQueue.push(0x03);
        // 指令控制码
        switch (command) {
            case "open": {
                byteQueue.push(0x01);
                break;
            }
            case "close": {
                byteQueue.push(0x02);
                break;
            }
            case "stop":
            case "pause": {
                byteQueue.push(0x03);
                break;
            }
        }
        // crc校验
        byteQueue.pushCrc(byteQueue);
        SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }

    @Override
    public void control(String command, int per, IControlCallBack callBack) {

        if (address == 0) {
            if (callBack != null) {
                callBack.onControl(false, null);
            }
            return;
        }

        ByteQueue byteQueue = new ByteQueue();
        // 杜亚RS485标准协议头部
        byteQueue.push(0x55);
        // 负责记录的address数据
        byteQueue.push(address);
        // 报文ID
        byteQueue.push(0xFE);
        // 版本
        byteQueue.push(0x03);
        // A command other than "percent" queues neither a code nor a value, so only the header and
        // the CRC are sent.
        switch(command) {
            case "percent": {
                // 指令
                byteQueue.push(0x04);
                // 百分比
                byteQueue.push(per);
                break;
            }
        }
        // crc校验
        byteQueue.pushCrc(byteQueue);

        SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
