/*
 * Sends motor commands over the serial port as frames of header 0x55 0xAA, then the module address
 * twice, then one command byte twice. control checks the address inherited from BaseMotor, builds
 * the frame in a ByteQueue and passes it to the shared SerialPortMaster for writing.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;

/**
 * 三策电机
 * 格式：55aa 地址 地址 指令 指令
 *
 */
public class MotorSanCe extends BaseMotor {
    private final Logger logger = XLog.tag("MotorSanCe").build();


    public MotorSanCe(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public void control(String actionStr, IControlCallBack callBack) {
        // Address 0 is rejected before anything is written, and the callback receives false.
        if (address == 0) {
            logger.e("模块地址数据错误");
            if (callBack != null) {
                callBack.onControl(false, null);
            }
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(85);
        byteQueue.push(170);
        byteQueue.push(address);
        byteQueue.push(address);
        // Stop and pause both send 0xE3 twice, open sends 0xE1 twice and close sends 0xE2 twice.
        switch (actionStr) {
            case "stop":
                byteQueue.push(227);
                byteQueue.push(227);
                break;
            case "open":
                byteQueue.push(225);
                byteQueue.push(225);
                break;
            case "close":
                byteQueue.push(226);
                byteQueue.push(226);
                break;
            case "pause":
                byteQueue.push(227);
                byteQueue.push(227);
                break;
            default:
                break;
        }
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        // The callback receives true as soon as write returns, because the reply is never
        // inspected.
        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }
}
