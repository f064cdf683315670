/*
 * Sends a motor command made of three fixed header bytes, the module address and one action byte:
 * 0xDD for open, 0xCC for stop or pause, 0xEE for close. There is no check byte, the reply is not
 * examined, and success is reported once the write call returns.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;

public class MotorA9 extends BaseMotor {

    private final Logger logger = XLog.tag(MotorA9.class.getSimpleName()).build();

    public MotorA9(com.garlelin.db.entity.Module module) {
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
        byteQueue.push(0xFF);
        byteQueue.push(0xA1);
        byteQueue.push(0xB1);
        byteQueue.push(address);

        // An action outside these cases adds no action byte, so only the four-byte header is sent,
        // and a null action throws from the switch.
        switch (action) {
            case "open":
                byteQueue.push(0xDD);
                break;
            case "stop":
            case "pause":
                byteQueue.push(0xCC);
                break;
            case "close":
                byteQueue.push(0xEE);
                break;
        }

        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) callBack.onControl(true, null);
    }
}
