/*
 * Exchanges whole-state frames with one air conditioner. Every frame, poll or command, carries a
 * three-byte header, the unit address, every setting, the room temperature and the current clock,
 * followed by a CRC. Each poll re-sends the last known settings, so polling and control share one
 * cached state in the fields. pollCallBack overwrites that state, including the address, from each
 * valid reply. control builds a single frame holding the complete requested state.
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

import java.util.Calendar;

public class AirConditionerSH extends BaseAirConditioner {
    private final Logger logger = XLog.tag("AirConditionerSH").build();

    /**
     * action, mode, auto, speed and tem are the settings sent in every frame. mode starts at 2 and
     * tem at 25, and these values go out until the first valid reply or successful command.
     */
    private int action;

    private int mode = 2;

    private int auto;

    private int speed;

    private int tem = 25;

    /**
     * Last room temperature, echoed back in every frame. It starts at 24 and changes only when a
     * reply marks its temperature byte as valid.
     */
    private int currentTem = 24;

    private AirCondition airCondition;

    public AirConditionerSH(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public AirConditionerSH(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    /**
     * Address 0 disables polling. The frame is rebuilt on every call because it embeds the current
     * time and the cached settings.
     */
    @Override
    public byte[] createPollData() {
        if (address == 0) {
            return null;
        }

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(new byte[]{(byte) 0x41, (byte) 0x43, (byte) 0x54});
        byteQueue.push(createQueue(action, mode, auto, speed, tem));
        return byteQueue.peekAll();
    }

    /**
     * Body layout: 0x11, address, action, mode, auto, speed, set temperature, room temperature,
     * then second, minute, hour, day, month, week of month and a two-digit year, followed by a
     * CRC. The order must match what pollCallBack reads back.
     */
    private ByteQueue createQueue(int action, int mode, int auto, int speed, int tem) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x11);
        byteQueue.push(address);
        byteQueue.push(action);
        byteQueue.push(mode);
        byteQueue.push(auto);
        byteQueue.push(speed);
        byteQueue.push(tem);
        byteQueue.push(currentTem);
        Calendar now = Calendar.getInstance();
        byteQueue.push(now.get(Calendar.SECOND));
        byteQueue.push(now.get(Calendar.MINUTE));
        byteQueue.push(now.get(Calendar.HOUR_OF_DAY));
        byteQueue.push(now.get(Calendar.DAY_OF_MONTH));
        // Calendar months count from 0, so January is sent as 1.
        byteQueue.push(now.get(Calendar.MONTH) + 1);
        byteQueue.push(now.get(Calendar.WEEK_OF_MONTH));
        byteQueue.push(now.get(Calendar.YEAR) % 100);
        // The CRC covers only this body; the three header bytes are added later by the caller.
        byteQueue.pushCrc(byteQueue);
        return byteQueue;
    }

    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // A reply must be exactly 17 bytes to count as a response. A valid length alone brings
            // the module online, even before the header is checked.
            if (backData.length != 17) {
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
            // Reads the three header bytes and skips the fourth, which is not examined.
            ByteQueue byteQueue = new ByteQueue(backData);
            byte b1 = byteQueue.pop();
            byte b2 = byteQueue.pop();
            byte b3 = byteQueue.pop();
            byteQueue.pop();
            // Only a matching header updates the state. Otherwise the reply is silently ignored,
            // although it has already counted as online.
            if (b1 == (byte) 0x41 && b2 == (byte) 0x43 && b3 == (byte) 0x54) {
                // The address is taken from the reply, so every later frame is sent with whatever
                // address the unit reported.
                address = byteQueue.pop();
                action = byteQueue.pop();
                mode = byteQueue.pop();
                auto = byteQueue.pop();
                speed = byteQueue.pop();
                tem = byteQueue.pop();
                byte temByte = byteQueue.pop();
                // The byte after the room temperature acts as a validity flag. When it is 0, the
                // previous currentTem is kept.
                boolean temValid = byteQueue.pop() != 0;
                if (temValid) {
                    currentTem = temByte;
                }
                byteQueue.pop(2);

                String backMode;
                String backState;
                String backSpeed;

                // Mode 0 maps to cold and 1 to hot. Every other value, including the initial 2,
                // maps to fan only.
                if (mode == 0) {
                    backMode = "cold";
                } else if (mode == 1) {
                    backMode = "hot";
                } else {
                    backMode = "speed";
                }

                // Speed codes 1, 2 and 3 map to low, medium and high. Any other code falls back to
                // low, and the auto flag is not reported.
                if (speed == 1) {
                    backSpeed = "speed_l";
                } else if (speed == 2) {
                    backSpeed = "speed_m";
                } else if (speed == 3) {
                    backSpeed = "speed_h";
                } else {
                    backSpeed = "speed_l";
                }

                if (action == 0x01) {
                    backState = "open";
                } else {
                    backState = "close";
                }
                if (listener != null) {
                    listener.onAirCondition(this, airCondition, address, backState, backMode, backSpeed, tem, currentTem, backData);
                }
            }
        } else {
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
        if (device instanceof AirCondition) {
            airCondition = (AirCondition) device;
        }
    }


    @Override
    public void control(String state, String mode, String speed, int tem, IControlCallBack callBack) {
        // Fails immediately when the module is missing or the address is 0.
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            return;
        }
        // Only "open" switches the unit on, and any other state means off. The mode defaults to 2
        // unless it is hot or cold. A null mode or speed throws in the switch.
        int action = 0;
        if ("open".equals(state)) {
            action = 1;
        }
        int modeInt = 2;
        switch (mode) {
            case "hot":
                modeInt = 1;
                break;
            case "cold":
                modeInt = 0;
                break;
        }
        int auto = 0;
        int speedMode = 1;
        // "auto" sets the auto flag but keeps speed code 1. speed_m maps to 2, speed_h to 3, and
        // all other strings to 1.
        switch (speed) {
            case "auto":
                auto = 1;
                speedMode = 1;
                break;
            case "speed_m":
                speedMode = 2;
                break;
            case "speed_h":
                speedMode = 3;
                break;
        }
        // All settings travel in one frame, so a single write either applies the whole state or
        // fails as a whole.
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(new byte[]{(byte) 0x41, (byte) 0x43, (byte) 0x54});
        byteQueue.push(createQueue(action, modeInt, auto, speedMode, tem));
        byte[] result = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        // The cache is updated only when a reply arrives, so the next poll repeats the new
        // settings. After a failure, polls keep sending the old ones.
        if (result != null) {
            this.mode = modeInt;
            this.tem = tem;
            this.action = action;
            this.speed = speedMode;
            this.auto = auto;
            if (callBack != null) {
                callBack.onControl(true, "");
            }
        } else {
            if (callBack != null) {
                callBack.onControl(false, "控制失败");
            }
        }
    }
}
