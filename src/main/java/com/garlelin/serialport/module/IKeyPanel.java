package com.garlelin.serialport.module;

import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.HashMap;

/**
 * 本系统定义的控制面板类型：不带编码器、只有灯的伪控制面板
 */
public interface IKeyPanel {
    void led(boolean onOff, IControlCallBack iControlCallBack);

    String getCodeByPosition(int position);

    /**
     * 单个按键操作
     * @param key 哪个按键
     * @param keyAction 对按键做的操作
     * @param iControlCallBack 控制回调
     */
    void key(Key key, String keyAction, IControlCallBack iControlCallBack);

    /**
     * 多个按键操作
     * @param callBackHashMap key为按键，value为对按键做的操作
     * @param iControlCallBack 控制回调
     */
    void key(HashMap<Key, String> callBackHashMap, IControlCallBack iControlCallBack);

}
