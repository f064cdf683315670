package com.garlelin.serialport.listener;

import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.DoorMagnetic;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.K;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.RFID;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.dev.impl.SOS;
import com.garlelin.serialport.dev.impl.Sensor;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPollModule;

/**
 * One method per device kind; each handler gets the polling module, the typed device it was
 * matched to, the decoded fields, and the raw frame bytes as cmd.
 */
public interface IPollModuleCallback {
    /**
     * The typed SOS instance is passed so the handler can update its status through notifyState.
     */
    void onSOS(IPollModule iModule, SOS device, int value1, int value2, boolean isOpen, byte[] cmd);

    /**
     *
     * @param iModule
     * @param device
     * @param people 1: 有人 0 : 无人
     * @param sensorType 1 garlelin 2 zetai
     * @param ledLight 灯光状态
     * @param ledValue 灯光Value
     * @param light 光感
     * @param lightValue 光感
     * @param cmd
     */
    void onSensor(IPollModule iModule, Sensor device, boolean isDebug,int people, int sensorType, byte ledLight, int ledValue, int light, String lightValue, byte[] cmd);

    /**
     * 水地暖
     * @param iModule
     * @param device
     * @param value2
     * @param value1
     * @param temperature 地暖温度
     * @param temperatureValue
     * @param cmd
     */
    void onFloorHeating(IPollModule iModule, FloorHeating device,int value2, String value1, int temperature, int temperatureValue, byte[] cmd);

    /**
     * 空调
     * @param iModule
     * @param device
     * @param temperature 温度
     * @param current 电流
     * @param voltage 电压
     * @param power 功率
     * @param electric 电能
     * @param leakageCurrent 漏电流
     * @param cmd
     */
    void onAirCondition(IPollModule iModule,AirCondition device,int temperature,String current,String voltage,String power,int electric,int leakageCurrent,byte[] cmd);
    /**
     * 卡片回调
     * @param iModule
     * @param device
     * @param rfidValue
     * @param light
     * @param opening
     * @param cmd
     */
    void onCard(IPollModule iModule, RFID device,int rfidValue,int light,boolean opening,byte[] cmd);

    /**
     * 旋钮回调
     * @param iModule
     * @param device
     * @param rotaryValue
     * @param light
     * @param cmd
     */
    void onRotary(IPollModule iModule, Rotary device,int rotaryValue,int light,byte[] cmd);

    /**
     * 按键回调
     * @param iModule
     * @param device
     * @param keyCode
     * @param state
     * @param cmd
     */
    void onKey(IPollModule iModule, Key device,int keyCode,int state,byte[] cmd);

    /**
     * 门磁回调
     * @param iModule
     * @param device
     * @param doorValue
     * @param light
     * @param isOpen
     * @param cmd
     */
    void onDoorMagnetic(IPollModule iModule, DoorMagnetic device,int doorValue,int light,boolean isOpen,byte[] cmd);

    /**
     * 门铃回调
     * @param iModule
     * @param device
     * @param cmd
     */
    void onDoorBell(IPollModule iModule, DoorPlate device,boolean isDebug,byte[] cmd);

    /**
     * 开关回调
     * @param iModule
     * @param device
     * @param keyCode
     * @param state
     * @param cmd
     */
    void onK(IPollModule iModule, K device, int keyCode, int state, boolean isDebug,byte[] cmd);

    /**
     * Takes a plain IModule rather than an IPollModule, so a reboot can be reported for any module
     * kind.
     */
    void isModuleReboot(IModule iModule);
}
