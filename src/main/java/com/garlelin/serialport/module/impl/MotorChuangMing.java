/*
 * Builds short frames for a motor that uses a one-byte additive check. Each frame is the header
 * 0x55 0xaa, a type byte, a control code, 0x00, the address and, for percent, a scaled position,
 * followed by the sum. The sum adds only the control code, the address and the position, never the
 * header, the type or the zero byte. Both methods report success to the callback once the frame is
 * written.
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
 *     desc   : 创明电机控制
 * </pre>
 */
public class MotorChuangMing extends BaseMotor {

    /**
     * 日志器
     */
    private final Logger logger = XLog.tag("MotorChuangMing").build();

    /**
     * 命令控制标识: 开
     */
    private static final byte COMMAND_OPEN = 0x01;

    /**
     * 命令控制标识: 停
     */
    private static final byte COMMAND_STOP = 0x02;

    /**
     * 命令控制标识: 关
     */
    private static final byte COMMAND_CLOSE = 0x03;

    /**
     * 命令控制标识: 百分比
     */
    private static final byte COMMAND_PER = 0x04;

    public MotorChuangMing(Module module) {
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
        byteQueue.push(0xaa);
        // 类型
        byteQueue.push(0x03);
        // 控制码
        int sumCheck = 0;
        switch (command) {
            case "open":
                byteQueue.push(COMMAND_OPEN);
                sumCheck += COMMAND_OPEN;
                break;
            case "stop":
            case "pause":
                byteQueue.push(COMMAND_STOP);
                sumCheck += COMMAND_STOP;
                break;
            case "close":
                byteQueue.push(COMMAND_CLOSE);
                sumCheck += COMMAND_CLOSE;
                break;
        }
        // 485地址与和校验码
        sumCheck += address;
        byteQueue.push(0x00);
        byteQueue.push(address);
        byteQueue.push(sumCheck);
        SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {
            callBack.onControl(true, null);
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
        byteQueue.push(0xaa);
        // 类型
        byteQueue.push(0x04);
        // 控制码
        int sumCheck = 0;
        switch (command) {
            case "percent":
                byteQueue.push(COMMAND_PER);
                sumCheck += COMMAND_PER;
                break;
        }
        // 485地址与和校验码
        sumCheck += address;
        byteQueue.push(0x00);
        byteQueue.push(address);
        // 百分比换算
        int convertValue = Math.min(per * 256 / 100, 255);
        byteQueue.push(convertValue);
        sumCheck += convertValue;
        // For per 50 at address 1, the check byte is 4 + 1 + 128 = 133.
        byteQueue.push(sumCheck);
        SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }
}
