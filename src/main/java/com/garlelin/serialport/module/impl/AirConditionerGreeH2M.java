/*
 * Polls a unit with a cached read frame and sends its settings in one write frame. pollCallBack
 * marks the module online on any non-null reply and skips a frame identical to the last decoded
 * one. It then checks the function byte and CRC, reads power, mode, set temperature and fan speed
 * at fixed offsets, and reports them to the listener with the temperature in whole degrees.
 * control packs power, mode, temperature and fan speed into one frame and reports success when
 * SerialPortMaster.write returns a response.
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
 * @Description:格力H2M协议
 */
public class AirConditionerGreeH2M extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerGreeH2M").build();

    /**
     * Null until addIDevice receives an AirCondition, and passed to the listener as it is.
     */
    private AirCondition airCondition;

    /**
     * Last decoded reply; an identical reply is skipped.
     */
    private byte[] tempData = null;

    public AirConditionerGreeH2M(Module module) {
        super(module);
    }

    public AirConditionerGreeH2M(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        // Without an address no frame is built. Once built, the frame is cached in pollData and
        // returned on later calls.
        if (address == 0){
            return null;
        }
        if (pollData != null){
            return pollData;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(3);
        byteQueue.push(new byte[]{});
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] pollData_back) {
        if (pollData_back != null){
            // Online is set before any validation, so even a reply that later fails the function
            // or CRC check resets the miss count.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null){
                    statusChangeListener.onModuleStatusChange(this);
                }
            }
            // The duplicate check runs before validation. Since tempData is stored only after a
            // full decode, rejected frames are never cached.
            if (Arrays.equals(tempData, pollData_back)){
                return;
            }
            ByteQueue byteQueue = new ByteQueue(pollData_back);
            byte address = byteQueue.pop();//地址码
            byte fun = byteQueue.pop();//功能码
            // A wrong function byte or a bad CRC drops the reply before it reaches the listener.
            if (fun != 0x03){
                byteQueue.reset();
                return;
            }
            if (!CRCUtil.checkCRC(pollData_back)){
                byteQueue.reset();
                return;
            }
            // The byte count is read only to advance the queue.
            byte num = byteQueue.pop();//字节计数
            // Offsets: the power word is at bytes 3 and 4, mode at 6, set temperature at 7 and 8
            // and wind speed at 10 and 11; bytes 5 and 9 are skipped.
            byte[] bytePower = new byte[2];
            bytePower[0] = byteQueue.pop();
            bytePower[1] = byteQueue.pop();
            int Power = CRCUtil.bytesToInt(bytePower);//电源

            byteQueue.pop();
            byte mode = byteQueue.pop();//模式

            byte[] temset = new byte[2];//室内设定温度
            temset[0] = byteQueue.pop();
            temset[1] = byteQueue.pop();
            int temset_int = CRCUtil.bytesToInt(temset);//室内设定温度

            byteQueue.pop();
            byte[] windspeed = new byte[2];
            windspeed[0] = byteQueue.pop();
            windspeed[1] = byteQueue.pop();
            int windspeed_int = CRCUtil.bytesToInt(windspeed);
            String work_mode = "";
            String state = "";
            String wind = "";
            // Only a power word of 0xAA means open; any other value, including 1, means closed.
            if(Power==0xaa){//电源
                state = "open";
            }else{
                state = "close";
            }
            // Mode codes 1, 4 and 3 map to cold, hot and speed; other codes leave work_mode empty.
            if(mode==1){//工作模式
                work_mode = "cold";
            }else if(mode==4){
                work_mode = "hot";
            }else if(mode==3){
                work_mode = "speed";
            }
            // Fan speed codes come in ranges: 2 to 4 is low, 5 and 6 medium, 7 and 8 high, and
            // anything else auto.
            if(windspeed_int==2||windspeed_int==3||windspeed_int==4){//风速
                wind = "speed_l";
            }else if(windspeed_int==5||windspeed_int==6){
                wind = "speed_m";
            }else if(windspeed_int==7||windspeed_int==8){
                wind = "speed_h";
            }else{
                wind = "auto";
            }

            if (listener != null) {
                // The temperature arrives in tenths and is truncated to whole degrees, for example
                // 265 becomes 26; wind is always passed as 0.
                listener.onAirCondition(this, airCondition,address, state, work_mode, wind, temset_int/10, 0, pollData_back);
            }
            // Stored after the listener call, so the next identical reply is skipped.
            tempData = pollData_back;
        }else{
            // In debug mode a single missing reply sets offline at once.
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
            // Strictly greater than 10: the eleventh consecutive null reply sets offline and
            // restarts the count.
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
        // Other device types are ignored; a later AirCondition replaces an earlier one.
        if (iDevice instanceof AirCondition){
            this.airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public void control(String state, String model, String speed, int tem, IControlCallBack controlCallBack) {
        // Logs the problem and fails through the callback without sending when module data or the
        // address is missing.
        if (module == null || address == 0){
            logger.e("模块数据有误");
            if (controlCallBack != null){
                controlCallBack.onControl(false,"模块数据有误");
            }
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(0x10);
        byteQueue.push(new byte[]{});
        byteQueue.push(0x08);
        // Power open is sent as the bytes 0 and 0xAA, the same value pollCallBack reads as open.
        if("open".equals(state)){//电源开
            byteQueue.push(0);
            byteQueue.push(0xAA);
        }else {
            byteQueue.push(new byte[]{});
        }

        if("hot".equals(model)){//制热模式
            byteQueue.push(new byte[]{});
        }else if("cold".equals(model)){//制冷模式
            byteQueue.push(new byte[]{});
        }else if("speed".equals(model)){//送风模式
            byteQueue.push(new byte[]{});
        }else{
            byteQueue.push(new byte[]{});
        }

        // The temperature is sent in tenths, split into high and low parts by CRCUtil; for
        // example, 26 becomes 260 before the split.
        int tem2 = tem * 10;
        byteQueue.push(CRCUtil.getIntHigh(tem2));
        byteQueue.push(CRCUtil.getIntLow(tem2));
        if("speed_h".equals(speed)) {//风速设置
            byteQueue.push(new byte[]{});
        }else if("speed_m".equals(speed)) {
            byteQueue.push(new byte[]{});
        }else if("speed_l".equals(speed)) {
            byteQueue.push(new byte[]{});
        }else{
            byteQueue.push(new byte[]{});
        }
        byteQueue.pushCrc(byteQueue);
        // Success means only that write returned a non-null response.
        byte[] response = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (controlCallBack != null){
            controlCallBack.onControl(response != null, "");
        }
    }
}
