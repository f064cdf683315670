/*
 * Drives a motor with frames of 0x9A, address, two 0xFF bytes, two data bytes and a check byte
 * equal to the data bytes XORed with the address; the header bytes are not included in that check.
 * control maps action names to fixed data pairs, the value overload sends a percent pair, and
 * createPollData builds the query once and caches it. pollCallBack counts missed replies in
 * offlineCount and notifies statusChangeListener only when the online or offline state changes.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseMotor;
import com.garlelin.serialport.utils.ByteQueue;

public class MotorAok extends BaseMotor {

    private final Logger logger = XLog.tag(MotorAok.class.getSimpleName()).build();

    /**
     * Equals the second byte of ACTION_OPEN (221 is 0xDD) and leads the percent command.
     */
    private final static int ACTION_PER = 221;

    /**
     * Each pair is 0x0A followed by an action byte; open XORs to 0x0A ^ 0xDD = 0xD7.
     */
    private final static int[] ACTION_OPEN = {0x0A, 221};
    private final static int[] ACTION_STOP = {0x0A, 204};
    private final static int[] ACTION_CLOSE = {0x0A, 238};

    public MotorAok(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public MotorAok(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public void control(String action, IControlCallBack callBack) {
        if (address == 0) {
            logger.e("模块地址数据错误");
            if (callBack != null) callBack.onControl(false, null);
            return;
        }

        //步骤
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x9A);//数据类型
        byteQueue.push(address);
        byteQueue.push(0xFF);//保留
        byteQueue.push(0xFF);

        // "left", "right" and "pause_angle" get an index but no data pair, so their frame is just
        // the header plus a check byte equal to the address.
        int sp = -1;
        switch (action) {
            case "open":
                sp = 0;
                break;
            case "close":
                sp = 1;
                break;
            case "pause":
                sp = 2;
                break;
            case "stop":
                sp = 3;
                break;
            case "left":
                sp = 4;
                break;
            case "right":
                sp = 5;
                break;
            case "pause_angle":
                sp = 6;
                break;
        }

        int xor = 0;
        int[] src = null;
        switch (sp) {
            case 0://开
                src = ACTION_OPEN;
                break;
            case 1://关
                src = ACTION_CLOSE;
                break;
            case 2://暂停
            case 3://停止
                src = ACTION_STOP;
                break;
            case 4://逆时针旋转

                break;
            case 5://顺时针旋转

                break;
            case 6://角度暂停

                break;
        }

        if (src != null) {
            for (int k : src) {
                byteQueue.push(k);
                xor = xor ^ k;
            }
        }
        // Example for address 0x01 and open: 0xD7 ^ 0x01 = 0xD6.
        byteQueue.push(xor ^ address);

        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) callBack.onControl(true, null);
    }

    /**
     * @param action 动作指令
     * @param value  百分比
     */
    @Override
    public void control(String action, int value, IControlCallBack callBack) {
        if (address == 0) {
            logger.e("模块地址数据错误");
            if (callBack != null) callBack.onControl(false, null);
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x9A);//数据类型
        byteQueue.push(address);
        byteQueue.push(0xFF);//保留
        byteQueue.push(0xFF);

        int xor = 0;
        // For value 50 (0x32) at address 0x01: 0xDD ^ 0x32 = 0xEF, and the check byte is 0xEE. Any
        // other action sends only the header and the address as the check byte.
        if (action.equals("percent")) {//百分比调速
            for (int s : new int[]{ACTION_PER, value}) {
                byteQueue.push(s);
                xor = xor ^ s;
            }
        }
        byteQueue.push(xor ^ address);

        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callBack != null) callBack.onControl(true, null);
    }

    @Override
    public byte[] createPollData() {
        if (address == 0) return null;
        // The first frame built is cached in pollData and returned on every later call.
        if (pollData != null) return pollData;
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x9A);//数据类型
        byteQueue.push(address);
        byteQueue.push(0xFF);//保留
        byteQueue.push(0xFF);
        byteQueue.push(0xCC);
        byteQueue.push(0x00);//查询数据域
        // The data bytes are 0xCC and 0x00, so the check byte is 0xCC ^ address.
        byteQueue.push(0xCC ^ address);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] data) {
        // In debug mode, one missed reply marks the module offline at once; otherwise the eleventh
        // consecutive miss does, because the counter must pass 10, and the counter then restarts.
        if (data == null || data.length <= 0) {//离线报警处理
            if (isDebug) {//如果是调试模式--断电状态做离线处理
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null)
                        statusChangeListener.onModuleStatusChange(this);
                }
                return;
            }
            offlineCount++;
            if (offlineCount > 10) {
                offlineCount = 0;
                logger.e("");
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null)
                        statusChangeListener.onModuleStatusChange(this);
                }
            }
        } else {
            // Only a reply that starts with 0xD8 resets the miss counter and marks the module
            // online; other replies change nothing.
            if ((data[0] & 0xff) == 0xD8) {//正常响应
                offlineCount = 0;
                if (!"online".equals(status.getState())) {
                    status.setState("online");
                    if (statusChangeListener != null)
                        statusChangeListener.onModuleStatusChange(this);
                }
            }
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
