/*
 * Reads an air conditioner's switch, mode, wind and set-temperature registers and reports them to
 * the listener. Replies are checked by function code and CRC. Only changed replies are decoded.
 * control builds a write frame carrying the temperature in tenths of a degree. Online and offline
 * tracking shares offlineCount and status with the base class, and a missing reply is counted
 * toward offline.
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

public class AirConditionerMcw extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerMcw").build();

    private AirCondition airCondition;
    /**
     * Last reply that passed every check and reached the listener; it stays null until then, so
     * the first valid reply is always decoded.
     */
    private byte[] tempData;

    public AirConditionerMcw(Module module) {
        super(module);
    }

    public AirConditionerMcw(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    /**
     * Returns null for address 0; otherwise the frame is built once and cached in pollData.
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
        queue.push(new byte[]{});
        queue.pushCrc(queue);
        pollData = queue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // Any non-null reply resets the failure count before validation, so a reply with a bad
            // code or CRC still keeps the module online.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }
            if (Arrays.equals(tempData, backData)) {
                return;
            }
            ByteQueue queue = new ByteQueue(backData);
            byte deviceNo = queue.pop();// 设备号
            byte pollCode = queue.pop();// 功能码 0x03
            // A reply with the wrong function code or a bad CRC is dropped without updating
            // tempData, so the next copy of it is examined again.
            if (pollCode != 0x03) {
                queue.reset();
                return;
            }
            if (!CRCUtil.checkCRC(backData)) {
                queue.reset();
                return;
            }
            queue.pop();// 数据区长度
            // Four two-byte values follow the length byte, in this order: switch, mode, wind and
            // temperature.
            int onOff = CRCUtil.bytesToInt(new byte[]{queue.pop(), queue.pop()});
            int mode = CRCUtil.bytesToInt(new byte[]{queue.pop(), queue.pop()});
            int speed = CRCUtil.bytesToInt(new byte[]{queue.pop(), queue.pop()});
            int temp = CRCUtil.bytesToInt(new byte[]{queue.pop(), queue.pop()});

            String typeStr;
            String modeStr;
            String speedStr;
            typeStr = (onOff == 0x01) ? "open" : "close";
            // 1 is cold, 8 is hot and 4 is speed; any other code is reported as an empty mode
            // string.
            if (mode == 0x01) {
                modeStr = "cold";
            } else if (mode == 0x08) {
                modeStr = "hot";
            } else if (mode == 0x04) {
                modeStr = "speed";
            } else {
                modeStr = "";
            }
            // Codes 1 to 2 are low, 3 to 5 medium and 6 to 7 high; anything else, including 0, is
            // auto.
            if (speed == 0x01 || speed == 0x02) {
                speedStr = "speed_l";
            } else if (speed == 0x03 || speed == 0x04 || speed == 0x05) {
                speedStr = "speed_m";
            } else if (speed == 0x06 || speed == 0x07) {
                speedStr = "speed_h";
            } else {
                speedStr = "auto";
            }

            if (listener != null) {
                // The temperature is in tenths and is reduced by integer division, so 265 becomes
                // 26. Indoor temperature is passed as 0, and the address passed is the reply's
                // first byte.
                listener.onAirCondition(this, airCondition, deviceNo, typeStr, modeStr, speedStr, temp / 10, 0, backData);
            }
            tempData = backData;
        } else {
            // In debug mode a missing reply switches straight to offline. Otherwise the eleventh
            // consecutive miss does, and the counter then restarts.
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
        if (iDevice instanceof AirCondition) {
            this.airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    /**
     * Without a module or an address, the callback gets false and nothing is written to the port.
     */
    @Override
    public void control(String onOff, String mode, String wind, int temp, IControlCallBack callback) {
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }

        ByteQueue queue = new ByteQueue();
        queue.push(address);// 设备号
        queue.push(0x10);// 功能码
        queue.push(new byte[]{});// 数据区起始地址
        queue.push(0x08);// 数据区长度8
        if ("close".equals(onOff)) {
            queue.push(new byte[]{});
        } else {
            queue.push(new byte[]{});
        }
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
        // Sent as tenths of a degree: 26 becomes 260 and is pushed as two bytes, high then low.
        int iTemp = temp * 10;// 消除小数点
        queue.push(CRCUtil.getIntHigh(iTemp));
        queue.push(CRCUtil.getIntLow(iTemp));
        queue.pushCrc(queue);

        byte[] cmd = queue.peekAll();
        // The callback reports success whenever the port returned any reply.
        byte[] back = SerialPortMaster.instance().write(this, cmd);
        if (callback != null) {
            callback.onControl((back != null), "");
        }
    }
}
