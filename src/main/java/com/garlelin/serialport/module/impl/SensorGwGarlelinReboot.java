/*
 * Polls a sensor gateway to ask whether it has restarted, and tells the listener when the reply
 * says so. createPollData builds and caches a query frame addressed by the module's rs485 address.
 * pollCallBack tracks online/offline from each reply and checks the reboot flag in byte 5.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.base.BaseModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;
import com.garlelin.serialport.utils.HexUtil;

/**
 * 回复数据长度至少为8，判断第6位是否为1
 */
public class SensorGwGarlelinReboot extends BaseModule implements IPollModule {
    private final Logger logger = XLog.tag("SensorGwGarlelinReboot").build();
    public SensorGwGarlelinReboot(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public byte[] createPollData() {
        if (module == null)
            return null;

        if (pollData != null)
            return pollData;

        //查询是否重启
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x66);
        int rs485Address;
        // An address that does not parse returns null before anything is cached, so the parse is
        // tried again on every poll until it succeeds.
        try {
            rs485Address = Integer.parseInt(module.getRs485Address());
        } catch (Exception e) {
            return null;
        }
        byteQueue.push(rs485Address);
        byteQueue.push(new byte[]{1, 8});

        //重启查询命令
        byteQueue.push(0xf4);
        byteQueue.push(1);

        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();

        return pollData;
    }

    @Override
    public void pollCallBack(byte[] backData) {
        if (backData == null || backData.length < 8 || !CRCUtil.checkCRC(backData)) {
            // Offline is set after the 11th consecutive bad reply, and online on every good one,
            // without notifying any status listener.
            offlineCount ++;
            if (offlineCount > 10) {
                status.setState("offline");
                offlineCount = 0;
            }
            return;
        }
        offlineCount = 0;
        status.setState("online");

        //等于1代表重启了
        if (backData[5] == 1) {
            if(listener != null){
                // The reboot is logged only when a listener is present to receive it.
                logger.e("传感网关重启：" + HexUtil.encodeHexStr(backData));
                listener.isModuleReboot(this);
            }
        }
    }


    @Override
    public boolean isPollResponse() {
        return true;
    }
}
