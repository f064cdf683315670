/*
 * Sends frames with no CRC: the header 0x55 0xaa, two 0x00 bytes, the address, an action value,
 * and a last byte of 255 + address + action value. Open, stop and close use the action values 2, 3
 * and 4, and percent encodes per with its high bit set. Both methods report success once write is
 * called.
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
 *     desc   : 莫凯西电机控制
 * </pre>
 */
public class MotorMakSeal extends BaseMotor {

    /**
     * 日志器
     */
    private final Logger logger = XLog.tag("MotorMakSeal").build();

    public MotorMakSeal(Module module) {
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

        // 固定校验位
        byteQueue.push(0x00);
        byteQueue.push(0x00);

        // 485地址
        byteQueue.push(address);

        // An unknown command adds neither the value nor the last byte, which leaves a five-byte
        // frame.
        switch (command) {
            case "open":
                byteQueue.push(0x02);
                // Example: open at address 1 ends with 255 + 1 + 2 = 258.
                byteQueue.push(255 + address + 2);
                break;
            case "stop":
            case "pause":
                byteQueue.push(0x03);
                byteQueue.push(255 + address + 3);
                break;
            case "close":
                byteQueue.push(0x04);
                byteQueue.push(255 + address + 4);
                break;
        }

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

        // 固定校验位
        byteQueue.push(0x00);
        byteQueue.push(0x00);

        // 485地址
        byteQueue.push(address);

        switch(command) {
            case "percent":
                // The string is "1", then enough zeros to pad per's binary form to seven digits,
                // then those digits. For per below 128 this equals 128 + per: per 50 is 110010,
                // padded to 0110010, which gives 10110010 or 178.
                char[] data = Integer.toBinaryString(per).toCharArray();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(1);
                for (int i=0; i<7 - data.length; ++i) {
                    stringBuilder.append(0);
                }
                for (char c : data) {
                    stringBuilder.append(c);
                }
                int value = Integer.parseInt(stringBuilder.toString(), 2);
                byteQueue.push(value);
                // At address 1 and per 50, the last byte is 255 + 1 + 178 = 434.
                byteQueue.push(255 + address + value);
                break;
        }

        SerialPortMaster.instance().write(this, byteQueue.peekAll());

        if (callBack != null) {
            callBack.onControl(true, null);
        }
    }
}
