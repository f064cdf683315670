/*
 * Builds PublicAreaBean messages describing public-area devices. createWithCommonAreaInfo takes a
 * full snapshot of visible scenes, lights, curtains and air conditioners from ModelStore and
 * DeviceStore. createWithoutCommonAreaInfo builds a bare reply carrying a message, and
 * lightStateChange and acStateChange wrap one device in a status_change bean. Every builder stamps
 * the chip id from AndroidUtil as device name, and those with CommonAreaInfo copy the static
 * SysState.roomCode at call time, so that value must be set before they run.
 */
package com.garlelin.control.handler.mqtt.bean;

import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.bean.status.LightStatus;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Light;

import java.util.ArrayList;
import java.util.List;

public class PublicAreaBeanCreator {
    /**
     * 创建PublicAreaBean
     * <p>
     * 带CommonAreaInfo
     */
    public static PublicAreaBean createWithCommonAreaInfo(String msgId, int code, String type) {

        // messageId, code and type come from the caller; the chip id is set both here and on
        // CommonAreaInfo below.
        PublicAreaBean publicAreaBean = new PublicAreaBean();
        publicAreaBean.setMessageId(msgId);
        publicAreaBean.setCode(code);
        publicAreaBean.setDeviceName(AndroidUtil.getChipId());
        publicAreaBean.setType(type);

        PublicAreaBean.CommonAreaInfo commonAreaInfo = new PublicAreaBean.CommonAreaInfo();
        commonAreaInfo.setDeviceName(AndroidUtil.getChipId());
        commonAreaInfo.setOnline(true);
        commonAreaInfo.setRoomCode(SysState.roomCode);

        PublicAreaBean.CommonAreaInfo.SceneConsole sceneConsole = new PublicAreaBean.CommonAreaInfo.SceneConsole();
        List<PublicAreaBean.CommonAreaInfo.SceneConsole.Scene> sceneList = new ArrayList<>();
        // Only visible models become scenes, each taking its id, its getZh() name and the model's
        // index as sort. Entries and their names are used without null checks, so the store must
        // return non-null models with names.
        List<Model> modelList = ModelStore.instance().getVisibleModels();
        PublicAreaBean.CommonAreaInfo.SceneConsole.Scene modelScene;
        Model model;
        for (int i = 0; i < modelList.size(); i++) {
            model = modelList.get(i);
            modelScene = new PublicAreaBean.CommonAreaInfo.SceneConsole.Scene();
            modelScene.setId(model.getId());
            modelScene.setName(model.getName().getZh());
            modelScene.setSort(model.getIndex());
            sceneList.add(modelScene);
        }
        // The list is attached even when empty, so receivers get an empty scene list rather than
        // null.
        sceneConsole.setSceneList(sceneList);
        commonAreaInfo.setSceneConsole(sceneConsole);

        PublicAreaBean.CommonAreaInfo.LightConsole lightConsole = new PublicAreaBean.CommonAreaInfo.LightConsole();
        List<PublicAreaBean.CommonAreaInfo.LightConsole.Light> lightList = new ArrayList<>();
        List<Light> tgLights = DeviceStore.instance().getVisibleLights();
        PublicAreaBean.CommonAreaInfo.LightConsole.Light tgLightBean;
        Light tgLight;
        Device tgLightDev;
        LightStatus tgLightStatus;
        // A light with no object, no status or no device is skipped, but i still advances. Sort is
        // therefore the position in the visible list and may have gaps: if entry 1 is skipped, the
        // remaining two lights get sorts 0 and 2.
        for (int i = 0; i < tgLights.size(); i++) {
            tgLight = tgLights.get(i);
            if (null == tgLight) {
                continue;
            }

            tgLightStatus = tgLight.getState();
            if (null == tgLightStatus) {
                continue;
            }

            tgLightBean = new PublicAreaBean.CommonAreaInfo.LightConsole.Light();
            tgLightDev = tgLight.getDevice();
            if (null != tgLightDev) {
                tgLightBean.setId(tgLightDev.getId());
                tgLightBean.setName(tgLightDev.getDeviceName().getZh());
                tgLightBean.setSort(i);
                // The first matching check decides the type, tested in the order dimming,
                // color-temperature, PWM RGB, then plain LIGHT; a light matching more than one
                // check gets the earlier type.
                if (Util.isTgLight(tgLight)) {
                    tgLightBean.setType("DIMMING_LIGHT");
                    tgLightBean.setLuminance(tgLightStatus.getValue());
                } else if (Util.isTgTsLight(tgLight)) {
                    tgLightBean.setType("COLOR_LIGHT");
                    tgLightBean.setColorTem(tgLightStatus.getColorTem());
                    tgLightBean.setLuminance(tgLightStatus.getValue());
                } else if (Util.isPWMRGBLight(tgLight)) {
                    tgLightBean.setType("RGB_LIGHT");
                    // RGB goes out as a four-entry list in the order red, green, blue, white.
                    List<Integer> rgb = new ArrayList<>();
                    rgb.add(tgLightStatus.getRed());
                    rgb.add(tgLightStatus.getGreen());
                    rgb.add(tgLightStatus.getBlue());
                    rgb.add(tgLightStatus.getWhite());
                    tgLightBean.setRgb(rgb);
                } else {
                    tgLightBean.setType("LIGHT");
                    // In the snapshot only plain lights carry isOpen; it is true only for the
                    // exact state "open" and false for null or any other string.
                    tgLightBean.setIsOpen(null == tgLightStatus.getState() ? false : "open".equals(tgLightStatus.getState()));
                }
                lightList.add(tgLightBean);
            }
        }
        lightConsole.setLightList(lightList);
        commonAreaInfo.setLightConsole(lightConsole);

        PublicAreaBean.CommonAreaInfo.CurtainConsole curtainConsole = new PublicAreaBean.CommonAreaInfo.CurtainConsole();
        List<PublicAreaBean.CommonAreaInfo.CurtainConsole.Curtain> curtainList = new ArrayList<>();
        // Curtains report only id, name and list position, with no open or position state; null
        // entries are skipped but still advance sort.
        List<Device> curtainDevs = DeviceStore.instance().getVisibleCurtainDevices();
        PublicAreaBean.CommonAreaInfo.CurtainConsole.Curtain tgCurtainBean;
        Device tgCurtainDev;
        for (int i = 0; i < curtainDevs.size(); i++) {
            tgCurtainDev = curtainDevs.get(i);
            if (null == tgCurtainDev) {
                continue;
            }
            tgCurtainBean = new PublicAreaBean.CommonAreaInfo.CurtainConsole.Curtain();
            tgCurtainBean.setId(tgCurtainDev.getId());
            tgCurtainBean.setName(tgCurtainDev.getDeviceName().getZh());
            tgCurtainBean.setSort(i);
            curtainList.add(tgCurtainBean);
        }
        curtainConsole.setCurtainList(curtainList);
        commonAreaInfo.setCurtainConsole(curtainConsole);

        PublicAreaBean.CommonAreaInfo.AirConsole airConsole = new PublicAreaBean.CommonAreaInfo.AirConsole();
        List<PublicAreaBean.CommonAreaInfo.AirConsole.Air> airList = new ArrayList<>();
        List<AirCondition> airConditions = DeviceStore.instance().getVisibleACs();
        PublicAreaBean.CommonAreaInfo.AirConsole.Air airBean;
        AirCondition tgAc;
        ACStatus tgAcStatus;
        Device tgAcDev;
        // As with lights, an AC missing the object, status or device is dropped while i keeps
        // counting, so sort follows the visible-list index.
        for (int i = 0; i < airConditions.size(); i++) {
            tgAc = airConditions.get(i);
            if (null == tgAc) {
                continue;
            }
            tgAcStatus = tgAc.getState();
            if (null == tgAcStatus) {
                continue;
            }
            tgAcDev = tgAc.getDevice();

            if (null != tgAcDev) {
                airBean = new PublicAreaBean.CommonAreaInfo.AirConsole.Air();
                airBean.setId(tgAcDev.getId());
                airBean.setSort(i);
                airBean.setName(tgAcDev.getDeviceName().getZh());

                // Wind gears are renamed speed_l to low, speed_m to middle and speed_h to high; a
                // null or any other value leaves wind unset on the bean.
                String wind = tgAcStatus.getWind();
                if ("speed_l".equals(wind)) {
                    airBean.setWind("low");
                } else if ("speed_m".equals(wind)) {
                    airBean.setWind("middle");
                } else if ("speed_h".equals(wind)) {
                    airBean.setWind("high");
                }
                airBean.setMode(tgAcStatus.getModel());
                // If the status temperature is fractional, the int cast truncates it toward zero,
                // so 25.5 is sent as 25.
                airBean.setTem((int) tgAcStatus.getTem());
                // isOpen is true only when the AC state string is exactly "open".
                airBean.setIsOpen("open".equals(tgAcStatus.getState()));
                airList.add(airBean);
            }
        }
        airConsole.setAirList(airList);
        commonAreaInfo.setAirConsole(airConsole);

        // The snapshot always attaches all four consoles, each with a list that may be empty but
        // is never null.
        publicAreaBean.setCommonAreaInfo(commonAreaInfo);

        return publicAreaBean;
    }

    /**
     * PublicAreaBean
     * <p>
     * 不带CommonAreaInfo
     */
    public static PublicAreaBean createWithoutCommonAreaInfo(String msgId, int code, String msg, String type) {
        // Only this builder sets message; no CommonAreaInfo is attached, so receivers get just the
        // envelope fields.
        PublicAreaBean publicAreaBean = new PublicAreaBean();
        publicAreaBean.setMessageId(msgId);
        publicAreaBean.setCode(code);
        publicAreaBean.setDeviceName(AndroidUtil.getChipId());
        publicAreaBean.setType(type);
        publicAreaBean.setMessage(msg);
        return publicAreaBean;
    }

    /**
     * 灯光状态变更
     */
    public static PublicAreaBean lightStateChange(Light tgLight) {

        // Returns null for a null light or a hidden device, so callers must check before sending;
        // these status_change beans set no messageId or code.
        PublicAreaBean publicAreaBean;
        if (null == tgLight) {
            return null;
        }
        publicAreaBean = new PublicAreaBean();
        publicAreaBean.setDeviceName(AndroidUtil.getChipId());
        publicAreaBean.setType("status_change");

        PublicAreaBean.CommonAreaInfo commonAreaInfo = new PublicAreaBean.CommonAreaInfo();
        commonAreaInfo.setDeviceName(AndroidUtil.getChipId());
        commonAreaInfo.setOnline(true);
        commonAreaInfo.setRoomCode(SysState.roomCode);

        PublicAreaBean.CommonAreaInfo.LightConsole lightConsole = new PublicAreaBean.CommonAreaInfo.LightConsole();
        List<PublicAreaBean.CommonAreaInfo.LightConsole.Light> lightList = new ArrayList<>();
        LightStatus tgLightStatus = tgLight.getState();
        // A missing status or device does not return null: the bean is still built, with an empty
        // light list.
        if (null != tgLightStatus) {
            PublicAreaBean.CommonAreaInfo.LightConsole.Light tgLightBean = new PublicAreaBean.CommonAreaInfo.LightConsole.Light();
            Device tgLightDev = tgLight.getDevice();
            if (null != tgLightDev) {
                if (!tgLightDev.isShow()) {
                    return null;
                }
                tgLightBean.setId(tgLightDev.getId());
                tgLightBean.setName(tgLightDev.getDeviceName().getZh());
                // Type selection mirrors the snapshot loop, but sort is not set here.
                if (Util.isTgLight(tgLight)) {
                    tgLightBean.setType("DIMMING_LIGHT");
                    tgLightBean.setLuminance(tgLightStatus.getValue());
                } else if (Util.isTgTsLight(tgLight)) {
                    tgLightBean.setType("COLOR_LIGHT");
                    tgLightBean.setColorTem(tgLightStatus.getColorTem());
                    tgLightBean.setLuminance(tgLightStatus.getValue());
                } else if (Util.isPWMRGBLight(tgLight)) {
                    tgLightBean.setType("RGB_LIGHT");
                    List<Integer> rgb = new ArrayList<>();
                    rgb.add(tgLightStatus.getRed());
                    rgb.add(tgLightStatus.getGreen());
                    rgb.add(tgLightStatus.getBlue());
                    rgb.add(tgLightStatus.getWhite());
                    tgLightBean.setRgb(rgb);
                } else {
                    tgLightBean.setType("LIGHT");
                }
                // Unlike the snapshot, isOpen is filled for every light type, true only for the
                // exact state "open".
                tgLightBean.setIsOpen("open".equals(tgLightStatus.getState()));
                lightList.add(tgLightBean);
            }
        }

        lightConsole.setLightList(lightList);
        commonAreaInfo.setLightConsole(lightConsole);

        publicAreaBean.setCommonAreaInfo(commonAreaInfo);
        return publicAreaBean;
    }

    /**
     * AC状态变更
     */
    public static PublicAreaBean acStateChange(AirCondition ac) {
        // Same shape as lightStateChange: it returns null for a null AC or a hidden device, and an
        // empty air list when status or device is missing. It sets no messageId, code or sort.
        PublicAreaBean publicAreaBean;
        if (null == ac) {
            return null;
        }
        publicAreaBean = new PublicAreaBean();
        publicAreaBean.setDeviceName(AndroidUtil.getChipId());
        publicAreaBean.setType("status_change");

        PublicAreaBean.CommonAreaInfo commonAreaInfo = new PublicAreaBean.CommonAreaInfo();
        commonAreaInfo.setDeviceName(AndroidUtil.getChipId());
        commonAreaInfo.setOnline(true);
        commonAreaInfo.setRoomCode(SysState.roomCode);

        PublicAreaBean.CommonAreaInfo.AirConsole airConsole = new PublicAreaBean.CommonAreaInfo.AirConsole();
        List<PublicAreaBean.CommonAreaInfo.AirConsole.Air> airList = new ArrayList<>();
        ACStatus tgAcStatus = ac.getState();
        PublicAreaBean.CommonAreaInfo.AirConsole.Air airBean;
        Device tgAcDev;
        if (null != tgAcStatus) {
            tgAcDev = ac.getDevice();

            if (null != tgAcDev) {
                if (!tgAcDev.isShow()) {
                    return null;
                }
                airBean = new PublicAreaBean.CommonAreaInfo.AirConsole.Air();
                airBean.setId(tgAcDev.getId());
                airBean.setName(tgAcDev.getDeviceName().getZh());

                // Wind renaming and the int temperature cast match the snapshot builder, so both
                // messages report an AC the same way.
                String wind = tgAcStatus.getWind();
                if ("speed_l".equals(wind)) {
                    airBean.setWind("low");
                } else if ("speed_m".equals(wind)) {
                    airBean.setWind("middle");
                } else if ("speed_h".equals(wind)) {
                    airBean.setWind("high");
                }
                airBean.setMode(tgAcStatus.getModel());
                airBean.setTem((int) tgAcStatus.getTem());
                airBean.setIsOpen("open".equals(tgAcStatus.getState()));
                airList.add(airBean);
            }
        }
        airConsole.setAirList(airList);
        commonAreaInfo.setAirConsole(airConsole);
        publicAreaBean.setCommonAreaInfo(commonAreaInfo);
        return publicAreaBean;
    }
}
