/*
 * Mutable event holding the Light to refresh; a new event's light is null until set.
 */
package com.garlelin.control.event;

import com.garlelin.serialport.dev.impl.Light;

/**
 * 灯光界面刷新Event，light为空时刷新全部
 */
public class LampRefreshEvent {

    private Light light;

    public Light getLight() {
        return light;
    }

    public void setLight(Light light) {
        this.light = light;
    }
}
