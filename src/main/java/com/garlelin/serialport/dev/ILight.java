/*
 * Light contract that extends ISwitch and so inherits turn. It adds brightness, RGB by components
 * or by operation code, a white level and colour temperature.
 */
package com.garlelin.serialport.dev;

import com.garlelin.serialport.listener.IControlCallBack;

/**
 * 灯光接口
 */

public interface ILight extends ISwitch {

    void brightness(int brightness, IControlCallBack callback);

    void rgb(int r, int g, int b, IControlCallBack callback);

    void rgb(String operationCode, int rgb, IControlCallBack callback);

    void white(int w, IControlCallBack callback);

    void colorTem(int n, IControlCallBack callback);

}
