/*
 * Declares the air-conditioner contract on top of IDevice: two control overloads that take the
 * speeds as numbers or as strings, plus one that takes raw bytes.
 */
package com.garlelin.serialport.dev;

import com.garlelin.serialport.listener.IControlCallBack;

public interface IAirCondition extends IDevice{

    void control(String action, String mode, int speed, int realSpeed, int tem, boolean valve, IControlCallBack callback);
    void control(String action, String mode, String speed, String realSpeed, int tem, boolean valve, IControlCallBack callback);

    void control(byte[] data, IControlCallBack callBack);
}
