/*
 * Sends frames with no CRC: 0x81, 0x00, 0x00, 0x01, the address, an action value, and a trailing
 * value computed from the address and the action. The trailing value follows the pattern address *
 * 5 + 133 + action * 6. The open, stop and close offsets 12, 18 and 24 are ACTION_OPEN,
 * ACTION_STOP and ACTION_CLOSE times six. The callback reports success only when write returns a
 * response.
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
 *     desc   : 亨特道格拉斯电机控制
 * </pre>
 */
public class MotorHunterDouglas extends BaseMotor {

    /**
     * 日志器
     */
    private final Logger logger = XLog.tag("MotorHunterDouglas").build();

    private static final int ACTION_OPEN = 2;

    private static final int ACTION_CLOSE = 4;

    private static final int ACTION_STOP = 3;

    public MotorHunterDouglas(Module module) {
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

        byteQueue.push(0x81);
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        byteQueue.push(0x01);
        byteQueue.push(address);
        // An unknown command adds neither the action nor the trailing value, so the frame ends
        // after the address.
        switch (command) {
            case "open":
                byteQueue.push(ACTION_OPEN);
                // Example: open at address 1 gives 5 + 133 + 12 = 150.
                byteQueue.push(address * 5 + 133 + 12);
                break;
            case "stop":
            case "pause":
                byteQueue.push(ACTION_STOP);
                byteQueue.push(address * 5 + 133 + 18);
                break;
            case "close":
                byteQueue.push(ACTION_CLOSE);
                byteQueue.push(address * 5 + 133 + 24);
                break;
        }

        byte[] response = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) {
            callBack.onControl(response != null, null);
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

        byteQueue.push(0x81);
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        byteQueue.push(0x01);
        byteQueue.push(address);
        switch(command) {
            case "percent": {
                // Shifting left by 7 multiplies per by 128, so per 1 gives 128. At address 1 the
                // trailing value is then 5 + 133 + 768 = 906, and how values above 255 are stored
                // depends on ByteQueue.push.
                int value = per << 7;
                byteQueue.push(value);
                byteQueue.push(address * 5 + 133 + value * 6);
                break;
            }
        }
        byte[] response = SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {
            callBack.onControl(response != null, null);
        }
    }
}
