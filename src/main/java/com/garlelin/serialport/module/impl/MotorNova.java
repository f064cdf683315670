/*
 * For a known command, sends nine bytes to the motor: 0x55, 0xfe, the address, 0x03, an action
 * code and three parameter bytes, then a sum that ByteUtil.calculateSum computes over everything
 * queued before it. For percent, the action code 0x67 is followed by per and two zeros, so the
 * frame keeps the same length. The callback reports success only when write returns a response.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.ByteUtil;

/**
 * <pre>
 *     desc   : NOVA电机控制
 * </pre>
 */
public class MotorNova extends BaseMotor {

    /**
     * 日志器
     */
    private final Logger logger = XLog.tag("MotorNova").build();

    private static final int ACTION_OPEN = 0xDD;

    private static final int ACTION_CLOSE = 0xEE;

    private static final int ACTION_STOP = 0xCC;

    private static final int ACTION_PER = 0x67;

    public MotorNova(Module module) {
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
        byteQueue.push(0x55);
        byteQueue.push(0xfe);
        byteQueue.push(address);
        byteQueue.push(0x03);

        // 动作指令
        switch (command) {
            case "open":
                byteQueue.push(ACTION_OPEN);
                break;
            case "stop":
            case "pause":
                byteQueue.push(ACTION_STOP);
                break;
            case "close":
                byteQueue.push(ACTION_CLOSE);
                break;
        }

        // 参数
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        byteQueue.push(0x00);

        // 和校验
        int sum = ByteUtil.calculateSum(byteQueue.peekAll());
        byteQueue.push(sum);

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

        // 头部
        byteQueue.push(0x55);
        byteQueue.push(0xfe);
        byteQueue.push(address);
        byteQueue.push(0x03);

        // 动作指令
        switch (command) {
            case "percent":
                byteQueue.push(ACTION_PER);
                // per takes the place of the first parameter zero in the other frame, which is why
                // only two zeros follow.
                byteQueue.push(per);
                break;
        }

        // 参数
        byteQueue.push(0x00);
        byteQueue.push(0x00);

        // 和校验
        int sum = ByteUtil.calculateSum(byteQueue.peekAll());
        byteQueue.push(sum);

        byte[] response = SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {
            callBack.onControl(response != null, null);
        }

    }
}
