package com.garlelin.serialport.module;

import com.garlelin.serialport.listener.IControlCallBack;

public interface IMotor extends IPollModule {

    /**
     *
     * @param action 电机控制指令
     * @param iControlCallBack 控制回调
     */
    void control(String action, IControlCallBack iControlCallBack);
    /**
     *
     * @param action 电机控制指令
     * @param percent 控制百分比
     * @param iControlCallBack 控制回调
     */
    void control(String action, int percent, IControlCallBack iControlCallBack);


}
