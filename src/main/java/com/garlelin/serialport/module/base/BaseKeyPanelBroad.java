/*
 * Bus key panel base built directly on BaseModule rather than BaseKeyPanel, so it has no key map.
 * Positions map to their decimal text and the commands do nothing. getIModule always returns null
 * and addIModule discards the module.
 */
package com.garlelin.serialport.module.base;

import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IKeyPanelBroad;
import com.garlelin.serialport.module.IModule;

import java.util.HashMap;

public class BaseKeyPanelBroad extends BaseModule implements IKeyPanelBroad {

    /**
     * This is the only constructor, so isDebug stays false.
     */
    public BaseKeyPanelBroad(com.garlelin.db.entity.Module module) {
        super(module);
    }

    @Override
    public String getCodeByPosition(int position) {
        return String.valueOf(position);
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
    public IModule getIModule(String address485) {
        return null;
    }

    @Override
    public void addIModule(String address485, IModule iModule) {

    }


}
