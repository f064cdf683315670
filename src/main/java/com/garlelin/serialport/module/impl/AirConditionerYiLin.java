/*
 * Drives an air-conditioner panel over a Modbus-style protocol with CRC: function 3 reads six
 * registers starting at register 1, and function 6 writes registers 1 to 4 for switch, mode, fan
 * speed and temperature. pollCallBack validates each reply and updates the online status through
 * offlineCount. It also caches the decoded state, mode, speed and temperature in fields that
 * control compares against, so control writes only the registers whose wanted value differs.
 * control holds the SerialPortMaster lock across all of its writes and releases it in finally.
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

//亿林空调面板
public class AirConditionerYiLin extends BaseAirConditioner {

    private final Logger logger = XLog.tag("").build();

    public AirConditionerYiLin(Module module) {
        super(module);
    }

    public AirConditionerYiLin(Module module, boolean isDebug) {
        super(module, isDebug);
    }


    /**
     * Two-byte register numbers, high byte first: 1 is switch, 2 mode, 3 fan speed and 4
     * temperature. This matches the order in which the poll reply lists the registers.
     */
    private final byte[] JDQ_SWITCH = new byte[]{0, 1};
    private final byte[] JDQ_MODEL = new byte[]{0, 2};
    private final byte[] JDQ_SPEED = new byte[]{0, 3};
    private final byte[] JDQ_TEM = new byte[]{0, 4};


    /**
     * Set by addIDevice only for an AirCondition; passed to the listener as is and may be null.
     */
    private AirCondition airCondition;

    @Override
    public void addIDevice(IDevice device) {
        if (device instanceof AirCondition) {
            this.airCondition = (AirCondition) device;
        }
    }

    @Override
    public byte[] createPollData() {
        if (address == 0) {
            return null;
        }
        // The request depends only on the address, so it is built once and reused from pollData.
        if (pollData != null) {
            return pollData;
        }

        // Frame layout: address, function 3, start register 0x0001, count 0x0006, then the CRC
        // over those six bytes.
        ByteQueue data = new ByteQueue();
        data.push(address);
        data.push((byte) 3);
        data.push((byte) 0);
        data.push((byte) 1);
        data.push((byte) 0);
        data.push((byte) 6);
        data.pushCrc(data);
        pollData = data.peekAll();
        return data.peekAll();
    }

    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // Fewer than 15 bytes cannot hold the address, function, byte count and 12 data bytes
            // read below. Such a reply counts as a miss, and the 11th consecutive miss takes the
            // module offline.
            if (backData.length < 15) {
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
            // The module's address is overwritten with the address byte from the reply.
            address = data.pop();
            data.pop();
            byte count = data.pop();
            // The byte count must be 12: two bytes for each of the six registers requested.
            if (count != 12) {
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

            // Each register is two bytes. Only the low byte of registers 1 to 4 is kept; each high
            // byte is skipped.
            data.pop();
            byte state = data.pop();

            data.pop();
            byte model = data.pop();

            data.pop();
            byte speed = data.pop();

            data.pop();
            byte tem = data.pop();

            // Skips register 5 and the high byte of register 6; the low byte of register 6 is
            // reported as the error number.
            data.pop(3);
            byte errorNum = data.pop();

            // Mode 1 is hot; 0 and any other value read as cold.
            String modelVal = "cold";
            if (model == 0) {
                modelVal = "cold";
            } else if (model == 1) {
                modelVal = "hot";
            }


            // Speed 1 is high, 2 medium and 0 auto; any other value, such as 3, reads as low.
            String speedVal = "speed_l";
            if (speed == 2) {
                speedVal = "speed_m";
            } else if (speed == 1) {
                speedVal = "speed_h";
            } else if (speed == 0) {
                speedVal = "auto";
            }
            // Caching the decoded values lets control skip writes for settings the panel already
            // has.
            this.state = state == 1 ? "open" : "close";
            this.mode = modelVal;
            this.speed = speedVal;
            this.tem = tem;

            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, state == 1 ? "open" : "close", modelVal, speedVal, tem, errorNum, backData);
            }
        } else {
            // In debug mode a missing reply goes offline at once; otherwise it uses the 11-miss
            // counter.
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


    /**
     * Last known panel settings, from a poll or a successful control write. They start as null and
     * 0, so the first control call before any poll writes every setting, except a requested
     * temperature of 0.
     */
    private String state, mode, speed;
    private int tem;

    @Override
    public void control(String state, String model, String wind, int tem, IControlCallBack callBack) {
        // Without a module record or an address, nothing is sent and the callback reports failure.
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            return;
        }

        boolean res = false;
        try {
            // The lock is taken once and every write uses writeWithoutLock, so up to four frames
            // go out back to back. The finally block releases the lock even if a write throws.
            SerialPortMaster.instance().lock();
            ByteQueue data = new ByteQueue();
            // An unchanged switch counts as success, so the later results can be ANDed onto res.
            if (!state.equals(this.state)) {
                // Function 6 frame: address, 6, register 0x0001, then value 0x0000 for close or
                // 0x0001 for any other state, then the CRC.
                data.push(address);
                data.push((byte) 6);
                data.push(JDQ_SWITCH);
                data.push((byte) 0);
                if ("close".equals(state)) {
                    data.push((byte) 0);
                } else {
                    data.push((byte) 1);
                }
                data.pushCrc(data);
                byte[] rv = SerialPortMaster.instance().writeWithoutLock(this, data.peekAll());
                if (rv != null) {
                    // The cache is updated only when a reply came back, so a failed write is
                    // attempted again on the next control call.
                    this.state = state;
                }
                res = rv != null;
            } else {
                res = true;
            }

            // The queue is cleared before each frame so that pushCrc covers only the new frame.
            data.clear();
            if (!model.equals(this.mode)) {
                data.push(address);
                data.push((byte) 6);
                data.push(JDQ_MODEL);
                byte[] modelVal;
                // cold and any unknown mode write 0; hot writes 1.
                if ("cold".equals(model)) {
                    modelVal = new byte[]{0, 0};
                } else if ("hot".equals(model)) {
                    modelVal = new byte[]{0, 1};
                } else {
                    modelVal = new byte[]{0, 0};
                }
                data.push(modelVal);
                data.pushCrc(data);
                byte[] rv = SerialPortMaster.instance().writeWithoutLock(this, data.peekAll());
                if (rv != null) {
                    this.mode = model;
                }
                res = res && rv != null;
            }

            data.clear();
            if (!wind.equals(this.speed)) {
                data.push(address);
                data.push((byte) 6);
                data.push(JDQ_SPEED);

                byte[] windVal;
                // speed_h writes 1, speed_m writes 2, and anything else writes 3.
                if ("speed_h".equals(wind)) {
                    windVal = new byte[]{0, 1};
                } else if ("speed_m".equals(wind)) {
                    windVal = new byte[]{0, 2};
                } else {
                    windVal = new byte[]{0, 3};
                }

                data.push(windVal);
                data.pushCrc(data);
                byte[] rv = SerialPortMaster.instance().writeWithoutLock(this, data.peekAll());
                if (rv != null) {
                    this.speed = wind;
                }
                res = res && rv != null;
            }

            data.clear();
            // The temperature goes out with a high byte of 0 and the low byte (byte) tem. For
            // example, 26 is sent as 0x00 0x1A, and values above 255 wrap.
            if (this.tem != tem) {
                data.push(address);
                data.push((byte) 6);
                data.push(JDQ_TEM);
                data.push((byte) 0);
                data.push((byte) tem);
                data.pushCrc(data);
                byte[] rv = SerialPortMaster.instance().writeWithoutLock(this, data.peekAll());
                if (rv != null) {
                    this.tem = tem;
                }
                res = res && rv != null;
            }


            // res is true only if every write attempted returned a reply. The callback runs while
            // the lock is still held.
            if (callBack != null) {
                callBack.onControl(res, "");
            }
        } finally {
            SerialPortMaster.instance().unlock();
        }

    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
