package com.garlelin.serialport.module;

import com.garlelin.serialport.listener.IControlCallBack;

public interface IInfrared {
    /**
     *
     * @param cmdByte 控制命令
     * @param iControlCallBack 控制回调
     */
    void sendData(byte[] cmdByte, IControlCallBack iControlCallBack);
}
