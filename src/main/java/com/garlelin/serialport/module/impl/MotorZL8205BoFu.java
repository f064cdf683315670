/*
 * Sends gate commands as frames of 0x66 0xFE 0xFE, the target address, a command byte, one
 * parameter byte and a checksum. Both control overloads reject address 0 and build the frame in a
 * ByteQueue. The checksum comes from ByteQueue.calculateBoFuCRC over every byte queued so far and
 * is appended with pushBoFuShort. The frame is then written through SerialPortMaster, and success
 * means write returned a non-null reply.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;

/**
 * 卓露8205伯夫道闸
 *
 */
public class MotorZL8205BoFu extends BaseMotor {
    /**
     * These command bytes follow the address. ACTION_PER is followed by the percent value, where
     * the other commands are followed by a fixed 1.
     */
    private static final int ACTION_OPEN = 0xc1;
    private static final int ACTION_CLOSE = 0x11;
    private static final int ACTION_STOP = 0x51;
    private static final int ACTION_PER = 0xb1;

    private final Logger logger = XLog.tag("MotorZL8205BoFu").build();


    public MotorZL8205BoFu(com.garlelin.db.entity.Module module) {
        super(module);
    }


    @Override
    public void control(String actionStr, IControlCallBack callBack) {
        if (address == 0) {
            logger.e("模块地址数据错误");
            if (callBack != null) {
                callBack.onControl(false, null);
            }
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(102);//帧头
        byteQueue.push(254);
        byteQueue.push(254);
        byteQueue.push(address);//目标
        switch (actionStr) {
            case "open":
                byteQueue.push(ACTION_OPEN);//指令值
                break;
            case "close":
                byteQueue.push(ACTION_CLOSE);
                break;
            case "stop":
            case "pause":
                byteQueue.push(ACTION_STOP);
                break;
        }
        // Open, close and stop all carry the same parameter byte, 1.
        byteQueue.push(1);
        // The checksum must be computed after the last data byte is queued and before anything
        // else is appended. At this point peekAll holds exactly the bytes it covers.
        int checkSum = ByteQueue.calculateBoFuCRC(byteQueue.peekAll());
        ByteQueue.pushBoFuShort(byteQueue, checkSum);//效验值
        byte[] result = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) {
            callBack.onControl(result != null, null);
        }
    }

    @Override
    public void control(String actionStr, int percent, IControlCallBack callBack) {
        if (address == 0) {
            logger.e("模块地址数据错误");
            if (callBack != null) {
                callBack.onControl(false, null);
            }
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(102);//帧头
        byteQueue.push(254);
        byteQueue.push(254);
        byteQueue.push(address);//目标
        switch (actionStr) {
            // Only "percent" adds the command and its value. For example, percent 40 gives 66 FE
            // FE, the address, B1, 28, and then the checksum.
            case "percent":
                byteQueue.push(ACTION_PER);//指令值
                byteQueue.push(percent);
                break;
        }
        int checkSum = ByteQueue.calculateBoFuCRC(byteQueue.peekAll());
        ByteQueue.pushBoFuShort(byteQueue, checkSum);//效验值
        byte[] result = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) {
            callBack.onControl(result != null, null);
        }
    }
}
