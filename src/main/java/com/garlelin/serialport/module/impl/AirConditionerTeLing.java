/*
 * Drives one air conditioner over Modbus RTU through the shared serial master. createPollData
 * builds a cached read of eight registers starting at 0x0082. pollCallBack checks each reply,
 * tracks online and offline, and decodes power, mode, fan and two temperatures for the listener.
 * control writes only the settings that differ from the last known ones. The fields state, mode,
 * speed and tem are shared by both paths: polling refreshes them from the device, and control
 * updates each one only after its write gets a reply.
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

public class AirConditionerTeLing extends BaseAirConditioner {
    private final Logger logger = XLog.tag("AirConditionerTeLing").build();

    /**
     * Last known power, mode, fan and whole-degree set temperature, which control compares
     * against. Their start values are null and 0, so the first control writes power, mode, fan and
     * any nonzero temperature.
     */
    private String state;
    private String mode;
    private String speed;
    private int tem;

    /**
     * Last reply that was fully decoded; an identical reply later skips decoding and the listener.
     */
    private byte[] tempData;
    private AirCondition airCondition;

    public AirConditionerTeLing(Module module) {
        super(module);
    }

    public AirConditionerTeLing(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {

        // An address of 0 produces no poll frame at all.
        if (address == 0) {
            return null;
        }

        // The frame is built once and the same bytes are returned on every later poll.
        if (this.pollData != null) {
            return pollData;
        }

        ByteQueue q = new ByteQueue();
        q.push(address); // 地址
        // Function 0x03 reads holding registers, here 8 registers from 0x0082, so a full reply
        // carries 16 data bytes.
        q.push(0x03); // 功能码
        q.push(0); // 寄存器地址
        q.push(0x82); // 寄存器地址
        q.push(0); // 寄存器数量
        q.push(0x08); // 寄存器数量
        q.pushCrc(q);

        pollData = (q.peekAll());
        return q.peekAll();
    }

    @Override
    public void pollCallBack(byte[] data) {
        // In debug mode a missing reply marks the module offline at once instead of counting
        // misses.
        if (data == null) {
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
            // Offline is declared on the 11th consecutive miss (the count reaches 11 and 11 > 10),
            // then the count restarts; the listener hears only real state changes.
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
            // 21 bytes is address, function and byte count, then 16 data bytes and 2 CRC bytes;
            // anything shorter counts as a miss.
            if (data.length < 21) {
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
            // The address taken from the reply replaces the module's own address.
            this.address = q.pop();
            q.pop();
            int len = q.pop();

            // The byte count must equal the length minus address, function, count and two CRC
            // bytes, e.g. 21 − 5 = 16.
            if (len != (data.length - 5)) {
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

            // A well-formed reply resets the miss count and marks the module online before the
            // duplicate check, so unchanged replies still keep it online.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }

            if (Arrays.equals(tempData, data)) {
                return;
            }

            // Each register is two bytes, high then low. Only the low byte of 0x82 (power), 0x83
            // (mode) and 0x85 (fan) is used, and registers 0x84, 0x86 and 0x88 are skipped.
            q.pop();
            byte s = q.pop();
            q.pop();
            byte m = q.pop();
            q.pop(2);
            q.pop();
            byte f = q.pop();
            q.pop(2);
            // Register 0x87 is read as unsigned bytes and divided by 10 with integer truncation,
            // e.g. 0x01 0x04 gives 260, which becomes 26 degrees.
            int[] tem = {q.popU1B(), q.popU1B()};
            int t = (tem[0] * 16 * 16 + tem[1]) / 10;

            q.pop(2);
            // Register 0x89 is decoded the same way and passed to the listener as the second
            // temperature.
            int[] tem2 = {q.popU1B(), q.popU1B()};
            int t2 = (tem2[0] * 16 * 16 + tem2[1]) / 10;

            String m2 = "";
            // Mode 1 is cold and 3 is hot; every other value reports speed.
            if (m == 0x01) {
                m2 = "cold";
            } else if (m == 0x03) {
                m2 = "hot";
            } else {
                m2 = "speed";
            }

            String f2 = "";
            // Fan 4 is auto, 2 medium and 3 high; anything else reports low.
            if (f == 0x04) {
                f2 = "auto";
            } else if (f == 0x02) {
                f2 = "speed_m";
            } else if (f == 0x03) {
                f2 = "speed_h";
            } else {
                f2 = "speed_l";
            }

            // Saved only after full decoding, so the next identical reply is skipped.
            tempData = data;

            this.state = s == 0x01 ? "open" : "close";
            this.mode = m2;
            this.speed = f2;
            this.tem = t;

            if (listener != null) {
                listener.onAirCondition(this, airCondition, this.address, s == 0x01 ? "open" : "close", m2, f2, t, t2, data);
            }
        }
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        // Only an AirCondition is kept; any other device is ignored.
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
        // With no module or address, the callback gets false and nothing is written.
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }

        try {
            // The lock is taken once and each frame goes through writeWithoutLock, so the lock is
            // held across all the writes; finally releases it even if a write throws.
            SerialPortMaster.instance().lock();
            // flag ends true only if every write that was needed got a reply; when nothing differs
            // the callback still gets true.
            boolean flag = false;
            ByteQueue q = new ByteQueue();
            // action, mode and speed must be non-null because equals is called on them.
            if (!action.equals(this.state)) {
                q.push(this.address); // 地址
                // Function 0x06 writes a single register; 0xA0 gets 0 for close and 1 for any
                // other action.
                q.push(0x06); // 功能码
                q.push(0); // 寄存器地址
                q.push(0xA0); // 寄存器地址
                q.push(0); // 数据
                if ("close".equals(action)) {
                    q.push(0); // 数据
                } else {
                    q.push(1); // 数据
                }

                q.pushCrc(q);

                byte[] result = SerialPortMaster.instance().writeWithoutLock(this, q.peekAll());
                // The cache changes only on a reply, so a setting that failed is sent again on the
                // next control.
                if (result != null) {
                    this.state = action;
                }

                flag = result != null;
            } else {
                flag = true;
            }

            // The queue is reused, so it is cleared before each new frame.
            q.clear();
            if (!mode.equals(this.mode)) {
                q.push(this.address); // 地址
                q.push(0x06); // 功能码
                q.push(0); // 寄存器地址
                q.push(0xA1); // 寄存器地址
                byte[] m = null;
                // Written mode values are cold 1, hot 3 and anything else 2.
                if ("cold".equals(mode)) {
                    m = new byte[]{0, 1};
                } else if ("hot".equals(mode)) {
                    m = new byte[]{0, 3};
                } else {
                    m = new byte[]{0, 2};
                }
                q.push(m); // 数据

                q.pushCrc(q);

                byte[] result = SerialPortMaster.instance().writeWithoutLock(this, q.peekAll());
                if (result != null) {
                    this.mode = mode;
                }

                flag = flag && result != null;
            }

            q.clear();
            if (!speed.equals(this.speed)) {
                q.push(this.address); // 地址
                q.push(0x06); // 功能码
                q.push(0); // 寄存器地址
                q.push(0xA2); // 寄存器地址

                byte[] s = null;
                // Written fan values are high 3, medium 2 and anything else 1.
                if ("speed_h".equals(speed)) {
                    s = new byte[]{0, 3};
                } else if ("speed_m".equals(speed)) {
                    s = new byte[]{0, 2};
                } else {
                    s = new byte[]{0, 1};
                }
                q.push(s); // 数据

                q.pushCrc(q);

                byte[] result = SerialPortMaster.instance().writeWithoutLock(this, q.peekAll());
                if (result != null) {
                    this.speed = speed;
                }

                flag = flag && result != null;
            }

            q.clear();
            if (this.tem != tem) {
                q.push(this.address); // 地址
                q.push(0x06); // 功能码
                q.push(0); // 寄存器地址
                q.push(0xA3); // 寄存器地址

                // temperature is sent in tenths of a degree
                int value = tem * 10;
                // The tenths value is split into two bytes by hand: 26 degrees gives 260, sent as
                // 0x01 then 4, and 24 gives 240, sent as 0x00 then 0xF0.
                byte[] a = new byte[2];
                if (value >= 256) {
                    a[0] = (byte) 0x01;
                    a[1] = (byte) (value - 256);
                } else {
                    a[1] = (byte) value;
                }
                q.push(a);

                q.pushCrc(q);

                byte[] result = SerialPortMaster.instance().writeWithoutLock(this, q.peekAll());
                if (result != null) {
                    this.tem = tem;
                }

                flag = flag && result != null;
            }

            // The callback runs while the lock is still held.
            if (callback != null) {
                callback.onControl(flag, "");
            }

        } finally {
            SerialPortMaster.instance().unlock();
        }
    }
}
