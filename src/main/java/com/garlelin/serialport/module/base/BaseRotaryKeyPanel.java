/*
 * Rotary panel base that reuses BaseKeyPanel's key map and position lookup, but overrides the LED,
 * key and rotary commands with empty bodies.
 */
package com.garlelin.serialport.module.base;

import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IRotaryKeyPanel;

import java.util.HashMap;

public class BaseRotaryKeyPanel extends BaseKeyPanel implements IRotaryKeyPanel {

    /**
     * There is no debug constructor, so isDebug is always false for this class.
     */
    public BaseRotaryKeyPanel(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public void led(boolean onOff, IControlCallBack iControlCallBack) {

    }

    @Override
    public void key(Key key, String keyAction, IControlCallBack iControlCallBack) {

    }

    @Override
    public void key(HashMap<Key, String> callBackHashMap, IControlCallBack iControlCallBack) {

    }

    @Override
    public void rotary(Rotary rotary, int action, IControlCallBack iControlCallBack) {

    }


}
