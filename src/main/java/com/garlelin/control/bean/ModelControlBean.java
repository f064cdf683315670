/*
 * Collects, for one scene, what each device should be set to. It keeps one map per device kind
 * keyed by the device object, and nested maps for modules that hold several keys, lights or K
 * outputs. It also maps each scene id to the modules it targets. Callers fill it through the add
 * methods and later read whole maps back through the getters to send commands. Every add replaces
 * any earlier entry for the same device, so the last call wins.
 */
package com.garlelin.control.bean;

import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Curtain;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.Jack;
import com.garlelin.serialport.dev.impl.K;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.OtherDevice;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.dev.impl.TV_Projector;
import com.garlelin.serialport.dev.impl.Ventilator;
import com.garlelin.serialport.module.IKeyPanel;
import com.garlelin.serialport.module.IModule;

import java.util.HashMap;
import java.util.HashSet;

/**
 * @Filename ModelControlBean
 * @Description 模式中设置的灯光、窗帘、风口等控制
 */
public class ModelControlBean {

    /**
     * The five module maps are nested: the outer map groups entries per IModule, and the inner map
     * holds one entry per Key, Light or K of that module.
     */
    private final HashMap<IModule, HashMap<Key, String>> iModuleKeyActions = new HashMap<>();//合伙人模块开关 <模块，<j1，on>>
    private final HashMap<IModule, HashMap<Light, String>> iModuleLightActions = new HashMap<>();//合伙人模块开关 <模块，<HJ1，on>>
    private final HashMap<IModule, HashMap<Light, Integer>> iModuleLightValues = new HashMap<>();//合伙人模块亮度 <模块，<rgb，50>>
    private final HashMap<IModule, HashMap<Light, Integer>> iModuleLightColors = new HashMap<>();//合伙人模块色温 <模块，<rgb，50>>
    private final HashMap<IModule, HashMap<K, String>> iModuleKActions = new HashMap<>();//合伙人模块开关 <模块，<bm3，on>>

    /**
     * Device objects are HashMap keys, so lookups depend on the device classes' equals and
     * hashCode; a device never added gives null from get.
     */
    private final HashMap<DoorPlate, ControlEntity> doorPlateControls = new HashMap<>();//门牌的控制action
    private final HashMap<Light, Integer> tgLampValues = new HashMap<>();//灯的亮度,若为单色灯，则1-100亮度，若为彩灯，则低8位为冷色，高八位为暖色
    private final HashMap<Jack, String> jackActions = new HashMap<>();//插座的状态设置
    private final HashMap<Ventilator, String> venActions = new HashMap<>();//风口的状态设置
    private final HashMap<Curtain, ControlEntity> curtainControls = new HashMap<>();//窗帘要发送的action和值
    private final HashMap<AirCondition, ControlEntity> acControls = new HashMap<>();//空调要发送的action和值
    private final HashMap<Rotary, Integer> rotaryControls = new HashMap<>();//蝶阀
    private final HashMap<FloorHeating, ControlEntity> fhControls = new HashMap<>();//地暖
    private final HashMap<TV_Projector, String> tvProjectorActions = new HashMap<>();//电视投影仪的操作
    private final HashMap<OtherDevice, String> otherDevicesActions = new HashMap<>();//其他设备操作，以及音乐播放地址的设置、语音播报时候的控制
    private final HashMap<IKeyPanel, String> keyPanelActions = new HashMap<>();//按键面板的操作

    /**
     * Keyed by the boxed scene id; each HashSet holds every module added for that id, with repeats
     * merged.
     */
    private final HashMap<Integer, HashSet<IModule>> iModuleSceneIds = new HashMap<>();//合伙人模块的场景作用地址 <场景id,模块>

    /**
     * Replaces any earlier control stored for the same door plate.
     */
    public void addDoorPlateAction(DoorPlate doorPlate, ControlEntity control) {
        doorPlateControls.put(doorPlate, control);
    }

    /**
     * Returns null when no control was added for this door plate.
     */
    public ControlEntity getDoorPlateControl(DoorPlate doorPlate) {
        return doorPlateControls.get(doorPlate);
    }

    public void addTgLampValue(Light lamp, int value) {
        tgLampValues.put(lamp, value);
    }

    public void addJackAction(Jack jack, String action) {
        jackActions.put(jack, action);
    }

    public void addVenAction(Ventilator ventilator, String action) {
        venActions.put(ventilator, action);
    }

    public void addCurtainControl(Curtain curtain, ControlEntity curtainEntity) {
        curtainControls.put(curtain, curtainEntity);
    }

    public void addAcControl(AirCondition ac, ControlEntity controlEntity) {
        acControls.put(ac, controlEntity);
    }

    /**
     * Returns null when no control was added for this air conditioner.
     */
    public ControlEntity getAcControl(AirCondition ac) {
        return acControls.get(ac);
    }

    public void addRotaryControl(Rotary rotary, int value) {
        rotaryControls.put(rotary, value);
    }

    public void addFHControl(FloorHeating fh, ControlEntity controlEntity) {
        fhControls.put(fh, controlEntity);
    }

    /**
     * Returns null when no control was added for this floor heating.
     */
    public ControlEntity getFHControl(FloorHeating fh) {
        return fhControls.get(fh);
    }

    public void addTvProjectorAction(TV_Projector tvProjector, String action) {
        tvProjectorActions.put(tvProjector, action);
    }

    public void addOtherDeviceAction(OtherDevice otherDevice, String action) {
        otherDevicesActions.put(otherDevice, action);
    }

    public void addKeyPanelAction(IKeyPanel iKeyPanel, String action) {
        keyPanelActions.put(iKeyPanel, action);
    }

    /**
     * Returns the live map, so edits made by the caller change this bean's state.
     */
    public HashMap<DoorPlate, ControlEntity> getDoorPlateControls() {
        return doorPlateControls;
    }

    public HashMap<Light, Integer> getTgLampValues() {
        return tgLampValues;
    }

    public HashMap<Jack, String> getJackActions() {
        return jackActions;
    }

    public HashMap<Ventilator, String> getVenActions() {
        return venActions;
    }

    public HashMap<Curtain, ControlEntity> getCurtainControls() {
        return curtainControls;
    }

    public HashMap<AirCondition, ControlEntity> getAcControls() {
        return acControls;
    }

    public HashMap<Rotary, Integer> getRotaryControls() {
        return rotaryControls;
    }

    public HashMap<FloorHeating, ControlEntity> getFHControls() {
        return fhControls;
    }

    public HashMap<TV_Projector, String> getTvProjectorActions() {
        return tvProjectorActions;
    }

    public HashMap<OtherDevice, String> getOtherDevicesActions() {
        return otherDevicesActions;
    }

    public HashMap<IKeyPanel, String> getKeyPanelActions() {
        return keyPanelActions;
    }

    public HashMap<IModule, HashMap<K, String>> getIModuleKActions() {
        return iModuleKActions;
    }

    /**
     * Fetches or creates the module's inner map, puts the entry, then stores the map back; the
     * final put matters only on first use, since an existing inner map is changed in place.
     * Example: calls for one module with k1 on and then k2 off leave a single inner map {k1=on,
     * k2=off}.
     */
    public void addIModuleKAction(IModule iModule, K k, String action) {
        HashMap<K, String> kStringHashMap = iModuleKActions.get(iModule);
        if (kStringHashMap == null) kStringHashMap = new HashMap<>();
        kStringHashMap.put(k, action);
        iModuleKActions.put(iModule, kStringHashMap);
    }

    public HashMap<IModule, HashMap<Key, String>> getIModuleKeyActions() {
        return iModuleKeyActions;
    }

    /**
     * Same get-or-create pattern as addIModuleKAction, keyed by Key; repeating a key overwrites
     * its action.
     */
    public void addIModuleKeyAction(IModule iModule, Key key, String action) {
        HashMap<Key, String> keyStringHashMap = iModuleKeyActions.get(iModule);
        if (keyStringHashMap == null) keyStringHashMap = new HashMap<>();
        keyStringHashMap.put(key, action);
        iModuleKeyActions.put(iModule, keyStringHashMap);
    }

    public HashMap<IModule, HashMap<Light, String>> getIModuleLightActions() {
        return iModuleLightActions;
    }

    /**
     * Same get-or-create pattern, storing a string action per Light of the module.
     */
    public void addIModuleLightAction(IModule iModule, Light key, String action) {
        HashMap<Light, String> keyStringHashMap = iModuleLightActions.get(iModule);
        if (keyStringHashMap == null) keyStringHashMap = new HashMap<>();
        keyStringHashMap.put(key, action);
        iModuleLightActions.put(iModule, keyStringHashMap);
    }

    public HashMap<IModule, HashMap<Light, Integer>> getIModuleLightValues() {
        return iModuleLightValues;
    }

    /**
     * Same pattern storing an int per Light; a later value for the same light replaces the earlier
     * one.
     */
    public void addIModuleLightValues(IModule iModule, Light key, int value) {
        HashMap<Light, Integer> keyStringHashMap = iModuleLightValues.get(iModule);
        if (keyStringHashMap == null) keyStringHashMap = new HashMap<>();
        keyStringHashMap.put(key, value);
        iModuleLightValues.put(iModule, keyStringHashMap);
    }

    public HashMap<IModule, HashMap<Light, Integer>> getIModuleLightColors() {
        return iModuleLightColors;
    }

    /**
     * Same pattern as addIModuleLightValues, but into the separate colour map, so brightness and
     * colour for one light never overwrite each other.
     */
    public void addIModuleLightColors(IModule iModule, Light key, int value) {
        HashMap<Light, Integer> keyStringHashMap = iModuleLightColors.get(iModule);
        if (keyStringHashMap == null) keyStringHashMap = new HashMap<>();
        keyStringHashMap.put(key, value);
        iModuleLightColors.put(iModule, keyStringHashMap);
    }

    public HashMap<Integer, HashSet<IModule>> getIModuleSceneIds() {
        return iModuleSceneIds;
    }

    /**
     * Example: adding modules A and B for scene 5 gives {5=[A, B]}, and adding A again leaves the
     * set unchanged.
     */
    public void addIModuleSceneId(IModule iModule, int sceneId) {
        HashSet<IModule> iModules = iModuleSceneIds.get(sceneId);
        if (iModules == null) {
            iModules = new HashSet<>();
        }
        iModules.add(iModule);
        iModuleSceneIds.put(sceneId, iModules);
    }
}
