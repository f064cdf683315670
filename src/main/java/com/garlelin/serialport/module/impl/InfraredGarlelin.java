/*
 * Drives an infrared transmitter module on the serial bus. It polls with a fixed CRC frame to
 * track online/offline status, and sendData wraps caller-supplied infrared data in a CRC frame. A
 * poll reply is valid only when it is 9 bytes with a correct CRC; anything else counts as a miss,
 * and offlineCount decides when status flips to offline. Status changes are reported once per
 * transition through statusChangeListener, and both polling and sending are refused while address
 * is 0.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IInfrared;
import com.garlelin.serialport.module.base.BaseGarlelinModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;

public class InfraredGarlelin extends BaseGarlelinModule implements IInfrared {
    private final Logger logger = XLog.tag("InfraredGarlelin").build();

    public InfraredGarlelin(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public InfraredGarlelin(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        // Address 0 means no poll frame.
        if (address == 0) {
            return null;
        }
        // Built once and reused, since it depends only on address.
        if (pollData != null) {
            return pollData;
        }
        ByteQueue byteQueue = new ByteQueue();
        // Poll payload: 0x66, this module's address, 1 and 0x08, then 250 and 2, followed by the
        // CRC step.
        byteQueue.push(new byte[]{0x66, (byte) address, 1, 0x08});
        byteQueue.push(250);
        byteQueue.push(2);
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] result) {
        // A null reply, a wrong length and a failed CRC all take the same miss path.
        if (result == null || result.length != 9 || !CRCUtil.checkCRC(result)) {
            // In debug mode one bad reply is enough to go offline.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(InfraredGarlelin.this);
                    }
                }
                return;
            }
            offlineCount++;
            // Goes offline on the 11th consecutive miss, then restarts the count.
            if (offlineCount > 10) {
                logger.e("");
                offlineCount = 0;
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(InfraredGarlelin.this);
                    }
                }
            }
            return;
        }
        // A valid reply clears the miss count and reports online only when the state actually
        // changes.
        offlineCount = 0;
        if (!"online".equals(status.getState())) {
            status.setState("online");
            if (statusChangeListener != null) {
                statusChangeListener.onModuleStatusChange(InfraredGarlelin.this);
            }
        }
    }

    @Override
    public void sendData(byte[] data, IControlCallBack callBack) {
        if (data == null) {
            logger.e("发送数据不能为空");
            if (callBack != null) {
                callBack.onControl(false, "发送数据不能为空");
            }
            return;
        }
        if (address == 0) {
            logger.e("红外模块地址有误");
            if (callBack != null) {
                callBack.onControl(false, "红外模块有误");
            }
            return;
        }

        // The caller's data is sent unchanged apart from the CRC step that follows it.
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(new byte[]{});
        byteQueue.push(data);
        byteQueue.pushCrc(byteQueue);
        byte[] back = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        // Success needs a reply whose CRC checks and that is at least 8 bytes long; a CRC-valid
        // reply of, say, 6 bytes still reports failure.
        if (back != null && CRCUtil.checkCRC(back)) {
            if (back.length < 8) {
                logger.e("红外模块出错,数据发送失败");
                if (callBack != null) {
                    callBack.onControl(false, "红外模块出错,数据发送失败");
                }
            } else {
                if (callBack != null) {
                    callBack.onControl(true, "");
                }
            }
        } else {
            logger.e("红外模块出错,数据发送失败");
            if (callBack != null) {
                callBack.onControl(false, "红外模块出错,数据发送失败");
            }
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
