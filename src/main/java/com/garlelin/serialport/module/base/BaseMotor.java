/*
 * Motor base whose two control forms do nothing. Polling, status and listeners come from
 * BaseModule, which reports no poll response and builds an empty poll frame.
 */
package com.garlelin.serialport.module.base;

import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IMotor;

public class BaseMotor extends BaseModule implements IMotor {
    public BaseMotor(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public BaseMotor(com.garlelin.db.entity.Module module, boolean debug) {
        super(module, debug);
    }

    @Override
    public void control(String cmdHex, IControlCallBack iControlCallBack) {

    }

    @Override
    public void control(String cmdHex, int tem, IControlCallBack iControlCallBack) {

    }





}
