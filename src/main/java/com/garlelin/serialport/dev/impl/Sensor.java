/*
 * Holds a sensor device's record, its modules and a SensorStatus that starts in the close state.
 * Adding a module that has a Module record also stores that module's type and copies its numeric
 * code into the status. The last such module added therefore decides the sensor type.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.bean.status.SensorStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.module.IModule;

import java.util.HashMap;

public class Sensor implements IDevice {

    private SensorStatus sensorStatus;
    private final Device device;
    private final HashMap<String,IModule> iModules;
    private String sensorType;

    public Sensor(Device device) {
        this.device = device;
        iModules = new HashMap<>();
        sensorStatus = new SensorStatus();
        sensorStatus.setState("close");
        device.getDeviceCode();
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void addIModule(String key, IModule iModule) {
        // A null module, or one without a Module record, is still stored but leaves the sensor
        // type unchanged.
        if (iModule != null) {
            Module module = iModule.getModule();
            if (module != null) {
                sensorType = module.getModuleType();
                sensorStatus.setSensorType(getSensorType());
            }
        }
        iModules.put(key, iModule);
    }

    @Override
    public IModule getIModule(String key) {
        return iModules.get(key);
    }

    @Override
    public SensorStatus getState() {
        return sensorStatus;
    }

    @Override
    public void notifyState(BaseStatus state) {
        // The cast throws ClassCastException for any status that is not a SensorStatus, and the
        // new object replaces the one whose sensor type was set in addIModule.
        sensorStatus = (SensorStatus) state;
    }

    /**
     * Maps the module type to a code: Sensor_Garlelin gives 1, Sensor_ZeTai 2, Sensor_Liquid_Garlelin
     * 3, and null or any other value 0.
     */
    public int getSensorType() {
        if ("Sensor_Garlelin".equals(sensorType)) {
            return 1;
        }
        if ("Sensor_ZeTai".equals(sensorType)) {
            return 2;
        }
        if ("Sensor_Liquid_Garlelin".equals(sensorType)) {
            return 3;
        }
        return 0;
    }
}
