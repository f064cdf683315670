package com.garlelin.serialport.module;

import com.garlelin.serialport.listener.IControlCallBack;

public interface IAirConditioner {
    /**
     *
     * @param action 动作 代码
     * @param model 模式 代码
     * @param wind 风速 代码
     * @param tem 温度 摄氏度
     * @param iControlCallBack 控制回调
     */
    void control(String action, String model, String wind, int tem, IControlCallBack iControlCallBack);
    /**
     * 空调锁键
     * @param lock 是否锁键
     */
    void lockKey(boolean lock);

}
