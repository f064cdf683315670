/*
 * Drives a serial air-conditioner panel that uses a fixed 8-byte frame. createPollData builds a
 * status request from the last commanded switch, mode, fan-speed and temperature fields, and
 * control updates those same fields and sends them under a different header. pollCallBack checks
 * each reply's length and start byte, keeps the online/offline status through offlineCount,
 * ignores a reply identical to the last decoded one, and decodes the rest for the listener.
 * Because the request carries the stored settings, polls send the defaults (off, mode 0, speed 00,
 * 25) until control has run.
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
import com.garlelin.serialport.utils.ByteUtil;

import java.util.Arrays;

public class AirConditionerYKC extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerYKC").build();

    public AirConditionerYKC(Module module) {
        super(module);
    }

    public AirConditionerYKC(Module module, boolean isDebug) {
        super(module, isDebug);
    }


    /**
     * Set by addIDevice only when the device is an AirCondition. It is passed unchanged to the
     * listener and stays null if none was added.
     */
    private AirCondition airCondition;

    @Override
    public void addIDevice(IDevice device) {
        if (device instanceof AirCondition) {
            this.airCondition = (AirCondition) device;
        }
    }


    /**
     * Holds the last reply that passed the length and start-byte checks and was decoded. An
     * identical later reply is ignored, so the listener only hears changes.
     */
    private byte[] tempData;

    /**
     * Bit fields for the request's flag byte, kept as strings of 0 and 1. model and state are one
     * bit each and speed is two bits; control rewrites them.
     */
    private String state = "0", model = "0", speed = "00";
    private int tem = 25; // 温度

    @Override
    public byte[] createPollData() {
        // An address of 0 produces no request.
        if (address == 0) {
            return null;
        }
        ByteQueue data = new ByteQueue();
        data.push((byte) 0xA0);
        data.push((byte) 01);
        data.push(address);

        // bit string: mode, switch, 00, wind speed
        byte tmp = Byte.parseByte(model+state+"00"+speed,2);
        // tmp packs six bits. For example, model "1", state "1", "00" and speed "01" give binary
        // 110001 = 49. The largest value, 111111 = 63, so it always fits a signed byte.
        data.push(tmp);
        data.push((byte) 00);
        data.push((byte) tem);
        data.push((byte) 00);
        // checksum: low byte of the frame byte sum, xor 0xA5
        data.push((byte) ((0xA5^((address+(byte)0xA1+tmp+tem) & 0xFF)) & 0xFF));
        // The frame is eight bytes, and its last byte is the checksum. With address 1, tmp 49 and
        // tem 25: 1 + 0xA1 (0xA0 + 0x01) + 49 + 25 = 236 = 0xEC, and 0xEC xor 0xA5 = 0x49. The
        // zero bytes add nothing, and writing 0xA1 as a negative byte does not change the low
        // byte.
        return data.peekAll();
    }

    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // A reply that is not exactly 8 bytes counts as a miss. Only the 11th consecutive miss
            // marks the module offline and restarts the counter. The status listener hears only an
            // actual state change.
            if (backData.length != 8) {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
                return;
            }
            ByteQueue data = new ByteQueue(backData);
            byte start = data.pop();
            // 0x50 is the only accepted first byte; any other counts as a miss, just like a wrong
            // length.
            if (start != 0x50) {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
                return;
            }
            // A valid frame resets the miss counter and marks the module online before the
            // duplicate check, so repeated identical replies still keep it online.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }

            if (Arrays.equals(tempData, backData)) {
                return;
            }

            // Skips the two bytes after the start byte. The next byte holds the bit flags, and
            // after one more skipped byte comes the temperature.
            data.pop(2);
            byte switchData = data.pop();
            // bytes holds the flag byte's bits, one per element, as produced by
            // ByteUtil.byteToBinaryArray. Elements 0 and 1 choose the fan speed, element 4 the
            // switch and element 5 the mode.
            byte[] bytes = ByteUtil.byteToBinaryArray(switchData);

            String speedVal = "";
            // The pairs 1/0, 0/1 and 1/1 give high, medium and low; 0/0 falls through to auto.
            if(bytes[0]==1 && bytes[1]==0){
                speedVal = "speed_h";
            }else if(bytes[0]==0 && bytes[1]==1){
                speedVal = "speed_m";
            }else if(bytes[0]==1 && bytes[1]==1){
                speedVal = "speed_l";
            }else{
                speedVal = "auto";
            }
            String state = bytes[4]==1?"open":"close";
            String model = bytes[5]==1? "hot":"cold";

            data.pop();
            // This byte is reported as the temperature, and the error argument to the listener is
            // always 0 here.
            byte temp = data.pop();

            // Stored only after a full decode, so duplicates are compared against the last
            // delivered frame.
            tempData = backData;
            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, state, model, speedVal, temp, 0, backData);
            }
        } else {
            // In debug mode a missing reply marks the module offline at once. Otherwise it counts
            // toward the same 11-miss threshold.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            } else {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void control(String action, String model, String wind, int temValue, IControlCallBack callBack) {
        // Without a module record or an address, nothing is sent and the callback reports failure.
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            return;
        }
        boolean res = false;

        // action, model and wind are dereferenced with equals, so all three must be non-null. Any
        // action other than "open" switches the unit off.
        if(action.equals("open")){
            this.state = "1";
        }else{
            this.state = "0";
        }

        // A model other than "hot" or "cold" leaves the previous mode bit unchanged.
        if(model.equals("hot")){
            this.model = "1";
        }else if(model.equals("cold")){
            this.model = "0";
        }

        // speed_h maps to 01, speed_m to 10, and anything else, including auto, to 11. These
        // stored bits are also sent by later polls.
        if(wind.equals("speed_h")){
            this.speed= "01";
        }else if(wind.equals("speed_m")){
            this.speed= "10";
        }else{
            this.speed= "11";
        }
        tem = temValue;

        ByteQueue data = new ByteQueue();
        // Same layout as the poll frame but with header 0xA1, so the checksum sum starts from 0xA2
        // (0xA1 + 0x01).
        data.push((byte) 0xA1);
        data.push((byte) 01);
        data.push(address);

        byte tmp = Byte.parseByte(this.model+state+"00"+speed,2);
        data.push(tmp);
        data.push((byte) 00);
        data.push((byte) tem);
        data.push((byte) 00);
        data.push((byte) ((0xA5^((address+(byte)0xA2+tmp+tem)& 0xFF)) & 0xFF));


        // Success only means write returned a non-null reply, which is not parsed. The stored
        // fields keep the new values even when the write fails.
        byte[] rv = SerialPortMaster.instance().write(this, data.peekAll());
        if (rv != null) {
            res = true;
        }

        if (callBack != null) {
            callBack.onControl(res, "");
        }

    }


    @Override
    public boolean isPollResponse() {
        return true;
    }
}
