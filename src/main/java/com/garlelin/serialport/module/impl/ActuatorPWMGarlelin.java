/*
 * Polls a PWM actuator module, tracks its online state from reply CRCs, and sends
 * channel/value/speed commands taken from PWMControlBean objects. createPollData is the only
 * method here that sets the shared address field, and both control paths refuse to send while
 * address is 0. pollCallBack counts failed replies and switches the status only after the 11th
 * failure in a row, or at once in debug mode when no reply arrives. Each command frame is logged
 * as hex, written through SerialPortMaster, and judged a success only when a non-null reply passes
 * checkCRC.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IPWMActuator;
import com.garlelin.serialport.module.base.BaseGarlelinModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;
import com.garlelin.serialport.utils.HexUtil;

import java.util.List;

/**
 * PWM执行器
 */
public class ActuatorPWMGarlelin extends BaseGarlelinModule implements IPWMActuator {

    private final Logger logger = XLog.tag("ActuatorPWMGarlelin").build();

    public ActuatorPWMGarlelin(Module module) {
        super(module);
    }

    public ActuatorPWMGarlelin(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    /**
     * Builds the poll frame once and caches it in pollData. A null module or a non-numeric RS-485
     * address returns null without caching, so later calls retry.
     */
    @Override
    public byte[] createPollData() {
        if (module == null) {
            return null;
        } else if (pollData != null) {
            return pollData;
        } else {
            ByteQueue byteQueue = new ByteQueue();
            byteQueue.push(102);
            try {
                // Storing the address here is what lets the control methods pass their address !=
                // 0 check.
                address = Integer.parseInt(module.getRs485Address());
            } catch (Exception e) {
                return null;
            }
            byteQueue.push(address);
            byteQueue.push(new byte[]{});
            byteQueue.push(0xf4);
            byteQueue.push(0x01);
            byteQueue.pushCrc(byteQueue);
            pollData = byteQueue.peekAll();
            return pollData;
        }
    }

    /**
     * Null, short and CRC-bad replies all feed one offlineCount. Any CRC-valid reply clears it and
     * marks the module online.
     */
    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // A reply under 8 bytes is a failure. Since the test is > 10, the 11th consecutive
            // failure flips the status to offline and resets the counter.
            if (backData.length < 8) {
                //异常透传数据
                offlineCount++;
                if (offlineCount > 10) {
                    logger.e("PWM执行器答复数据长度错误10次:" + HexUtil.encodeHexStr(backData));
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        //掉线
                        status.setState("offline");
                        if (statusChangeListener != null)
                            statusChangeListener.onModuleStatusChange(this);
                    }
                }
            } else {
                //校验位
                int crc16 = CRCUtil.bytesToInt(new byte[]{backData[backData.length - 2], backData[backData.length - 1]});
                //待计算的数据
                byte[] c = new byte[backData.length - 2];
                // The last two bytes hold the received CRC, and all bytes before them are checked.
                // For example, bytes 0 to 9 of a 12-byte reply.
                System.arraycopy(backData, 0, c, 0, c.length);
                //计算校验值
                int crc = CRCUtil.calculateCRC(c);
                if (crc16 == crc) {
                    //上线
                    offlineCount = 0;
                    if (!"online".equals(status.getState())) {
                        status.setState("online");
                        if (statusChangeListener != null)
                            statusChangeListener.onModuleStatusChange(this);
                    }
                    //判断是否为重启
                    if (backData[5] == 0x01 && listener != null) {
                        // Byte 5 equal to 0x01 in a CRC-valid reply triggers the reboot callback.
                        // The index is in range because length is at least 8.
                        logger.e("PWM执行器重启：" + HexUtil.encodeHexStr(backData));
                        listener.isModuleReboot(this);
                    }
                } else {
                    //异常透传数据
                    offlineCount++;
                    if (offlineCount > 10) {
                        logger.e("" + HexUtil.encodeHexStr(backData));
                        offlineCount = 0;
                        if (!"offline".equals(status.getState())) {
                            //掉线
                            status.setState("offline");
                            if (statusChangeListener != null)
                                statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
            }
        } else if (isDebug) {
            // Debug mode skips the counter and marks the module offline at the first missing
            // reply.
            if (!"offline".equals(status.getState())) {
                //掉线
                status.setState("offline");
                if (statusChangeListener != null)
                    statusChangeListener.onModuleStatusChange(this);
            }
        } else {
            // A missing reply outside debug mode counts toward the same threshold as bad replies.
            offlineCount++;
            if (offlineCount > 10) {
                logger.e("");
                offlineCount = 0;
                if (!"offline".equals(status.getState())) {
                    //掉线
                    status.setState("offline");
                    if (statusChangeListener != null)
                        statusChangeListener.onModuleStatusChange(this);
                }
            }
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    /**
     * pwmControlBean must be non-null. A code that is null, non-numeric or "0" leaves code10 at 0
     * and is rejected before anything is written.
     */
    @Override
    public void control(PWMControlBean pwmControlBean, IControlCallBack callBack) {
        if (module == null || address == 0) {
            logger.e("module null");
            if (callBack != null) {
                callBack.onControl(false, "module null");
            }
            return;
        }
        String code = pwmControlBean.getCode();
        int value = pwmControlBean.getValue();
        int speed = pwmControlBean.getSpeed();
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(new byte[]{});
        int code10 = 0;
        try {
            code10 = Integer.parseInt(code);
        } catch (Exception e) {
            logger.e(e);
        }
        if (code10 == 0) {
            logger.e("code = 0");
            if (callBack != null) {
                callBack.onControl(false, "code = 0");
            }
            return;
        }
        // Payload order is channel, target value, then speed. The CRC follows these bytes.
        byteQueue.push(code10);
        byteQueue.push(value);
        byteQueue.push(speed);

        byteQueue.pushCrc(byteQueue);
        logger.i("" + HexUtil.encodeHexStr(byteQueue.peekAll()));

        // write returns the reply or null, and the callback receives true only for a non-null
        // reply whose CRC checks.
        byte[] b = SerialPortMaster.instance().write(this, byteQueue.peekAll());

        logger.i("" + HexUtil.encodeHexStr(b));

        if (callBack != null) {
            callBack.onControl(b != null && CRCUtil.checkCRC(b), "");
        }
    }

    /**
     * Unlike the single-bean control, an unparsable code is sent as channel 0 rather than
     * rejected. A null list throws on size().
     */
    @Override
    public void control(List<PWMControlBean> pwmControlBeans, IControlCallBack callBack) {
        if (module == null || address == 0) {
            if (callBack != null) {
                callBack.onControl(false, "module null");
            }
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(new byte[]{102, (byte) address, (byte) 0x03});
        // The length byte is three per bean plus 7. With 2 beans it is 13, which is 5 header
        // bytes, 6 payload bytes and 2 CRC bytes.
        byteQueue.push(pwmControlBeans.size() * 3 + 7);
        byteQueue.push(0x1f);
        // Beans are written in list order, each as a channel, value and speed triple.
        for (PWMControlBean controlBean : pwmControlBeans) {
            String code = controlBean.getCode();
            int value = controlBean.getValue();
            int speed = controlBean.getSpeed();
            int code10 = 0;
            try {
                code10 = Integer.parseInt(code);
            } catch (Exception e) {
                logger.e(e);
            }
            byteQueue.push(code10);
            byteQueue.push(value);
            byteQueue.push(speed);
        }
        byteQueue.pushCrc(byteQueue);
        logger.i("" + HexUtil.encodeHexStr(byteQueue.peekAll()));

        byte[] b = SerialPortMaster.instance().write(this, byteQueue.peekAll());

        logger.i("" + HexUtil.encodeHexStr(b));

        if (callBack != null) {
            callBack.onControl(b != null && CRCUtil.checkCRC(b), "");
        }
    }
}
