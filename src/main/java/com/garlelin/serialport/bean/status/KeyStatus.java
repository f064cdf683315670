/*
 * Stores a single bgLED flag, which starts true and changes only through its setter.
 */
package com.garlelin.serialport.bean.status;

public class KeyStatus extends BaseStatus {
    private boolean bgLED = true;

    public void setBgLED(boolean bgLED) {
        this.bgLED = bgLED;
    }

    public boolean isBgLED() {
        return bgLED;
    }
}
