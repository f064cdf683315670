/*
 * Polls an actuator module over the serial bus, tracks whether it is online from its replies, and
 * sends switch and level commands to its channels. createPollData parses the module's RS-485
 * address into the shared address field and caches the poll frame in pollData. It is the only
 * method in this class that assigns address, and power and percent refuse to send while address is
 * 0. pollCallBack checks each reply's trailing two-byte CRC, moves status between "online" and
 * "offline", and reports reboots to the listener. The command methods build a frame, write it
 * through the SerialPortMaster singleton, and report true to the callback only when a reply
 * arrives that passes its CRC check.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IActuator;
import com.garlelin.serialport.module.IGarlelinModule;
import com.garlelin.serialport.module.base.BaseGarlelinModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;
import com.garlelin.serialport.utils.HexUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 执行器
 */
public class ActuatorGarlelin extends BaseGarlelinModule implements IActuator, IGarlelinModule {

    /**
     * percent compares its type argument against these constants with equals to choose which frame
     * layout to send.
     */
    public static final String TYPE_10V = "";//0-10V
    public static final String TYPE_KKG = "";//空开关

    private final Logger logger = XLog.tag("ActuatorGarlelin").build();

    public ActuatorGarlelin(Module module) {
        super(module);
    }

    public ActuatorGarlelin(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    /**
     * Returns the cached frame once one has been built. A null module or a non-numeric RS-485
     * address returns null and leaves pollData unset, so the next call tries again.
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
                // The parsed address goes into the shared field that the control methods check for
                // 0 and embed in their frames.
                address = Integer.parseInt(module.getRs485Address());
            } catch (Exception e) {
                return null;
            }
            byteQueue.push(address);
            byteQueue.push(new byte[]{});
            byteQueue.push(0xf4);
            byteQueue.push(0x01);
            // The checksum is pushed last, after the bytes it covers. pollCallBack reads replies
            // the same way, taking the final two bytes as the CRC.
            byteQueue.pushCrc(byteQueue);
            pollData = byteQueue.peekAll();
            return pollData;
        }
    }

    /**
     * Every failure path (null, short or CRC-bad reply) increments the one offlineCount, so mixed
     * failures add up toward the same threshold. Any good reply clears the count.
     */
    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // A reply shorter than 8 bytes counts as a failure. The check is > 10, so the count
            // must reach 11 before the module is marked offline; the counter is then reset to
            // start the next run.
            if (backData.length < 8) {
                //异常透传数据
                offlineCount++;
                if (offlineCount > 10) {
                    logger.e("执行器答复数据长度错误10次:" + HexUtil.encodeHexStr(backData));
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
                // The CRC covers every byte except the last two. For example, a 10-byte reply has
                // bytes 0 to 7 checked against the value held in bytes 8 and 9.
                System.arraycopy(backData, 0, c, 0, c.length);
                //计算校验值
                int crc = CRCUtil.calculateCRC(c);
                // A matching CRC clears the failure count. The status listener fires only on an
                // actual change, so repeated good replies do not notify again.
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
                        // Reached when byte 5 of a CRC-valid reply equals 0x01. The index is in
                        // range because this branch needs at least 8 bytes.
                        logger.e("执行器重启：" + HexUtil.encodeHexStr(backData));
                        listener.isModuleReboot(this);
                    }
                } else {
                    //异常透传数据
                    offlineCount++;
                    // A CRC mismatch is counted exactly like a short reply.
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
            // In debug mode a missing reply marks the module offline at once, without counting.
            if (!"offline".equals(status.getState())) {
                //掉线
                status.setState("offline");
                if (statusChangeListener != null)
                    statusChangeListener.onModuleStatusChange(this);
            }
        } else {
            // Outside debug mode a null reply (no answer) counts toward the 11-failure threshold.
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

    /**
     * The code string is parsed as a channel number, and the 0x80 bit is set only when action is
     * "open". For example, code "3" with "open" sends 0x83, while any other action, null included,
     * sends 0x03.
     */
    @Override
    public void power(String code, String action, IControlCallBack callback) {
        // Address 0 means createPollData has not yet parsed a valid address, so no frame is built.
        if (module == null || address == 0) {
            logger.e("module null");
            if (callback != null) {
                callback.onControl(false, "module null");
            }
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(new byte[]{});

        int dacCode;
        try {
            dacCode = Integer.parseInt(code);
        } catch (Exception e) {
            logger.e(e);
            // An unparsable code falls back to channel 0 instead of aborting the command.
            dacCode = 0;
        }

        if ("open".equals(action)) {
            byteQueue.push((byte) (0x80 | dacCode));
        } else {
            byteQueue.push((byte) dacCode);
        }
        byteQueue.pushCrc(byteQueue);
        // write returns the reply bytes or null. Success requires a non-null reply that also
        // passes checkCRC.
        byte[] b = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callback != null) {
            callback.onControl(b != null && CRCUtil.checkCRC(b), "");
        }
    }

    /**
     * Sends every channel in one frame, with one byte per map entry built the same way as in the
     * single-channel power.
     */
    @Override
    public void power(HashMap<String, String> codeActions, IControlCallBack callback) {
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }
        if (codeActions == null || codeActions.isEmpty()) {
            logger.e("控制数据不能为空");
            if (callback != null) {
                callback.onControl(false, "控制数据不能为空");
            }
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        // The fourth header byte is the entry count plus 7. With 3 entries it is 10, which is 5
        // header bytes, 3 channel bytes and 2 CRC bytes.
        byteQueue.push(new byte[]{102, (byte) address, (byte) 0x03, (byte) (codeActions.size() + 7), (byte) 0x01});
        // HashMap iteration order decides the order of the channel bytes in the frame.
        for (Map.Entry<String, String> entry : codeActions.entrySet()) {
            String code = entry.getKey();

            int dacCode;
            try {
                dacCode = Integer.parseInt(code);
            } catch (Exception e) {
                logger.e(e);
                dacCode = 0;
            }

            if ("open".equals(entry.getValue())) {
                byteQueue.push((byte) (0x80 | dacCode));
            } else {
                byteQueue.push((byte) dacCode);
            }
        }
        byteQueue.pushCrc(byteQueue);
        byte[] b = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (callback != null) {
            callback.onControl(b != null && CRCUtil.checkCRC(b), "");
        }
    }

    /**
     * An unparsable code leaves dacCode at 0. If type matches neither constant, nothing is written
     * and the callback is never invoked.
     */
    @Override
    public void percent(String type, String code, int value, IControlCallBack callback) {
        if (module == null || address == 0) {
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }
        int dacCode = 0;
        try {
            dacCode = Integer.parseInt(code);
        } catch (Exception e) {
            logger.e(e);
        }
        if (TYPE_KKG.equals(type)) {//空开关
            ByteQueue byteQueue = new ByteQueue();
            byteQueue.push(new byte[]{});
            byteQueue.push(dacCode);
            byteQueue.push(value);
            byteQueue.pushCrc(byteQueue);
            byte[] b = SerialPortMaster.instance().write(this, byteQueue.peekAll());
            if (callback != null) {
                callback.onControl(b != null && CRCUtil.checkCRC(b), "");
            }
        } else if (TYPE_10V.equals(type)) {//0-10V
            ByteQueue byteQueue = new ByteQueue();
            byteQueue.push(new byte[]{});
            byteQueue.push(dacCode);
            byteQueue.push(value);
            byteQueue.pushCrc(byteQueue);
            byte[] b = SerialPortMaster.instance().write(this, byteQueue.peekAll());
            if (callback != null) {
                callback.onControl(b != null && CRCUtil.checkCRC(b), "");
            }
        }

    }

    /**
     * Sends all channels in one frame made of code/value pairs. The two type branches differ only
     * in the fifth header byte.
     */
    @Override
    public void percent(String type, HashMap<String, Integer> codeValues, IControlCallBack callback) {
        if (module == null || address == 0) {
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }
        if (codeValues == null || codeValues.isEmpty()) {
            if (callback != null) {
                callback.onControl(false, "控制数据不能为空");
            }
            return;
        }
        if (TYPE_KKG.equals(type)) {//空开关

            ByteQueue byteQueue = new ByteQueue();
            // The length byte is two per entry plus 7. With 2 entries it is 11, which is 5 header
            // bytes, 4 pair bytes and 2 CRC bytes.
            byteQueue.push(new byte[]{102, (byte) address, (byte) 0x03, (byte) (codeValues.size() * 2 + 7), (byte) 0x04});
            for (Map.Entry<String, Integer> entry : codeValues.entrySet()) {
                String code = entry.getKey();
                int dacCode = 0;
                try {
                    dacCode = Integer.parseInt(code);
                } catch (Exception e) {
                    logger.e(e);
                }
                // Unboxing a null map value here throws NullPointerException.
                int value = entry.getValue();
                byteQueue.push(dacCode);
                byteQueue.push(value);
            }
            byteQueue.pushCrc(byteQueue);
            byte[] b = SerialPortMaster.instance().write(this, byteQueue.peekAll());
            if (callback != null) {
                callback.onControl(b != null && CRCUtil.checkCRC(b), "");
            }
        } else if (TYPE_10V.equals(type)) {//0-10V
            ByteQueue byteQueue = new ByteQueue();
            byteQueue.push(new byte[]{102, (byte) address, (byte) 0x03, (byte) (codeValues.size() * 2 + 7), (byte) 0x06});
            for (Map.Entry<String, Integer> entry : codeValues.entrySet()) {
                String code = entry.getKey();
                int dacCode = 0;
                try {
                    dacCode = Integer.parseInt(code);
                } catch (Exception e) {
                    logger.e(e);
                }
                int value = entry.getValue();
                byteQueue.push(dacCode);
                byteQueue.push(value);
            }
            byteQueue.pushCrc(byteQueue);
            byte[] b = SerialPortMaster.instance().write(this, byteQueue.peekAll());
            if (callback != null) {
                callback.onControl(b != null && CRCUtil.checkCRC(b), "");
            }
        }
    }

    /**
     * Always true, so every poll of this module expects a reply.
     */
    @Override
    public boolean isPollResponse() {
        return true;
    }
}
