/*
 * Drives one air conditioner over the serial port by polling a status frame and writing single
 * fields back. createPollData builds the read request once and caches it in pollData. pollCallBack
 * judges each reply by its length, keeps the online/offline status, decodes power, mode, fan speed
 * and temperature, caches them in state, mode, speed and tem, and passes them to the listener.
 * control compares each requested value with that cache and sends one frame per changed field
 * while holding the SerialPortMaster lock, so the cache decides which frames go out.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseAirConditioner;
import com.garlelin.serialport.utils.ByteQueue;

import java.util.Arrays;

/**
 * @Description:板音空调
 */
public class AirConditionerBanYin extends BaseAirConditioner {

    private final Logger logger = XLog.tag("").build();

    /**
     * Set only through addIDevice; it stays null, and is passed to the listener as null, until an
     * AirCondition is added.
     */
    private AirCondition airCondition;
    /**
     * Last known power, mode and fan speed strings, null before the first decoded poll, so the
     * first control call sends every one of these fields.
     */
    private String state;
    private String mode;
    private String speed;
    /**
     * Last known set temperature; it starts at 0, so a requested 0 is not sent until a poll or a
     * write changes it.
     */
    private int tem;

    /**
     * Last reply that was decoded; an identical later reply is skipped, so the listener fires only
     * when the frame changes.
     */
    private byte[] tempData;

    public AirConditionerBanYin(Module module) {
        super(module);
    }

    public AirConditionerBanYin(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        // Without an address no frame is built and the caller gets null.
        if (address == 0){
            return null;
        }
        // Built once; later calls return the cached frame, so a later change of address is not
        // reflected while pollData stays set.
        if (pollData != null){
            return pollData;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(3);
        byteQueue.push(0);
        byteQueue.push(0);
        byteQueue.push(0);
        // The six bytes before the checksum are the address, function byte 3 and four fixed bytes;
        // pushCrc then appends a CRC computed from the queue.
        byteQueue.push(0x11);
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] pollData_back) {
        if (pollData_back != null){
            // Only a 39-byte reply is decoded. Any other length counts as a miss, like a null
            // reply, and the tenth consecutive miss (counter reaching 10) sets offline and
            // restarts the count.
            if (pollData_back.length != 39){
                offlineCount++;
                if (offlineCount >= 10){
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null){
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
                return;
            }
            // A good reply clears the miss count and announces online only when the status
            // actually changes.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null){
                    statusChangeListener.onModuleStatusChange(this);
                }
            }
            // Compared after the online check, so a repeated frame still keeps the module online.
            if (Arrays.equals(tempData, pollData_back)){
                return;
            }
            ByteQueue byteQueue = new ByteQueue(pollData_back);
            // Fields are read at fixed offsets: power at byte 4, mode at 14, speed at 18, wind at
            // 34 and temperature at 36. The two bytes after that are not read, which gives the
            // 39-byte length.
            byteQueue.pop(4);
            byte powerR = byteQueue.pop();
            int len = 9;
            byteQueue.pop(len);
            byte workModeR = byteQueue.pop();
            byteQueue.pop(3);
            byte speedR = byteQueue.pop();
            byteQueue.pop(15);
            byte windR = byteQueue.pop();
            byteQueue.pop();
            byte temR = byteQueue.pop();

            String state = "close";
            String work_mode = "";
            String speed = "auto";

            if (powerR == 0x01) {
                state = "open";
            } else {
                state = "close";
            }
            // Mode values outside 0 to 2 leave work_mode empty.
            if (workModeR == 0x00) {
                work_mode = "cold";
            } else if (workModeR == 0x01) {
                work_mode = "hot";
            } else if (workModeR == 0x02) {
                work_mode = "speed";
            }

            if (speedR == 0x01) {
                speed = "speed_l";
            } else if (speedR == 0x02) {
                speed = "speed_m";
            } else if (speedR == 0x03 || speedR == 0x04 || speedR == 0x05) {
                speed = "speed_h";
            } else {
                speed = "auto";
            }

            // The cache is refreshed from the device here, so the next control call compares
            // against what the unit reported.
            this.state = state;
            this.mode = work_mode;
            this.speed = speed;
            // temR is a signed byte, so it is widened to int with its sign.
            this.tem = temR;

            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, state, work_mode, speed, temR, windR, pollData_back);
            }
            // Stored only after the listener call, so a frame counts as handled once decoding
            // reached this point.
            tempData = pollData_back;
        }else{
            // In debug mode a single missing reply sets offline at once, without counting.
            if (isDebug){
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null){
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                return;
            }
            offlineCount++;
            // Outside debug mode the tenth consecutive null reply sets offline and restarts the
            // count.
            if (offlineCount >= 10){
                offlineCount = 0;
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null){
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            }
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        // Other device types are ignored; a later AirCondition replaces an earlier one.
        if (iDevice instanceof AirCondition){
            this.airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public void control(String state, String model, String speed, int tem, IControlCallBack controlCallBack) {
        // When module data or the address is missing, the callback gets false and nothing is
        // written.
        if (module == null || address == 0){
            if (controlCallBack != null){
                controlCallBack.onControl(false,"模块数据有误");
            }
            logger.e("");
            return;
        }
        boolean success = true;
        try{
            // The lock is taken once for all writes, so up to four frames go out under one hold
            // using writeWithoutLock. The finally block releases it even if a write throws.
            SerialPortMaster.instance().lock();
            ByteQueue byteQueue = new ByteQueue();
            // A field is written only when it differs from the cache. A write that gets no
            // response leaves the old cached value, so the same request retries that field next
            // time.
            if (!state.equals(this.state)){
                byteQueue.push(address);
                byteQueue.push(6);
                byteQueue.push(0);
                byteQueue.push(0);
                byteQueue.push(0);
                if ("open".equals(state)){
                    byteQueue.push(1);
                }else {
                    byteQueue.push(0);
                }
                byteQueue.pushCrc(byteQueue);
                byte[] response = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (response != null){
                    this.state = state;
                }
                // success becomes false as soon as any write gets a null response and stays false.
                success = success && response != null;
            }
            // Cleared between frames so each frame starts empty and its CRC covers only its own
            // bytes.
            byteQueue.clear();
            if (!model.equals(this.mode)){
                byteQueue.push(address);
                byteQueue.push(6);
                byteQueue.push(0);
                byteQueue.push(5);
                byteQueue.push(0);
                if ("cold".equals(model)){
                    byteQueue.push(0);
                }else if ("hot".equals(model)){
                    byteQueue.push(1);
                }else {
                    // Any mode other than cold or hot is sent as 2, which pollCallBack decodes as
                    // speed.
                    byteQueue.push(2);
                }
                byteQueue.pushCrc(byteQueue);
                byte[] response = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (response != null){
                    this.mode = model;
                }
                success = success && response != null;
            }
            byteQueue.clear();
            if (!speed.equals(this.speed)){
                byteQueue.push(address);
                byteQueue.push(6);
                byteQueue.push(0);
                byteQueue.push(7);
                byteQueue.push(0);
                if ("speed_l".equals(speed)){
                    byteQueue.push(1);
                }else if ("speed_m".equals(speed)){
                    byteQueue.push(2);
                }else if ("speed_h".equals(speed)){
                    byteQueue.push(3);
                }else {
                    // Auto and unknown speeds are sent as 1, the same as low, while the cache
                    // keeps the requested string, so a repeated auto request sends nothing until a
                    // poll changes the cache.
                    byteQueue.push(1);
                }
                byteQueue.pushCrc(byteQueue);
                byte[] response = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (response != null){
                    this.speed = speed;
                }
                success = success && response != null;
            }
            byteQueue.clear();
            if (this.tem != tem){
                byteQueue.push(address);
                byteQueue.push(6);
                byteQueue.push(0);
                byteQueue.push(0x10);
                byteQueue.push(0);
                // The requested temperature is pushed as given, without the tenfold scaling the
                // EK224 and H2M classes apply.
                byteQueue.push(tem);
                byteQueue.pushCrc(byteQueue);
                byte[] response = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (response != null){
                    this.tem = tem;
                }
                success = success && response != null;
            }
            // Called once, still inside the lock, after every changed field has been tried.
            if (controlCallBack != null){
                controlCallBack.onControl(success, "");
            }
        }finally {
            SerialPortMaster.instance().unlock();
        }
    }
}
