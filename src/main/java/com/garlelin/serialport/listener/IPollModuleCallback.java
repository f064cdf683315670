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
    void onSOS(IPollModule iModule, SOS device, int address, int code, boolean trigger, byte[] cmd);

    /**
     *
     * @param iModule
     * @param device
     * @param isInfrared
     * @param address
     * @param code
     * @param state
     * @param distance
     * @param intensity
     * @param eventRecord
     * @param cmd
     */
    void onSensor(IPollModule iModule, Sensor device, boolean isInfrared,int address, int code, byte state, int distance, int intensity, String eventRecord, byte[] cmd);

    /**
     * 水地暖
     * @param iModule
     * @param device
     * @param address
     * @param state
     * @param tem 地暖温度
     * @param roomTem
     * @param cmd
     */
    void onFloorHeating(IPollModule iModule, FloorHeating device,int address, String state, int tem, int roomTem, byte[] cmd);

    /**
     * 空调
     * @param iModule
     * @param device
     * @param address
     * @param state
     * @param mode
     * @param speed
     * @param tem
     * @param roomTem
     * @param cmd
     */
    void onAirCondition(IPollModule iModule,AirCondition device,int address,String state,String mode,String speed,int tem,int roomTem,byte[] cmd);
    /**
     * 卡片回调
     * @param iModule
     * @param device
     * @param address
     * @param code
     * @param inserted
     * @param cmd
     */
    void onCard(IPollModule iModule, RFID device,int address,int code,boolean inserted,byte[] cmd);

    /**
     * 旋钮回调
     * @param iModule
     * @param device
     * @param address
     * @param value
     * @param cmd
     */
    void onRotary(IPollModule iModule, Rotary device,int address,int value,byte[] cmd);

    /**
     * 按键回调
     * @param iModule
     * @param device
     * @param address
     * @param code
     * @param cmd
     */
    void onKey(IPollModule iModule, Key device,int address,int code,byte[] cmd);

    /**
     * 门磁回调
     * @param iModule
     * @param device
     * @param address
     * @param code
     * @param isOpen
     * @param cmd
     */
    void onDoorMagnetic(IPollModule iModule, DoorMagnetic device,int address,int code,boolean isOpen,byte[] cmd);

    /**
     * 门铃回调
     * @param iModule
     * @param device
     * @param cmd
     */
    void onDoorBell(IPollModule iModule, DoorPlate device,boolean pressed,byte[] cmd);

    /**
     * 开关回调
     * @param iModule
     * @param device
     * @param address
     * @param code
     * @param trigger
     * @param cmd
     */
    void onK(IPollModule iModule, K device, int address, int code, boolean trigger,byte[] cmd);

    /**
     * Takes a plain IModule rather than an IPollModule, so a reboot can be reported for any module
     * kind.
     */
    void isModuleReboot(IModule iModule);
}
