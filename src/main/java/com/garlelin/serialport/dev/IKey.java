/*
 * Key device contract with a single turn call selected by a function string.
 */
package com.garlelin.serialport.dev;

import com.garlelin.serialport.listener.IControlCallBack;

public interface IKey extends IDevice {


    void turn(String function, IControlCallBack callback);
}
