/*
 * Sends an open, stop/pause or close frame to the motor over SerialPortMaster: 0x7e, 0x04, a
 * control code, 0x00, the inherited address and a closing 0x7e. No checksum is added, and the
 * callback reports success once write is called, whatever it returns.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;

/**
 * <pre>
 *     desc   : CY8020电机控制
 * </pre>
 */
public class MotorCY8020 extends BaseMotor {

    /**
     * 日志器
     */
    private final Logger logger = XLog.tag("MotorCY8020").build();

    public MotorCY8020(Module module) {
        super(module);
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

        // 头部
        byteQueue.push(0x7e);
        byteQueue.push(0x04);

        // 控制码
        switch (command) {
            case "open":
                byteQueue.push(0xa1);
                break;
            case "stop":
            case "pause":
                byteQueue.push(0xa2);
                break;
            case "close":
                byteQueue.push(0xa0);
                break;
        }

        // 参数
        byteQueue.push(0x00);
        byteQueue.push(address);

        // 尾部
        byteQueue.push(0x7e);

        SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }
}
