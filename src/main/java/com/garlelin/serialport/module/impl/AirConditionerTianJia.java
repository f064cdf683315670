/*
 * Drives an air conditioner over Modbus RTU. A cached read of registers 0 to 3 is polled, and each
 * reply is checked and decoded into power, mode, set temperature and fan for the listener. control
 * sends all four settings in one multi-register write. Only the raw reply is kept, to skip
 * repeats, so control always sends every setting.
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

public class AirConditionerTianJia extends BaseAirConditioner {
    private final Logger logger = XLog.tag("AirConditionerTianJia").build();

    /**
     * Last accepted reply, used to skip identical ones.
     */
    private byte[] tempData;
    private AirCondition airCondition;

    public AirConditionerTianJia(Module module) {
        super(module);
    }

    public AirConditionerTianJia(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {

        if (address == 0) {
            return null;
        }

        if (this.pollData != null) {
            return pollData;
        }

        ByteQueue q = new ByteQueue();
        // Function 0x03 reading 4 registers starting at register 0.
        q.push(address);
        q.push(0x03);
        q.push(0);
        q.push(0);
        q.push(0);
        q.push(4);

        q.pushCrc(q);
        pollData = q.peekAll();

        return pollData;
    }

    @Override
    public void pollCallBack(byte[] data) {
        if (data == null) {
            // In debug mode a missing reply marks the module offline at once. Otherwise offline
            // comes on the 11th consecutive miss (11 > 10), and then the count restarts.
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
        } else {
            // Any non-null reply resets the miss count and marks the module online before its
            // function code or CRC is checked.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }

            // An identical reply is skipped before validation, since the stored one already passed
            // it.
            if (Arrays.equals(tempData, data)) {
                return;
            }

            ByteQueue q = new ByteQueue(data);
            // This local address hides the field, and it is the reply's address that reaches the
            // listener.
            byte address = q.pop();
            byte func = q.pop();

            // A reply whose function is not 0x03, or whose CRC check fails, is dropped without
            // updating tempData or calling the listener.
            if (func != 0x03) {
                q.reset();
                return;
            }

            if (!CRCUtil.checkCRC(data)) {
                q.reset();
                return;
            }

            // Skips the byte count and the high byte of register 0. Only low bytes are read,
            // giving power, mode, set temperature and fan from registers 0 to 3.
            q.pop();
            q.pop();
            byte s = q.pop();

            q.pop();
            byte m = q.pop();

            q.pop();
            // The set temperature stays a signed byte, so values above 127 arrive negative.
            byte t = q.pop();

            q.pop();
            byte f = q.pop();

            String s2 = s == 0x01 ? "open" : "close";
            String m2 = "";
            // Mode 1 is cold, 2 hot and others speed; fan 5 is auto, 4 high, 3 medium and others
            // low.
            if (m == 0x01) {
                m2 = "cold";
            } else if (m == 0x02) {
                m2 = "hot";
            } else {
                m2 = "speed";
            }

            String f2 = "";
            if (f == 0x05) {
                f2 = "auto";
            } else if (f == 0x04) {
                f2 = "speed_h";
            } else if (f == 0x03) {
                f2 = "speed_m";
            } else {
                f2 = "speed_l";
            }

            tempData = data;

            if (listener != null) {
                // The second temperature argument is always 0 here.
                listener.onAirCondition(this, airCondition, address, s2, m2, f2, t, 0, data);
            }
        }
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        if (iDevice instanceof AirCondition) {
            this.airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    @Override
    public void control(String action, String mode, String speed, int tem, IControlCallBack callback) {
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }

        // One frame with function 0x10 writes 4 registers from 0 with a byte count of 8. Each
        // value is a 0 high byte then a low byte, in the order power, mode, set temperature, fan.
        ByteQueue q = new ByteQueue();

        q.push(address);
        q.push(0x10);
        q.push(0);
        q.push(0);
        q.push(0);
        q.push(4);
        q.push(8);

        // Callers must pass open or close, because only those push the two power bytes that the
        // byte count of 8 assumes.
        if ("close".equals(action)) {
            q.push(0);
            q.push(0);
        } else if ("open".equals(action)) {
            q.push(0);
            q.push(1);
        }

        // Mode values are cold 1 and hot 2; speed and anything else send 4.
        if ("cold".equals(mode)) {
            q.push(0);
            q.push(1);
        } else if ("hot".equals(mode)) {
            q.push(0);
            q.push(2);
        } else if ("speed".equals(mode)) {
            q.push(0);
            q.push(4);
        } else {
            q.push(0);
            q.push(4);
        }

        // Temperature goes out in whole degrees in the low byte, e.g. 26 is sent as 0x00 0x1A.
        q.push(0);
        q.push(tem);

        // Fan values are low 1, medium 3 and high 4; auto or anything else sends 1.
        if ("speed_l".equals(speed)) {
            q.push(0);
            q.push(1);
        } else if ("speed_m".equals(speed)) {
            q.push(0);
            q.push(3);
        } else if ("speed_h".equals(speed)) {
            q.push(0);
            q.push(4);
        } else {
            q.push(0);
            q.push(1);
        }

        q.pushCrc(q);

        // The callback's success is simply whether the write returned a non-null reply.
        byte[] result = SerialPortMaster.instance().write(this, q.peekAll());

        if (callback != null) {
            callback.onControl(result != null, "");
        }
    }
}
