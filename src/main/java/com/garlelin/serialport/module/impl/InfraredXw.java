/*
 * Sends raw infrared data through the native ETGlobal.mTg transmitter rather than the serial bus.
 * Success is reported only when the write call says every byte went out. The class has no poll or
 * status handling of its own.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IInfrared;
import com.garlelin.serialport.module.base.BaseModule;
import com.garlelin.serialport.utils.HexUtil;

import et.song.jni.ir.ETGlobal;

//小为红外发送模块驱动
public class InfraredXw extends BaseModule implements IInfrared {
    private final Logger logger = XLog.tag("InfraredXw").build();

    public InfraredXw(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public void sendData(byte[] data, IControlCallBack callBack) {
        // Null data is rejected before any native call.
        if (data == null) {
            logger.e("小为红外发送数据不能为空");
            if (callBack != null) {
                callBack.onControl(false, "发送数据不能为空");
            }
            return;
        }
        logger.i("小为红外发送数据：" + HexUtil.encodeHexStr(data));
        try {
            // The write returns how many bytes it sent; a short count such as 10 of 12 is treated
            // as failure.
            int successLen = ETGlobal.mTg.write(data, data.length);
            if (callBack != null) {
                if (successLen == data.length) {
                    callBack.onControl(true, "");
                } else {
                    logger.e("小为红外出错，数据发送失败");
                    callBack.onControl(false, "红外出错，数据发送失败");
                }
            }
        } catch (Exception e) {
            logger.e("小为红外发射异常:" + e.getMessage());
            if (callBack != null) {
                callBack.onControl(false, "红外出错，数据发送失败");
            }
        }
    }
}
