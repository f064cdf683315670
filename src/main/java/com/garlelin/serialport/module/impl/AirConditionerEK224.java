/*
 * Polls an air conditioner with one cached read frame and controls it by writing all its settings
 * in a single frame. pollCallBack accepts a reply only when its second byte is 3 and its CRC
 * checks, marks the module online and skips a frame identical to the last one. It then decodes
 * mode, set temperature, fan speed and power at fixed offsets and hands them to the listener.
 * control always sends every setting using the numeric codes pollCallBack decodes, so it keeps no
 * cache of its own.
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
import com.garlelin.serialport.utils.CRCUtil;

import java.util.Arrays;

/**
 * @Description:EK224空调协议
 */
public class AirConditionerEK224 extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerEK224").build();

    /**
     * Stays null until addIDevice receives an AirCondition, and is passed to the listener as it
     * is.
     */
    private AirCondition airCondition;

    /**
     * Last frame handed to the listener; an identical reply is ignored.
     */
    private byte[] tempData;

    public AirConditionerEK224(Module module) {
        super(module);
    }

    public AirConditionerEK224(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        // Returns null without an address, and reuses the cached pollData once it has been built.
        if (address == 0){
            return null;
        }
        if (pollData != null){
            return pollData;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(3);
        byteQueue.push(0xE8);
        byteQueue.push(0);
        byteQueue.push(5);
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] pollData_back) {
        if (pollData_back != null){
            ByteQueue byteQueue = new ByteQueue(pollData_back);
            // This local address is the one echoed in the reply. It shadows the field and is the
            // value the listener receives.
            byte address = byteQueue.pop();
            byte fun = byteQueue.pop();
            // A reply with a wrong function byte or a failed CRC is dropped without touching
            // offlineCount or status, so only null replies move the module toward offline.
            if (fun != 0x03){
                byteQueue.reset();
                return;
            }
            if (!CRCUtil.checkCRC(pollData_back)){
                byteQueue.reset();
                return;
            }
            // Only a validated reply resets the miss count, and online is announced only when the
            // status changes.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null){
                    statusChangeListener.onModuleStatusChange(this);
                }
            }
            if (Arrays.equals(tempData, pollData_back)){
                return;
            }
            byte[] bytetem = new byte[2];
            // Offsets: bytes 2 and 3 are skipped, mode is at 4, temperature at 5 and 6, wind speed
            // at 8 and power at 12.
            byteQueue.pop();
            byteQueue.pop();
            byte mode = byteQueue.pop();//模式
            bytetem[0] = byteQueue.pop();//室内设定温度
            bytetem[1] = byteQueue.pop();
            // The reply carries tenths of a degree; integer division truncates, so a raw 255 gives
            // 25.
            int tem = CRCUtil.bytesToInt(bytetem)/10;
            byteQueue.pop();
            byte windSpeed = byteQueue.pop();//风速
            byteQueue.pop();
            byteQueue.pop();//是否自动换气
            byteQueue.pop();//新风阀
            byte Power = byteQueue.pop(); //电源
            String work_mode = "";
            String state = "";
            String wind = "";
            if (Power == 1) {//电源
                state = "open";
            } else {
                state = "close";
            }
            // Mode codes 1, 2 and 4 map to cold, hot and speed; other codes leave work_mode empty.
            if (mode == 1) {//工作模式
                work_mode = "cold";
            } else if (mode == 2) {
                work_mode = "hot";
            } else if (mode == 4) {
                work_mode = "speed";
            }
            if (windSpeed == 0) {//风速
                wind = "speed_l";
            } else if (windSpeed == 1) {
                wind = "speed_m";
            } else if (windSpeed == 2 ||windSpeed == 4) {
                wind = "speed_h";
            }else{
                wind = "auto";
            }
            // Stored before the listener runs, so if the listener throws, the same frame is still
            // skipped next time.
            tempData = pollData_back;
            if (listener != null) {
                // No separate wind value is decoded, so 0 is passed.
                listener.onAirCondition(this, airCondition,address, state, work_mode, wind, tem, 0, pollData_back);
            }
        }else{
            // In debug mode one missing reply sets offline at once.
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
            // Strict greater-than: the eleventh consecutive null reply, not the tenth, sets
            // offline.
            if (offlineCount > 10){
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
        if (iDevice instanceof AirCondition){
            this.airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public void control(String state, String model, String speed, int tem, IControlCallBack controlCallBack) {
        // When module data or the address is missing, the callback gets false and nothing is sent.
        if (module == null || address== 0){
            if (controlCallBack != null){
                controlCallBack.onControl(false,"模块数据有误");
            }
            logger.e("模块数据有误");
            return;
        }
        // Every call writes mode, temperature, speed and power together, so unchanged settings are
        // resent with the requested values.
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(0x10);
        byteQueue.push(0x03);
        byteQueue.push(0xE8);
        byteQueue.push(0x00);
        byteQueue.push(0x05);
        byteQueue.push(0x0a);
        if("cold".equals(model)) {//工作模式
            byteQueue.push(0x00);
            byteQueue.push(0x01);
        }else if("hot".equals(model)) {
            byteQueue.push(0x00);
            byteQueue.push(0x02);
        }else if("speed".equals(model)) {
            byteQueue.push(0x00);
            byteQueue.push(0x04);
        }else{
            byteQueue.push(0x00);
            byteQueue.push(0x04);
        }
        // Temperature is scaled to tenths to match pollCallBack, for example 26 is sent as 260.
        byteQueue.push(CRCUtil.intToBytes(tem * 10));

        if("speed_l".equals(speed)) {//风速
            byteQueue.push(0x00);
            byteQueue.push(0x00);
        }else if("speed_m".equals(speed)) {
            byteQueue.push(0x00);
            byteQueue.push(0x01);
        }else if("speed_h".equals(speed)) {
            byteQueue.push(0x00);
            byteQueue.push(0x02);
        }else{
            // Auto and unknown speeds send 0, the low code, so pollCallBack later reads them back
            // as speed_l.
            byteQueue.push(0x00);
            byteQueue.push(0x00);
        }
        // Two zero bytes sit between the speed and power values.
        byteQueue.push(0x00);
        byteQueue.push(0x00);
        if("close".equals(state)) {//电源开关
            byteQueue.push(0x00);
            byteQueue.push(0x00);
        }else if("open".equals(state)) {
            byteQueue.push(0x00);
            byteQueue.push(0x01);
        }
        byteQueue.pushCrc(byteQueue);
        // Success means only that write returned a non-null response.
        byte[] response = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (controlCallBack != null){
            controlCallBack.onControl(response != null, "");
        }
    }
}
