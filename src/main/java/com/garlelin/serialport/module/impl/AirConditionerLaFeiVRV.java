/*
 * Polls one VRV air-conditioner unit at a fixed bus address and translates its replies into
 * switch, mode, wind-speed and temperature strings for the registered listener. createPollData
 * builds the request frame once and caches it in pollData. pollCallBack validates each reply by
 * length, address and declared size before decoding it. pollCallBack and control share the
 * inherited address, status and offlineCount with the base class, and the unit goes offline after
 * repeated bad or missing replies. control encodes the same string vocabulary back into a write
 * frame and reports only whether the port returned anything.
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

/**
 * 拉菲 VRV 空调
 */
public class AirConditionerLaFeiVRV extends BaseAirConditioner {

    private final Logger logger = XLog.tag("").build();

    /**
     * Set by addIDevice and forwarded untouched to the listener; stays null until addIDevice has
     * been called.
     */
    private AirCondition airCondition;

    public AirConditionerLaFeiVRV(Module module) {
        super(module);
    }

    public AirConditionerLaFeiVRV(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    /**
     * Returns null while address is 0, so nothing is polled for an unconfigured module. The frame
     * is built on the first call and cached, so a later change of address is not reflected until
     * pollData is cleared.
     */
    @Override
    public byte[] createPollData() {
        if (address == 0) {
            logger.e("");
            return null;
        }
        if (pollData != null) {
            return pollData;
        }
        ByteQueue queue = new ByteQueue();
        queue.push(address);
        queue.push(0x03);
        queue.push(0x00);
        queue.push(0x00);
        queue.push(0x00);
        queue.push(0x05);
        // pushCrc is given this same queue, so the check value covers the six bytes pushed above
        // and is appended after them.
        queue.pushCrc(queue);
        pollData = queue.peekAll();
        return pollData;
    }

    /**
     * Every rejected reply raises offlineCount, and the state changes to offline only when the
     * count exceeds ten, on the eleventh consecutive failure. The count then restarts at zero. The
     * listener is told about a state change only when the state actually changes.
     */
    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // Anything under five bytes cannot hold the address, the two header bytes and the
            // trailing check bytes, so it counts as a failure.
            if (backData.length < 5) {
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
            ByteQueue queueBack = new ByteQueue(backData);
            byte address = queueBack.pop();
            // A reply from another address is treated like no reply. The local variable shadows
            // the field, so the value passed to the listener later is this module's own address.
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
            byte sum;
            int size;
            byte modelByte;
            byte windSpeed;
            byte setTemper;
            String onOffStr;
            String modelStr;
            String windSpeedStr;
            int[] indoorTemper;
            int indoorTempWork;

            queueBack.pop();
            size = queueBack.pop();
            // The declared size must equal the frame length minus its five overhead bytes. For
            // example, a 15-byte reply must declare 10.
            if (size != backData.length - 5) {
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
            // Only a reply that passes all three checks resets the failure count and marks the
            // module online.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }

            //开关状态
            queueBack.pop();
            // Each field arrives as a byte pair whose first byte is discarded. Only the second
            // byte is decoded, so any non-zero second byte reads as open.
            sum = queueBack.pop();
            onOffStr = (sum == 0x00) ? "close" : "open";
            //模式
            queueBack.pop();
            modelByte = queueBack.pop();
            // Only 0x01 and 0x02 are recognised; every other mode value, including the 0x04 that
            // control sends, is reported as "speed".
            if (modelByte == 0x01) {
                modelStr = "cold";
            } else if (modelByte == 0x02) {
                modelStr = "hot";
            } else {
                modelStr = "speed";
            }
            //风速
            sum = queueBack.pop();
            windSpeed = queueBack.pop();
            // 0x03 is medium and 0x05 is high; any other value falls back to low, matching the
            // codes control writes.
            if (windSpeed == 0x03) {
                windSpeedStr = "speed_m";
            } else if (windSpeed == 0x05) {
                windSpeedStr = "speed_h";
            } else {
                windSpeedStr = "speed_l";
            }
            //设置温度
            sum = queueBack.pop();
            setTemper = queueBack.pop();
            // The two indoor bytes form one number, first times 256 plus second, which is then
            // divided by ten with integer division. For example, 0x01 and 0x0E give 270, reported
            // as 27.
            indoorTemper = new int[]{queueBack.popU1B(), queueBack.popU1B()};
            indoorTempWork = (indoorTemper[0] * 16 * 16) + indoorTemper[1];
            indoorTempWork /= 10;
            //回调模块数据
            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, onOffStr, modelStr, windSpeedStr, setTemper, indoorTempWork, backData);
            }
        } else {
            // In debug mode a missing reply switches to offline at once, without using the
            // counter.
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
    public void addIDevice(IDevice iDevice) {
        this.airCondition = (AirCondition) iDevice;
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    /**
     * Rejects the call through the callback when there is no module or no address, before anything
     * is written to the port.
     */
    @Override
    public void control(String type, String mode, String wind, int temp, IControlCallBack callBack) {
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            return;
        }
        ByteQueue queue = new ByteQueue();
        queue.push(address);
        queue.push(0x10);

        // The eight payload bytes are four pairs. Even positions stay zero and odd positions carry
        // switch, mode, wind and temperature, in the same pair layout the poll reply uses.
        byte[] backData = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        if ("open".equals(type)) {
            backData[1] = 0x01;
        } else {
            backData[1] = 0x00;
        }
        if ("cold".equals(mode)) {
            backData[3] = 0x01;
        } else if ("hot".equals(mode)) {
            backData[3] = 0x02;
        } else {
            backData[3] = 0x04;
        }
        if ("speed_l".equals(wind)) {
            backData[5] = 0x01;
        } else if ("speed_m".equals(wind)) {
            backData[5] = 0x03;
        } else if ("speed_h".equals(wind)) {
            backData[5] = 0x05;
        } else {
            backData[5] = 0x01;
        }
        // The temperature is truncated to one byte, so values above 255 wrap. For example, 300 is
        // sent as 44.
        backData[7] = (byte) temp;

        queue.push(0x00);
        queue.push(0x00);
        queue.push(0x00);
        queue.push(0x04);
        // This byte matches the eight payload bytes that follow it.
        queue.push(0x08);
        queue.push(backData);
        queue.pushCrc(queue);

        byte[] cmd = queue.peekAll();
        byte[] back = SerialPortMaster.instance().write(this, cmd);
        // Success means only that the port returned a non-null reply; its content is not
        // inspected.
        if (callBack != null) {
            callBack.onControl((back != null), "");
        }
    }
}
