/*
 * TV contract with a turn call selected by a function string and a call that sends raw code bytes.
 */
package com.garlelin.serialport.dev;

import com.garlelin.serialport.listener.IControlCallBack;

/**
 * TV
 */

public interface ITV extends IDevice {


    void turn(String function, IControlCallBack callback);


    void sendIR(byte[] code, IControlCallBack callback);
}
