/*
 * Polls an air conditioner's registers and reports indoor temperature, switch, set temperature,
 * mode and wind to the listener. Only 15-byte replies with a valid CRC are accepted. Replies that
 * repeat the previous one are not decoded again. control sends one of two frames: a short single
 * write for "close", or a longer frame carrying temperature, mode and wind for every other switch
 * value. Ten consecutive bad or missing replies mark the module offline.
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

/**
 * 美的 空调
 */
public class AirConditionerMideaKJR extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerMideaKJR").build();

    private AirCondition airCondition;
    /**
     * Last reply passed to the listener, used to skip unchanged replies; it is null until the
     * first valid reply.
     */
    private byte[] tempData;

    public AirConditionerMideaKJR(Module module) {
        super(module);
    }

    public AirConditionerMideaKJR(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    /**
     * Returns null for address 0; otherwise the frame is built once, with its CRC appended, and
     * reused from pollData.
     */
    @Override
    public byte[] createPollData() {
        if (address == 0) {
            return null;
        }
        if (pollData != null) {
            return pollData;
        }
        ByteQueue queue = new ByteQueue();
        queue.push(address);
        queue.push(0x03);
        queue.push(0x00);
        queue.push(0x01);
        queue.push(0x00);
        queue.push(0x05);
        queue.pushCrc(queue);
        pollData = queue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // Only an exact 15-byte reply with a correct CRC resets the counter; any other
            // non-null reply counts as a failure.
            if (backData.length == 15 && CRCUtil.checkCRC(backData)) {
                offlineCount = 0;
                if (!"online".equals(status.getState())) {
                    status.setState("online");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                // A duplicate still refreshes the online state above but triggers no listener
                // call.
                if (Arrays.equals(tempData, backData)) {
                    return;
                }
                ByteQueue queue = new ByteQueue(backData);
                // The reads below use ten bytes: the indoor temperature pair, then switch, set
                // temperature, mode and wind pairs. For switch, mode and wind, only the second
                // byte of the pair is used.
                queue.pop(0x03);
                // Indoor temperature arrives in tenths and is reduced by integer division, so 253
                // becomes 25; the set temperature is handled the same way.
                int indoor = CRCUtil.bytesToInt(new byte[]{queue.pop(), queue.pop()}) / 10;
                queue.pop();
                byte onOff = queue.pop();// 开关
                int setTem = CRCUtil.bytesToInt(new byte[]{queue.pop(), queue.pop()}) / 10;
                queue.pop();
                int aModel = queue.pop();// 模式
                queue.pop();
                byte wind = queue.pop();// 风速

                String switchStr;
                String aModelStr;
                String speedStr;
                // Mode 0 maps to "speed", 1 to cold and 2 to hot; any other mode gives an empty
                // string.
                int open = 1;
                int heat = 2;
                int refrigeration = 1;
                int auto = 0;
                int lowSpeed = 1;
                int middleSpeed = 3;
                int highSpeed = 6;
                if (onOff == open) {
                    switchStr = "open";
                } else {
                    switchStr = "close";
                }
                if (aModel == auto) {
                    aModelStr = "speed";
                } else if (aModel == refrigeration) {
                    aModelStr = "cold";
                } else if (aModel == heat) {
                    aModelStr = "hot";
                } else {
                    aModelStr = "";
                }
                // Wind 1 to 2 is low, 3 to 5 medium and 6 to 7 high; anything else is auto.
                if (wind == lowSpeed || wind == lowSpeed + 1) {
                    speedStr = "speed_l";
                } else if (wind == middleSpeed || wind == middleSpeed + 1 || wind == middleSpeed + 2) {
                    speedStr = "speed_m";
                } else if (wind == highSpeed || wind == highSpeed + 1) {
                    speedStr = "speed_h";
                } else {
                    speedStr = "auto";
                }

                if (listener != null) {
                    listener.onAirCondition(this, airCondition, address, switchStr, aModelStr, speedStr, setTem, indoor, backData);
                }
                // Saved only after the listener has been called for a valid reply.
                tempData = backData;
            } else {
                // The threshold here is at least ten, so the tenth consecutive bad reply, not the
                // eleventh, marks the module offline.
                offlineCount++;
                if (offlineCount >= 10) {
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                    offlineCount = 0;
                }
            }
        } else {
            // In debug mode a null reply switches to offline at once, without counting.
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
            if (offlineCount >= 10) {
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
        if (iDevice instanceof AirCondition) {
            this.airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    /**
     * Rejects the call through the callback when there is no module or no address, without
     * writing.
     */
    @Override
    public void control(String onOff, String mode, String wind, int temp, IControlCallBack callback) {
        if (module == null || address == 0) {
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }
        // Switching off sends its own short frame that writes two zero bytes; mode, wind and
        // temperature are ignored in this case.
        if ("close".equals(onOff)) {
            ByteQueue queue = new ByteQueue();
            queue.push(address);
            queue.push(0x06);
            queue.push(0x00);
            queue.push(0x02);
            queue.push(0x00);
            queue.push(0x00);
            queue.pushCrc(queue);
            byte[] cmd = queue.peekAll();
            byte[] back = SerialPortMaster.instance().write(this, cmd);
            if (callback != null) {
                // This branch reports null as the message, while the other branch reports an empty
                // string.
                callback.onControl((back != null), null);
            }
        } else {
            ByteQueue queue = new ByteQueue();
            queue.push(address);// 设备号
            queue.push(0x10);// 功能码16
            queue.push(new byte[]{});// 数据区起始地址
            queue.push(0x08);// 数据区长度8
            queue.push(new byte[]{});
            // Sent as tenths of a degree: 24 becomes 240, pushed as two bytes, high then low.
            int iTemp = temp * 10;// 消除小数点
            queue.push(CRCUtil.getIntHigh(iTemp));
            queue.push(CRCUtil.getIntLow(iTemp));
            if ("hot".equals(mode)) {
                queue.push(new byte[]{});
            } else if ("cold".equals(mode)) {
                queue.push(new byte[]{});
            } else if ("speed".equals(mode)) {
                queue.push(new byte[]{});
            } else {
                queue.push(new byte[]{});
            }
            if ("speed_h".equals(wind)) {
                queue.push(new byte[]{});
            } else if ("speed_m".equals(wind)) {
                queue.push(new byte[]{});
            } else if ("speed_l".equals(wind)) {
                queue.push(new byte[]{});
            } else {
                queue.push(new byte[]{});
            }
            // The CRC covers every byte queued above and is appended after them.
            queue.pushCrc(queue);

            byte[] cmd = queue.peekAll();
            byte[] back = SerialPortMaster.instance().write(this, cmd);
            if (callback != null) {
                callback.onControl((back != null), "");
            }
        }
    }
}
