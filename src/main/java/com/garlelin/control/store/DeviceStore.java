/*
 * Builds and serves an in-memory registry of controllable devices. cache() stores the raw Device
 * list. deal() then empties every map, turns each Device into the matching serial-port device
 * object, and attaches modules to it: some are looked up in ModuleStore and others are built on
 * the spot from the control device's RS-485 address. Last, deal() posts a DevicesRefreshEvent.
 * Each built device is stored by id in the all-devices map and, for most kinds, in a per-kind map.
 * The getters and finders only read these maps, so they reflect the last deal() run, and cache()
 * alone changes nothing until deal() runs again.
 */
package com.garlelin.control.store;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garlelin.control.event.DevicesRefreshEvent;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Module;
import com.garlelin.db.entity.RcuDeviceParams;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Curtain;
import com.garlelin.serialport.dev.impl.DoorMagnetic;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.Jack;
import com.garlelin.serialport.dev.impl.K;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.OtherDevice;
import com.garlelin.serialport.dev.impl.RFID;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.dev.impl.SOS;
import com.garlelin.serialport.dev.impl.Sensor;
import com.garlelin.serialport.dev.impl.TV_Projector;
import com.garlelin.serialport.dev.impl.Ventilator;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.AirConditionerBeeGas;
import com.garlelin.serialport.module.impl.InfraredXw;
import com.garlelin.serialport.module.impl.MotorA9;
import com.garlelin.serialport.module.impl.MotorAok;
import com.garlelin.serialport.module.impl.MotorAutoRail;
import com.garlelin.serialport.module.impl.MotorBecks;
import com.garlelin.serialport.module.impl.MotorBinThen;
import com.garlelin.serialport.module.impl.MotorCY8020;
import com.garlelin.serialport.module.impl.MotorChuangMing;
import com.garlelin.serialport.module.impl.MotorDooYa;
import com.garlelin.serialport.module.impl.MotorHunterDouglas;
import com.garlelin.serialport.module.impl.MotorMakSeal;
import com.garlelin.serialport.module.impl.MotorNova;
import com.garlelin.serialport.module.impl.MotorSanCe;
import com.garlelin.serialport.module.impl.MotorWistar;
import com.garlelin.serialport.module.impl.MotorYunDuo2;
import com.garlelin.serialport.module.impl.MotorZL8205BoFu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One shared store holds all state in its instance maps. Only deal() writes to those maps; every
 * other method reads them or returns them.
 */
public class DeviceStore {
    private static DeviceStore instance;

    /**
     * Creates the instance on the first call and returns the same object afterwards. Nothing ever
     * replaces it, so refreshing the contents always goes through cache() and deal().
     */
    public static DeviceStore instance() {
        if (instance == null) {
            instance = new DeviceStore();
        }
        return instance;
    }

    /**
     * Lights, air conditioners, floor heatings and curtains use LinkedHashMap, so their getters
     * list devices in the order they appeared in the cached list. A repeated id replaces the value
     * but keeps the position of its first occurrence.
     */
    private final LinkedHashMap<String, IDevice> lights = new LinkedHashMap<>();
    private final LinkedHashMap<String, IDevice> airConditions = new LinkedHashMap<>();
    private final LinkedHashMap<String, IDevice> floorHeatings = new LinkedHashMap<>();
    private final LinkedHashMap<String, IDevice> curtains = new LinkedHashMap<>();
    /**
     * The remaining kinds use HashMap, whose iteration order is unspecified. List getters over
     * these maps therefore return devices in no particular order, and the "first" entry picked by
     * name lookups over them is not predictable.
     */
    private final HashMap<String, IDevice> keys = new HashMap<>();
    private final HashMap<String, IDevice> rotaries = new HashMap<>();
    /**
     * Holds devices of type "k" whose device code is also "k". The other two variants of that type
     * go to rotaries ("k_tg") and keys (any other code).
     */
    private final HashMap<String, IDevice> ks = new HashMap<>();
    private final HashMap<String, IDevice> ventilators = new HashMap<>();
    private final HashMap<String, IDevice> jacks = new HashMap<>();
    private final HashMap<String, IDevice> doorplates = new HashMap<>();
    private final HashMap<String, IDevice> dms = new HashMap<>();
    private final HashMap<String, IDevice> tv_projectors = new HashMap<>();
    /**
     * Filled only by the "infrared" device type. Despite the name, devices of type "sensor" never
     * land here.
     */
    private final HashMap<String, IDevice> sensors = new HashMap<>();
    /**
     * Receives only sensor-type devices whose code is "sensor_liquid". Other sensor codes are kept
     * solely in the all-devices map.
     */
    private final HashMap<String, IDevice> otherSensors = new HashMap<>();
    private final HashMap<String, IDevice> soses = new HashMap<>();
    private final HashMap<String, IDevice> rfids = new HashMap<>();
    private final HashMap<String, IDevice> otherDevices = new HashMap<>();

    /**
     * Holds the lights whose device code is "light_tg_daligroup". The same Light objects also sit
     * in lights and iDevices, so clearing or changing one map does not affect the others'
     * references.
     */
    private final HashMap<String, IDevice> groupDalis = new HashMap<>();
    /**
     * 所有设备
     */
    private final HashMap<String, IDevice> iDevices = new HashMap<>();

    /**
     * The device list from the last cache() call, read by deal(). A null value is tolerated there
     * and simply produces empty maps.
     */
    private List<Device> devices = new ArrayList<>();

    /**
     * 接口控制数据关系缓存
     */
    public void cache(List<Device> cacheDevices) {
        // Keeps the caller's list object itself rather than a copy. Later changes the caller makes
        // to that list are therefore seen by the next deal(). Nothing is rebuilt here.
        devices = cacheDevices;
    }

    /**
     * 数据处理
     */
    public void deal() {
        // Every map is emptied before rebuilding, so devices missing from the new list disappear.
        // Objects a caller obtained from an earlier run stay in memory but are no longer reachable
        // through this store.
        lights.clear();
        airConditions.clear();
        floorHeatings.clear();
        curtains.clear();
        keys.clear();
        rotaries.clear();
        ks.clear();
        ventilators.clear();
        jacks.clear();
        rfids.clear();
        soses.clear();
        dms.clear();
        doorplates.clear();
        tv_projectors.clear();
        sensors.clear();
        otherSensors.clear();
        otherDevices.clear();
        groupDalis.clear();
        iDevices.clear();
        // With a null list no device is built, yet the refresh event at the end is still posted,
        // so listeners see an empty registry.
        if (devices != null) {
            for (Device device : devices) {
                List<ControlDevice> controlDevices = device.getControlDevices();
                String deviceId = device.getId();
                String deviceType = device.getDeviceType();
                String deviceCode = device.getDeviceCode();
                // The device type picks the kind of object built. A type with no matching case is
                // skipped and ends up in no map, not even iDevices. A string switch throws
                // NullPointerException on a null type. Most branches also iterate controlDevices
                // without a null check, so both must be non-null.
                switch (deviceType) {
                    case "other_device":
                        // Only the "o2device_beegas" code with at least one control device is
                        // built. Any other code, or an empty control list, leaves the device out
                        // of every map. Its module is created privately from the first control
                        // device's RS-485 address with fixed timeout, padding and retry settings,
                        // not fetched from ModuleStore.
                        if ("o2device_beegas".equals(device.getDeviceCode()) && !controlDevices.isEmpty()) {
                            OtherDevice otherDevice = new OtherDevice(device);
                            ControlDevice controlDevice = controlDevices.get(0);
                            Module beegas = new Module();
                            beegas.setTimeout(150);
                            beegas.setPadding(80);
                            beegas.setRetry(1);
                            beegas.setRs485Address(controlDevice.getAddress485());
                            beegas.setModuleCode("o2device_beegas");
                            otherDevice.addIModule("o2device_beegas", new AirConditionerBeeGas(beegas));
                            otherDevices.put(deviceId, otherDevice);
                            iDevices.put(deviceId, otherDevice);
                        }
                        break;
                    case "light":
                        Light light = new Light(device);
                        // Each control device's module code is looked up in ModuleStore and, when
                        // found, attached under that code. Codes with no registered module are
                        // dropped silently, so a light can end up with no module and still be
                        // stored and counted as visible.
                        for (ControlDevice controlDevice : controlDevices) {
                            String address485 = controlDevice.getModuleCode();
                            IModule iModule = ModuleStore.instance().findIModule(address485);
                            if (iModule != null) {
                                light.addIModule(address485, iModule);
                            }
                        }
                        // A DALI group light goes into groupDalis in addition to the lights map,
                        // not instead of it.
                        if ("light_tg_daligroup".equals(deviceCode)) {
                            groupDalis.put(deviceId, light);
                        }
                        lights.put(deviceId, light);
                        iDevices.put(deviceId, light);
                        break;
                    case "tv":
                    case "projection":
                        TV_Projector tv_projector = new TV_Projector(device);
                        // A TV or projector with no control devices still gets an infrared module,
                        // created fresh with address "-1" and code "xiao_wei". Otherwise its
                        // modules come from ModuleStore the same way as for lights.
                        if (controlDevices.isEmpty()) {
                            Module module = new Module();
                            module.setRs485Address("-1");
                            module.setModuleCode("xiao_wei");
                            tv_projector.addIModule("xiao_wei", new InfraredXw(module));
                        } else {
                            for (ControlDevice controlDevice : controlDevices) {
                                String address485 = controlDevice.getModuleCode();
                                IModule iModule = ModuleStore.instance().findIModule(address485);
                                if (iModule != null) {
                                    tv_projector.addIModule(address485, iModule);
                                }
                            }
                        }
                        tv_projectors.put(deviceId, tv_projector);
                        iDevices.put(deviceId, tv_projector);
                        break;
                    case "aircondition":
                        final String productCode = device.getDeviceCode();
                        // The two underfloor codes become FloorHeating objects stored in
                        // floorHeatings, so findAcById returns null for them. Every other
                        // air-condition code becomes an AirCondition.
                        if ("aircondition_underfloor".equals(productCode) || "aircondition_underfloor_double".equals(productCode)) {
                            FloorHeating floorHeating = new FloorHeating(device);
                            for (ControlDevice controlDevice : controlDevices) {
                                String address485 = controlDevice.getModuleCode();
                                IModule iModule = ModuleStore.instance().findIModule(address485);
                                if (iModule != null) {
                                    floorHeating.addIModule(address485, iModule);
                                }
                            }
                            floorHeatings.put(deviceId, floorHeating);
                            iDevices.put(deviceId, floorHeating);
                        } else {
                            // Writes the whole device record as JSON to the error log each time an
                            // AirCondition is built.
                            Log.e("TAG", JSON.toJSONString(device));
                            AirCondition airCondition = new AirCondition(device);
                            for (ControlDevice controlDevice : controlDevices) {
                                String moduleCode = controlDevice.getModuleCode();
                                IModule iModule = ModuleStore.instance().findIModule(moduleCode);
                                if (iModule != null) {
                                    airCondition.addIModule(moduleCode, iModule);
                                }
                            }
                            airConditions.put(deviceId, airCondition);
                            iDevices.put(deviceId, airCondition);
                        }
                        break;
                    case "curtain":
                        Curtain curtain = new Curtain(device);
                        final String curtainDeviceCode = device.getDeviceCode();
                        // Brand-specific curtain codes build a new module for each control device
                        // from that device's RS-485 address. Each module is attached under the
                        // fixed brand string rather than a per-device key. The timeout, retry and
                        // padding values differ per brand; any value not set in a branch stays as
                        // the new Module has it.
                        if ("curtain_aok".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(0);
                                module.setRetry(1);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_aok");
                                curtain.addIModule("curtain_aok", new MotorAok(module));
                            }
                        } else if ("motor_becks".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("motor_becks");
                                curtain.addIModule("motor_becks", new MotorBecks(module));
                            }
                        } else if ("curtain_A9".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setRetry(1);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_A9");
                                curtain.addIModule("curtain_A9", new MotorA9(module));
                            }
                        } else if ("curtain_makseal".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setRetry(1);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_makseal");
                                curtain.addIModule("curtain_makseal", new MotorMakSeal(module));
                            }
                        } else if ("curtain_chuangming".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setRetry(1);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_chuangming");
                                curtain.addIModule("curtain_chuangming", new MotorChuangMing(module));
                            }
                        } else if ("curtain_bingsheng".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setRetry(1);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_bingsheng");
                                curtain.addIModule("curtain_bingsheng", new MotorBinThen(module));
                            }
                        } else if ("curtain_sance".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setPadding(50);
                                module.setRetry(1);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_sance");
                                curtain.addIModule("curtain_sance", new MotorSanCe(module));
                            }
                        } else if ("curtain_cy8020".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setPadding(50);
                                module.setRetry(1);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_cy8020");
                                curtain.addIModule("curtain_cy8020", new MotorCY8020(module));
                            }
                        } else if ("curtain_wistar".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setPadding(50);
                                module.setRetry(1);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_wistar");
                                curtain.addIModule("curtain_wistar", new MotorWistar(module));
                            }
                        } else if ("curtain_duya".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(150);
                                module.setRetry(1);
                                module.setPadding(50);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_duya");
                                curtain.addIModule("curtain_duya", new MotorDooYa(module));
                            }
                        } else if ("curtain_zl8205_bofu".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setRetry(1);
                                module.setPadding(50);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_zl8205_bofu");
                                curtain.addIModule("curtain_zl8205_bofu", new MotorZL8205BoFu(module));
                            }
                        } else if ("curtain_nova".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setRetry(1);
                                module.setPadding(50);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_nova");
                                curtain.addIModule("curtain_nova", new MotorNova(module));
                            }
                        } else if ("curtain_mh_autorail".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setRetry(1);
                                module.setPadding(50);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_mh_autorail");
                                curtain.addIModule("curtain_mh_autorail", new MotorAutoRail(module));
                            }
                        } else if ("curtain_hunter_douglas".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(100);
                                module.setRetry(1);
                                module.setPadding(50);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("curtain_hunter_douglas");
                                curtain.addIModule("curtain_hunter_douglas", new MotorHunterDouglas(module));
                            }
                        } else if ("motor_yun_duo_2".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                Module module = new Module();
                                module.setTimeout(0);
                                module.setPadding(50);
                                module.setRs485Address(controlDevice.getAddress485());
                                module.setModuleCode("motor_yun_duo_2");
                                curtain.addIModule("motor_yun_duo_2", new MotorYunDuo2(module));
                            }
                        }
                        else if ("curtain".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                String address485 = controlDevice.getModuleCode();
                                IModule iModule = ModuleStore.instance().findIModule(address485);
                                if (iModule != null) {
                                    curtain.addIModule(address485, iModule);
                                }
                            }
                        } else if ("curtain_low".equals(curtainDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                String address485 = controlDevice.getModuleCode();
                                IModule iModule = ModuleStore.instance().findIModule(address485);
                                if (iModule != null) {
                                    curtain.addIModule(address485, iModule);
                                }
                            }
                        } else if ("MOTOR_TABLE".equals(curtainDeviceCode)) {
                            if (controlDevices == null || controlDevices.isEmpty()) {
                                Module module = new Module();
                                module.setRs485Address("-1");
                                module.setModuleCode("xiao_wei");
                                curtain.addIModule("xiao_wei", new InfraredXw(module));
                            } else {
                                // only the first module that can be found is attached
                                for (ControlDevice controlDevice : controlDevices) {
                                    String address485 = controlDevice.getModuleCode();
                                    IModule iModule = ModuleStore.instance().findIModule(address485);
                                    if (iModule != null) {
                                        curtain.addIModule(address485, iModule);
                                        break;
                                    }
                                }
                            }
                        }
                        // A curtain whose code matches none of the branches is still stored, with
                        // no module attached. It therefore appears in getCurtains and can be found
                        // by id.
                        curtains.put(deviceId, curtain);
                        iDevices.put(deviceId, curtain);
                        break;
                    case "ventilator":
                        Ventilator ventilator = new Ventilator(device);
                        for (ControlDevice controlDevice : controlDevices) {
                            String address485 = controlDevice.getModuleCode();
                            IModule iModule = ModuleStore.instance().findIModule(address485);
                            if (iModule != null) {
                                ventilator.addIModule(address485, iModule);
                            }
                        }
                        ventilators.put(deviceId, ventilator);
                        iDevices.put(deviceId, ventilator);
                        break;
                    case "jack":
                        Jack jack = new Jack(device);
                        for (ControlDevice controlDevice : controlDevices) {
                            String address485 = controlDevice.getModuleCode();
                            IModule iModule = ModuleStore.instance().findIModule(address485);
                            if (iModule != null) {
                                jack.addIModule(address485, iModule);
                            }
                        }
                        jacks.put(deviceId, jack);
                        iDevices.put(deviceId, jack);
                        break;
                    case "panel":
                        final String panelDeviceCode = device.getDeviceCode();
                        // Two panel codes are treated as floor heating and use every control
                        // device. Any other panel becomes an AirCondition tied to the first
                        // control device's module only, and that module gets the AirCondition
                        // registered back through addIDevice, so the link runs both ways.
                        if ("panel_lezhi".equals(panelDeviceCode) || "panel_ybcydn".equals(panelDeviceCode)) {
                            FloorHeating panel = new FloorHeating(device);
                            for (ControlDevice controlDevice : controlDevices) {
                                String address485 = controlDevice.getModuleCode();
                                IModule iModule = ModuleStore.instance().findIModule(address485);
                                if (iModule != null) {
                                    panel.addIModule(address485, iModule);
                                }
                            }
                            floorHeatings.put(deviceId, panel);
                            iDevices.put(deviceId, panel);
                        } else {
                            AirCondition airCondition = new AirCondition(device);
                            // Only the first control device is consulted. Example: if the list is
                            // [A, B] and A's module code is not registered, nothing is attached
                            // even when B's code is registered.
                            if (!controlDevices.isEmpty()) {
                                ControlDevice controlDevice = controlDevices.get(0);
                                String address485 = controlDevice.getModuleCode();
                                IModule iModule = ModuleStore.instance().findIModule(address485);
                                if (iModule != null) {
                                    airCondition.addIModule(address485, iModule);
                                    iModule.addIDevice(airCondition);
                                }
                            }
                            airConditions.put(deviceId, airCondition);
                            iDevices.put(deviceId, airCondition);
                        }
                        break;
                    case "doorplate":
                        DoorPlate doorPlate = new DoorPlate(device);
                        // The first parameter entry of a doorplate is copied into the static
                        // ParamStore.keDingMac. With several doorplates, the last one processed
                        // wins. A doorplate without parameters leaves whatever value an earlier
                        // run or device set.
                        List<RcuDeviceParams> params = device.getRcuDeviceParams();
                        if (params != null && !params.isEmpty()) {
                            ParamStore.keDingMac = params.get(0).getParams();
                        }
                        for (ControlDevice controlDevice : controlDevices) {
                            String address485 = controlDevice.getModuleCode();
                            // Doorplates, infrared sensors, liquid sensors, SOS buttons, door
                            // magnets and RFID readers attach only poll modules, found with
                            // findIPollModule. Each device then registers itself with every found
                            // module, so the module can reach the device when it has data.
                            IPollModule iModule = ModuleStore.instance().findIPollModule(address485);
                            if (iModule != null) {
                                doorPlate.addIModule(address485, iModule);
                                iModule.addIDevice(doorPlate);
                            }
                        }
                        doorplates.put(deviceId, doorPlate);
                        iDevices.put(deviceId, doorPlate);
                        break;
                    case "infrared":
                        Sensor infrared = new Sensor(device);
                        for (ControlDevice controlDevice : controlDevices) {
                            String address485 = controlDevice.getModuleCode();
                            IPollModule iModule = ModuleStore.instance().findIPollModule(address485);
                            if (iModule != null) {
                                infrared.addIModule(address485, iModule);
                                iModule.addIDevice(infrared);
                            }
                        }
                        sensors.put(deviceId, infrared);
                        iDevices.put(deviceId, infrared);
                        break;
                    case "sensor":
                        final String sensorDeviceCode = device.getDeviceCode();
                        Sensor sensor = new Sensor(device);
                        // Only the liquid sensor gets modules and a per-kind map entry. Every
                        // other sensor code is kept in iDevices alone, with no module attached.
                        if ("sensor_liquid".equals(sensorDeviceCode)) {
                            for (ControlDevice controlDevice : controlDevices) {
                                String address485 = controlDevice.getModuleCode();
                                IPollModule iModule = ModuleStore.instance().findIPollModule(address485);
                                if (iModule != null) {
                                    sensor.addIModule(address485, iModule);
                                    iModule.addIDevice(sensor);
                                }
                            }
                            otherSensors.put(deviceId, sensor);
                        }
                        iDevices.put(deviceId, sensor);
                        break;
                    case "SOS":
                        SOS sos = new SOS(device);
                        for (ControlDevice controlDevice : controlDevices) {
                            String address485 = controlDevice.getModuleCode();
                            IPollModule iModule = ModuleStore.instance().findIPollModule(address485);
                            if (iModule != null) {
                                sos.addIModule(address485, iModule);
                                iModule.addIDevice(sos);
                            }
                        }
                        soses.put(deviceId, sos);
                        iDevices.put(deviceId, sos);
                        break;
                    case "doorMagnetic":
                        DoorMagnetic dm = new DoorMagnetic(device);
                        for (ControlDevice controlDevice : controlDevices) {
                            String address485 = controlDevice.getModuleCode();
                            IPollModule iModule = ModuleStore.instance().findIPollModule(address485);
                            if (iModule != null) {
                                dm.addIModule(address485, iModule);
                                iModule.addIDevice(dm);
                            }
                        }
                        dms.put(deviceId, dm);
                        iDevices.put(deviceId, dm);
                        break;
                    case "RFID":
                        RFID rfid = new RFID(device);
                        for (ControlDevice controlDevice : controlDevices) {
                            String address485 = controlDevice.getModuleCode();
                            IPollModule iModule = ModuleStore.instance().findIPollModule(address485);
                            if (iModule != null) {
                                rfid.addIModule(address485, iModule);
                                iModule.addIDevice(rfid);
                            }
                        }
                        rfids.put(deviceId, rfid);
                        iDevices.put(deviceId, rfid);
                        break;
                    case "k":
                        final String deviceCode1 = device.getDeviceCode();
                        // Within the "k" type, the device code picks the class: "k" becomes K,
                        // "k_tg" becomes Rotary, and every other code becomes Key. Each variant
                        // binds only the first control device's module and registers itself back
                        // with that module.
                        if ("k".equals(deviceCode1)) {
                            K k = new K(device);
                            if (!controlDevices.isEmpty()) {
                                ControlDevice controlDevice = controlDevices.get(0);
                                String address485 = controlDevice.getModuleCode();
                                IModule iModule = ModuleStore.instance().findIModule(address485);
                                if (iModule != null) {
                                    k.addIModule(address485, iModule);
                                    iModule.addIDevice(k);
                                }
                            }
                            ks.put(deviceId, k);
                            iDevices.put(deviceId, k);
                        } else if ("k_tg".equals(deviceCode1)) {
                            Rotary rotary = new Rotary(device);
                            if (!controlDevices.isEmpty()) {
                                ControlDevice controlDevice = controlDevices.get(0);
                                String address485 = controlDevice.getModuleCode();
                                IModule iModule = ModuleStore.instance().findIModule(address485);
                                if (iModule != null) {
                                    rotary.addIModule(address485, iModule);
                                    iModule.addIDevice(rotary);
                                }
                            }
                            rotaries.put(deviceId, rotary);
                            iDevices.put(deviceId, rotary);
                        } else {
                            Key key = new Key(device);
                            if (!controlDevices.isEmpty()) {
                                ControlDevice controlDevice = controlDevices.get(0);
                                String address485 = controlDevice.getModuleCode();
                                IModule iModule = ModuleStore.instance().findIModule(address485);
                                if (iModule != null) {
                                    key.addIModule(address485, iModule);
                                    iModule.addIDevice(key);
                                }
                            }
                            keys.put(deviceId, key);
                            iDevices.put(deviceId, key);
                        }
                        break;
                }
            }
        }
        // Posted after the maps are complete, so a subscriber that reads the getters in response
        // sees the rebuilt contents.
        EventBus.getDefault().post(new DevicesRefreshEvent());
    }

    /**
     * Returns the live map, not a copy. Any change a caller makes to it alters what
     * findIDeviceById returns until the next deal().
     */
    public HashMap<String, IDevice> getIDevices() {
        return iDevices;
    }

    /**
     * Finds a device of any kind by id. Returns null when that id was not built in the last
     * deal(), including devices whose type matched no case.
     */
    public IDevice findIDeviceById(String deviceId) {
        return iDevices.get(deviceId);
    }

    /**
     * The cast always holds because deal() only puts Light objects into this map. The result is a
     * new list, so the caller may change it without affecting the store. Hidden lights and lights
     * without modules are included.
     */
    public List<Light> getLights() {
        List<Light> targets = new ArrayList<>();
        Collection<IDevice> values = lights.values();
        for (IDevice iDevice : values) {
            targets.add((Light) iDevice);
        }
        return targets;
    }

    /**
     * A light counts as visible when its Device is non-null, its show flag is set, and it has at
     * least one control device. The other visible getters below use the same three checks. Whether
     * a module was actually attached is not tested.
     */
    public List<Light> getVisibleLights() {
        List<Light> targets = new ArrayList<>();
        Collection<IDevice> values = lights.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            targets.add((Light) iDevice);
        }
        return targets;
    }

    /**
     * Uses the same visibility test as getAirConditions and getAllVisibleACs, so all three return
     * the same devices in the same order.
     */
    public List<AirCondition> getVisibleACs() {
        List<AirCondition> targets = new ArrayList<>();
        Collection<IDevice> values = airConditions.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            targets.add((AirCondition) iDevice);
        }
        return targets;
    }

    /**
     * Returns the entries as IDevice without a cast, and in HashMap order.
     */
    public List<IDevice> getVisibleVentilators() {
        List<IDevice> targets = new ArrayList<>();
        Collection<IDevice> values = ventilators.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            targets.add(iDevice);
        }
        return targets;
    }

    public List<IDevice> getVisibleJacks() {
        List<IDevice> targets = new ArrayList<>();
        Collection<IDevice> values = jacks.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            targets.add(iDevice);
        }
        return targets;
    }

    /**
     * Returns every doorplate, without any visibility or control-device filtering.
     */
    public List<DoorPlate> getDoorplates() {
        List<DoorPlate> targets = new ArrayList<>();
        Collection<IDevice> values = doorplates.values();
        for (IDevice iDevice : values) {
            targets.add((DoorPlate) iDevice);
        }
        return targets;
    }

    public List<RFID> getRFIDs() {
        List<RFID> targets = new ArrayList<>();
        Collection<IDevice> values = rfids.values();
        for (IDevice iDevice : values) {
            targets.add((RFID) iDevice);
        }
        return targets;
    }

    public List<AirCondition> getAirConditions() {
        List<AirCondition> targets = new ArrayList<>();
        Collection<IDevice> values = airConditions.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            targets.add((AirCondition) iDevice);
        }
        return targets;
    }

    /**
     * Includes the underfloor air conditioners and the two floor-heating panel codes, since deal()
     * stores both in floorHeatings. The visibility test applies.
     */
    public List<FloorHeating> getFloorHeatings() {
        List<FloorHeating> targets = new ArrayList<>();
        Collection<IDevice> values = floorHeatings.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            targets.add((FloorHeating) iDevice);
        }
        return targets;
    }

    /**
     * Applies the visibility test, then filters by belongMaster. The value "0" keeps a device only
     * when this unit is not the master. Any other value, including null or empty, keeps it only on
     * the master. Example: on the master, devices with belongMaster "1" or null are returned and
     * "0" is not; on a non-master, only "0" is returned.
     */
    public List<AirCondition> getAirConditionsJudgeMasterOrSlave() {
        List<AirCondition> targets = new ArrayList<>();
        Collection<IDevice> values = airConditions.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            String belongMaster = device.getBelongMaster();
            if ("0".equals(belongMaster)) {
                if (!SysState.isMaster) {
                    targets.add((AirCondition) iDevice);
                }
            } else {
                if (SysState.isMaster) {
                    targets.add((AirCondition) iDevice);
                }
            }
        }
        return targets;
    }

    /**
     * Applies the same master/non-master split as the air-conditioner version, over floorHeatings.
     */
    public List<FloorHeating> getFloorHeatingsJudgeMasterOrSlave() {
        List<FloorHeating> targets = new ArrayList<>();
        Collection<IDevice> values = floorHeatings.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            String belongMaster = device.getBelongMaster();
            if ("0".equals(belongMaster)) {
                if (!SysState.isMaster) {
                    targets.add((FloorHeating) iDevice);
                }
            } else {
                if (SysState.isMaster) {
                    targets.add((FloorHeating) iDevice);
                }
            }
        }
        return targets;
    }

    /**
     * Applies the same filter as getVisibleACs, regardless of master state.
     */
    public List<AirCondition> getAllVisibleACs() {
        List<AirCondition> targets = new ArrayList<>();
        Collection<IDevice> values = airConditions.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            targets.add((AirCondition) iDevice);
        }
        return targets;
    }

    /**
     * Applies the same filter as getFloorHeatings, regardless of master state.
     */
    public List<FloorHeating> getAllVisibleFHs() {
        List<FloorHeating> targets = new ArrayList<>();
        Collection<IDevice> values = floorHeatings.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            targets.add((FloorHeating) iDevice);
        }
        return targets;
    }

    /**
     * Returns every curtain, including hidden ones and those with no module attached.
     */
    public List<Curtain> getCurtains() {
        List<Curtain> targets = new ArrayList<>();
        Collection<IDevice> values = curtains.values();
        for (IDevice iDevice : values) {
            targets.add((Curtain) iDevice);
        }
        return targets;
    }

    /**
     * Returns the underlying Device records rather than Curtain objects, filtered with the usual
     * visibility test.
     */
    public List<Device> getVisibleCurtainDevices() {
        List<Device> targets = new ArrayList<>();
        Collection<IDevice> values = curtains.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            List<ControlDevice> cds = device.getControlDevices();
            if (cds == null || cds.isEmpty()) {
                continue;
            }
            targets.add(device);
        }
        return targets;
    }

    public Curtain getCurtainById(String Id) {
        // Both an empty id and an unknown id give null.
        if (TextUtils.isEmpty(Id)) return null;
        return (Curtain) curtains.get(Id);
    }

    public List<Jack> getJacks() {
        List<Jack> targets = new ArrayList<>();
        Collection<IDevice> values = jacks.values();
        for (IDevice iDevice : values) {
            targets.add((Jack) iDevice);
        }
        return targets;
    }

    /**
     * Keys hold only the "k" type devices whose code is neither "k" nor "k_tg".
     */
    public List<Key> getKeys() {
        List<Key> targets = new ArrayList<>();
        Collection<IDevice> values = keys.values();
        for (IDevice iDevice : values) {
            targets.add((Key) iDevice);
        }
        return targets;
    }

    public List<Ventilator> getVentilators() {
        List<Ventilator> targets = new ArrayList<>();
        Collection<IDevice> values = ventilators.values();
        for (IDevice iDevice : values) {
            targets.add((Ventilator) iDevice);
        }
        return targets;
    }

    public List<DoorMagnetic> getDms() {
        List<DoorMagnetic> targets = new ArrayList<>();
        Collection<IDevice> values = dms.values();
        for (IDevice iDevice : values) {
            targets.add((DoorMagnetic) iDevice);
        }
        return targets;
    }

    /**
     * Contains only infrared-type devices, because the sensor-type branch of deal() never writes
     * to this map.
     */
    public List<Sensor> getSensors() {
        List<Sensor> targets = new ArrayList<>();
        Collection<IDevice> values = sensors.values();
        for (IDevice iDevice : values) {
            targets.add((Sensor) iDevice);
        }
        return targets;
    }

    public List<SOS> getSoses() {
        List<SOS> targets = new ArrayList<>();
        Collection<IDevice> values = soses.values();
        for (IDevice iDevice : values) {
            targets.add((SOS) iDevice);
        }
        return targets;
    }

    /**
     * 根据灯控的能力去筛选灯
     *
     * @param capability 灯能力
     */
    public List<Light> getLampsByType(String capability) {
        List<Light> targets = new ArrayList<>();
        // Returns null rather than an empty list when the capability is empty, so callers must
        // check for null. Any capability other than "color_tem" or "brightness" yields an empty
        // list. Unlike the visible getters, lights without control devices are not excluded.
        if (TextUtils.isEmpty(capability)) {
            return null;
        }
        Collection<IDevice> values = lights.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            Light light = (Light) iDevice;
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            // "brightness" accepts everything "color_tem" accepts plus the lights Util.isTgLight
            // accepts, so its result always contains the "color_tem" result.
            if ("color_tem".equals(capability)) {//调光调色灯
                if (Util.isTgTsLight(light)) {
                    targets.add(light);
                }
            } else if ("brightness".equals(capability)) {//调光单色灯或者调光调色灯
                if (Util.isTgTsLight(light) || Util.isTgLight(light)) {
                    targets.add(light);
                }
            }
        }
        return targets;
    }

    /**
     * 根据灯组的id去筛选灯
     */
    public List<Light> getLampsByGroupId(String groupId) {
        List<Light> targets = new ArrayList<>();
        // An empty id gives an empty list, and "0" stands for all visible lights. Any other id
        // keeps the shown lights whose group equals it and which have at least one control device.
        if (TextUtils.isEmpty(groupId)) {
            return targets;
        }
        if ("0".equals(groupId)) {
            return getVisibleLights();
        }
        Collection<IDevice> values = lights.values();
        for (IDevice iDevice : values) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (!device.isShow()) {
                continue;
            }
            if (groupId.equals(iDevice.getDevice().getGroup())) {
                List<ControlDevice> cds = device.getControlDevices();
                if (cds == null || cds.isEmpty()) {
                    continue;
                }
                targets.add((Light) iDevice);
            }
        }
        return targets;
    }

    /**
     * 根据房间，区域，灯名进行匹配
     */
    public List<Light> getLampsByRoomAreaName(String room, String area, String name) {
        // Each non-empty argument must appear as a substring of the light's speech alias; empty
        // arguments are ignored. Example: alias "bedroom bedside lamp" with room "bedroom", area
        // "" and name "lamp" matches, but name "ceiling" does not. Passing three empty strings
        // returns every light that has an alias. The show flag is not checked, and getDevice()
        // must not be null.
        List<Light> targets = new ArrayList<>();
        Collection<IDevice> lightValues = lights.values();
        for (IDevice device : lightValues) {
            String speechAlias = device.getDevice().getSpeechAlias();
            if (TextUtils.isEmpty(speechAlias)) {
                continue;
            }
            boolean isRoom = true;
            if (!TextUtils.isEmpty(room)) {
                isRoom = speechAlias.contains(room);
            }
            boolean isArea = isRoom;
            if (!TextUtils.isEmpty(area)) {
                isArea = isRoom && speechAlias.contains(area);
            }
            boolean isName = isArea;
            if (!TextUtils.isEmpty(name)) {
                isName = isArea && speechAlias.contains(name);
            }
            if (isName) {
                targets.add((Light) device);
            }
        }
        return targets;
    }

    /**
     * Matches the same way as lights but also drops devices whose show flag is off.
     */
    public List<Ventilator> getVenByRoomAreaName(String room, String area, String name) {
        List<Ventilator> targets = new ArrayList<>();
        Collection<IDevice> lightValues = ventilators.values();
        for (IDevice device : lightValues) {
            String speechAlias = device.getDevice().getSpeechAlias();
            if (TextUtils.isEmpty(speechAlias)) {
                continue;
            }
            boolean isRoom = true;
            if (!TextUtils.isEmpty(room)) {
                isRoom = speechAlias.contains(room);
            }
            boolean isArea = isRoom;
            if (!TextUtils.isEmpty(area)) {
                isArea = isRoom && speechAlias.contains(area);
            }
            boolean isName = isArea;
            if (!TextUtils.isEmpty(name)) {
                isName = isArea && speechAlias.contains(name);
            }
            if (isName) {
                if (device.getDevice().isShow()) {
                    targets.add((Ventilator) device);
                }
            }
        }
        return targets;
    }

    /**
     * Unlike lights, the name is mandatory: isName starts false, so an empty name returns nothing
     * even when room and area match. Example: name "ac" with room "study" matches alias "study ac"
     * but not "living ac". Hidden devices are dropped.
     */
    public List<AirCondition> getAcByRoomAreaName(String room, String area, String name) {
        List<AirCondition> targets = new ArrayList<>();
        Collection<IDevice> actrollerValues = airConditions.values();
        for (IDevice device : actrollerValues) {
            String speechAlias = device.getDevice().getSpeechAlias();
            if (TextUtils.isEmpty(speechAlias)) {
                continue;
            }
            boolean isName = false;
            if (!TextUtils.isEmpty(name)) {
                isName = speechAlias.contains(name);
            }
            boolean isRoom = isName;
            if (!TextUtils.isEmpty(room)) {
                isRoom = isName && speechAlias.contains(room);
            }
            boolean isArea = isRoom;
            if (!TextUtils.isEmpty(area)) {
                isArea = isRoom && speechAlias.contains(area);
            }
            if (isArea) {
                if (device.getDevice().isShow()) {
                    targets.add((AirCondition) device);
                }
            }
        }
        return targets;
    }

    /**
     * Uses the same mandatory-name matching as the air-conditioner search, over floor heatings.
     */
    public List<FloorHeating> getFHByRoomAreaName(String room, String area, String name) {
        List<FloorHeating> targets = new ArrayList<>();
        Collection<IDevice> floorHeatingValues = floorHeatings.values();
        for (IDevice device : floorHeatingValues) {
            String speechAlias = device.getDevice().getSpeechAlias();
            if (TextUtils.isEmpty(speechAlias)) {
                continue;
            }
            boolean isName = false;
            if (!TextUtils.isEmpty(name)) {
                isName = speechAlias.contains(name);
            }
            boolean isRoom = isName;
            if (!TextUtils.isEmpty(room)) {
                isRoom = isName && speechAlias.contains(room);
            }
            boolean isArea = isRoom;
            if (!TextUtils.isEmpty(area)) {
                isArea = isRoom && speechAlias.contains(area);
            }
            if (isArea) {
                if (device.getDevice().isShow()) {
                    targets.add((FloorHeating) device);
                }
            }
        }
        return targets;
    }

    /**
     * Room, area and name are each optional substrings, as for lights. Hidden curtains are
     * dropped.
     */
    public List<Curtain> getCurtainByRoomAreaName(String room, String area, String name) {
        List<Curtain> targets = new ArrayList<>();
        Collection<IDevice> curtainValues = curtains.values();
        for (IDevice device : curtainValues) {
            String speechAlias = device.getDevice().getSpeechAlias();
            if (TextUtils.isEmpty(speechAlias)) {
                continue;
            }
            boolean isRoom = true;
            if (!TextUtils.isEmpty(room)) {
                isRoom = speechAlias.contains(room);
            }
            boolean isArea = isRoom;
            if (!TextUtils.isEmpty(area)) {
                isArea = isRoom && speechAlias.contains(area);
            }
            boolean isName = isArea;
            if (!TextUtils.isEmpty(name)) {
                isName = isArea && speechAlias.contains(name);
            }
            if (isName) {
                if (device.getDevice().isShow()) {
                    targets.add((Curtain) device);
                }
            }
        }
        return targets;
    }

    public TV_Projector getTVProjectorById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return (TV_Projector) tv_projectors.get(deviceId);
    }

    public List<TV_Projector> getTVProjectors() {
        List<TV_Projector> targets = new ArrayList<>();
        Collection<IDevice> values = tv_projectors.values();
        for (IDevice iDevice : values) {
            targets.add((TV_Projector) iDevice);
        }
        return targets;
    }

    /**
     * Among projectors whose alias contains the name, the master keeps those with an empty or "1"
     * belongMaster, and a non-master keeps only "0". Other belongMaster values are excluded on
     * both sides.
     */
    public TV_Projector getTVProjectorByName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return null;
        }
        List<IDevice> targets = new ArrayList<>();
        Collection<IDevice> values = tv_projectors.values();
        for (IDevice device : values) {
            String speechAlias = device.getDevice().getSpeechAlias();
            String belongMaster = device.getDevice().getBelongMaster();
            if (TextUtils.isEmpty(speechAlias)
                    || TextUtils.isEmpty(deviceName)) {
                continue;
            }
            if (!speechAlias.contains(deviceName)) {
                continue;
            }
            if (SysState.isMaster) {
                if (TextUtils.isEmpty(belongMaster) || "1".equals(belongMaster)) {
                    targets.add(device);
                }
            } else {
                if ("0".equals(belongMaster)) {
                    targets.add(device);
                }
            }
        }
        // With one candidate, that one is returned. With several, the first whose defaultTv is "1"
        // is returned, otherwise the first candidate. Because tv_projectors is a HashMap, "first"
        // follows unspecified iteration order.
        if (targets.size() == 1) {
            return (TV_Projector) targets.get(0);
        } else if (targets.size() > 1) {
            for (IDevice iDevice : targets) {
                Device device = iDevice.getDevice();
                String defaultTv = device.getDefaultTv();
                if ("1".equals(defaultTv)) {
                    return (TV_Projector) iDevice;
                }
            }
            return (TV_Projector) targets.get(0);
        } else {
            return null;
        }
    }

    /**
     * Zero or negative codes return null at once. Otherwise the search looks for a control device
     * whose RS-485 address equals the decimal form of the code, whose code is "1", and whose
     * interface code is "rfid" in any case. Example: 5 matches "5" but not "05". controlDevices
     * must be non-null for every RFID device.
     */
    public RFID getRFIDByAddressCode(int addressCode) {
        RFID rfid = null;
        if (addressCode <= 0) {
            return null;
        }
        Collection<IDevice> rfidDevices = rfids.values();
        for (IDevice iDevice : rfidDevices) {
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            List<ControlDevice> controlDevices = device.getControlDevices();
            for (ControlDevice controlDevice : controlDevices) {
                String address485 = controlDevice.getAddress485();
                String code = controlDevice.getCode();
                String interfaceCode = controlDevice.getInterfaceCode();
                if (String.valueOf(addressCode).equals(address485)
                        && "1".equals(code)
                        && "rfid".equalsIgnoreCase(interfaceCode)) {
                    return (RFID) iDevice;
                }
            }
        }
        return rfid;
    }

    public Light getLightById(String lightId) {
        if (TextUtils.isEmpty(lightId)) {
            return null;
        }
        return (Light) lights.get(lightId);
    }

    public Rotary getRotaryById(String rotaryId) {
        if (TextUtils.isEmpty(rotaryId)) {
            return null;
        }
        return (Rotary) rotaries.get(rotaryId);
    }

    /**
     * Returns the first light in cached-list order whose device code equals the argument. Later
     * lights with the same code are never returned.
     */
    public Light findLightByDeviceCode(String lightCode) {
        if (TextUtils.isEmpty(lightCode)) {
            return null;
        }
        Collection<IDevice> values = lights.values();
        for (IDevice iDevice : values) {
            if (iDevice == null) {
                continue;
            }
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            if (lightCode.equals(device.getDeviceCode())) {
                return (Light) iDevice;
            }
        }
        return null;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers persist until the next
     * deal().
     */
    public HashMap<String, IDevice> getGroupDalis() {
        return groupDalis;
    }

    public DoorPlate getDoorPlateById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return (DoorPlate) doorplates.get(deviceId);
    }

    public Ventilator getVenById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return (Ventilator) ventilators.get(deviceId);
    }

    public Jack getJackById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return (Jack) jacks.get(deviceId);
    }

    /**
     * Unlike the getters above, these finders do not check for an empty id. HashMap.get accepts a
     * null key, so a null id just returns null.
     */
    public AirCondition findAcById(String deviceId) {
        return (AirCondition) airConditions.get(deviceId);
    }

    public FloorHeating findFloorHeatingById(String deviceId) {
        return (FloorHeating) floorHeatings.get(deviceId);
    }

    public Curtain findCurtainById(String deviceId) {
        return (Curtain) curtains.get(deviceId);
    }

    public Jack findJackById(String deviceId) {
        return (Jack) jacks.get(deviceId);
    }

    public Ventilator findVentilatorById(String deviceId) {
        return (Ventilator) ventilators.get(deviceId);
    }

    public Key findKeyById(String deviceId) {
        return (Key) keys.get(deviceId);
    }

    /**
     * Returns true as soon as one shown air conditioner reports state "open"; hidden ones are
     * ignored even when running. For shown devices getState() must not return null, because its
     * state is read without a check.
     */
    public boolean isAcOn() {
        boolean result = false;
        Collection<IDevice> values = airConditions.values();
        for (IDevice device : values) {
            Device dbDevice = device.getDevice();
            if (dbDevice == null) {
                continue;
            }
            AirCondition ac = (AirCondition) device;
            ACStatus status = ac.getState();
            if (dbDevice.isShow()) {
                if ("open".equals(status.getState())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
