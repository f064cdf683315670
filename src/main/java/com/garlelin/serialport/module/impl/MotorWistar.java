/*
 * Sends motor commands as frames of the address, 0x04, 0x02, a command byte, a value byte and a
 * checksum appended by pushCrc. Both control overloads reject address 0, build the frame in a
 * ByteQueue and write it through SerialPortMaster. Success is reported only when write returns a
 * non-null reply.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;

/**
 * 华台电机
 * 格式：地址位+04+02+指令+数值+校验位
 *
 */
public class MotorWistar extends BaseMotor {
    private final Logger logger = XLog.tag("MotorWistar").build();


    public MotorWistar(com.garlelin.db.entity.Module module) {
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
        byteQueue.push(address);
        byteQueue.push(4);
        byteQueue.push(2);
        // Command 1 carries a target value, with open sending 100 and close sending 0, the same
        // bytes the percent overload sends for those levels. Command 2 with value 0 stops the
        // motor and is shared by stop and pause.
        switch (actionStr) {
            case "stop":
            case "pause":
                byteQueue.push(2);
                byteQueue.push(0);
                break;
            case "open":
                byteQueue.push(1);
                byteQueue.push(100);
                break;
            case "close":
                byteQueue.push(1);
                byteQueue.push(0);
                break;
            default:
                // An unknown action returns without writing anything and without calling the
                // callback.
                return;
        }
        byteQueue.pushCrc(byteQueue);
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
        byteQueue.push(address);
        byteQueue.push(4);
        byteQueue.push(2);
        // Only the "percent" action sends a frame, putting percent as the value after command 1,
        // so 100 matches open and 0 matches close. Any other action writes nothing and leaves the
        // callback uncalled.
        if ("percent".equals(actionStr)) {
            byteQueue.push(1);
            byteQueue.push(percent);
            byteQueue.pushCrc(byteQueue);
            byte[] result = SerialPortMaster.instance().write(this, byteQueue.peekAll());
            if (callBack != null) {
                callBack.onControl(result != null, null);
            }
        }
    }
}
