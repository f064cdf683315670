/*
 * Sends motor commands as fixed frames of FF AA EE EE followed by one command byte, written
 * through SerialPortMaster. The frame has no module address and the address is never checked.
 */
package com.garlelin.serialport.module.impl;

import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;

/**
 * 云多2号电机
 * 格式：ffaa eeee ee/cc/dd
 *
 */
public class MotorYunDuo2 extends BaseMotor {

    public MotorYunDuo2(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public void control(String actionStr, IControlCallBack callBack) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(255);
        byteQueue.push(170);
        byteQueue.push(238);
        byteQueue.push(238);
        // Stop and pause share 0xCC, open sends 0xEE and close sends 0xDD.
        switch (actionStr) {
            case "stop":
            case "pause":
                byteQueue.push(204);
                break;
            case "open":
                byteQueue.push(238);
                break;
            case "close":
                byteQueue.push(221);
                break;
            default:
                break;
        }
        // The callback receives true once write returns, and the reply is ignored.
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }
}
