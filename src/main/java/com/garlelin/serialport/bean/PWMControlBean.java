/*
 * Holds one channel of a PWM actuator command, its channel code, value and speed, with no checks
 * on their ranges.
 */
package com.garlelin.serialport.bean;

/**
 * PWM 执行器的一路控制: 回路编码, 值, 速度
 */
public class PWMControlBean {
    private String code;
    private int value;
    private int speed;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
