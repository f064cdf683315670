/*
 * Switch contract that adds one turn call taking a function string.
 */
package com.garlelin.serialport.dev;

import com.garlelin.serialport.listener.IControlCallBack;

/**
 * 开关
 */

public interface ISwitch extends IDevice {

    void turn(String function, IControlCallBack callback);

}
