/*
 * Writes values to a sensor gateway by code, either singly or as a code-to-value map, and sets an
 * RGB colour, each with a control callback.
 */
package com.garlelin.serialport.module;

import com.garlelin.serialport.listener.IControlCallBack;

import java.util.HashMap;

public interface ISensorGateway {
    void codeValue(String code, int value, IControlCallBack iControlCallBack);
    void codeValue(HashMap<String, Integer> codeValues, IControlCallBack iControlCallBack);
    void rgb(int r, int g, int b, IControlCallBack iControlCallBack);
}
