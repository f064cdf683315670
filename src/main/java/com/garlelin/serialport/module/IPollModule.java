package com.garlelin.serialport.module;

import com.garlelin.serialport.listener.IModuleStatusChangeListener;
import com.garlelin.serialport.listener.IPollModuleCallback;

public interface IPollModule extends IModule {
    /**
     * 轮询数据生成
     *
     * @return byte[]
     */
    byte[] createPollData();

    /**
     * 轮询回调
     *
     * @param bytes 返回数据
     */
    void pollCallBack(byte[] bytes);

    /**
     * 是否轮询
     *
     * @return true 轮询
     */
    boolean isPollResponse();

    /**
     * 设置轮询设备回调监听
     * @param pollModuleCallback 轮询回调
     */
    void setPollModuleCallback(IPollModuleCallback pollModuleCallback);

    /**
     * 设置模块状态变化监听器
     * @param moduleStatusChangeListener 状态变化监听器
     */
    void setModuleStatusChangeListener(IModuleStatusChangeListener moduleStatusChangeListener);

}
