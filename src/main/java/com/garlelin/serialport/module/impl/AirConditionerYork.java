/*
 * Drives an air-conditioner panel over a register protocol with CRC. The poll sends function 3,
 * and the reply is decoded into switch, mode, setpoint and fan speed for the listener. control
 * sends a single function 16 frame covering all settings. Any reply of at least 13 bytes marks the
 * module online, and an identical repeat of the last decoded reply is ignored. control keeps no
 * state, so every call resends every setting.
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

public class AirConditionerYork extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerYork").build();

    public AirConditionerYork(Module module) {
        super(module);
    }

    public AirConditionerYork(Module module, boolean isDebug) {
        super(module, isDebug);
    }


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
        ByteQueue data = new ByteQueue();
        data.push(address);
        data.push((byte) 3);
        data.push(new byte[]{});
        data.pushCrc(data);
        pollData = data.peekAll();
        return pollData;
    }


    private byte[] tempData;

    @Override
    public void pollCallBack(byte[] backData) {
        // Only the length is checked before the module is marked online; the function code is
        // checked later, so a reply with the wrong code still counts as a live response.
        if (backData != null && backData.length >= 13) {
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }


            // Holds the last fully decoded reply; a repeat of it produces no listener call.
            if (Arrays.equals(tempData, backData)) {
                return;
            }

            ByteQueue data = new ByteQueue(backData);
            data.pop();
            byte func = data.pop();
            // A reply whose function code is not 3 is dropped without updating tempData.
            if (func != 3) {
                data.reset();
                return;
            }
            // Skips two bytes. The fields are then read at fixed indexes: state at 4, mode at 6,
            // the setpoint at 7 and 8, a run byte at 9 and the fan speed at 10.
            data.pop();
            data.pop();

            byte stateVal = data.pop();
            data.pop();
            byte modelVal = data.pop();
            byte[] tempVal = new byte[]{data.pop(), data.pop()};
            // The value is divided by 10 with integer division before reporting, so a raw 255 is
            // reported as 25.
            int tempVal2 = CRCUtil.bytesToInt(tempVal); // 设定值

            data.pop(); // 运行
            byte speedVal = data.pop(); // 风速

            String state = stateVal == 1 ? "open" : "close";
            // Mode 1 is cold, 2 is hot, and 3 or any other value is "speed".
            String model = "speed";
            if (modelVal == 1) {
                model = "cold";
            } else if (modelVal == 2) {
                model = "hot";
            } else if (modelVal == 3) {
                model = "speed";
            }
            String speed = "auto";
            // Several raw codes share one speed: 0, 9 and 10 are high; 1, 6, 7 and 8 medium; 2, 4
            // and 5 low; anything else, such as 3, is auto.
            if (speedVal == 0 || speedVal == 9 || speedVal == 10) {
                speed = "speed_h";
            } else if (speedVal == 1 || speedVal == 6 || speedVal == 7 || speedVal == 8) {
                speed = "speed_m";
            } else if (speedVal == 2 || speedVal == 4 || speedVal == 5) {
                speed = "speed_l";
            }

            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, state, model, speed, tempVal2 / 10, 0, backData);
            }
            // Stored after the listener call, so only fully decoded replies become the duplicate
            // reference.
            tempData = backData;

        } else {
            // In debug mode a missing or short reply goes offline at once; otherwise it uses the
            // 11-miss counter.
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
        ByteQueue data = new ByteQueue();
        data.push(address);
        // One function 16 frame carries switch, mode, setpoint and fan speed together.
        data.push((byte) 16);

        data.push(new byte[]{}); //起始寄存器地址
        data.push((byte) 8);//寄存器数量
        if ("close".equals(state)) {
            data.push(new byte[]{});
        } else {
            data.push(new byte[]{});
        }

        if ("hot".equals(model)) {
            data.push(new byte[]{});
        } else if ("cold".equals(model)) {
            data.push(new byte[]{});
        } else if ("speed".equals(model)) {
            data.push(new byte[]{});
        } else {
            data.push(new byte[]{});
        }

        // For tem 26 the value is 260 (0x0104), pushed as CRCUtil.getIntHigh and then getIntLow
        // return its parts.
        data.push(CRCUtil.getIntHigh(tem * 10)); //设定值 温度*10
        data.push(CRCUtil.getIntLow(tem * 10)); //设定值 温度*10

        if ("speed_h".equals(wind)) {
            data.push(new byte[]{});
        } else if ("speed_m".equals(wind)) {
            data.push(new byte[]{});
        } else if ("speed_l".equals(wind)) {
            data.push(new byte[]{});
        } else {
            data.push(new byte[]{});
        }

        data.pushCrc(data);


        // Success only means write returned a reply; the reply is not parsed.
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
