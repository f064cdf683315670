/*
 * Controls a group of blinds through three RS485 address bytes parsed from the module's "a|b|c"
 * address string. Both control methods build the frame in calculateQueue, which puts a 16-bit
 * additive checksum ahead of the command and the addresses near the end. The frame then goes to
 * the SerialPortMaster singleton. The callback reports success as soon as the frame is written,
 * and the result of write is not inspected.
 */
package com.garlelin.serialport.module.impl;

import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;

/**
 * <pre>
 *     desc   : 贝森电机控制
 * </pre>
 */
public class MotorBinThen extends BaseMotor {

    /**
     * 日志器
     */
    private final Logger logger = XLog.tag("MotorBinThen").build();

    /**
     * 485地址数组
     */
    private byte[] addresses;

    /**
     * 同时控制百叶窗组合高度
     */
    public static final byte[] COMMAND_CONTROL = new byte[] {0x02, 0x0A};

    /**
     * 设置百叶窗组合开合位置
     */
    public static final byte[] COMMAND_PER = new byte[] {0x09, 0x0A};

    /**
     * 控制动作: 打开
     */
    public static final byte ACTION_OPEN = 0x01;

    /**
     * 控制动作: 关闭
     */
    public static final byte ACTION_CLOSE = 0x00;

    /**
     * 控制动作: 停止
     */
    public static final byte ACTION_STOP = 0x02;

    public MotorBinThen(Module module) {
        super(module);
        // Anything other than exactly three "|"-separated parts leaves addresses null, so every
        // control call then fails with "device address error".
        String rs45Address = module.getRs485Address();
        if (!TextUtils.isEmpty(rs45Address)) {
            String[] split = rs45Address.split("\\|");
            if (split.length == 3) {
                addresses = new byte[3];
                for (int i=0; i<split.length; ++i) {
                    try {
                        // The cast keeps only the low eight bits, so "300" becomes 44. A part that
                        // does not parse as an integer is logged, and its slot keeps the default
                        // 0.
                        addresses[i] = (byte) Integer.parseInt(split[i]);
                    }
                    catch (Exception e) {
                        logger.e(e);
                    }
                }
            }
        }
    }

    @Override
    public void control(String command, IControlCallBack callBack) {
        if (addresses == null || addresses.length != 3) {
            logger.e("模块地址数据错误");
            if (callBack != null) {
                callBack.onControl(false, "device address error");
            }
            return;
        }
        // An unrecognised command leaves this null, so nothing is written and the callback is
        // never invoked.
        ByteQueue byteQueue = null;
        switch (command) {
            case "open":
                byteQueue = calculateQueue(COMMAND_CONTROL, ACTION_OPEN, 0);
                break;
            case "stop":
            case "pause":
                byteQueue = calculateQueue(COMMAND_CONTROL, ACTION_STOP, 0);
                break;
            case "close":
                byteQueue = calculateQueue(COMMAND_CONTROL, ACTION_CLOSE, 0);
                break;
        }
        if (byteQueue != null) {
            SerialPortMaster.instance().write(this, byteQueue.peekAll());
            if (callBack != null) {
                callBack.onControl(true, null);
            }
        }
    }

    @Override
    public void control(String command, int per, IControlCallBack callBack) {
        if (addresses == null || addresses.length != 3) {
            if (callBack != null) {
                callBack.onControl(false, "device address error");
            }
            return;
        }
        ByteQueue byteQueue = null;
        switch (command) {
            case "percent":
                // The percent frame reuses ACTION_OPEN as its action byte. per goes into the
                // parameter slot, which the checksum leaves out.
                byteQueue = calculateQueue(COMMAND_PER, ACTION_OPEN, per);
                break;
        }
        if (byteQueue != null) {
            SerialPortMaster.instance().write(this, byteQueue.peekAll());
            if (callBack != null) {
                callBack.onControl(true, null);
            }
        }
    }

    /**
     * 编码报文
     * @param command 指令
     * @param action 动作
     * @param per 百分比
     * @return 报文数据
     */
    private ByteQueue calculateQueue(byte[] command, byte action, int per) {
        ByteQueue byteQueue = new ByteQueue();
        // 头部固定数据
        byteQueue.push(0x55);
        byteQueue.push(0xAA);
        byteQueue.push(0xAA);
        byteQueue.push(0x55);

        // 校验和（不含百分比）
        int sum = 0;
        // Address bytes are added as unsigned values. The header, per and fill bytes are not summed,
        // while 0x0A and 0x01 match the bytes pushed after the command. Example: COMMAND_CONTROL
        // (12), addresses 1|2|3 (6), 0x2215, 0x0A, 0x01 and ACTION_OPEN add up to 0x2233.
        for (byte data : command) {
            sum += data;
        }
        for (byte data : addresses) {
            sum += data & 0xff;
        }
        sum += 0x2215;
        sum += 0x0A;
        sum += 0x01;
        sum += action;
        byte[] checksum = new byte[4];
        for (int i=0; i<4; ++i) {
            // checksum holds the sum big-endian, with index 0 as the top byte. Only indexes 3 and
            // 2 are sent, low byte first, so 0x2233 goes out as 0x33 then 0x22.
            checksum[i] = (byte) (sum >>> (24 - i * 8));
        }
        byteQueue.push(checksum[3]);
        byteQueue.push(checksum[2]);


        // 中间指令与没用的数据
        byteQueue.push(command);
        byteQueue.push(0x0A);
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        byteQueue.push(0x00);

        // 动作与参数数据
        byteQueue.push(0x01);
        byteQueue.push(action);
        byteQueue.push(per);

        // 485地址
        byteQueue.push(addresses);

        // 填充
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        byteQueue.push(0x00);

        return byteQueue;
    }
}
