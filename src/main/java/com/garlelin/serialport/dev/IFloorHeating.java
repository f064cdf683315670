/*
 * Floor-heating contract: one overload takes an operation, a temperature code and a temperature,
 * and the other takes raw bytes.
 */
package com.garlelin.serialport.dev;

import com.garlelin.serialport.listener.IControlCallBack;

public interface IFloorHeating extends IDevice{

    void control(String operation, String temperatureCode, int temperature, IControlCallBack callBack);

    void control(byte[] code, IControlCallBack callBack);
}
