/*
 * Drives an air conditioner over Modbus RTU. The cached poll reads registers 0 to 4, and
 * pollCallBack checks length and address, then reports power, room temperature, set temperature,
 * mode and fan to the listener. control writes power in one frame and the other three settings in
 * a second. No settings are cached, so every control sends both frames and every valid reply
 * reaches the listener, changed or not.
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

public class AirConditionerWeiTe extends BaseAirConditioner {
    private final Logger logger = XLog.tag("").build();

    private AirCondition airCondition;

    public AirConditionerWeiTe(Module module) {
        super(module);
    }

    public AirConditionerWeiTe(Module module, boolean isDebug) {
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
        q.push(address); // 地址
        // Function 0x03 reading 5 registers from 0. The reply is 3 header bytes, 10 data bytes and
        // 2 CRC bytes, 15 in all.
        q.push(0x03); // 功能码
        q.push(0); // 寄存器地址
        q.push(0); // 寄存器地址
        q.push(0); // 寄存器数量
        q.push(5); // 寄存器数量

        q.pushCrc(q);

        pollData = q.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] data) {
        if (data == null) {
            // In debug mode a missing reply marks the module offline at once; otherwise the 11th
            // consecutive miss does (11 > 10), and the count restarts.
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
            // A reply shorter than the 15 bytes of a full answer counts as a miss.
            if (data.length < 15) {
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

            ByteQueue q = new ByteQueue(data);
            byte address = q.pop();

            // A reply from another address also counts as a miss toward offline.
            if (address != this.address) {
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

            // Online is set only once both length and address have passed.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }

            // Skips function, byte count and the high byte of register 0. Each following pair
            // yields the low byte of registers 0 to 4: power, room temperature, set temperature,
            // mode and fan.
            q.pop(3);
            byte b1 = q.pop();
            q.pop();
            byte rt = q.pop();
            q.pop();
            byte t = q.pop();
            q.pop();
            byte m = q.pop();
            q.pop();
            byte f = q.pop();

            String s = b1 == 0x01 ? "open" : "close";
            String m2 = "";
            // Mode 0 is cold, 1 hot and anything else speed.
            if (m == 0x00) {
                m2 = "cold";
            } else if (m == 0x01) {
                m2 = "hot";
            } else {
                m2 = "speed";
            }

            String f2 = "";
            // Fan 3 is high, 2 medium and anything else low, so auto is never reported.
            if (f == 0x03) {
                f2 = "speed_h";
            } else if (f == 0x02) {
                f2 = "speed_m";
            } else {
                f2 = "speed_l";
            }

            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, s, m2, f2, t, rt, data);
            }
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        // The cast is unchecked, so any IDevice other than an AirCondition throws
        // ClassCastException.
        this.airCondition = (AirCondition) iDevice;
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

        ByteQueue q = new ByteQueue();
        // First frame: function 0x06 writes register 0 with 1 for open and 0 for anything else.
        q.push(address);
        q.push(0x06);
        q.push(0);
        q.push(0);
        q.push(0);
        if ("open".equals(action)) {
            q.push(1);
        } else {
            q.push(0);
        }
        q.pushCrc(q);

        byte[] result1 = SerialPortMaster.instance().write(this, q.peekAll());

        // The queue is reused for the second frame, so it is emptied first.
        q.clear();

        // Second frame: function 0x10 writes 3 registers from 2 with 6 data bytes (temperature,
        // mode, fan), the same registers the poll reads them from.
        q.push(address);
        q.push(0x10);
        q.push(0);
        q.push(2);
        q.push(0);
        q.push(3);
        q.push(6);

        q.push(0);
        // Temperature is sent in whole degrees as the low byte.
        q.push(tem);
        q.push(0);

        // Mode values are cold 0, hot 1 and anything else 2.
        if ("cold".equals(mode)) {
            q.push(0);
        } else if ("hot".equals(mode)) {
            q.push(1);
        } else {
            q.push(2);
        }
        q.push(0);

        // Fan values are low 1, medium 2 and high 3; auto or anything else sends 0.
        if ("speed_l".equals(speed)) {
            q.push(1);
        } else if ("speed_m".equals(speed)) {
            q.push(2);
        } else if ("speed_h".equals(speed)) {
            q.push(3);
        } else {
            q.push(0);
        }

        q.pushCrc(q);

        byte[] result2 = SerialPortMaster.instance().write(this, q.peekAll());

        if (callback != null) {
            // Success is reported if either of the two frames got a reply.
            callback.onControl(result1 != null || result2 != null, "");
        }
    }
}
