/*
 * Polls an A6 air-conditioner controller, decodes its status reply into power, mode, fan speed and
 * temperature, and writes only the settings that differ from the last known ones. pollCallBack
 * stores the decoded values in state, mode, speed and tem, and control compares each request
 * against those same fields, updating each one only when its write gets a reply. Until a full
 * reply has been decoded, the string fields are null and tem is 0, so control sends every setting
 * that differs from them. addIDevice supplies the AirCondition device that pollCallBack hands to
 * the listener. control holds the SerialPortMaster lock across all its writes.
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

/**
 * A6 空调控制器
 */
public class AirConditionerA6 extends BaseAirConditioner {

    private final Logger logger = XLog.tag("AirConditionerA6").build();

    /**
     * Holds the last raw reply that was decoded; a byte-identical reply is skipped without
     * decoding or notifying.
     */
    private byte[] tempData;
    /**
     * Set only through addIDevice and passed through to the listener, so it stays null until an
     * AirCondition is added.
     */
    private AirCondition airCondition;

    /**
     * Last known settings, written both by pollCallBack after decoding and by control after a
     * write that got a reply.
     */
    private String state;
    private String mode;
    private String speed;
    private int tem;

    public AirConditionerA6(Module module) {
        super(module);
    }

    public AirConditionerA6(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    /**
     * Unlike the other modules, this checks address rather than module, and address is not
     * assigned anywhere in this class. The frame is built once and then reused from pollData.
     */
    @Override
    public byte[] createPollData() {
        if (address == 0) {
            return null;
        } else if (pollData != null) {
            return pollData;
        } else {
            ByteQueue byteQueue = new ByteQueue();
            byteQueue.push(address);
            byteQueue.push(new byte[]{});
            byteQueue.pushCrc(byteQueue);
            pollData = byteQueue.peekAll();
            return pollData;
        }
    }

    /**
     * A missing reply in debug mode marks the module offline at once. Otherwise, null and short
     * replies feed offlineCount until the 11th consecutive failure.
     */
    @Override
    public void pollCallBack(byte[] backData) {
        if (backData == null) {
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    //掉线
                    status.setState("offline");
                    if (statusChangeListener != null)
                        statusChangeListener.onModuleStatusChange(this);
                }
            } else {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        //掉线
                        status.setState("offline");
                        if (statusChangeListener != null)
                            statusChangeListener.onModuleStatusChange(this);
                    }
                }
            }
        } else if (backData.length < 35) {
            // The last byte read, w5_3, sits at index 34, so anything shorter than 35 bytes is a
            // failure. No CRC is checked, so any reply of 35 bytes or more counts as online.
            offlineCount++;
            if (offlineCount > 10) {
                offlineCount = 0;
                if (!"offline".equals(status.getState())) {
                    //掉线
                    status.setState("offline");
                    if (statusChangeListener != null)
                        statusChangeListener.onModuleStatusChange(this);
                }
            }
        } else {
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null)
                    statusChangeListener.onModuleStatusChange(this);
            }
            // Arrays.equals accepts the initial null tempData, so the first full reply is always
            // decoded.
            if (Arrays.equals(tempData, backData)) {
                return;
            }

            // The skips put power at index 4, mode at 14, fan speed at 18, temperature at 22, and
            // manual/auto at 34.
            ByteQueue byteQueue = new ByteQueue(backData);
            byteQueue.pop(4);
            byte w1_1 = byteQueue.pop();//电源
            byteQueue.pop(9);
            byte w2_2 = byteQueue.pop();//模式
            byteQueue.pop(3);
            byte w2_5 = byteQueue.pop();//风速
            byteQueue.pop(3);
            byte w3_1 = byteQueue.pop();//温度
            byteQueue.pop(11);
            byte w5_3 = byteQueue.pop();//手动、自动

            String state = "", mode = "", speed = "";
            int tem;
            // Any power byte other than 1 reads as "close".
            if (w1_1 == 1) {
                state = "open";
            } else {
                state = "close";
            }
            // Mode bytes outside 0 to 2 leave mode as "". control then sees any requested mode as
            // different and sends it.
            if (w2_2 == 0) {
                mode = "cold";
            } else if (w2_2 == 1) {
                mode = "hot";
            } else if (w2_2 == 2) {
                mode = "speed";
            }

            // Raw speed 1 or 2 maps to speed_l, 3 to speed_m, and 4 or 5 to speed_h. Every other
            // value, 0 included, maps to auto.
            if (w2_5 == 1 || w2_5 == 2) {
                speed = "speed_l";
            } else if (w2_5 == 3) {
                speed = "speed_m";
            } else if (w2_5 == 4 || w2_5 == 5) {
                speed = "speed_h";
            } else {
                speed = "auto";
            }

            // The byte is signed, so raw values of 0x80 and above become negative temperatures.
            tem = w3_1;

            // The fields are updated before the listener runs, so a control call made from inside
            // the listener compares against the new values.
            tempData = backData;
            this.state = state;
            this.mode = mode;
            this.speed = speed;
            this.tem = tem;

            if (listener != null) {
                // The listener is told only when the raw reply differs from the previous one.
                listener.onAirCondition(this, airCondition, address, state, mode, speed, tem, w5_3, backData);
            }
        }
    }

    /**
     * Devices that are not AirCondition instances are ignored.
     */
    @Override
    public void addIDevice(IDevice iDevice) {
        if (iDevice instanceof AirCondition) {
            airCondition = (AirCondition) iDevice;
        }
    }

    /**
     * state, mode and speed must be non-null, because equals is called on them.
     */
    @Override
    public void control(String state, String mode, String speed, int tem, IControlCallBack callBack) {
        if (module == null || address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "模块数据有误");
            }
            logger.e("模块数据有误");
            return;
        }

        boolean isOk = true;
        try {
            // Every write below uses writeWithoutLock while this lock is held, and the finally
            // block releases it even if a write throws.
            SerialPortMaster.instance().lock();
            ByteQueue byteQueue = new ByteQueue();
            if (!state.equals(this.state)) {
                byteQueue.push(address);
                byteQueue.push(6);
                byteQueue.push(0x00);
                byteQueue.push(0x00);
                byteQueue.push(0x00);
                if ("close".equals(state)) {
                    byteQueue.push(0x00);
                } else {
                    byteQueue.push(0x01);
                }
                byteQueue.pushCrc(byteQueue);
                // The cached field changes only on a reply, so a failed setting is sent again on
                // the next call.
                byte[] backData = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (backData != null)
                    this.state = state;
                // This first assignment starts isOk; each later write ANDs into it.
                isOk = backData != null;
            }
            // One queue is reused for every setting, so it is cleared before each frame is built.
            byteQueue.clear();
            if (!mode.equals(this.mode)) {//模式
                byteQueue.push(address);
                byteQueue.push(6);
                byteQueue.push(0x00);
                byteQueue.push(0x05);
                // Any mode other than "cold" or "hot" falls to the last branch.
                if ("cold".equals(mode)) {
                    byteQueue.push(new byte[]{});
                } else if ("hot".equals(mode)) {
                    byteQueue.push(new byte[]{});
                } else {
                    byteQueue.push(new byte[]{});
                }
                byteQueue.pushCrc(byteQueue);
                byte[] backData = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (backData != null)
                    this.mode = mode;
                isOk = isOk && backData != null;
            }
            byteQueue.clear();
            if (!speed.equals(this.speed)) {//风速
                byteQueue.push(address);
                byteQueue.push(6);
                byteQueue.push(0x00);
                byteQueue.push(0x07);
                // Any speed other than "speed_h" or "speed_m", including auto, takes the last
                // branch.
                if ("speed_h".equals(speed)) {
                    byteQueue.push(new byte[]{});
                } else if ("speed_m".equals(speed)) {
                    byteQueue.push(new byte[]{});
                } else {
                    byteQueue.push(new byte[]{});
                }
                byteQueue.pushCrc(byteQueue);
                byte[] backData = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (backData != null)
                    this.speed = speed;
                isOk = isOk && backData != null;
            }
            byteQueue.clear();
            if (this.tem != tem) {//温度
                byteQueue.push(address);
                byteQueue.push(6);
                byteQueue.push(0x00);
                byteQueue.push(0x09);
                byteQueue.push(0x00);
                // The temperature goes into the low byte of the value, after a zero high byte.
                byteQueue.push(tem);
                byteQueue.pushCrc(byteQueue);
                byte[] backData = SerialPortMaster.instance().writeWithoutLock(this, byteQueue.peekAll());
                if (backData != null)
                    this.tem = tem;
                isOk = isOk && backData != null;
            }
            // isOk is true only if every setting that was sent got a reply, and it stays true when
            // nothing needed sending.
            if (callBack != null) {
                callBack.onControl(isOk, "");
            }
        } finally {
            SerialPortMaster.instance().unlock();
        }
    }

    /**
     * Always true, so each poll of this controller expects a reply.
     */
    @Override
    public boolean isPollResponse() {
        return true;
    }
}
