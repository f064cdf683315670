package com.garlelin.serialport.dev;

import com.garlelin.serialport.listener.IControlCallBack;

/**
 * Air conditioner device. Every control overload reports its outcome through the callback it is
 * given.
 */
public interface IAirCondition extends IDevice{

    void control(String moduleCode, String operationCode, int current, int fan, int direction, boolean e, IControlCallBack callback);
    void control(String moduleCode, String operationCode, String m, String n, int reduce, boolean e, IControlCallBack callback);

    void control(byte[] data, IControlCallBack callBack);
}
