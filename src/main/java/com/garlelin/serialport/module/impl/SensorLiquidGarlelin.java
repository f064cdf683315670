/*
 * Polls a two-channel liquid-level sensor and reports each channel's on/off state to the listener.
 * addIDevice maps Sensor devices to channel codes, and createPollData builds and caches one read
 * frame. pollCallBack updates the online status and turns the reply's state byte into one or two
 * onSensor calls.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.Sensor;
import com.garlelin.serialport.module.base.BaseGarlelinModule;
import com.garlelin.serialport.utils.ByteQueue;

import java.util.HashMap;
import java.util.List;

/**
 * 液位传感器
 */
public class SensorLiquidGarlelin extends BaseGarlelinModule {
    private final Logger logger = XLog.tag("SensorLiquidGarlelin").build();

    public SensorLiquidGarlelin(com.garlelin.db.entity.Module module) {
        super(module);
    }

    /**
     * Keyed by the code of each device's first control device. pollCallBack looks up only "1" and
     * "2", and a missing key passes a null sensor to the listener.
     */
    private final HashMap<String, Sensor> sensors = new HashMap<>();

    @Override
    public byte[] createPollData() {
        // Nothing is cached on this path, so the error is logged on every poll while the module or
        // address is missing.
        if (module == null || address == 0) {
            logger.e("模块地址数据错误");
            return null;
        }

        if (pollData != null)
            return pollData;

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x66);
        byteQueue.push(address);
        byteQueue.push(3);
        byteQueue.push(7);
        byteQueue.push(0x15);
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();

        return pollData;
    }

    @Override
    public void pollCallBack(byte[] backData) {
        // The state is kept between replies, so the online check below notifies the status
        // listener only when the state actually changes.

        if (backData == null || backData.length < 8) {
            // Null replies and replies shorter than 8 bytes count as bad. After the 11th in a row
            // the module goes offline and the counter restarts, with no sensor report.
            offlineCount++;
            if (offlineCount > 10) {
                offlineCount = 0;
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if(statusChangeListener != null){
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            }
            return;
        }

        offlineCount = 0;
        if(!"online".equals(status.getState())){
            status.setState("online");
            if(statusChangeListener != null){
                statusChangeListener.onModuleStatusChange(this);
            }
        }

        // Status has already been updated above, so a reply for another address still keeps this
        // module online.
        byte add = backData[1];
        if (add != address) {
            return;
        }

        byte state = backData[5];

        if (listener != null) {
            // State 1 reports only channel 1 on and state 2 only channel 2 on, leaving the other
            // channel unreported. State 3 reports both on, and any other value, such as 0, reports
            // both off.
            if (state == 1) {
                listener.onSensor(this, sensors.get("1"), false, add, 1, (byte) 1, 0, 0, "水位传感1开", backData);
            } else if (state == 2) {
                listener.onSensor(this, sensors.get("2"), false, add, 2, (byte) 1, 0, 0, "水位传感2开", backData);
            } else if (state == 3) {
                listener.onSensor(this, sensors.get("1"), false, add, 1, (byte) 1, 0, 0, "水位传感1开", backData);
                listener.onSensor(this, sensors.get("2"), false, add, 2, (byte) 1, 0, 0, "水位传感2开", backData);
            } else {
                listener.onSensor(this, sensors.get("1"), false, add, 1, (byte) 0, 0, 0, "水位传感1关", backData);
                listener.onSensor(this, sensors.get("2"), false, add, 2, (byte) 0, 0, 0, "水位传感2关", backData);
            }
        }

    }

    @Override
    public void addIDevice(IDevice iDevice) {
        if (iDevice instanceof Sensor) {
            Device device = iDevice.getDevice();
            if(device != null){
                List<ControlDevice> cds = device.getControlDevices();
                // Devices without control devices are skipped, and a later device with the same
                // code replaces the earlier one.
                if(!cds.isEmpty()){
                    ControlDevice cd = cds.get(0);
                    String code = cd.getCode();
                    Sensor sensor = (Sensor) iDevice;
                    sensors.put(code, sensor);
                }
            }
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
