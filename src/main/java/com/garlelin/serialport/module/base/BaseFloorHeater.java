/*
 * Floor heater base with the same BaseModule defaults. Control and lockKey have empty bodies, so
 * the callback passed to control is never called.
 */
package com.garlelin.serialport.module.base;

import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IFloorHeater;

public class BaseFloorHeater extends BaseModule implements IFloorHeater {
    public BaseFloorHeater(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public BaseFloorHeater(com.garlelin.db.entity.Module module, boolean debug) {
        super(module, debug);
    }

    @Override
    public void control(String cmdHex, int tem, IControlCallBack iControlCallBack) {

    }

    @Override
    public void lockKey(boolean lock) {

    }

}
