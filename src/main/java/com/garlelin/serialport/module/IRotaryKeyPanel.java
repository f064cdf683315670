package com.garlelin.serialport.module;

import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.listener.IControlCallBack;

/**
 * 本系统定义的控制面板类型：带编码器、有灯的伪控制面板
 */
public interface IRotaryKeyPanel extends IKeyPanel {

    /**
     * 编码器操作
     * @param rotary 编码器
     * @param action 方向
     * @param iControlCallBack 控制回调
     */
    void rotary(Rotary rotary, int action, IControlCallBack iControlCallBack);

}
