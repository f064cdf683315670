/*
 * Rotary knob contract with one call that passes an integer to the device.
 */
package com.garlelin.serialport.dev;

import com.garlelin.serialport.listener.IControlCallBack;

/**
 * 旋钮
 */

public interface IRotary extends IDevice {


    void rotary(int anInt, IControlCallBack callback);
}
