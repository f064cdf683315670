/*
 * Switches a unit on or off with one fixed-layout frame: the address, function byte 6, three fixed
 * bytes, then 1 for "open" and 0 for any other state, followed by a CRC. It keeps no state and
 * does not poll. Success is reported through the callback as whether SerialPortMaster.write
 * returned a response.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.base.BaseModule;
import com.garlelin.serialport.utils.ByteQueue;

public class AirConditionerBeeGas extends BaseModule implements IModule {

    private final Logger logger = XLog.tag("").build();

    public AirConditionerBeeGas(Module module) {
        super(module);
    }

    public void control(String state, IControlCallBack controlCallBack){
        // Only the address is checked; with address 0 the callback gets false and nothing is
        // written.
        if (address == 0){
            if (controlCallBack != null){
                controlCallBack.onControl(false,"模块数据有误");
            }
            logger.e("模块数据有误");
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(6);
        byteQueue.push(1);
        byteQueue.push(3);
        byteQueue.push(0);
        byteQueue.push("open".equals(state)? 1 : 0);
        byteQueue.pushCrc(byteQueue);
        byte[] response = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (controlCallBack != null){
            controlCallBack.onControl(response != null, "");
        }
    }
}
