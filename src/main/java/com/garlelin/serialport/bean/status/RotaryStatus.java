package com.garlelin.serialport.bean.status;

/**
 * 旋钮的状态: 当前值 value
 */
public class RotaryStatus extends BaseStatus {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
