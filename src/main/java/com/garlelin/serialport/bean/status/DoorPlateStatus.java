package com.garlelin.serialport.bean.status;

/**
 * 门牌的状态: 指示灯颜色 red/green/blue, 服务标志 check/holdOn/sweep/DND(请勿打扰)
 */
public class DoorPlateStatus extends BaseStatus {
    private int red;
    private int green;
    private int blue;
    private boolean check;
    private boolean holdOn;
    private boolean sweep;
    private boolean dnd;

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isHoldOn() {
        return holdOn;
    }

    public void setHoldOn(boolean holdOn) {
        this.holdOn = holdOn;
    }

    public boolean isSweep() {
        return sweep;
    }

    public void setSweep(boolean sweep) {
        this.sweep = sweep;
    }

    public boolean isDND() {
        return dnd;
    }

    public void setDND(boolean dnd) {
        this.dnd = dnd;
    }
}
