package com.garlelin.serialport.module;

import com.garlelin.serialport.listener.IControlCallBack;

public interface IMotor extends IPollModule {

    /**
     *
     * @param cmdHex 电机控制指令
     * @param iControlCallBack 控制回调
     */
    void control(String cmdHex, IControlCallBack iControlCallBack);
    /**
     *
     * @param cmdHex 电机控制指令
     * @param percent 控制百分比
     * @param iControlCallBack 控制回调
     */
    void control(String cmdHex, int percent, IControlCallBack iControlCallBack);


}
