/*
 * Reapplies stored device states through the regular control classes. Lights, jacks and
 * ventilators recorded as open are switched on again, while door plates are sent all four service
 * flags from SysState. Devices recorded in any other state are left alone, and every call passes
 * no scene and no callback.
 */
package com.garlelin.control.handler.control;

import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.serialport.bean.status.LightStatus;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.Jack;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.Ventilator;

import java.util.List;

/**
 * 恢复控制 恢复灯、风机、取电口、门口屏状态
 */
public class RecoverControl {

    //恢复灯状态
    public static void recoverLights() {
        //当前所有灯
        List<Light> lights = DeviceStore.instance().getLights();
        for (Light light : lights) {
            LightStatus status = light.getState();
            // Tunable lights, as judged by Util.isTgLight, replay their stored brightness value.
            // Other lights are simply opened.
            if ("open".equals(status.getState())) { //模块恢复上次状态
                if (Util.isTgLight(light)) {
                    LampControl.tgLamp(light, null, status.getValue(), null);
                } else {
                    LampControl.lamp(light, null, "open", null);
                }
            }
        }
    }

    //恢复取电口状态
    public static void recoverJacks() {
        List<Jack> jacks = DeviceStore.instance().getJacks();
        for (Jack jack : jacks) {
            if ("open".equals(jack.getState().getState())) {
                JackControl.jack(jack, null, "open", null);
            }
        }
    }

    //恢复风机状态
    public static void recoverVentilators() {
        List<Ventilator> vens = DeviceStore.instance().getVentilators();
        for (Ventilator ven : vens) {
            if ("open".equals(ven.getState().getState())) {
                VenControl.ventilator(ven, null, "open", null);
            }
        }
    }

    //恢复门口屏状态
    public static void recoverDoorPlate() {
        List<DoorPlate> doorplates = DeviceStore.instance().getDoorplates();
        // Each door plate receives every flag, open or close, from the current system state rather
        // than from its own stored status.
        for (DoorPlate doorplate : doorplates) {
            //按当前系统状态恢复门口屏接客、勿扰、清扫、保留服务
            DPControl.doorPlate(doorplate, SysState.isCheck ? "open" : "close",
                    SysState.isDnd ? "open" : "close",
                    SysState.isSweep ? "open" : "close",
                    SysState.isHoldOn ? "open" : "close", null);
        }
    }
}
