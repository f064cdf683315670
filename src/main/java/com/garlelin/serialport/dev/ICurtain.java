/*
 * Declares curtain control on top of IDevice: by operation code, by operation code with an integer
 * value, or by raw bytes.
 */
package com.garlelin.serialport.dev;

import com.garlelin.serialport.listener.IControlCallBack;

public interface ICurtain extends IDevice {

    void control(String operationCode, IControlCallBack callback);

    void control(String operationCode, int value, IControlCallBack callback);

    void control(byte[] data, IControlCallBack callBack);
}
