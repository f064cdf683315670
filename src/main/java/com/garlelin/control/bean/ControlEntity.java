/*
 * Mutable state record for one controlled device such as an air conditioner, floor heating or
 * curtain. It holds the command action and value to send, and last known readings such as mode,
 * wind, speeds, target and room temperature, panel flags and RGB light levels. ModelControlBean
 * maps device objects to instances of it, so a scene can store what each device should receive. It
 * has no logic beyond getters and setters.
 */
package com.garlelin.control.bean;

/**
 * @Filename ControlEntity
 * @Description 面板门牌上的空调、地暖、窗帘三种面板的控制状态
 */
public class ControlEntity {

    private String action;//指令action
    /**
     * Starts at 0 until setValue is called; it is stored alongside action and read back unchanged.
     */
    private int value;//指令控制值，用于上下调节控制

    private String model;//空调模式 制热、制冷

    private String wind;//风向
    private String realWind;//真实风向，用于水机远程调整风量
    /**
     * getRealSpeed returns -1 until setRealSpeed stores another value, so callers test for -1, not
     * for speed, to tell whether a speed change is in progress.
     */
    private int realSpeed = -1;//真实风速，用于水机，发送指令调整风速时使用，这个值为-1，代表此时不是在改变风速，run状态显示的就是正常的风速
    private int speed;//风速
    private int tem;//设置的目标温度
    /**
     * Starts at -99.0F rather than 0 until setRoomTem stores a reading, while roomHum starts at 0.
     */
    private float roomTem = -99.0F;//房间温度
    private float roomHum;//房间湿度

    private String dnd;//打开和关闭
    private String sweep;//停止和运动
    private String holdOn;//暂停（锁定）和关闭(解锁)
    private String checkIn;//空房（无人）和在房（有人）

    private String state;//每个控制的状态，比如空调的开和关，运行和停止，工作和空闲
    /**
     * Starts as "running" rather than null, so getAutoState returns a non-null value before any
     * setAutoState call.
     */
    private String autoState = "running";//每个控制的运行状态，比如是否在倒计时中，用于显示一些商务功能

    private boolean isFromAuto = false;//是否是自动模式执行的指令
    /**
     * Both change flags start false; nothing in this class clears them, so whoever handles a
     * change must call the setter with false again.
     */
    private boolean hasACStateChanged;//空调状态是否发送了变化，发送变化时需要进行一些特殊操作
    private boolean hasFanSpeedChanged;//风量是否发送了变化

    //rgb灯的参数
    private int colorTem;//灯的色温，用于手动调整非单色灯色温，取值范围0-100
    /**
     * All four channels and colorTem start at 0, and the setters store any int, so keeping 0-255
     * (and 0-100 for colorTem) is up to the caller.
     */
    private int red, green, blue, white;//每种颜色取值范围0-255

    public void setRoomTem(float roomTem) {
        this.roomTem = roomTem;
    }

    public void setRoomHum(float roomHum) {
        this.roomHum = roomHum;
    }

    public float getRoomHum() {
        return roomHum;
    }

    public float getRoomTem() {
        return roomTem;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAutoState() {
        return autoState;
    }

    public void setAutoState(String autoState) {
        this.autoState = autoState;
    }

    public boolean isFromAuto() {
        return isFromAuto;
    }

    /**
     * Defaults to false, so a command counts as manual unless a caller marks it as coming from
     * automatic execution.
     */
    public void setFromAuto(boolean fromAuto) {
        isFromAuto = fromAuto;
    }

    public void setHasACStateChanged(boolean hasACStateChanged) {
        this.hasACStateChanged = hasACStateChanged;
    }

    public void setHasFanSpeedChanged(boolean hasFanSpeedChanged) {
        this.hasFanSpeedChanged = hasFanSpeedChanged;
    }

    public boolean isHasACStateChanged() {
        return hasACStateChanged;
    }

    public boolean isHasFanSpeedChanged() {
        return hasFanSpeedChanged;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRealWind(String realWind) {
        this.realWind = realWind;
    }

    public String getRealWind() {
        return realWind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getWind() {
        return wind;
    }

    public void setRealSpeed(int realSpeed) {
        this.realSpeed = realSpeed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getRealSpeed() {
        return realSpeed;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTem() {
        return tem;
    }

    public void setTem(int tem) {
        this.tem = tem;
    }

    public String getDnd() {
        return dnd;
    }

    public void setDnd(String dnd) {
        this.dnd = dnd;
    }

    public String getSweep() {
        return sweep;
    }

    public void setSweep(String sweep) {
        this.sweep = sweep;
    }

    public String getHoldOn() {
        return holdOn;
    }

    public void setHoldOn(String holdOn) {
        this.holdOn = holdOn;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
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
