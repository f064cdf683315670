/*
 * Common base for every module class here. It keeps the database entity, a parsed RS485 address, a
 * status object and the listeners handed to it. The polling and device methods are defaults that
 * do nothing, so subclasses override what their hardware needs.
 */
package com.garlelin.serialport.module.base;

import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.listener.IModuleStatusChangeListener;
import com.garlelin.serialport.listener.IPollModuleCallback;
import com.garlelin.serialport.module.IPollModule;

public class BaseModule implements IPollModule {
    protected int offlineCount;
    /**
     * Numeric RS485 address. It stays 0 when the entity's address is missing or not a decimal
     * integer.
     */
    public int address;
    public com.garlelin.db.entity.Module module;
    public boolean isDebug;
    /**
     * Starts with state "unknown" until a subclass updates it.
     */
    public BaseStatus status;
    protected byte[] pollData;

    /**
     * Stored by the setters for subclasses to use; nothing in this class calls it.
     */
    protected IPollModuleCallback listener;
    protected IModuleStatusChangeListener statusChangeListener;


    public BaseModule(com.garlelin.db.entity.Module module) {
        status = new BaseStatus();
        status.setState("unknown");
        this.module = module;
        // Catching Exception also covers a null module, whose getRs485Address call throws, which
        // leaves address at 0.
        try {
            address = Integer.parseInt(module.getRs485Address());
        } catch (Exception e) {
            // 地址无效时保持为0
        }
    }

    public BaseModule(com.garlelin.db.entity.Module module, boolean debug) {
        status = new BaseStatus();
        status.setState("unknown");
        this.module = module;
        isDebug = debug;
        try {
            address = Integer.parseInt(module.getRs485Address());
        } catch (Exception e) {
            // 地址无效时保持为0
        }
    }

    @Override
    public com.garlelin.db.entity.Module getModule() {
        return module;
    }

    @Override
    public BaseStatus getModuleStatus() {
        return status;
    }

    @Override
    public void addIDevice(IDevice iDevice) {

    }

    @Override
    public IDevice getIDevice(String address485) {
        return null;
    }

    /**
     * By default a module is not polled: this returns false, the poll frame is empty and replies
     * are ignored.
     */
    @Override
    public boolean isPollResponse() {
        return false;
    }

    @Override
    public void pollCallBack(byte[] bytes) {

    }

    @Override
    public byte[] createPollData() {
        return new byte[0];
    }

    @Override
    public void setPollModuleCallback(IPollModuleCallback pollModuleCallback) {
        this.listener = pollModuleCallback;
    }


    @Override
    public void setModuleStatusChangeListener(IModuleStatusChangeListener moduleStatusChangeListener) {
        this.statusChangeListener = moduleStatusChangeListener;
    }
}
