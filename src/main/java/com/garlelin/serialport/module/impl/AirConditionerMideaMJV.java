/*
 * Polls one air conditioner on a shared serial bus and drives it with register writes.
 * createPollData builds a single read request, and that request is cached after the first call.
 * pollCallBack checks the reply's length and CRC, updates the online/offline status and passes the
 * decoded mode, power and temperatures to the listener. control compares each requested setting
 * with the last value it wrote successfully and sends one write frame for each setting that
 * differs. The poll path never updates that cache.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseAirConditioner;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.ByteUtil;
import com.garlelin.serialport.utils.CRCUtil;

/**
 * 美的MJV系列
 */
public class AirConditionerMideaMJV extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerMideaMJV").build();

    /**
     * Device object handed to the listener with every decoded reading; it is set by addIDevice and
     * stays null until then.
     */
    private AirCondition airCondition;

    /**
     * state, mode, speed and tem cache the last values that control wrote successfully. Polling
     * never touches them, so they start as null, null, null and 0 and only reflect commands sent
     * from here.
     */
    private String state;

    private String mode;

    private String speed;

    private int tem;

    public AirConditionerMideaMJV(com.garlelin.db.entity.Module module) {
        super(module);
    }

    /**
     * Returns null while the address is unset (-1). Otherwise the frame is built once and reused,
     * so later polls send the same bytes.
     */
    @Override
    public byte[] createPollData() {
        if (address == -1) {
            return null;
        }
        if (pollData != null) {
            return pollData;
        }
        ByteQueue controlQueue = new ByteQueue();
        controlQueue.push(0x00);
        controlQueue.push(0x04);
        // Each unit owns a block of 128 registers: address 3 gives start register (3 - 1) * 128 =
        // 256. The following 0x00 0x0d is the register count that is read back.
        controlQueue.push(ByteUtil.intTo2Bytes((address - 1) * 128));
        controlQueue.push(0x00);
        controlQueue.push(0x0d);
        controlQueue.pushCrc(controlQueue);
        pollData = controlQueue.peekAll();
        return pollData;
    }


    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // A short reply, a CRC failure and a null reply all count as misses. Only the 11th
            // consecutive miss marks the module offline, and the counter then restarts at 0. The
            // listener is notified only when the state actually changes.
            if (backData.length < 15) {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener!=null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
                return;
            }
            if (!CRCUtil.checkCRC(backData)) {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener!=null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
                return;
            }
            // Any reply that passes the checks resets the miss count and brings the module back
            // online, firing the listener only on a change.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener!=null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }
            ByteQueue byteQueue = new ByteQueue(backData);
            // Skips the first five reply bytes, then reads the first register as a two-byte mode
            // value.
            byteQueue.pop(5);
            byte[] modes = new byte[2];
            modes[0] = byteQueue.pop();
            modes[1] = byteQueue.pop();
            int modeInt = ByteUtil.byteArrayToInt(modes);
            String backMode = "speed";
            String backState = "open";
            // Mode values 0 and 3 both report "speed" while open, 1 reports cold, and 2 reports
            // hot. Any other value is treated as powered off.
            switch (modeInt){
                case 0:
                    backMode = "speed";
                    backState = "open";
                    break;
                case 1:
                    backMode = "cold";
                    backState = "open";
                    break;
                case 2:
                    backMode = "hot";
                    backState = "open";
                    break;
                case 3:
                    backMode = "speed";
                    backState = "open";
                    break;
                default:
                    backMode = "speed";
                    backState = "close";
                    break;
            }

            // Skips three bytes, so the set temperature is the low byte of a later register.
            byteQueue.pop();
            byteQueue.pop();
            byteQueue.pop();
            // Temperatures are stored as value * 2 + 50, so a raw byte of 102 decodes to (102 -
            // 50) / 2 = 26. Integer division drops half degrees.
            int tem = (byteQueue.pop() - 50) / 2;
            byteQueue.pop();
            int currentTem = (byteQueue.pop() - 50) / 2;

            if (listener != null) {
                // This reply carries no fan speed, so null is reported for it.
                listener.onAirCondition(this, airCondition, address, backState, backMode, null, tem, currentTem, backData);
            }

        } else {
            offlineCount++;
            if (offlineCount > 10) {
                offlineCount = 0;
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener!=null) {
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
    public void addIDevice(IDevice device) {
        // The cast throws ClassCastException for any device that is not an AirCondition.
        airCondition = (AirCondition) device;
    }


    @Override
    public void control(String state, String mode, String speed, int tem, IControlCallBack callBack) {
        // Rejects the command and reports failure when the module or address is missing.
        if (module == null || address == -1) {
            logger.e("模块数据有误");
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            return;
        }
        boolean isSuccess = true;
        ByteQueue controlQueue = new ByteQueue();
        // state, mode and speed must be non-null because equals is called on them. On the first
        // call the cached strings are null, so all three writes are sent.
        if (!state.equals(this.state)) {
            controlQueue.push(0x00);
            controlQueue.push(0x06);
            controlQueue.push(ByteUtil.intTo2Bytes((address - 1) * 128));
            controlQueue.push(0x00);
            if ("open".equals(state)) {
                controlQueue.push(0x01);
            } else {
                controlQueue.push(0x00);
            }
            controlQueue.pushCrc(controlQueue);
            byte[] back = SerialPortMaster.instance().write(this, controlQueue.peekAll());
            if (back != null) {
                this.state = state;
            } else {
                isSuccess = false;
            }
        }
        // The queue is reused, so it is cleared before each frame; without this, the bytes of the
        // previous write would be prepended.
        controlQueue.clear();
        if (!mode.equals(this.mode)) {
            controlQueue.push(0x00);
            controlQueue.push(0x06);
            // Mode lives at offset 1 of the unit's block. cold maps to 1 and hot to 2, and
            // anything else is written as 3.
            controlQueue.push(ByteUtil.intTo2Bytes((address - 1) * 128 + 1));
            controlQueue.push(0x00);
            if ("cold".equals(mode)) {
                controlQueue.push(0x01);
            } else if ("hot".equals(mode)) {
                controlQueue.push(0x02);
            } else {
                controlQueue.push(0x03);
            }
            controlQueue.pushCrc(controlQueue);
            byte[] back = SerialPortMaster.instance().write(this, controlQueue.peekAll());
            if (back != null) {
                this.mode = mode;
            } else {
                isSuccess = false;
            }
        }
        controlQueue.clear();
        if (!speed.equals(this.speed)) {
            controlQueue.push(0x00);
            controlQueue.push(0x06);
            // Fan speed is at offset 2. speed_m and speed_h have their own codes, and any other
            // string falls back to the low-speed code.
            controlQueue.push(ByteUtil.intTo2Bytes((address - 1) * 128 + 2));
            controlQueue.push(0x00);
            if ("speed_m".equals(speed)) {
                controlQueue.push(0x3c);
            } else if ("speed_h".equals(speed)) {
                controlQueue.push(0x64);
            } else {
                controlQueue.push(0x14);
            }
            controlQueue.pushCrc(controlQueue);
            byte[] back = SerialPortMaster.instance().write(this, controlQueue.peekAll());
            if (back != null) {
                this.speed = speed;
            } else {
                isSuccess = false;
            }
        }
        controlQueue.clear();
        // The cached tem starts at 0, so a requested temperature of 0 is not sent on the first
        // call.
        if (this.tem != tem) {
            controlQueue.push(0x00);
            controlQueue.push(0x06);
            controlQueue.push(ByteUtil.intTo2Bytes((address - 1) * 128 + 3));
            // Writes the temperature register at offset 3 in the same encoding the poll decodes:
            // 26 becomes 26 * 2 + 50 = 102.
            controlQueue.push(ByteUtil.intTo2Bytes(tem * 2 + 50));
            controlQueue.pushCrc(controlQueue);
            byte[] back = SerialPortMaster.instance().write(this, controlQueue.peekAll());
            if (back != null) {
                this.tem = tem;
            } else {
                isSuccess = false;
            }
        }
        // A single failed write makes the whole call report failure, even though the writes that
        // succeeded have already updated the cache.
        if (callBack != null) {
            callBack.onControl(isSuccess, "");
        }
    }

}
