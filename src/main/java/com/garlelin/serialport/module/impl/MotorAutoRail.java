/*
 * Builds command frames of 0x55, 0xFE, address, 0x03, an action payload and a CRC appended by
 * ByteQueue.pushCrc. The plain overload maps open, close and stop or pause to one byte, and the
 * value overload sends degree or percent targets. Both report success only when
 * SerialPortMaster.write returns a non-null response.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;

public class MotorAutoRail extends BaseMotor {

    private final Logger logger = XLog.tag(MotorAutoRail.class.getSimpleName()).build();

    public MotorAutoRail(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public void control(String action, IControlCallBack callBack) {
        if (address == 0) {
            logger.e("模块地址数据错误");
            if (callBack != null) callBack.onControl(false, null);
            return;
        }

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x55);
        byteQueue.push(0xFE);
        byteQueue.push(address);
        byteQueue.push(0x03);

        // Open is 0x01, close is 0x02, and stop or pause is 0x03; any other action sends the
        // header and CRC with no payload.
        switch (action) {
            case "open":
                byteQueue.push(0x01);
                break;
            case "stop":
            case "pause":
                byteQueue.push(0x03);
                break;
            case "close":
                byteQueue.push(0x02);
                break;
        }

        // The CRC is taken over the queue itself, so it must be pushed after every payload byte.
        byteQueue.pushCrc(byteQueue);
        byte[] response = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) callBack.onControl(response != null, null);
    }

    @Override
    public void control(String action, int value, IControlCallBack callBack) {
        // Unlike the plain overload, an address of 0 fails here without logging.
        if (address == 0) {
            if (callBack != null) callBack.onControl(false, null);
            return;
        }

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x55);
        byteQueue.push(0xFE);
        byteQueue.push(address);
        byteQueue.push(0x03);

        switch (action) {
            // A degree command is 0x04 followed by the value, while percent inserts 0xFF before
            // the value, making its frame one byte longer.
            case "degree"://角度控制
                byteQueue.push(0x04);
                byteQueue.push(value);
                break;
            case "percent":
                byteQueue.push(0x04);
                byteQueue.push(0xFF);
                byteQueue.push(value);
                break;
        }

        byteQueue.pushCrc(byteQueue);
        byte[] response = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) callBack.onControl(response != null, null);
    }
}
