/*
 * Sends curtain and motor commands either straight to the local device or, when this unit is not
 * the master, as a DeviceControl list through XwHandler to the master unit. On the master path,
 * any pending delayed action of the given model for this curtain is removed before the new
 * command, and the callback receives the outcome. On the forwarding path the callback is never
 * called. The second overload carries an extra numeric value alongside the action.
 */
package com.garlelin.control.handler.control;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean;
import com.garlelin.control.store.IRStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.serialport.dev.impl.Curtain;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗帘控制
 */
public class CurtainControl {
    private static final Logger logger = XLog.tag("CurtainControl").build();

    /**
     * 电机类设备管制
     */
    public static void curtain(Curtain curtain, Model model, String action, IControlCallBack callBack) {
        logger.i("电机单控：" + action);
        if (SysState.isMaster) {
            if (curtain == null) {
                if (callBack != null) {
                    logger.e("curtain null");
                    callBack.onControl(false, "curtain null");
                }
                return;
            }
            // Cancels any queued delayed step for this curtain so that it cannot override the
            // command sent now.
            ModelControl.removeDelay(model, curtain);
            Device device = curtain.getDevice();
            // A curtain without a Device record is skipped silently, and the callback is not
            // invoked.
            if (device != null) {
                // Motor tables take raw bytes, looked up in IRStore by device id and action,
                // instead of the action string.
                if ("MOTOR_TABLE".equals(device.getDeviceCode())) {
                    byte[] etMotorValue = IRStore.instance().getEtMotorValue(device.getId(), action);
                    curtain.control(etMotorValue, callBack);
                } else {
                    curtain.control(action, callBack);
                }
            }
        } else {
            List<XwMqttBean.DeviceControl> deviceControls = new ArrayList<>();
            ControlEntity controlEntity = new ControlEntity();
            controlEntity.setAction(action);
            XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
            // A missing curtain or device drops the request silently here, unlike the master path,
            // which reports a null curtain through the callback.
            if (curtain == null || curtain.getDevice() == null) {
                return;
            }
            deviceControl.setDeviceId(curtain.getDevice().getId());
            deviceControl.setControlEntity(controlEntity);
            deviceControls.add(deviceControl);
            // to master
            XwHandler.instance().controlsToMaster(deviceControls);
        }

    }

    /**
     * 电机类设备管制(带数值模式)
     */
    public static void curtain(Curtain curtain, Model model, String action, int value, IControlCallBack callBack) {
        logger.i("电机单控：" + action + "--" + value);
        if (SysState.isMaster) {
            if (curtain == null) {
                if (callBack != null) {
                    callBack.onControl(false, "curtain null");
                }
                return;
            }
            ModelControl.removeDelay(model, curtain);
            // The value overload sends the action and value directly, with no MOTOR_TABLE byte
            // lookup.
            curtain.control(action, value, callBack);
        } else {
            List<XwMqttBean.DeviceControl> deviceControls = new ArrayList<>();
            ControlEntity controlEntity = new ControlEntity();
            controlEntity.setAction(action);
            // The value travels with the action so the master can run the same value-mode control.
            controlEntity.setValue(value);
            XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
            if (curtain == null || curtain.getDevice() == null) {
                return;
            }
            deviceControl.setDeviceId(curtain.getDevice().getId());
            deviceControl.setControlEntity(controlEntity);
            deviceControls.add(deviceControl);
            // to master
            XwHandler.instance().controlsToMaster(deviceControls);
        }
    }
}
