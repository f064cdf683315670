package com.garlelin.serialport.module;

import com.garlelin.serialport.listener.IControlCallBack;

public interface IFloorHeater extends IPollModule {
    /**
     * 地上采暖控制
     * @param action 控制指令
     * @param tem 设置温度
     * @param iControlCallBack 控制回调
     */
    void control(String action, int tem, IControlCallBack iControlCallBack);

    /**
     * 地上采暖锁键
     * @param lock 是否锁键
     */
    void lockKey(boolean lock);


}
