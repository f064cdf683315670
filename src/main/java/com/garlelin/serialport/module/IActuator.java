package com.garlelin.serialport.module;

import com.garlelin.serialport.listener.IControlCallBack;

import java.util.HashMap;

public interface IActuator {
    /**
     * 开关控制
     * @param address 执行器编号
     * @param cmdHex 控制命令
     * @param iControlCallBack 控制回调
     */
    void power(String address, String cmdHex, IControlCallBack iControlCallBack);

    /**
     *  开关控制
     * @param infos address cmdHex
     * @param iControlCallBack 控制回调
     */
    void power(HashMap<String,String> infos, IControlCallBack iControlCallBack);

    /**
     * 百分比控制
     * @param address 执行器编号
     * @param moduleAddress 执行器回路
     * @param percent 控制百分比
     * @param iControlCallBack 控制回调
     */
    void percent(String address, String moduleAddress, int percent, IControlCallBack iControlCallBack);

    /**
     *  百分比控制
     * @param address 执行器编号
     * @param infos address cmdHex percent
     * @param iControlCallBack 控制回调
     */
    void percent(String address, HashMap<String,Integer> infos, IControlCallBack iControlCallBack);


}
