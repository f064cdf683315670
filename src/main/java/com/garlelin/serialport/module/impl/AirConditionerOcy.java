/*
 * Talks to one air conditioner through framed packets, each made of a fixed two-byte header
 * followed by an addressed body with its own CRC. Polling sends a cached read request, and
 * pollCallBack decodes the fixed-size reply into power, mode, fan speed and temperatures. The
 * decoded values are also stored as the current settings. control holds the serial port lock for a
 * whole sequence of writes and only sends the settings that differ from those last known values.
 * Because of this, a command sends nothing for values the most recent poll already reported.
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

public class AirConditionerOcy extends BaseAirConditioner {
    private final Logger logger = XLog.tag("AirConditionerOcy").build();

    /**
     * Device object passed to the listener on every reading; it is assigned only when addIDevice
     * receives an AirCondition.
     */
    private AirCondition airCondition;

    /**
     * state, mode, speed and tem hold the last known settings. They are filled in both from poll
     * replies and from writes the device acknowledged.
     */
    private String state;

    private String mode;

    private String speed;

    private int tem;

    public AirConditionerOcy(com.garlelin.db.entity.Module module) {
        super(module);
    }

    /**
     * When isDebug is set, a missing reply marks the module offline straight away instead of after
     * repeated misses.
     */
    public AirConditionerOcy(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    /**
     * Address 0 means no unit is configured, so no poll is sent. The frame is built once and
     * cached.
     */
    @Override
    public byte[] createPollData() {
        if (address == 0) {
            return null;
        }
        if (pollData != null) {
            return pollData;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x77);
        byteQueue.push(0x99);
        ByteQueue temQueue = new ByteQueue();
        temQueue.push(address);
        temQueue.push(new byte[]{0x03, 0x0, 0x05});
        // The CRC is computed over the body alone (address, 0x03, 0x00, 0x05), before the two
        // header bytes are placed in front of it.
        temQueue.pushCrc(temQueue);
        byteQueue.push(temQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }


    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // Only a reply of exactly 13 bytes is accepted. No CRC is checked here, so the length
            // alone decides whether the module counts as online. Any other length counts as a
            // miss, and the 11th consecutive miss marks it offline.
            if (backData.length != 13) {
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
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }
            // Byte 7 holds the set temperature. Element 7 of its bit array is zeroed before
            // converting back, so that bit is excluded from the value.
            byte[] tems = ByteUtil.byteToBinaryArray(backData[7]);
            tems[7] = 0;
            int backTem = ByteUtil.binaryArrayToInt(tems);
            byte[] temps = ByteUtil.byteToBinaryArray(backData[8]);
            // Byte 8 packs several fields: bit element 7 is power, elements 3 and 4 form the fan
            // speed, and elements 0 to 2 form the mode.
            String backState =  temps[7] == 1 ? "open" : "close";
            int speedInt =  ByteUtil.binaryArrayToInt(new byte[]{temps[3] , temps[4]});
            String backSpeed;
            // Fan codes 0 and 1 both read as low, 2 as medium and 3 as high. Anything else reads
            // as auto.
            if (speedInt == 0 || speedInt == 1) {
                backSpeed = "speed_l";
            } else if (speedInt == 2) {
                backSpeed = "speed_m";
            } else if (speedInt == 3) {
                backSpeed = "speed_h";
            } else {
                backSpeed = "auto";
            }
            // Mode 0 is cold, 1 is hot and 2 is fan only. Every other value is reported as dry.
            int modeInt =  ByteUtil.binaryArrayToInt(new byte[]{temps[0] , temps[1], temps[2]});
            String backMode;
            if (modeInt == 0) {
                backMode =  "cold";
            } else if (modeInt == 1) {
                backMode =  "hot";
            } else if (modeInt == 2) {
                backMode =  "speed";
            } else {
                backMode =  "dry";
            }
            // Bytes 9 and 10 hold the room temperature in tenths. If bytesToInt yields 255, the
            // result is 25, because the fraction is truncated.
            int currentTem = CRCUtil.bytesToInt(new byte[]{backData[9], backData[10]}) / 10;

            // Caching the polled values makes control skip any write whose target already matches
            // the device.
            state = backState;
            mode = backMode;
            speed = backSpeed;
            tem = backTem;

            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, backState, backMode, backSpeed, backTem, currentTem, backData);
            }
        } else {
            // In debug mode a single null reply is enough to go offline, and the miss counter is
            // left untouched.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                return;
            }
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

    @Override
    public boolean isPollResponse() {
        return true;
    }

    @Override
    public void addIDevice(IDevice device) {
        // Devices of other types are ignored, so airCondition keeps its previous value.
        if (device instanceof AirCondition) {
            airCondition = (AirCondition) device;
        }
    }

    /**
     * Fails immediately when the module is missing or the address is 0, without taking the lock.
     */
    @Override
    public void control(String state, String mode, String speed, int tem, IControlCallBack callBack) {
        if (module == null || address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            return;
        }
        try {
            // The lock is held across every write in this call so that polls cannot interleave
            // with the sequence. That is also why writeWithoutLock is used inside. The finally
            // block releases the lock even if a write throws.
            SerialPortMaster.instance().lock();
            boolean isSuccess = true;
            ByteQueue dataQueue = new ByteQueue();
            ByteQueue packageQueue = new ByteQueue();
            // state, mode and speed must be non-null. Power is turned off only for exactly
            // "close"; any other string switches it on.
            if (!state.equals(this.state)) {
                dataQueue.push(address);
                dataQueue.push(0x04);
                dataQueue.push(0x00);
                if ("close".equals(state)) {
                    dataQueue.push(0x00);
                } else {
                    dataQueue.push(0x01);
                }
                dataQueue.pushCrc(dataQueue);
                // The header is added after the CRC, so the checksum never covers it.
                packageQueue.push(0x77);
                packageQueue.push(0x99);
                packageQueue.push(dataQueue);
                byte[] back = SerialPortMaster.instance().writeWithoutLock(this, packageQueue.peekAll());
                if (back != null) {
                    this.state = state;
                } else {
                    isSuccess = false;
                }
            }
            // Both queues are reused across the four writes, so each must be cleared before the
            // next frame is built.
            dataQueue.clear();
            packageQueue.clear();
            if (!mode.equals(this.mode)) {
                dataQueue.push(address);
                dataQueue.push(0x05);
                dataQueue.push(0x00);
                // Write codes for mode match the poll decoding: cold is 0, hot is 1, and anything
                // else is 2.
                if ("cold".equals(mode)) {
                    dataQueue.push(0x00);
                } else if ("hot".equals(mode)) {
                    dataQueue.push(0x01);
                } else {
                    dataQueue.push(0x02);
                }
                dataQueue.pushCrc(dataQueue);
                packageQueue.push(0x77);
                packageQueue.push(0x99);
                packageQueue.push(dataQueue);
                byte[] back = SerialPortMaster.instance().writeWithoutLock(this, packageQueue.peekAll());
                if (back != null) {
                    this.mode = mode;
                } else {
                    isSuccess = false;
                }
            }
            dataQueue.clear();
            packageQueue.clear();
            if (!speed.equals(this.speed)) {
                dataQueue.push(address);
                dataQueue.push(0x06);
                dataQueue.push(0x00);
                // Fan write codes are high 0x04, medium 0x03, and anything else 0x02.
                if ("speed_h".equals(speed)) {
                    dataQueue.push(0x04);
                } else if ("speed_m".equals(speed)) {
                    dataQueue.push(0x03);
                } else {
                    dataQueue.push(0x02);
                }
                dataQueue.pushCrc(dataQueue);
                packageQueue.push(0x77);
                packageQueue.push(0x99);
                packageQueue.push(dataQueue);
                byte[] back = SerialPortMaster.instance().writeWithoutLock(this, packageQueue.peekAll());
                if (back != null) {
                    this.speed = speed;
                } else {
                    isSuccess = false;
                }
            }
            dataQueue.clear();
            packageQueue.clear();
            if (this.tem != tem) {
                dataQueue.push(address);
                dataQueue.push(0x07);
                dataQueue.push(0x00);
                // The temperature is pushed as a single raw value, without the bit masking that
                // the poll decoding applies.
                dataQueue.push(tem);
                dataQueue.pushCrc(dataQueue);
                packageQueue.push(0x77);
                packageQueue.push(0x99);
                packageQueue.push(dataQueue);
                byte[] back = SerialPortMaster.instance().writeWithoutLock(this, packageQueue.peekAll());
                if (back != null) {
                    this.tem = tem;
                } else {
                    isSuccess = false;
                }
            }
            // Reports failure if any of the writes got no reply. The cache still keeps the values
            // whose writes succeeded.
            if (callBack != null) {
                callBack.onControl(isSuccess, "");
            }
        } finally {
            SerialPortMaster.instance().unlock();
        }
    }
}
