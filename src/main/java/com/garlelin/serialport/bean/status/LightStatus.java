package com.garlelin.serialport.bean.status;

/**
 * 灯的状态: 亮度 value, 色温 colorTem, 颜色 red/green/blue/white
 */
public class LightStatus extends BaseStatus {
    private int value;
    private int colorTem;
    private int red;
    private int green;
    private int blue;
    private int white;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getColorTem() {
        return colorTem;
    }

    public void setColorTem(int colorTem) {
        this.colorTem = colorTem;
    }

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

    public int getWhite() {
        return white;
    }

    public void setWhite(int white) {
        this.white = white;
    }
}
