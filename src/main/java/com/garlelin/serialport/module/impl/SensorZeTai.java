/*
 * Polls an infrared human-motion sensor with address-first frames that read a status register, and
 * lets led write its light register. createPollData builds and caches the read frame. pollCallBack
 * validates each reply, keeps the online/offline status and passes the state to the listener. led
 * sends one synchronous write through SerialPortMaster.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.Sensor;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;

/**
 * 泽泰红外人体移动传感器
 */
public class SensorZeTai extends BaseModule {

    private final Logger logger = XLog.tag("SensorZeTai").build();
    /**
     * Set by addIDevice and passed to every onSensor call; it stays null until a Sensor is
     * registered.
     */
    private Sensor sensor;

    public SensorZeTai(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public SensorZeTai(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        if (address == 0) {
            return null;
        }

        if (pollData != null)
            return pollData;

        //读取传感器状态寄存器
        ByteQueue byteQueue = new ByteQueue();
        // Unlike the 0x66 frames, this one starts with the address, followed by function 3,
        // register 0x0006 as two bytes and a count of 1 as two bytes.
        byteQueue.push(address);
        byteQueue.push(3);
        byteQueue.push(0);
        byteQueue.push(6);
        byteQueue.push(0);
        byteQueue.push(1);
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();

        return pollData;
    }

    @Override
    public void pollCallBack(byte[] backData) {
        // A reply counts only with at least 7 bytes and a valid CRC. One whose first byte names
        // another address is dropped before the status is touched, so it neither resets nor raises
        // the offline count.
        if (backData != null && backData.length >= 7 && CRCUtil.checkCRC(backData)) {
            byte add = backData[0];
            if (add != address) {
                return;
            }

            offlineCount = 0;
            if(!"online".equals(status.getState())){
                status.setState("online");
                if(statusChangeListener != null){
                    statusChangeListener.onModuleStatusChange(this);
                }
            }

            //第5个字节是检测状态
            byte state = backData[4];

            if (listener != null) {
                listener.onSensor(this, sensor, true, add, 1, state, 0, 0,"泽泰红外传感" + add + (state >= 1 ? "开" : "关"), backData);
            }

        } else {
            // In debug mode one failed reply flips the status offline immediately and sends no
            // sensor report.
            if(isDebug){
                if(!"offline".equals(status.getState())){
                    status.setState("offline");
                    if(statusChangeListener != null){
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                return;
            }

            // Otherwise only the 11th consecutive failure sets offline, resets the counter and
            // reports the sensor off. Each later run of 11 failures reports it off again.
            offlineCount++;
            if (offlineCount > 10) {
                offlineCount = 0;
                if(!"offline".equals(status.getState())){
                    status.setState("offline");
                    if(statusChangeListener != null){
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }

                if (listener != null) {
                    listener.onSensor(this, sensor, true, address, 1, (byte) 0, 0, 0,"泽泰红外传感" + address + "关", backData);
                }
            }
        }
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        if (iDevice instanceof Sensor) {
            sensor = (Sensor) iDevice;
        }
    }

    /**
     * 写寄存器 0x0004 控制灯光：0 关闭，1 打开
     */
    public void led(boolean open, IControlCallBack controlCallBack) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        // Function 6 writes register 0x0004 with a two-byte value whose high byte is 0 and whose
        // low byte is 1 or 0.
        byteQueue.push(6);
        byteQueue.push(0);
        byteQueue.push(4);
        byteQueue.push(0);
        if(open){
            byteQueue.push(1);
        }else{
            byteQueue.push(0);
        }
        byteQueue.pushCrc(byteQueue);
        byte[] backData = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        // Success means only that write returned some reply; its bytes and CRC are not checked.
        if(controlCallBack != null){
            controlCallBack.onControl(backData != null, "");
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
