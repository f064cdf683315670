/*
 * Builds fixed-layout serial frames for a motor that is reached through the single address
 * inherited from BaseMotor, and sends them through the SerialPortMaster singleton. Each frame is
 * the address, 0x06, three zero bytes and one value byte, followed by a CRC. The callback reports
 * success only when write returns a non-null response.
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
 *     desc   : 毕克斯电机控制
 * </pre>
 */
public class MotorBecks extends BaseMotor {

    /**
     * 日志器
     */
    private final Logger logger = XLog.tag("MotorBecks").build();

    public MotorBecks(Module module) {
        super(module);
    }

    @Override
    public void control(String command, IControlCallBack callBack) {
        // A zero address reports failure through the callback without sending a frame.
        if (address == 0) {
            logger.e("模块地址数据错误");
            if (callBack != null) {
                callBack.onControl(false, null);
            }
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(0x06);
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        // The value byte selects the action: 0xC8 (200) opens, 0x64 (100) closes, and 0x03 stops
        // or pauses. Any other command queues no value byte, so the CRC follows the zero bytes
        // directly.
        switch (command) {
            case "open":
                byteQueue.push(0xC8);
                break;
            case "stop":
            case "pause":
                byteQueue.push(0x03);
                break;
            case "close":
                byteQueue.push(0x64);
                break;
        }
        // pushCrc is handed the same queue after the value byte, so the CRC trails the payload.
        byteQueue.pushCrc(byteQueue);
        byte[] response = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) {
            callBack.onControl(response != null, null);
        }
    }

    @Override
    public void control(String command, int per, IControlCallBack callBack) {
        if (address == 0) {
            logger.e("模块地址数据错误");
            if (callBack != null) {
                callBack.onControl(false, null);
            }
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(0x06);
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        switch(command) {
            case "percent":
                // Percent maps onto the same range as open and close. per 0 gives 100, the close
                // value, and per 100 gives 200, the open value; per 50 gives 150.
                byteQueue.push(per + 100);
                break;
        }
        byteQueue.pushCrc(byteQueue);
        byte[] response = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) {
            callBack.onControl(response != null, null);
        }
    }
}
