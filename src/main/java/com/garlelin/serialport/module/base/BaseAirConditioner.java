/*
 * Air conditioner base that keeps BaseModule's entity, address and status handling. Control and
 * key lock have empty bodies, so calls send nothing and never invoke the callback.
 */
package com.garlelin.serialport.module.base;

import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IAirConditioner;

public class BaseAirConditioner extends BaseModule implements IAirConditioner {
    public BaseAirConditioner(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public BaseAirConditioner(com.garlelin.db.entity.Module module, boolean debug) {
        super(module, debug);
    }

    @Override
    public void control(String action, String model, String wind, int tem, IControlCallBack iControlCallBack) {

    }

    @Override
    public void lockKey(boolean lock) {

    }


}
