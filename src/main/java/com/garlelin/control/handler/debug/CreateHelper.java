/*
 * Builds bus-polled module objects from a chosen type and model and keeps them in a static
 * registry. create walks a set of addresses and, for each one, dispatches on the two strings to a
 * family-specific factory. Each factory builds a Module entity through createModule or
 * createACTModule, wraps it in that family's IPollModule class, appends it to the family's list
 * and marks the address true in a matching ConfigHelper map. Key-panel factories also register
 * each panel with one broadcast module per family. The remaining methods read this state back as
 * lists, flat lists, counts and online counts, move a module by removing and rebuilding it, remove
 * one module while marking its address false, or clear part of the registry. All state is static
 * and unsynchronized, so every caller in the process shares one registry.
 */
package com.garlelin.control.handler.debug;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.impl.DoorMagnetic;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.RFID;
import com.garlelin.serialport.dev.impl.SOS;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.ActuatorPWMGarlelin;
import com.garlelin.serialport.module.impl.ActuatorGarlelin;
import com.garlelin.serialport.module.impl.AirConditionerA6;
import com.garlelin.serialport.module.impl.AirConditionerAiShang;
import com.garlelin.serialport.module.impl.AirConditionerB544;
import com.garlelin.serialport.module.impl.AirConditionerBW;
import com.garlelin.serialport.module.impl.AirConditionerBanYin;
import com.garlelin.serialport.module.impl.AirConditionerEK224;
import com.garlelin.serialport.module.impl.AirConditionerGreeH2M;
import com.garlelin.serialport.module.impl.AirConditionerHaiLin;
import com.garlelin.serialport.module.impl.AirConditionerKongGang;
import com.garlelin.serialport.module.impl.AirConditionerLaFei;
import com.garlelin.serialport.module.impl.AirConditionerLaFeiD8VRV;
import com.garlelin.serialport.module.impl.AirConditionerLaFeiG1;
import com.garlelin.serialport.module.impl.AirConditionerLaFeiVRV;
import com.garlelin.serialport.module.impl.AirConditionerLvHua;
import com.garlelin.serialport.module.impl.AirConditionerMcw;
import com.garlelin.serialport.module.impl.AirConditionerMideaKJR;
import com.garlelin.serialport.module.impl.AirConditionerOcy;
import com.garlelin.serialport.module.impl.AirConditionerSH;
import com.garlelin.serialport.module.impl.AirConditionerTeLing;
import com.garlelin.serialport.module.impl.AirConditionerTianJia;
import com.garlelin.serialport.module.impl.AirConditionerWeiTe;
import com.garlelin.serialport.module.impl.AirConditionerWlank;
import com.garlelin.serialport.module.impl.AirConditionerYKC;
import com.garlelin.serialport.module.impl.AirConditionerYiLin;
import com.garlelin.serialport.module.impl.CardReaderLaFei;
import com.garlelin.serialport.module.impl.CardReaderSH;
import com.garlelin.serialport.module.impl.FloorHeaterLeZhi;
import com.garlelin.serialport.module.impl.InfraredGarlelin;
import com.garlelin.serialport.module.impl.KeyPanelBW;
import com.garlelin.serialport.module.impl.KeyPanelBWBroad;
import com.garlelin.serialport.module.impl.KeyPanelGra;
import com.garlelin.serialport.module.impl.KeyPanelGraBroad;
import com.garlelin.serialport.module.impl.KeyPanelJiaPu;
import com.garlelin.serialport.module.impl.KeyPanelJiaPuBroad;
import com.garlelin.serialport.module.impl.KeyPanelLaFei;
import com.garlelin.serialport.module.impl.KeyPanelLaFeiBroad;
import com.garlelin.serialport.module.impl.KeyPanelLvHua;
import com.garlelin.serialport.module.impl.KeyPanelLvHuaBroad;
import com.garlelin.serialport.module.impl.KeyPanelOcy;
import com.garlelin.serialport.module.impl.KeyPanelOcyBroad;
import com.garlelin.serialport.module.impl.KeyPanelSH;
import com.garlelin.serialport.module.impl.KeyPanelSHBroad;
import com.garlelin.serialport.module.impl.KeyPanelTox;
import com.garlelin.serialport.module.impl.KeyPanelToxBroad;
import com.garlelin.serialport.module.impl.MotorA9;
import com.garlelin.serialport.module.impl.MotorAok;
import com.garlelin.serialport.module.impl.MotorAutoRail;
import com.garlelin.serialport.module.impl.MotorChuangMing;
import com.garlelin.serialport.module.impl.MotorDooYa;
import com.garlelin.serialport.module.impl.MotorHunterDouglas;
import com.garlelin.serialport.module.impl.MotorMakSeal;
import com.garlelin.serialport.module.impl.MotorNova;
import com.garlelin.serialport.module.impl.MotorWistar;
import com.garlelin.serialport.module.impl.MotorZL8205BoFu;
import com.garlelin.serialport.module.impl.SensorGwGarlelin;
import com.garlelin.serialport.module.impl.SensorGarlelin;
import com.garlelin.serialport.module.impl.SensorZeTai;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CreateHelper {
    /**
     * Per-family module lists. Each list stays null until the first factory call for its family
     * allocates an ArrayList, which is why the aggregate readers below check for null before use
     * and treat null and empty alike. Entries are appended in call order. Nothing here checks for
     * an existing entry before adding, so a list can hold several modules with the same address.
     */
    private static List<IPollModule> actuatorPovodos;
    private static List<IPollModule> airconditionerA6s;
    private static List<IPollModule> airconditionerAiShangs;
    private static List<IPollModule> airconditionerB544s;
    private static List<IPollModule> airconditionerBWs;
    private static List<IPollModule> airconditionerBanYins;
    private static List<IPollModule> airconditionerEK224s;
    private static List<IPollModule> airconditionerGreeH2Ms;
    private static List<IPollModule> airconditionerHaiLins;
    private static List<IPollModule> airconditionerKongGangs;
    private static List<IPollModule> airconditionerLaFeiD8VRVs;
    private static List<IPollModule> airconditionerLaFeiG1s;
    private static List<IPollModule> airconditionerLaFeiVRVs;
    private static List<IPollModule> airconditionerLaFeis;
    private static List<IPollModule> airconditionerLvHuas;
    private static List<IPollModule> airconditionerMcws;
    private static List<IPollModule> airconditionerMideaKJRs;
    private static List<IPollModule> airconditionerOCYs;
    private static List<IPollModule> airconditionerSHs;
    private static List<IPollModule> airconditionerTeLings;
    private static List<IPollModule> airconditionerTianJias;
    private static List<IPollModule> airconditionerWeiTes;
    private static List<IPollModule> airconditionerWlanks;
    private static List<IPollModule> airconditionerYKCs;
    private static List<IPollModule> airconditionerYiLins;
    private static List<IPollModule> cardReaderLaFeis;
    private static List<IPollModule> cardReaderSHs;
    private static List<IPollModule> floorHeaterLeZhis;
    private static List<IPollModule> infraredPovodos;
    private static List<IPollModule> keyPanelBWs;
    private static List<IPollModule> keyPanelGras;
    private static List<IPollModule> keyPanelJiaPus;
    private static List<IPollModule> keyPanelKongGangs;
    private static List<IPollModule> keyPanelLaFeis;
    private static List<IPollModule> keyPanelLvHuas;
    private static List<IPollModule> keyPanelOCYs;
    private static List<IPollModule> keyPanelSHs;
    private static List<IPollModule> keyPanelTOXs;
    private static List<IPollModule> motorA9s;
    private static List<IPollModule> motorAoks;
    private static List<IPollModule> motorAutoRails;
    private static List<IPollModule> motorChuangMings;
    private static List<IPollModule> motorDooYas;
    private static List<IPollModule> motorHunterDouglass;
    private static List<IPollModule> motorMarkSeals;
    private static List<IPollModule> motorNovas;
    private static List<IPollModule> motorWistars;
    private static List<IPollModule> motorZL8205BoFus;
    private static List<IPollModule> sensorGwPovodos;
    private static List<IPollModule> sensorPovodos;
    private static List<IPollModule> sensorZeTais;
    /**
     * One broadcast module per key-panel family. It is built lazily by the first panel of that
     * family, using that panel's address, name and type. Later panels of the same family reuse it
     * and register themselves in it under their address string. getAllBroadModules hands out the
     * non-null ones, and reset drops only keyPanelLaFeiBroad.
     */
    private static KeyPanelLaFeiBroad keyPanelLaFeiBroad = null;
    private static KeyPanelBWBroad keyPanelBWBroad = null;
    private static KeyPanelGraBroad keyPanelGraBroad = null;
    private static KeyPanelOcyBroad keyPanelOcyBroad = null;
    private static KeyPanelSHBroad keyPanelShBroad = null;
    private static KeyPanelToxBroad keyPanelToxBroad = null;
    private static KeyPanelLvHuaBroad keyPanelLvHuaBroad = null;
    private static KeyPanelJiaPuBroad keyPanelJiaPuBroad = null;

    /**
     * Callback for create. For one call with a non-null listener it receives exactly one of its
     * two methods: onError for rejected input, or onDone after the address loop has finished.
     */
    public interface CreateHelperListener {
        /**
         * Receives the module-type string set by the last address processed, or null when no type
         * and model branch matched. All addresses in one call share the same type and model, so
         * they all set the same value and the set's iteration order does not change it.
         */
        void onDone(String str);

        /**
         * Called only when type or model is empty or null, or when the address set is null or
         * empty; no module is created in that case.
         */
        void onError();
    }

    /**
     * Creates one module per address for the given type and model. Example: type "电机", model "A9"
     * and addresses {3, 7} call createMotorA9 for 3 and for 7, leave two MotorA9 entries in
     * motorA9s, set motorA9Addresses true for 3 and 7, and end with onDone("MotorA9"). Strings are
     * compared with equals, so a model matches only its exact spelling, and an unrecognised pair
     * creates nothing but still ends in onDone(null).
     */
    public static void create(String type, String model, HashSet<Integer> addressList, CreateHelperListener callback) {
        // TextUtils.isEmpty treats null and "" alike, so a null type or model is rejected here
        // instead of reaching the equals chains below.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(model) || addressList == null || addressList.isEmpty()) {
            // Without a listener the rejection is silent and the method simply returns.
            if (callback != null) {
                callback.onError();
                return;
            }
            return;
        }
        // HashSet iteration order is unspecified, so module codes taken from
        // SearchHelper.moduleCode are handed to the addresses in no fixed order. The set holds
        // each address once, so no address is built twice in one call.
        Iterator<Integer> iterator = addressList.iterator();
        // Stays null until some branch matches. It is overwritten for each address, not
        // accumulated.
        String moduleType = null;
        int address;
        while (iterator.hasNext()) {
            // Auto-unboxing into an int throws NullPointerException if the set contains a null
            // element, which HashSet allows. Modules already built for earlier addresses stay
            // registered when that happens.
            address = iterator.next();
            // The outer chain selects the category by type, and an inner chain then selects the
            // model. When a type has no matching inner model, moduleType is left unchanged for
            // that address.
            if ("自有设备".equals(type)) {
                // Every model in this category reports "garlelin", which getOnlineCount maps to
                // the combined gateway, actuator, infrared and sensor lists.
                if ("传感网关".equals(model)) {
                    createSensorGwGarlelin(address);
                    moduleType = "garlelin";
                } else if ("执行器".equals(model)) {
                    // The three plain actuator models differ only in the hardware version string
                    // handed on to createACTModule ("0201", "0203" or "0204"). All three end up in
                    // actuatorPovodos as ActuatorGarlelin instances.
                    createActuatorGarlelin(address, "0201");
                    moduleType = "garlelin";
                } else if ("执行器20R04V".equals(model)) {
                    createActuatorGarlelin(address, "0203");
                    moduleType = "garlelin";
                } else if ("执行器05R04V".equals(model)) {
                    createActuatorGarlelin(address, "0204");
                    moduleType = "garlelin";
                } else if ("执行器08R12P".equals(model)) {
                    // This is the only actuator built as ActuatorPWMGarlelin, with its own module
                    // type and version set inside its factory. It still shares actuatorPovodos and
                    // the garlelin address map with the plain actuators.
                    createActuatorPWMGarlelin(address);
                    moduleType = "garlelin";
                } else if ("红外模块".equals(model)) {
                    createInfraredGarlelin(address);
                    moduleType = "garlelin";
                } else if ("人体传感".equals(model)) {
                    createSensorGarlelin(address);
                    moduleType = "garlelin";
                }
            } else if ("开关面板".equals(type)) {
                if ("邦威".equals(model)) {
                    createKeyPanelBW(address);
                    moduleType = "邦威开关";
                } else if ("吉朗".equals(model)) {
                    createKeyPanelGRA(address);
                    moduleType = "KeyPanel_GRA";
                } else if ("佳普".equals(model)) {
                    createKeyPanelJiaPu(address);
                    moduleType = "佳普开关模块";
                } else if ("拉斐".equals(model)) {
                    createKeyPanelLaFei(address);
                    moduleType = "拉菲开关";
                } else if ("绿华".equals(model)) {
                    createKeyPanelLvHua(address);
                    moduleType = "绿华485开关";
                } else if ("欧创源".equals(model)) {
                    createKeyPanelOCY(address);
                    moduleType = "欧创源开关";
                } else if ("尚慧".equals(model)) {
                    createKeyPanelSH(address);
                    moduleType = "尚惠开关";
                } else if ("TOX".equals(model)) {
                    createKeyPanelTOX(address);
                    moduleType = "TOX开关面板";
                }
            } else if ("空调面板".equals(type)) {
                // Models are matched as whole strings, so "拉斐D8" and "拉斐D8-VRV" go to different
                // factories and lists even though one begins with the other.
                if ("拉斐D8".equals(model)) {
                    createAirConditionerLaFei(address);
                    moduleType = "拉菲空调面板";
                } else if ("拉斐VRV".equals(model)) {
                    createAirConditionerLaFeiVRV(address);
                    moduleType = "拉斐VRV温控器";
                } else if ("A6".equals(model)) {
                    createAirConditionerA6(address);
                    moduleType = "A6温控器";
                } else if ("爱尚".equals(model)) {
                    createAirConditionerAiShang(address);
                    moduleType = "爱尚温控器";
                } else if ("尚慧".equals(model)) {
                    createAirConditionerSH(address);
                    moduleType = "尚惠485面板";
                } else if ("B544".equals(model)) {
                    createAirConditionerB544(address);
                    moduleType = "AirConditioner_B544";
                } else if ("半隐".equals(model)) {
                    createAirConditionerBanYin(address);
                    moduleType = "半隐温控器";
                } else if ("邦威".equals(model)) {
                    createAirConditionerBW(address);
                    moduleType = "邦威空调面板";
                } else if ("EK224".equals(model)) {
                    createAirConditionerEK224(address);
                    moduleType = "ek224空调面板";
                } else if ("拉斐G1".equals(model)) {
                    createAirConditionerLaFeiG1(address);
                    moduleType = "AirConditionerLaFeiG1";
                } else if ("格力H2M".equals(model)) {
                    createAirConditionerGreeH2M(address);
                    moduleType = "AC_Gree_H2M";
                } else if ("美的KJR".equals(model)) {
                    createAirConditionerMideaKJR(address);
                    moduleType = "Midea_KJR";
                } else if ("海林".equals(model)) {
                    createAirConditionerHaiLin(address);
                    moduleType = "hailin空调面板";
                } else if ("空港".equals(model)) {
                    createAirConditionerKongGang(address);
                    moduleType = "ACPanel_KongGang";
                } else if ("拉斐D8-VRV".equals(model)) {
                    createAirConditionerLaFeiD8VRV(address);
                    moduleType = "AirConditionerLaFeiD8VRV";
                } else if ("绿华".equals(model)) {
                    createAirConditionerLvHua(address);
                    moduleType = "绿华空调面板";
                } else if ("麦克维尔".equals(model)) {
                    createAirConditionerMCW(address);
                    moduleType = "麦克维尔空调面板";
                } else if ("维特".equals(model)) {
                    createAirConditionerWeiTe(address);
                    moduleType = "WT_8905";
                } else if ("特灵".equals(model)) {
                    createAirConditionerTeLing(address);
                    moduleType = "特灵空调面板";
                } else if ("天加".equals(model)) {
                    createAirConditionerTianJia(address);
                    moduleType = "天加温控器";
                } else if ("Wlank".equals(model)) {
                    createAirConditionerWlank(address);
                    moduleType = "WLANK温控器";
                } else if ("亿林".equals(model)) {
                    createAirConditionerYiLin(address);
                    moduleType = "亿林温控器";
                } else if ("亿科成".equals(model)) {
                    createAirConditionerYKC(address);
                    moduleType = "亿科成温控器";
                }
            } else if ("电机".equals(type)) {
                if ("杜亚".equals(model)) {
                    createMotorDooYa(address);
                    moduleType = "MotorDooYa";
                } else if ("奥科".equals(model)) {
                    createMotorAOK(address);
                    moduleType = "MotorAOK";
                } else if ("奥特威".equals(model)) {
                    createMotorAutoRail(address);
                    moduleType = "MotorAutoRail";
                } else if ("A9".equals(model)) {
                    createMotorA9(address);
                    moduleType = "MotorA9";
                } else if ("创明".equals(model)) {
                    createMotorChuangMing(address);
                    moduleType = "MotorChuangMing";
                } else if ("亨特道格拉斯".equals(model)) {
                    createMotorHunterDouglas(address);
                    moduleType = "MotorHunterDouglas";
                } else if ("迈克希尔".equals(model)) {
                    createMotorMarkSeal(address);
                    moduleType = "MotorMarkSeal";
                } else if ("乐屋".equals(model)) {
                    createMotorNova(address);
                    moduleType = "MotorNova";
                } else if ("威仕达".equals(model)) {
                    createMotorWistar(address);
                    moduleType = "MotorWistar";
                } else if ("博孚ZL8205".equals(model)) {
                    createMotorZL8205BoFu(address);
                    moduleType = "MotorZL8205BoFu";
                }
            } else if ("插卡取电".equals(type)) {
                if ("拉斐".equals(model)) {
                    createCardReaderLaFei(address);
                    moduleType = "拉斐485取电模块";
                } else if ("尚慧".equals(model)) {
                    createCardReaderSH(address);
                    moduleType = "尚惠485取电模块";
                }
            } else if ("红外传感".equals(type)) {
                if ("泽泰".equals(model)) {
                    createSensorZeTai(address);
                    moduleType = "Sensor_ZeTai";
                }
            } else if ("地暖面板".equals(type) && "乐智".equals(model)) {
                createFloorHeaterLeZhi(address);
                moduleType = "FloorHeater_LeZhi";
            }
        }
        // Reached for every call that passed validation, even when no address matched a branch, so
        // listeners must accept a null argument to onDone.
        if (callback != null) {
            callback.onDone(moduleType);
        }
    }

    /**
     * Builds a card-reader module with timeout 90 and padding 50, then appends it to
     * cardReaderLaFeis and marks the address in cardReaderLaFeiAddresses.
     */
    public static void createCardReaderLaFei(int address) {
        if (cardReaderLaFeis == null) {
            cardReaderLaFeis = new ArrayList();
        }
        com.garlelin.db.entity.Module module = createModule(address, "拉斐-读卡器", "拉斐485取电模块", 90);
        // Padding is set after createModule returns and before the CardReaderLaFei constructor
        // receives the Module, so the wrapper is built with it.
        module.setPadding(50);
        CardReaderLaFei cardReaderLaFei = new CardReaderLaFei(module, true);
        // Marks the address as in use for this family; removeIPollModule later writes false under
        // the same key.
        ConfigHelper.cardReaderLaFeiAddresses.put(address, true);
        cardReaderLaFeis.add(cardReaderLaFei);
    }

    /**
     * Same steps as createCardReaderLaFei, with its own names, list and address map, timeout 90
     * and padding 50.
     */
    public static void createCardReaderSH(int address) {
        if (cardReaderSHs == null) {
            cardReaderSHs = new ArrayList();
        }
        com.garlelin.db.entity.Module module = createModule(address, "尚慧-读卡器", "尚惠485取电模块", 90);
        module.setPadding(50);
        CardReaderSH cardReaderSH = new CardReaderSH(module, true);
        ConfigHelper.cardReaderSHAddresses.put(address, true);
        cardReaderSHs.add(cardReaderSH);
    }

    /**
     * Passes timeout 0, which createModule treats as "leave unset", so the Module keeps whatever
     * timeout its own constructor gives. The type "Sensor_ZeTai" is also this list's
     * getOnlineCount key.
     */
    public static void createSensorZeTai(int address) {
        if (sensorZeTais == null) {
            sensorZeTais = new ArrayList();
        }
        SensorZeTai sensorZeTai = new SensorZeTai(createModule(address, "泽泰-红外传感", "Sensor_ZeTai", 0), true);
        ConfigHelper.sensorZeTaiAddresses.put(address, true);
        sensorZeTais.add(sensorZeTai);
    }

    /**
     * Public gateway factory. It builds the Module with type "弱电模块", which is the getOnlineCount
     * key for gateways, and hands the Module to the private overload, which attaches the gateway's
     * five sub-devices.
     */
    public static void createSensorGwGarlelin(int address) {
        if (sensorGwPovodos == null) {
            sensorGwPovodos = new ArrayList();
        }
        com.garlelin.db.entity.Module module = createModule(address, "传感网关", "弱电模块", 0);
        // Stored as literal JSON text on the Module; nothing in this class parses it.
        module.setParams("{\"config\":\"07\"}");
        // The same address is passed again so the private overload can copy it into each
        // sub-device's control entry.
        IPollModule sensorGwGarlelin = createSensorGwGarlelin(address, module);
        sensorGwPovodos.add(sensorGwGarlelin);
        // Gateway, actuators, infrared and motion-sensor modules all share this one address map.
        // Modules of different garlelin kinds at the same address share a single flag, and removing
        // or moving any one of them sets it to false for all.
        ConfigHelper.garlelinAddresses.put(address, true);
    }

    /**
     * Builds a plain actuator through createACTModule, so no timeout is set and the caller's
     * hardware version string is stored on the Module. create calls it with three fixed versions;
     * changActuatorGarlelinAddress calls it with whatever version its caller supplies.
     */
    public static void createActuatorGarlelin(int address, String hardwareVersion) {
        if (actuatorPovodos == null) {
            actuatorPovodos = new ArrayList();
        }
        // Type "强电模块" is the getOnlineCount key for actuatorPovodos, and that key also counts the
        // PWM actuators held in the same list.
        ActuatorGarlelin actuatorGarlelin = new ActuatorGarlelin(createACTModule(address, "执行器", "强电模块", hardwareVersion), true);
        actuatorPovodos.add(actuatorGarlelin);
        ConfigHelper.garlelinAddresses.put(address, true);
    }

    /**
     * The PWM variant has its own module type "ACT_08R12P" and a fixed version "0206". It still
     * counts under the "强电模块" key, because getOnlineCount selects modules by list, not by each
     * module's type.
     */
    public static void createActuatorPWMGarlelin(int address) {
        if (actuatorPovodos == null) {
            actuatorPovodos = new ArrayList();
        }
        ActuatorPWMGarlelin actuatorPWMGarlelin = new ActuatorPWMGarlelin(createACTModule(address, "执行器", "ACT_08R12P", "0206"), true);
        actuatorPovodos.add(actuatorPWMGarlelin);
        ConfigHelper.garlelinAddresses.put(address, true);
    }

    /**
     * Timeout 450 is the largest value any factory here passes to createModule. The type "红外模块" is
     * also the getOnlineCount key for infraredPovodos.
     */
    public static void createInfraredGarlelin(int address) {
        if (infraredPovodos == null) {
            infraredPovodos = new ArrayList();
        }
        InfraredGarlelin infraredGarlelin = new InfraredGarlelin(createModule(address, "红外模块", "红外模块", 450), true);
        infraredPovodos.add(infraredGarlelin);
        ConfigHelper.garlelinAddresses.put(address, true);
    }

    /**
     * Timeout 0 leaves the Module's timeout unset. The type "Sensor_Garlelin" is the
     * getOnlineCount key for sensorPovodos.
     */
    public static void createSensorGarlelin(int address) {
        if (sensorPovodos == null) {
            sensorPovodos = new ArrayList();
        }
        SensorGarlelin sensorGarlelin = new SensorGarlelin(createModule(address, "人体微波", "Sensor_Garlelin", 0), true);
        ConfigHelper.garlelinAddresses.put(address, true);
        sensorPovodos.add(sensorGarlelin);
    }

    /**
     * Builds one six-key panel at the address and registers it with the family broadcast module.
     * Trace with SearchHelper.moduleCode at 40 and a first call for address 12: the broadcast
     * module takes code "40" with address "12", the panel's Module takes "41", keys 1 to 6 each
     * carry address485 "12", and the broadcast module registers the panel under "12". A second
     * call for 13 reuses the broadcast module, gives the panel code "42" and registers it under
     * "13". The other six-key factories below follow the same steps.
     */
    public static void createKeyPanelSH(int address) {
        if (keyPanelSHs == null) {
            keyPanelSHs = new ArrayList();
        }
        // The null check makes the broadcast module a single object per family. Its Module keeps
        // the address of whichever panel was created first, even after that panel is removed or
        // moved.
        if (keyPanelShBroad == null) {
            keyPanelShBroad = new KeyPanelSHBroad(createModule(address, "尚慧-开关面板", "尚惠开关", 100));
        }
        // A separate Module for the panel itself, so the panel and the broadcast module never
        // share a module code.
        com.garlelin.db.entity.Module module = createModule(address, "尚慧-开关面板", "尚惠开关", 100);
        // The key count is set on the Module before the Module reaches the KeyPanelSH constructor.
        module.setKeyCount(1);
        KeyPanelSH keyPanelSH = new KeyPanelSH(module);
        // Each key is a Device whose control list is a JSON array holding one ControlDevice, with
        // the key number as code and the panel address as address485. The six blocks below differ
        // only in name and code.
        Device device = new Device();
        device.setName("按键1");
        List controlDeviceList = new ArrayList();
        ControlDevice controlDevice = new ControlDevice();
        controlDevice.setCode("1");
        controlDevice.setAddress485(String.valueOf(address));
        controlDeviceList.add(controlDevice);
        // fastjson serialises the one-element list into a JSON array string, and the Device stores
        // only that string, not the ControlDevice object.
        device.setControlList(JSON.toJSONString(controlDeviceList));
        // Keys are wrapped and attached in order, so the panel receives them as key 1 through key
        // 6.
        Key key = new Key(device);
        keyPanelSH.addIDevice(key);
        Device device2 = new Device();
        device2.setName("按键2");
        List controlDeviceList2 = new ArrayList();
        ControlDevice controlDevice2 = new ControlDevice();
        controlDevice2.setCode("2");
        controlDevice2.setAddress485(String.valueOf(address));
        controlDeviceList2.add(controlDevice2);
        device2.setControlList(JSON.toJSONString(controlDeviceList2));
        Key key2 = new Key(device2);
        keyPanelSH.addIDevice(key2);
        Device device3 = new Device();
        device3.setName("按键3");
        List controlDeviceList3 = new ArrayList();
        ControlDevice controlDevice3 = new ControlDevice();
        controlDevice3.setCode("3");
        controlDevice3.setAddress485(String.valueOf(address));
        controlDeviceList3.add(controlDevice3);
        device3.setControlList(JSON.toJSONString(controlDeviceList3));
        Key key3 = new Key(device3);
        keyPanelSH.addIDevice(key3);
        Device device4 = new Device();
        device4.setName("按键4");
        List controlDeviceList4 = new ArrayList();
        ControlDevice controlDevice4 = new ControlDevice();
        controlDevice4.setCode("4");
        controlDevice4.setAddress485(String.valueOf(address));
        controlDeviceList4.add(controlDevice4);
        device4.setControlList(JSON.toJSONString(controlDeviceList4));
        Key key4 = new Key(device4);
        keyPanelSH.addIDevice(key4);
        Device device5 = new Device();
        device5.setName("按键5");
        List controlDeviceList5 = new ArrayList();
        ControlDevice controlDevice5 = new ControlDevice();
        controlDevice5.setCode("5");
        controlDevice5.setAddress485(String.valueOf(address));
        controlDeviceList5.add(controlDevice5);
        device5.setControlList(JSON.toJSONString(controlDeviceList5));
        Key key5 = new Key(device5);
        keyPanelSH.addIDevice(key5);
        Device device6 = new Device();
        device6.setName("按键6");
        List controlDeviceList6 = new ArrayList();
        ControlDevice controlDevice6 = new ControlDevice();
        controlDevice6.setCode("6");
        controlDevice6.setAddress485(String.valueOf(address));
        controlDeviceList6.add(controlDevice6);
        device6.setControlList(JSON.toJSONString(controlDeviceList6));
        Key key6 = new Key(device6);
        keyPanelSH.addIDevice(key6);
        // The panel is registered in three places, in this order: the family list read by
        // getAllIModules and the counters, the broadcast module keyed by the address string, and
        // the address map.
        keyPanelSHs.add(keyPanelSH);
        // The key is the decimal address string, the same text stored as the Module's rs485
        // address, so lookups by either form agree.
        keyPanelShBroad.addIModule(String.valueOf(address), keyPanelSH);
        ConfigHelper.keyPanelSHAddresses.put(address, true);
    }

    /**
     * Same construction as createKeyPanelSH, with its own strings, list, broadcast module and
     * address map. The broadcast Module and the panel Module both get timeout 100.
     */
    public static void createKeyPanelBW(int address) {
        if (keyPanelBWs == null) {
            keyPanelBWs = new ArrayList();
        }
        if (keyPanelBWBroad == null) {
            keyPanelBWBroad = new KeyPanelBWBroad(createModule(address, "邦威-开关面板", "邦威开关", 100));
        }
        com.garlelin.db.entity.Module module = createModule(address, "邦威-开关面板", "邦威开关", 100);
        module.setKeyCount(1);
        KeyPanelBW keyPanelBW = new KeyPanelBW(module);
        Device device = new Device();
        device.setName("按键1");
        List controlDeviceList = new ArrayList();
        ControlDevice controlDevice = new ControlDevice();
        controlDevice.setCode("1");
        controlDevice.setAddress485(String.valueOf(address));
        controlDeviceList.add(controlDevice);
        device.setControlList(JSON.toJSONString(controlDeviceList));
        Key key = new Key(device);
        keyPanelBW.addIDevice(key);
        Device device2 = new Device();
        device2.setName("按键2");
        List controlDeviceList2 = new ArrayList();
        ControlDevice controlDevice2 = new ControlDevice();
        controlDevice2.setCode("2");
        controlDevice2.setAddress485(String.valueOf(address));
        controlDeviceList2.add(controlDevice2);
        device2.setControlList(JSON.toJSONString(controlDeviceList2));
        Key key2 = new Key(device2);
        keyPanelBW.addIDevice(key2);
        Device device3 = new Device();
        device3.setName("按键3");
        List controlDeviceList3 = new ArrayList();
        ControlDevice controlDevice3 = new ControlDevice();
        controlDevice3.setCode("3");
        controlDevice3.setAddress485(String.valueOf(address));
        controlDeviceList3.add(controlDevice3);
        device3.setControlList(JSON.toJSONString(controlDeviceList3));
        Key key3 = new Key(device3);
        keyPanelBW.addIDevice(key3);
        Device device4 = new Device();
        device4.setName("按键4");
        List controlDeviceList4 = new ArrayList();
        ControlDevice controlDevice4 = new ControlDevice();
        controlDevice4.setCode("4");
        controlDevice4.setAddress485(String.valueOf(address));
        controlDeviceList4.add(controlDevice4);
        device4.setControlList(JSON.toJSONString(controlDeviceList4));
        Key key4 = new Key(device4);
        keyPanelBW.addIDevice(key4);
        Device device5 = new Device();
        device5.setName("按键5");
        List controlDeviceList5 = new ArrayList();
        ControlDevice controlDevice5 = new ControlDevice();
        controlDevice5.setCode("5");
        controlDevice5.setAddress485(String.valueOf(address));
        controlDeviceList5.add(controlDevice5);
        device5.setControlList(JSON.toJSONString(controlDeviceList5));
        Key key5 = new Key(device5);
        keyPanelBW.addIDevice(key5);
        Device device6 = new Device();
        device6.setName("按键6");
        List controlDeviceList6 = new ArrayList();
        ControlDevice controlDevice6 = new ControlDevice();
        controlDevice6.setCode("6");
        controlDevice6.setAddress485(String.valueOf(address));
        controlDeviceList6.add(controlDevice6);
        device6.setControlList(JSON.toJSONString(controlDeviceList6));
        Key key6 = new Key(device6);
        keyPanelBW.addIDevice(key6);
        keyPanelBWs.add(keyPanelBW);
        keyPanelBWBroad.addIModule(String.valueOf(address), keyPanelBW);
        ConfigHelper.keyPanelBWAddresses.put(address, true);
    }

    /**
     * Same six-key construction, with timeout 100 on both Modules. The first call fixes
     * keyPanelLvHuaBroad's address for the rest of the process, unless that field is replaced.
     */
    public static void createKeyPanelLvHua(int address) {
        if (keyPanelLvHuas == null) {
            keyPanelLvHuas = new ArrayList();
        }
        if (keyPanelLvHuaBroad == null) {
            keyPanelLvHuaBroad = new KeyPanelLvHuaBroad(createModule(address, "绿华-开关面板", "绿华485开关", 100));
        }
        com.garlelin.db.entity.Module module = createModule(address, "绿华-开关面板", "绿华485开关", 100);
        module.setKeyCount(1);
        KeyPanelLvHua keyPanelLvHua = new KeyPanelLvHua(module);
        Device device = new Device();
        device.setName("按键1");
        List controlDeviceList = new ArrayList();
        ControlDevice controlDevice = new ControlDevice();
        controlDevice.setCode("1");
        controlDevice.setAddress485(String.valueOf(address));
        controlDeviceList.add(controlDevice);
        device.setControlList(JSON.toJSONString(controlDeviceList));
        Key key = new Key(device);
        keyPanelLvHua.addIDevice(key);
        Device device2 = new Device();
        device2.setName("按键2");
        List controlDeviceList2 = new ArrayList();
        ControlDevice controlDevice2 = new ControlDevice();
        controlDevice2.setCode("2");
        controlDevice2.setAddress485(String.valueOf(address));
        controlDeviceList2.add(controlDevice2);
        device2.setControlList(JSON.toJSONString(controlDeviceList2));
        Key key2 = new Key(device2);
        keyPanelLvHua.addIDevice(key2);
        Device device3 = new Device();
        device3.setName("按键3");
        List controlDeviceList3 = new ArrayList();
        ControlDevice controlDevice3 = new ControlDevice();
        controlDevice3.setCode("3");
        controlDevice3.setAddress485(String.valueOf(address));
        controlDeviceList3.add(controlDevice3);
        device3.setControlList(JSON.toJSONString(controlDeviceList3));
        Key key3 = new Key(device3);
        keyPanelLvHua.addIDevice(key3);
        Device device4 = new Device();
        device4.setName("按键4");
        List controlDeviceList4 = new ArrayList();
        ControlDevice controlDevice4 = new ControlDevice();
        controlDevice4.setCode("4");
        controlDevice4.setAddress485(String.valueOf(address));
        controlDeviceList4.add(controlDevice4);
        device4.setControlList(JSON.toJSONString(controlDeviceList4));
        Key key4 = new Key(device4);
        keyPanelLvHua.addIDevice(key4);
        Device device5 = new Device();
        device5.setName("按键5");
        List controlDeviceList5 = new ArrayList();
        ControlDevice controlDevice5 = new ControlDevice();
        controlDevice5.setCode("5");
        controlDevice5.setAddress485(String.valueOf(address));
        controlDeviceList5.add(controlDevice5);
        device5.setControlList(JSON.toJSONString(controlDeviceList5));
        Key key5 = new Key(device5);
        keyPanelLvHua.addIDevice(key5);
        Device device6 = new Device();
        device6.setName("按键6");
        List controlDeviceList6 = new ArrayList();
        ControlDevice controlDevice6 = new ControlDevice();
        controlDevice6.setCode("6");
        controlDevice6.setAddress485(String.valueOf(address));
        controlDeviceList6.add(controlDevice6);
        device6.setControlList(JSON.toJSONString(controlDeviceList6));
        Key key6 = new Key(device6);
        keyPanelLvHua.addIDevice(key6);
        keyPanelLvHuas.add(keyPanelLvHua);
        keyPanelLvHuaBroad.addIModule(String.valueOf(address), keyPanelLvHua);
        ConfigHelper.keyPanelLvHuaAddresses.put(address, true);
    }

    /**
     * Same six-key construction. Each call takes two module codes on the first call for the family
     * and one code afterwards, because the broadcast module is built only once.
     */
    public static void createKeyPanelOCY(int address) {
        if (keyPanelOCYs == null) {
            keyPanelOCYs = new ArrayList();
        }
        if (keyPanelOcyBroad == null) {
            keyPanelOcyBroad = new KeyPanelOcyBroad(createModule(address, "欧创源-开关面板", "欧创源开关", 100));
        }
        com.garlelin.db.entity.Module module = createModule(address, "欧创源-开关面板", "欧创源开关", 100);
        module.setKeyCount(1);
        KeyPanelOcy keyPanelOcy = new KeyPanelOcy(module);
        Device device = new Device();
        device.setName("按键1");
        List controlDeviceList = new ArrayList();
        ControlDevice controlDevice = new ControlDevice();
        controlDevice.setCode("1");
        controlDevice.setAddress485(String.valueOf(address));
        controlDeviceList.add(controlDevice);
        device.setControlList(JSON.toJSONString(controlDeviceList));
        Key key = new Key(device);
        keyPanelOcy.addIDevice(key);
        Device device2 = new Device();
        device2.setName("按键2");
        List controlDeviceList2 = new ArrayList();
        ControlDevice controlDevice2 = new ControlDevice();
        controlDevice2.setCode("2");
        controlDevice2.setAddress485(String.valueOf(address));
        controlDeviceList2.add(controlDevice2);
        device2.setControlList(JSON.toJSONString(controlDeviceList2));
        Key key2 = new Key(device2);
        keyPanelOcy.addIDevice(key2);
        Device device3 = new Device();
        device3.setName("按键3");
        List controlDeviceList3 = new ArrayList();
        ControlDevice controlDevice3 = new ControlDevice();
        controlDevice3.setCode("3");
        controlDevice3.setAddress485(String.valueOf(address));
        controlDeviceList3.add(controlDevice3);
        device3.setControlList(JSON.toJSONString(controlDeviceList3));
        Key key3 = new Key(device3);
        keyPanelOcy.addIDevice(key3);
        Device device4 = new Device();
        device4.setName("按键4");
        List controlDeviceList4 = new ArrayList();
        ControlDevice controlDevice4 = new ControlDevice();
        controlDevice4.setCode("4");
        controlDevice4.setAddress485(String.valueOf(address));
        controlDeviceList4.add(controlDevice4);
        device4.setControlList(JSON.toJSONString(controlDeviceList4));
        Key key4 = new Key(device4);
        keyPanelOcy.addIDevice(key4);
        Device device5 = new Device();
        device5.setName("按键5");
        List controlDeviceList5 = new ArrayList();
        ControlDevice controlDevice5 = new ControlDevice();
        controlDevice5.setCode("5");
        controlDevice5.setAddress485(String.valueOf(address));
        controlDeviceList5.add(controlDevice5);
        device5.setControlList(JSON.toJSONString(controlDeviceList5));
        Key key5 = new Key(device5);
        keyPanelOcy.addIDevice(key5);
        Device device6 = new Device();
        device6.setName("按键6");
        List controlDeviceList6 = new ArrayList();
        ControlDevice controlDevice6 = new ControlDevice();
        controlDevice6.setCode("6");
        controlDevice6.setAddress485(String.valueOf(address));
        controlDeviceList6.add(controlDevice6);
        device6.setControlList(JSON.toJSONString(controlDeviceList6));
        Key key6 = new Key(device6);
        keyPanelOcy.addIDevice(key6);
        keyPanelOCYs.add(keyPanelOcy);
        keyPanelOcyBroad.addIModule(String.valueOf(address), keyPanelOcy);
        ConfigHelper.keyPanelOCYAddresses.put(address, true);
    }

    /**
     * Same six-key construction. Keys use codes "1" to "6" and the panel address, and the panel is
     * registered in keyPanelToxBroad under the address string.
     */
    public static void createKeyPanelTOX(int address) {
        if (keyPanelTOXs == null) {
            keyPanelTOXs = new ArrayList();
        }
        if (keyPanelToxBroad == null) {
            keyPanelToxBroad = new KeyPanelToxBroad(createModule(address, "TOX-开关面板", "TOX开关面板", 100));
        }
        com.garlelin.db.entity.Module module = createModule(address, "TOX-开关面板", "TOX开关面板", 100);
        module.setKeyCount(1);
        KeyPanelTox keyPanelTox = new KeyPanelTox(module);
        Device device = new Device();
        device.setName("按键1");
        List controlDeviceList = new ArrayList();
        ControlDevice controlDevice = new ControlDevice();
        controlDevice.setCode("1");
        controlDevice.setAddress485(String.valueOf(address));
        controlDeviceList.add(controlDevice);
        device.setControlList(JSON.toJSONString(controlDeviceList));
        Key key = new Key(device);
        keyPanelTox.addIDevice(key);
        Device device2 = new Device();
        device2.setName("按键2");
        List controlDeviceList2 = new ArrayList();
        ControlDevice controlDevice2 = new ControlDevice();
        controlDevice2.setCode("2");
        controlDevice2.setAddress485(String.valueOf(address));
        controlDeviceList2.add(controlDevice2);
        device2.setControlList(JSON.toJSONString(controlDeviceList2));
        Key key2 = new Key(device2);
        keyPanelTox.addIDevice(key2);
        Device device3 = new Device();
        device3.setName("按键3");
        List controlDeviceList3 = new ArrayList();
        ControlDevice controlDevice3 = new ControlDevice();
        controlDevice3.setCode("3");
        controlDevice3.setAddress485(String.valueOf(address));
        controlDeviceList3.add(controlDevice3);
        device3.setControlList(JSON.toJSONString(controlDeviceList3));
        Key key3 = new Key(device3);
        keyPanelTox.addIDevice(key3);
        Device device4 = new Device();
        device4.setName("按键4");
        List controlDeviceList4 = new ArrayList();
        ControlDevice controlDevice4 = new ControlDevice();
        controlDevice4.setCode("4");
        controlDevice4.setAddress485(String.valueOf(address));
        controlDeviceList4.add(controlDevice4);
        device4.setControlList(JSON.toJSONString(controlDeviceList4));
        Key key4 = new Key(device4);
        keyPanelTox.addIDevice(key4);
        Device device5 = new Device();
        device5.setName("按键5");
        List controlDeviceList5 = new ArrayList();
        ControlDevice controlDevice5 = new ControlDevice();
        controlDevice5.setCode("5");
        controlDevice5.setAddress485(String.valueOf(address));
        controlDeviceList5.add(controlDevice5);
        device5.setControlList(JSON.toJSONString(controlDeviceList5));
        Key key5 = new Key(device5);
        keyPanelTox.addIDevice(key5);
        Device device6 = new Device();
        device6.setName("按键6");
        List controlDeviceList6 = new ArrayList();
        ControlDevice controlDevice6 = new ControlDevice();
        controlDevice6.setCode("6");
        controlDevice6.setAddress485(String.valueOf(address));
        controlDeviceList6.add(controlDevice6);
        device6.setControlList(JSON.toJSONString(controlDeviceList6));
        Key key6 = new Key(device6);
        keyPanelTox.addIDevice(key6);
        keyPanelTOXs.add(keyPanelTox);
        keyPanelToxBroad.addIModule(String.valueOf(address), keyPanelTox);
        ConfigHelper.keyPanelTOXAddresses.put(address, true);
    }

    /**
     * Same six-key construction. Its type "KeyPanel_GRA" is also the string create reports to
     * onDone for this model.
     */
    public static void createKeyPanelGRA(int address) {
        if (keyPanelGras == null) {
            keyPanelGras = new ArrayList();
        }
        if (keyPanelGraBroad == null) {
            keyPanelGraBroad = new KeyPanelGraBroad(createModule(address, "吉朗-开关面板", "KeyPanel_GRA", 100));
        }
        com.garlelin.db.entity.Module module = createModule(address, "吉朗-开关面板", "KeyPanel_GRA", 100);
        module.setKeyCount(1);
        KeyPanelGra keyPanelGra = new KeyPanelGra(module);
        Device device = new Device();
        device.setName("按键1");
        List controlDeviceList = new ArrayList();
        ControlDevice controlDevice = new ControlDevice();
        controlDevice.setCode("1");
        controlDevice.setAddress485(String.valueOf(address));
        controlDeviceList.add(controlDevice);
        device.setControlList(JSON.toJSONString(controlDeviceList));
        Key key = new Key(device);
        keyPanelGra.addIDevice(key);
        Device device2 = new Device();
        device2.setName("按键2");
        List controlDeviceList2 = new ArrayList();
        ControlDevice controlDevice2 = new ControlDevice();
        controlDevice2.setCode("2");
        controlDevice2.setAddress485(String.valueOf(address));
        controlDeviceList2.add(controlDevice2);
        device2.setControlList(JSON.toJSONString(controlDeviceList2));
        Key key2 = new Key(device2);
        keyPanelGra.addIDevice(key2);
        Device device3 = new Device();
        device3.setName("按键3");
        List controlDeviceList3 = new ArrayList();
        ControlDevice controlDevice3 = new ControlDevice();
        controlDevice3.setCode("3");
        controlDevice3.setAddress485(String.valueOf(address));
        controlDeviceList3.add(controlDevice3);
        device3.setControlList(JSON.toJSONString(controlDeviceList3));
        Key key3 = new Key(device3);
        keyPanelGra.addIDevice(key3);
        Device device4 = new Device();
        device4.setName("按键4");
        List controlDeviceList4 = new ArrayList();
        ControlDevice controlDevice4 = new ControlDevice();
        controlDevice4.setCode("4");
        controlDevice4.setAddress485(String.valueOf(address));
        controlDeviceList4.add(controlDevice4);
        device4.setControlList(JSON.toJSONString(controlDeviceList4));
        Key key4 = new Key(device4);
        keyPanelGra.addIDevice(key4);
        Device device5 = new Device();
        device5.setName("按键5");
        List controlDeviceList5 = new ArrayList();
        ControlDevice controlDevice5 = new ControlDevice();
        controlDevice5.setCode("5");
        controlDevice5.setAddress485(String.valueOf(address));
        controlDeviceList5.add(controlDevice5);
        device5.setControlList(JSON.toJSONString(controlDeviceList5));
        Key key5 = new Key(device5);
        keyPanelGra.addIDevice(key5);
        Device device6 = new Device();
        device6.setName("按键6");
        List controlDeviceList6 = new ArrayList();
        ControlDevice controlDevice6 = new ControlDevice();
        controlDevice6.setCode("6");
        controlDevice6.setAddress485(String.valueOf(address));
        controlDeviceList6.add(controlDevice6);
        device6.setControlList(JSON.toJSONString(controlDeviceList6));
        Key key6 = new Key(device6);
        keyPanelGra.addIDevice(key6);
        keyPanelGras.add(keyPanelGra);
        keyPanelGraBroad.addIModule(String.valueOf(address), keyPanelGra);
        ConfigHelper.keyPanelGraAddresses.put(address, true);
    }

    /**
     * Same six-key construction. It fills keyPanelJiaPus, keyPanelJiaPuBroad and
     * keyPanelJiaPuAddresses.
     */
    public static void createKeyPanelJiaPu(int address) {
        if (keyPanelJiaPus == null) {
            keyPanelJiaPus = new ArrayList();
        }
        if (keyPanelJiaPuBroad == null) {
            keyPanelJiaPuBroad = new KeyPanelJiaPuBroad(createModule(address, "佳普-开关面板", "佳普开关模块", 100));
        }
        com.garlelin.db.entity.Module module = createModule(address, "佳普-开关面板", "佳普开关模块", 100);
        module.setKeyCount(1);
        KeyPanelJiaPu keyPanelJiaPu = new KeyPanelJiaPu(module);
        Device device = new Device();
        device.setName("按键1");
        List controlDeviceList = new ArrayList();
        ControlDevice controlDevice = new ControlDevice();
        controlDevice.setCode("1");
        controlDevice.setAddress485(String.valueOf(address));
        controlDeviceList.add(controlDevice);
        device.setControlList(JSON.toJSONString(controlDeviceList));
        Key key = new Key(device);
        keyPanelJiaPu.addIDevice(key);
        Device device2 = new Device();
        device2.setName("按键2");
        List controlDeviceList2 = new ArrayList();
        ControlDevice controlDevice2 = new ControlDevice();
        controlDevice2.setCode("2");
        controlDevice2.setAddress485(String.valueOf(address));
        controlDeviceList2.add(controlDevice2);
        device2.setControlList(JSON.toJSONString(controlDeviceList2));
        Key key2 = new Key(device2);
        keyPanelJiaPu.addIDevice(key2);
        Device device3 = new Device();
        device3.setName("按键3");
        List controlDeviceList3 = new ArrayList();
        ControlDevice controlDevice3 = new ControlDevice();
        controlDevice3.setCode("3");
        controlDevice3.setAddress485(String.valueOf(address));
        controlDeviceList3.add(controlDevice3);
        device3.setControlList(JSON.toJSONString(controlDeviceList3));
        Key key3 = new Key(device3);
        keyPanelJiaPu.addIDevice(key3);
        Device device4 = new Device();
        device4.setName("按键4");
        List controlDeviceList4 = new ArrayList();
        ControlDevice controlDevice4 = new ControlDevice();
        controlDevice4.setCode("4");
        controlDevice4.setAddress485(String.valueOf(address));
        controlDeviceList4.add(controlDevice4);
        device4.setControlList(JSON.toJSONString(controlDeviceList4));
        Key key4 = new Key(device4);
        keyPanelJiaPu.addIDevice(key4);
        Device device5 = new Device();
        device5.setName("按键5");
        List controlDeviceList5 = new ArrayList();
        ControlDevice controlDevice5 = new ControlDevice();
        controlDevice5.setCode("5");
        controlDevice5.setAddress485(String.valueOf(address));
        controlDeviceList5.add(controlDevice5);
        device5.setControlList(JSON.toJSONString(controlDeviceList5));
        Key key5 = new Key(device5);
        keyPanelJiaPu.addIDevice(key5);
        Device device6 = new Device();
        device6.setName("按键6");
        List controlDeviceList6 = new ArrayList();
        ControlDevice controlDevice6 = new ControlDevice();
        controlDevice6.setCode("6");
        controlDevice6.setAddress485(String.valueOf(address));
        controlDeviceList6.add(controlDevice6);
        device6.setControlList(JSON.toJSONString(controlDeviceList6));
        Key key6 = new Key(device6);
        keyPanelJiaPu.addIDevice(key6);
        keyPanelJiaPus.add(keyPanelJiaPu);
        keyPanelJiaPuBroad.addIModule(String.valueOf(address), keyPanelJiaPu);
        ConfigHelper.keyPanelJiaPuAddresses.put(address, true);
    }

    /**
     * Differs from the other key-panel factories: the broadcast module is built before the list is
     * allocated and with timeout 0, so no timeout is set on it. The address flag is also written
     * before the panel is built, the panel constructor takes an extra true, and the key codes are
     * 1, 2, 4, 8, 16 and 32 instead of 1 to 6.
     */
    public static void createKeyPanelLaFei(int address) {
        if (keyPanelLaFeiBroad == null) {
            keyPanelLaFeiBroad = new KeyPanelLaFeiBroad(createModule(address, "拉斐-开关面板", "拉菲开关", 0));
        }
        if (keyPanelLaFeis == null) {
            keyPanelLaFeis = new ArrayList();
        }
        // Flag set ahead of construction; unlike the other panel factories, nothing is written to
        // the address map after registration.
        ConfigHelper.keyPanelLaFeiAddresses.put(address, true);
        com.garlelin.db.entity.Module module = createModule(address, "拉斐-开关面板", "拉菲开关", 100);
        module.setKeyCount(1);
        // Only key panel built with a second constructor argument; the other six-key panels pass
        // the Module alone.
        KeyPanelLaFei keyPanelLaFei = new KeyPanelLaFei(module, true);
        Device device = new Device();
        device.setName("按键1");
        List controlDeviceList = new ArrayList();
        ControlDevice controlDevice = new ControlDevice();
        controlDevice.setCode("1");
        controlDevice.setAddress485(String.valueOf(address));
        controlDeviceList.add(controlDevice);
        device.setControlList(JSON.toJSONString(controlDeviceList));
        Key key = new Key(device);
        keyPanelLaFei.addIDevice(key);
        Device device2 = new Device();
        device2.setName("按键2");
        List controlDeviceList2 = new ArrayList();
        ControlDevice controlDevice2 = new ControlDevice();
        controlDevice2.setCode("2");
        controlDevice2.setAddress485(String.valueOf(address));
        controlDeviceList2.add(controlDevice2);
        device2.setControlList(JSON.toJSONString(controlDeviceList2));
        Key key2 = new Key(device2);
        keyPanelLaFei.addIDevice(key2);
        Device device3 = new Device();
        device3.setName("按键3");
        List controlDeviceList3 = new ArrayList();
        ControlDevice controlDevice3 = new ControlDevice();
        // From the third key on, codes double instead of counting up: key 3 gets "4", key 4 "8",
        // key 5 "16" and key 6 "32".
        controlDevice3.setCode("4");
        controlDevice3.setAddress485(String.valueOf(address));
        controlDeviceList3.add(controlDevice3);
        device3.setControlList(JSON.toJSONString(controlDeviceList3));
        Key key3 = new Key(device3);
        keyPanelLaFei.addIDevice(key3);
        Device device4 = new Device();
        device4.setName("按键4");
        List controlDeviceList4 = new ArrayList();
        ControlDevice controlDevice4 = new ControlDevice();
        controlDevice4.setCode("8");
        controlDevice4.setAddress485(String.valueOf(address));
        controlDeviceList4.add(controlDevice4);
        device4.setControlList(JSON.toJSONString(controlDeviceList4));
        Key key4 = new Key(device4);
        keyPanelLaFei.addIDevice(key4);
        Device device5 = new Device();
        device5.setName("按键5");
        List controlDeviceList5 = new ArrayList();
        ControlDevice controlDevice5 = new ControlDevice();
        controlDevice5.setCode("16");
        controlDevice5.setAddress485(String.valueOf(address));
        controlDeviceList5.add(controlDevice5);
        device5.setControlList(JSON.toJSONString(controlDeviceList5));
        Key key5 = new Key(device5);
        keyPanelLaFei.addIDevice(key5);
        Device device6 = new Device();
        device6.setName("按键6");
        List controlDeviceList6 = new ArrayList();
        ControlDevice controlDevice6 = new ControlDevice();
        controlDevice6.setCode("32");
        controlDevice6.setAddress485(String.valueOf(address));
        controlDeviceList6.add(controlDevice6);
        device6.setControlList(JSON.toJSONString(controlDeviceList6));
        Key key6 = new Key(device6);
        keyPanelLaFei.addIDevice(key6);
        keyPanelLaFeis.add(keyPanelLaFei);
        // Registration ends here; the address flag was already set before the panel was built.
        keyPanelLaFeiBroad.addIModule(String.valueOf(address), keyPanelLaFei);
    }

    /**
     * Motor factories write the address flag first, then build the motor with timeout 100 and
     * append it. The AOK and DooYa motors take an extra true constructor argument; the other motor
     * classes take only the Module.
     */
    public static void createMotorAOK(int address) {
        if (motorAoks == null) {
            motorAoks = new ArrayList();
        }
        ConfigHelper.motorAokAddresses.put(address, true);
        MotorAok motorAok = new MotorAok(createModule(address, "奥科-窗帘电机", "MotorAOK", 100), true);
        motorAoks.add(motorAok);
    }

    /**
     * Same steps as createMotorAOK; changMotorDooYaAddress calls it to rebuild a moved motor at
     * the new address.
     */
    public static void createMotorDooYa(int address) {
        if (motorDooYas == null) {
            motorDooYas = new ArrayList();
        }
        ConfigHelper.motorDooYaAddresses.put(address, true);
        MotorDooYa motorDooYa = new MotorDooYa(createModule(address, "杜亚-窗帘电机", "MotorDooYa", 100), true);
        motorDooYas.add(motorDooYa);
    }

    public static void createMotorAutoRail(int address) {
        if (motorAutoRails == null) {
            motorAutoRails = new ArrayList();
        }
        ConfigHelper.motorAutoRailAddresses.put(address, true);
        // From here on, each motor factory uses the single-argument constructor and otherwise
        // repeats the same flag, build and append steps.
        MotorAutoRail motorAutoRail = new MotorAutoRail(createModule(address, "奥特威-窗帘电机", "MotorAutoRail", 100));
        motorAutoRails.add(motorAutoRail);
    }

    public static void createMotorChuangMing(int address) {
        if (motorChuangMings == null) {
            motorChuangMings = new ArrayList();
        }
        ConfigHelper.motorChuangMingAddresses.put(address, true);
        MotorChuangMing motorChuangMing = new MotorChuangMing(createModule(address, "创明-窗帘电机", "MotorChuangMing", 100));
        motorChuangMings.add(motorChuangMing);
    }

    public static void createMotorHunterDouglas(int address) {
        if (motorHunterDouglass == null) {
            motorHunterDouglass = new ArrayList();
        }
        ConfigHelper.motorHunterDouglasAddresses.put(address, true);
        MotorHunterDouglas motorHunterDouglas = new MotorHunterDouglas(createModule(address, "亨特道格拉斯-窗帘电机", "MotorHunterDouglas", 100));
        motorHunterDouglass.add(motorHunterDouglas);
    }

    /**
     * Fills motorMarkSeals and motorMarkSealAddresses with a MotorMakSeal instance;
     * removeIPollModule finds it by that class.
     */
    public static void createMotorMarkSeal(int address) {
        if (motorMarkSeals == null) {
            motorMarkSeals = new ArrayList();
        }
        ConfigHelper.motorMarkSealAddresses.put(address, true);
        MotorMakSeal motorMakSeal = new MotorMakSeal(createModule(address, "迈克希尔-窗帘电机", "MotorMarkSeal", 100));
        motorMarkSeals.add(motorMakSeal);
    }

    public static void createMotorNova(int address) {
        if (motorNovas == null) {
            motorNovas = new ArrayList();
        }
        ConfigHelper.motorNovaAddresses.put(address, true);
        MotorNova motorNova = new MotorNova(createModule(address, "乐屋-窗帘电机", "MotorNova", 100));
        motorNovas.add(motorNova);
    }

    public static void createMotorWistar(int address) {
        if (motorWistars == null) {
            motorWistars = new ArrayList();
        }
        ConfigHelper.motorWistarAddresses.put(address, true);
        MotorWistar motorWistar = new MotorWistar(createModule(address, "威仕达-窗帘电机", "MotorWistar", 100));
        motorWistars.add(motorWistar);
    }

    public static void createMotorA9(int address) {
        if (motorA9s == null) {
            motorA9s = new ArrayList();
        }
        ConfigHelper.motorA9Addresses.put(address, true);
        MotorA9 motorA9 = new MotorA9(createModule(address, "A9-窗帘电机", "MotorA9", 100));
        motorA9s.add(motorA9);
    }

    public static void createMotorZL8205BoFu(int address) {
        if (motorZL8205BoFus == null) {
            motorZL8205BoFus = new ArrayList();
        }
        ConfigHelper.motorZL8205BoFuAddresses.put(address, true);
        MotorZL8205BoFu motorZL8205BoFu = new MotorZL8205BoFu(createModule(address, "博孚ZL8205-窗帘电机", "MotorZL8205BoFu", 100));
        motorZL8205BoFus.add(motorZL8205BoFu);
    }

    /**
     * The only air-conditioner panel built with padding 50 and a three-argument constructor
     * (false, then true). Every air-conditioner factory here uses timeout 150.
     */
    public static void createAirConditionerLaFei(int address) {
        if (airconditionerLaFeis == null) {
            airconditionerLaFeis = new ArrayList();
        }
        com.garlelin.db.entity.Module module = createModule(address, "拉斐-空调面板", "拉菲空调面板", 150);
        // As with the card readers, padding must be on the Module before construction for the
        // wrapper to receive it.
        module.setPadding(50);
        ConfigHelper.airConditionerLaFeiAddresses.put(address, true);
        AirConditionerLaFei airConditionerLaFei = new AirConditionerLaFei(module, false, true);
        airconditionerLaFeis.add(airConditionerLaFei);
    }

    /**
     * The air-conditioner factories from here on share one shape: set the flag, build with timeout
     * 150 and an extra true, then append. Each has its own list and flag map, which
     * removeIPollModule clears by class.
     */
    public static void createAirConditionerSH(int address) {
        if (airconditionerSHs == null) {
            airconditionerSHs = new ArrayList();
        }
        ConfigHelper.airconditionerSHAddresses.put(address, true);
        AirConditionerSH airconditionerSH = new AirConditionerSH(createModule(address, "尚慧-空调面板", "尚惠485面板", 150), true);
        airconditionerSHs.add(airconditionerSH);
    }

    public static void createAirConditionerA6(int address) {
        if (airconditionerA6s == null) {
            airconditionerA6s = new ArrayList();
        }
        ConfigHelper.airconditionerA6Addresses.put(address, true);
        AirConditionerA6 airconditionerA6 = new AirConditionerA6(createModule(address, "A6-空调面板", "A6温控器", 150), true);
        airconditionerA6s.add(airconditionerA6);
    }

    public static void createAirConditionerAiShang(int address) {
        if (airconditionerAiShangs == null) {
            airconditionerAiShangs = new ArrayList();
        }
        ConfigHelper.airconditionerAiShangAddresses.put(address, true);
        AirConditionerAiShang airconditionerAiShang = new AirConditionerAiShang(createModule(address, "爱尚-空调面板", "爱尚温控器", 150), true);
        airconditionerAiShangs.add(airconditionerAiShang);
    }

    public static void createAirConditionerB544(int address) {
        if (airconditionerB544s == null) {
            airconditionerB544s = new ArrayList();
        }
        ConfigHelper.airconditionerB544Addresses.put(address, true);
        AirConditionerB544 airconditionerB544 = new AirConditionerB544(createModule(address, "B544-空调面板", "AirConditioner_B544", 150), true);
        airconditionerB544s.add(airconditionerB544);
    }

    public static void createAirConditionerBanYin(int address) {
        if (airconditionerBanYins == null) {
            airconditionerBanYins = new ArrayList();
        }
        ConfigHelper.airconditionerBanYinAddresses.put(address, true);
        AirConditionerBanYin airconditionerBanYin = new AirConditionerBanYin(createModule(address, "半隐-空调面板", "半隐温控器", 150), true);
        airconditionerBanYins.add(airconditionerBanYin);
    }

    public static void createAirConditionerBW(int address) {
        if (airconditionerBWs == null) {
            airconditionerBWs = new ArrayList();
        }
        ConfigHelper.airconditionerBWAddresses.put(address, true);
        AirConditionerBW airconditionerBW = new AirConditionerBW(createModule(address, "邦威-空调面板", "邦威空调面板", 150), true);
        airconditionerBWs.add(airconditionerBW);
    }

    public static void createAirConditionerEK224(int address) {
        if (airconditionerEK224s == null) {
            airconditionerEK224s = new ArrayList();
        }
        ConfigHelper.airconditionerEK224Addresses.put(address, true);
        AirConditionerEK224 airconditionerEK224 = new AirConditionerEK224(createModule(address, "EK224-空调面板", "ek224空调面板", 150), true);
        airconditionerEK224s.add(airconditionerEK224);
    }

    public static void createAirConditionerLaFeiG1(int address) {
        if (airconditionerLaFeiG1s == null) {
            airconditionerLaFeiG1s = new ArrayList();
        }
        ConfigHelper.airconditionerLaFeiG1Addresses.put(address, true);
        AirConditionerLaFeiG1 airconditionerLaFeiG1 = new AirConditionerLaFeiG1(createModule(address, "拉斐G1-空调面板", "AirConditionerLaFeiG1", 150), true);
        airconditionerLaFeiG1s.add(airconditionerLaFeiG1);
    }

    public static void createAirConditionerGreeH2M(int address) {
        if (airconditionerGreeH2Ms == null) {
            airconditionerGreeH2Ms = new ArrayList();
        }
        ConfigHelper.airconditionerGreeH2MAddresses.put(address, true);
        AirConditionerGreeH2M airconditionerGreeH2M = new AirConditionerGreeH2M(createModule(address, "格力H2M-空调面板", "AC_Gree_H2M", 150), true);
        airconditionerGreeH2Ms.add(airconditionerGreeH2M);
    }

    public static void createAirConditionerMideaKJR(int address) {
        if (airconditionerMideaKJRs == null) {
            airconditionerMideaKJRs = new ArrayList();
        }
        ConfigHelper.airconditionerMideaKJRAddresses.put(address, true);
        AirConditionerMideaKJR airconditionerMideaKJR = new AirConditionerMideaKJR(createModule(address, "美的KJR-空调面板", "Midea_KJR", 150), true);
        airconditionerMideaKJRs.add(airconditionerMideaKJR);
    }

    public static void createAirConditionerHaiLin(int address) {
        if (airconditionerHaiLins == null) {
            airconditionerHaiLins = new ArrayList();
        }
        ConfigHelper.airconditionerHaiLinAddresses.put(address, true);
        AirConditionerHaiLin airconditionerHaiLin = new AirConditionerHaiLin(createModule(address, "海林-空调面板", "hailin空调面板", 150), true);
        airconditionerHaiLins.add(airconditionerHaiLin);
    }

    public static void createAirConditionerKongGang(int address) {
        if (airconditionerKongGangs == null) {
            airconditionerKongGangs = new ArrayList();
        }
        ConfigHelper.airconditionerKongGangAddresses.put(address, true);
        // The only air-conditioner panel built without the extra true argument.
        AirConditionerKongGang airconditionerKongGang = new AirConditionerKongGang(createModule(address, "空港-空调面板", "ACPanel_KongGang", 150));
        airconditionerKongGangs.add(airconditionerKongGang);
    }

    public static void createAirConditionerLaFeiD8VRV(int address) {
        if (airconditionerLaFeiD8VRVs == null) {
            airconditionerLaFeiD8VRVs = new ArrayList();
        }
        ConfigHelper.airconditionerLaFeiD8VRVAddresses.put(address, true);
        AirConditionerLaFeiD8VRV airconditionerLaFeiD8VRV = new AirConditionerLaFeiD8VRV(createModule(address, "拉斐D8-VRV-空调面板", "AirConditionerLaFeiD8VRV", 150), true);
        airconditionerLaFeiD8VRVs.add(airconditionerLaFeiD8VRV);
    }

    public static void createAirConditionerLaFeiVRV(int address) {
        if (airconditionerLaFeiVRVs == null) {
            airconditionerLaFeiVRVs = new ArrayList();
        }
        ConfigHelper.airconditionerLaFeiVRVAddresses.put(address, true);
        AirConditionerLaFeiVRV airconditionerLaFeiVRV = new AirConditionerLaFeiVRV(createModule(address, "拉斐VRV-空调面板", "拉斐VRV温控器", 150), true);
        airconditionerLaFeiVRVs.add(airconditionerLaFeiVRV);
    }

    public static void createAirConditionerLvHua(int address) {
        if (airconditionerLvHuas == null) {
            airconditionerLvHuas = new ArrayList();
        }
        ConfigHelper.airconditionerLvHuaAddresses.put(address, true);
        AirConditionerLvHua airconditionerLvHua = new AirConditionerLvHua(createModule(address, "绿华-空调面板", "绿华空调面板", 150), true);
        airconditionerLvHuas.add(airconditionerLvHua);
    }

    /**
     * The name and type passed here are the same strings createAirConditionerHaiLin uses, so
     * Module fields alone do not separate the two families. The list and class do, and
     * getOnlineCount reaches this list through the key "麦克维尔空调面板", not through the type.
     */
    public static void createAirConditionerMCW(int address) {
        if (airconditionerMcws == null) {
            airconditionerMcws = new ArrayList();
        }
        ConfigHelper.airconditionerMcwAddresses.put(address, true);
        AirConditionerMcw airconditionerMcw = new AirConditionerMcw(createModule(address, "海林-空调面板", "hailin空调面板", 150), true);
        airconditionerMcws.add(airconditionerMcw);
    }

    /**
     * The type "AirConditioner_OCY" is the key getOnlineCount uses for airconditionerOCYs.
     */
    public static void createAirConditionerOCY(int address) {
        if (airconditionerOCYs == null) {
            airconditionerOCYs = new ArrayList();
        }
        ConfigHelper.airconditionerOCYAddresses.put(address, true);
        AirConditionerOcy airconditionerOCY = new AirConditionerOcy(createModule(address, "欧创源-空调面板", "AirConditioner_OCY", 150), true);
        airconditionerOCYs.add(airconditionerOCY);
    }

    public static void createAirConditionerTeLing(int address) {
        if (airconditionerTeLings == null) {
            airconditionerTeLings = new ArrayList();
        }
        ConfigHelper.airconditionerTeLingAddresses.put(address, true);
        AirConditionerTeLing airconditionerTeLing = new AirConditionerTeLing(createModule(address, "特灵-空调面板", "特灵空调面板", 150), true);
        airconditionerTeLings.add(airconditionerTeLing);
    }

    public static void createAirConditionerTianJia(int address) {
        if (airconditionerTianJias == null) {
            airconditionerTianJias = new ArrayList();
        }
        ConfigHelper.airconditionerTianJiaAddresses.put(address, true);
        AirConditionerTianJia airconditionerTianJia = new AirConditionerTianJia(createModule(address, "天加-空调面板", "天加温控器", 150), true);
        airconditionerTianJias.add(airconditionerTianJia);
    }

    public static void createAirConditionerWeiTe(int address) {
        if (airconditionerWeiTes == null) {
            airconditionerWeiTes = new ArrayList();
        }
        ConfigHelper.airconditionerWeiTeAddresses.put(address, true);
        AirConditionerWeiTe airconditionerWeiTe = new AirConditionerWeiTe(createModule(address, "维特-空调面板", "WT_8905", 150), true);
        airconditionerWeiTes.add(airconditionerWeiTe);
    }

    public static void createAirConditionerWlank(int address) {
        if (airconditionerWlanks == null) {
            airconditionerWlanks = new ArrayList();
        }
        ConfigHelper.airconditionerWlankAddresses.put(address, true);
        AirConditionerWlank airconditionerWlank = new AirConditionerWlank(createModule(address, "WLANK-空调面板", "WLANK温控器", 150), true);
        airconditionerWlanks.add(airconditionerWlank);
    }

    public static void createAirConditionerYiLin(int address) {
        if (airconditionerYiLins == null) {
            airconditionerYiLins = new ArrayList();
        }
        ConfigHelper.airconditionerYiLinAddresses.put(address, true);
        AirConditionerYiLin airconditionerYiLin = new AirConditionerYiLin(createModule(address, "亿林-空调面板", "亿林温控器", 150), true);
        airconditionerYiLins.add(airconditionerYiLin);
    }

    public static void createAirConditionerYKC(int address) {
        if (airconditionerYKCs == null) {
            airconditionerYKCs = new ArrayList();
        }
        ConfigHelper.airconditionerYKCAddresses.put(address, true);
        AirConditionerYKC airconditionerYKC = new AirConditionerYKC(createModule(address, "亿科成-空调面板", "亿科成温控器", 150), true);
        airconditionerYKCs.add(airconditionerYKC);
    }

    /**
     * Floor-heater panel with timeout 150. Its type "FloorHeater_LeZhi" also serves as its
     * getOnlineCount key.
     */
    public static void createFloorHeaterLeZhi(int address) {
        if (floorHeaterLeZhis == null) {
            floorHeaterLeZhis = new ArrayList();
        }
        ConfigHelper.floorHeaterLeZhiAddresses.put(address, true);
        FloorHeaterLeZhi floorHeaterLeZhi = new FloorHeaterLeZhi(createModule(address, "乐智-地暖面板", "FloorHeater_LeZhi", 150), true);
        floorHeaterLeZhis.add(floorHeaterLeZhi);
    }

    /**
     * Moves a gateway by removing it and building a new one, not by editing the old Module. The
     * new module gets a fresh code at toAddress, and callers that still hold the old object keep a
     * module that is no longer in the list. When the list is null or empty nothing happens, not
     * even creation at toAddress.
     */
    public static void changSensorGwGarlelinAddress(IPollModule module, int fromAddress, int toAddress) {
        if (sensorGwPovodos != null && !sensorGwPovodos.isEmpty()) {
            // List.remove(Object) drops the first equal element and does nothing if module is
            // absent; the flag clear and the rebuild run either way.
            sensorGwPovodos.remove(module);
            // Clearing the shared garlelin map affects every garlelin-family module at fromAddress,
            // not just this gateway.
            ConfigHelper.garlelinAddresses.put(fromAddress, false);
            // The rebuild goes through the public factory, so the new gateway is appended at the
            // end of the list and sets toAddress to true.
            createSensorGwGarlelin(toAddress);
        }
    }

    /**
     * Rebuilds as a plain ActuatorGarlelin with the version passed in. Example: moving from 4 to 6
     * with "0203" removes the old object, sets garlelinAddresses 4 to false, then appends a new
     * actuator at 6 and sets 6 to true.
     */
    public static void changActuatorGarlelinAddress(IPollModule module, String hardwareVersion, int fromAddress, int toAddress) {
        if (actuatorPovodos != null && !actuatorPovodos.isEmpty()) {
            actuatorPovodos.remove(module);
            ConfigHelper.garlelinAddresses.put(fromAddress, false);
            createActuatorGarlelin(toAddress, hardwareVersion);
        }
    }

    /**
     * PWM counterpart. The version is fixed inside createActuatorPWMGarlelin, so it is not a
     * parameter here.
     */
    public static void changActuatorPwmGarlelinAddress(IPollModule module, int fromAddress, int toAddress) {
        if (actuatorPovodos != null && !actuatorPovodos.isEmpty()) {
            actuatorPovodos.remove(module);
            ConfigHelper.garlelinAddresses.put(fromAddress, false);
            createActuatorPWMGarlelin(toAddress);
        }
    }

    /**
     * Same move pattern for motion sensors, with the shared garlelin address map.
     */
    public static void changSensorGarlelinAddress(IPollModule module, int fromAddress, int toAddress) {
        // The only precondition is a non-empty list; the module's class is not checked before it
        // is removed.
        if (sensorPovodos != null && !sensorPovodos.isEmpty()) {
            sensorPovodos.remove(module);
            ConfigHelper.garlelinAddresses.put(fromAddress, false);
            createSensorGarlelin(toAddress);
        }
    }

    /**
     * Same move steps for infrared modules; the rebuilt module again gets timeout 450 from its
     * factory.
     */
    public static void changInfraredGarlelinAddress(IPollModule module, int fromAddress, int toAddress) {
        if (infraredPovodos != null && !infraredPovodos.isEmpty()) {
            infraredPovodos.remove(module);
            ConfigHelper.garlelinAddresses.put(fromAddress, false);
            createInfraredGarlelin(toAddress);
        }
    }

    /**
     * Handles only KeyPanelLaFei instances. A panel of any other key-panel class passes through
     * with no change to lists or flags.
     */
    public static void changKeyPanelAddress(IPollModule module, int fromAddress, int toAddress) {
        if (module instanceof KeyPanelLaFei) {
            if (keyPanelLaFeis != null && !keyPanelLaFeis.isEmpty()) {
                keyPanelLaFeis.remove(module);
                ConfigHelper.keyPanelLaFeiAddresses.put(fromAddress, false);
                // Rebuilds through createKeyPanelLaFei, which sets keyPanelLaFeiAddresses true for
                // toAddress and recreates the six keys with codes 1, 2, 4, 8, 16 and 32.
                createKeyPanelLaFei(toAddress);
            }
        }
    }

    /**
     * Uses the same instanceof gate as changKeyPanelAddress, for SensorZeTai. The rebuilt sensor
     * again has no timeout set, because its factory passes 0.
     */
    public static void changSensorZeTaiAddress(IPollModule module, int fromAddress, int toAddress) {
        if (module instanceof SensorZeTai) {
            if (sensorZeTais != null && !sensorZeTais.isEmpty()) {
                sensorZeTais.remove(module);
                ConfigHelper.sensorZeTaiAddresses.put(fromAddress, false);
                createSensorZeTai(toAddress);
            }
        }
    }

    /**
     * Worked move from 5 to 9: the old motor leaves motorDooYas, motorDooYaAddresses maps 5 to
     * false, and createMotorDooYa(9) maps 9 to true and appends a new motor with the next module
     * code. No class check is made on module.
     */
    public static void changMotorDooYaAddress(IPollModule module, int fromAddress, int toAddress) {
        if (motorDooYas != null && !motorDooYas.isEmpty()) {
            motorDooYas.remove(module);
            ConfigHelper.motorDooYaAddresses.put(fromAddress, false);
            createMotorDooYa(toAddress);
        }
    }

    /**
     * AOK counterpart of changMotorDooYaAddress, with the same guard and steps.
     */
    public static void changMotorAokAddress(IPollModule module, int fromAddress, int toAddress) {
        if (motorAoks != null && !motorAoks.isEmpty()) {
            motorAoks.remove(module);
            ConfigHelper.motorAokAddresses.put(fromAddress, false);
            createMotorAOK(toAddress);
        }
    }

    /**
     * Appends each non-null broadcast module to the caller's list and returns that same list, so
     * moduleList must not be null. The order is fixed by the checks below. Each family adds at
     * most one entry per call, and calling twice with the same list adds them twice.
     */
    public static List<IPollModule> getAllBroadModules(List<IPollModule> moduleList) {
        if (keyPanelBWBroad != null) {
            moduleList.add(keyPanelBWBroad);
        }
        if (keyPanelGraBroad != null) {
            moduleList.add(keyPanelGraBroad);
        }
        if (keyPanelOcyBroad != null) {
            moduleList.add(keyPanelOcyBroad);
        }
        if (keyPanelShBroad != null) {
            moduleList.add(keyPanelShBroad);
        }
        if (keyPanelJiaPuBroad != null) {
            moduleList.add(keyPanelJiaPuBroad);
        }
        if (keyPanelToxBroad != null) {
            moduleList.add(keyPanelToxBroad);
        }
        if (keyPanelLvHuaBroad != null) {
            moduleList.add(keyPanelLvHuaBroad);
        }
        if (keyPanelLaFeiBroad != null) {
            moduleList.add(keyPanelLaFeiBroad);
        }
        // The caller's list object is returned, not a copy, so the return value and the argument
        // are the same list.
        return moduleList;
    }

    /**
     * Returns a new list on each call with the four garlelin families only: gateways, actuators of
     * both kinds, infrared, motion sensors. Changing the returned list does not change the
     * registry; the modules themselves are shared.
     */
    public static List<IPollModule> getAllGarlelinModules() {
        // A fresh list on each call; only non-empty source lists are copied, so before any such
        // module exists the result is empty, not null.
        List<IPollModule> garlelinList = new ArrayList<>();
        if (sensorGwPovodos != null && !sensorGwPovodos.isEmpty()) {
            garlelinList.addAll(sensorGwPovodos);
        }
        if (actuatorPovodos != null && !actuatorPovodos.isEmpty()) {
            garlelinList.addAll(actuatorPovodos);
        }
        if (infraredPovodos != null && !infraredPovodos.isEmpty()) {
            garlelinList.addAll(infraredPovodos);
        }
        if (sensorPovodos != null && !sensorPovodos.isEmpty()) {
            garlelinList.addAll(sensorPovodos);
        }
        return garlelinList;
    }

    /**
     * Returns a new list of every per-family module in a fixed order: garlelin, key panels, motors,
     * air-conditioner panels, card readers, floor heater, infrared sensor. Broadcast modules are
     * excluded. It covers exactly the lists summed by getAllModulesCount, so the two stay equal in
     * size.
     */
    public static List<IPollModule> getAllIModules() {
        // Families whose lists were never allocated are skipped, so the method can run before any
        // create call and then returns an empty list.
        List<IPollModule> moduleList = new ArrayList<>();
        if (sensorGwPovodos != null && !sensorGwPovodos.isEmpty()) {
            moduleList.addAll(sensorGwPovodos);
        }
        if (actuatorPovodos != null && !actuatorPovodos.isEmpty()) {
            moduleList.addAll(actuatorPovodos);
        }
        if (infraredPovodos != null && !infraredPovodos.isEmpty()) {
            moduleList.addAll(infraredPovodos);
        }
        if (sensorPovodos != null && !sensorPovodos.isEmpty()) {
            moduleList.addAll(sensorPovodos);
        }
        // Only individual key panels are added here; their broadcast modules are reachable only
        // through getAllBroadModules.
        if (keyPanelLaFeis != null && !keyPanelLaFeis.isEmpty()) {
            moduleList.addAll(keyPanelLaFeis);
        }
        if (keyPanelBWs != null && !keyPanelBWs.isEmpty()) {
            moduleList.addAll(keyPanelBWs);
        }
        if (keyPanelGras != null && !keyPanelGras.isEmpty()) {
            moduleList.addAll(keyPanelGras);
        }
        if (keyPanelJiaPus != null && !keyPanelJiaPus.isEmpty()) {
            moduleList.addAll(keyPanelJiaPus);
        }
        if (keyPanelKongGangs != null && !keyPanelKongGangs.isEmpty()) {
            moduleList.addAll(keyPanelKongGangs);
        }
        if (keyPanelLvHuas != null && !keyPanelLvHuas.isEmpty()) {
            moduleList.addAll(keyPanelLvHuas);
        }
        if (keyPanelOCYs != null && !keyPanelOCYs.isEmpty()) {
            moduleList.addAll(keyPanelOCYs);
        }
        if (keyPanelSHs != null && !keyPanelSHs.isEmpty()) {
            moduleList.addAll(keyPanelSHs);
        }
        if (keyPanelTOXs != null && !keyPanelTOXs.isEmpty()) {
            moduleList.addAll(keyPanelTOXs);
        }
        if (motorDooYas != null && !motorDooYas.isEmpty()) {
            moduleList.addAll(motorDooYas);
        }
        if (motorAoks != null && !motorAoks.isEmpty()) {
            moduleList.addAll(motorAoks);
        }
        if (motorA9s != null && !motorA9s.isEmpty()) {
            moduleList.addAll(motorA9s);
        }
        if (motorAutoRails != null && !motorAutoRails.isEmpty()) {
            moduleList.addAll(motorAutoRails);
        }
        if (motorChuangMings != null && !motorChuangMings.isEmpty()) {
            moduleList.addAll(motorChuangMings);
        }
        if (motorHunterDouglass != null && !motorHunterDouglass.isEmpty()) {
            moduleList.addAll(motorHunterDouglass);
        }
        if (motorMarkSeals != null && !motorMarkSeals.isEmpty()) {
            moduleList.addAll(motorMarkSeals);
        }
        if (motorNovas != null && !motorNovas.isEmpty()) {
            moduleList.addAll(motorNovas);
        }
        if (motorWistars != null && !motorWistars.isEmpty()) {
            moduleList.addAll(motorWistars);
        }
        if (motorZL8205BoFus != null && !motorZL8205BoFus.isEmpty()) {
            moduleList.addAll(motorZL8205BoFus);
        }
        if (airconditionerLaFeis != null && !airconditionerLaFeis.isEmpty()) {
            moduleList.addAll(airconditionerLaFeis);
        }
        if (airconditionerA6s != null && !airconditionerA6s.isEmpty()) {
            moduleList.addAll(airconditionerA6s);
        }
        if (airconditionerAiShangs != null && !airconditionerAiShangs.isEmpty()) {
            moduleList.addAll(airconditionerAiShangs);
        }
        if (airconditionerB544s != null && !airconditionerB544s.isEmpty()) {
            moduleList.addAll(airconditionerB544s);
        }
        if (airconditionerBanYins != null && !airconditionerBanYins.isEmpty()) {
            moduleList.addAll(airconditionerBanYins);
        }
        if (airconditionerBWs != null && !airconditionerBWs.isEmpty()) {
            moduleList.addAll(airconditionerBWs);
        }
        if (airconditionerEK224s != null && !airconditionerEK224s.isEmpty()) {
            moduleList.addAll(airconditionerEK224s);
        }
        if (airconditionerLaFeiG1s != null && !airconditionerLaFeiG1s.isEmpty()) {
            moduleList.addAll(airconditionerLaFeiG1s);
        }
        if (airconditionerGreeH2Ms != null && !airconditionerGreeH2Ms.isEmpty()) {
            moduleList.addAll(airconditionerGreeH2Ms);
        }
        if (airconditionerHaiLins != null && !airconditionerHaiLins.isEmpty()) {
            moduleList.addAll(airconditionerHaiLins);
        }
        if (airconditionerKongGangs != null && !airconditionerKongGangs.isEmpty()) {
            moduleList.addAll(airconditionerKongGangs);
        }
        if (airconditionerLaFeiD8VRVs != null && !airconditionerLaFeiD8VRVs.isEmpty()) {
            moduleList.addAll(airconditionerLaFeiD8VRVs);
        }
        if (airconditionerLaFeiVRVs != null && !airconditionerLaFeiVRVs.isEmpty()) {
            moduleList.addAll(airconditionerLaFeiVRVs);
        }
        if (airconditionerLvHuas != null && !airconditionerLvHuas.isEmpty()) {
            moduleList.addAll(airconditionerLvHuas);
        }
        if (airconditionerMcws != null && !airconditionerMcws.isEmpty()) {
            moduleList.addAll(airconditionerMcws);
        }
        if (airconditionerMideaKJRs != null && !airconditionerMideaKJRs.isEmpty()) {
            moduleList.addAll(airconditionerMideaKJRs);
        }
        if (airconditionerOCYs != null && !airconditionerOCYs.isEmpty()) {
            moduleList.addAll(airconditionerOCYs);
        }
        if (airconditionerSHs != null && !airconditionerSHs.isEmpty()) {
            moduleList.addAll(airconditionerSHs);
        }
        if (airconditionerTeLings != null && !airconditionerTeLings.isEmpty()) {
            moduleList.addAll(airconditionerTeLings);
        }
        if (airconditionerTianJias != null && !airconditionerTianJias.isEmpty()) {
            moduleList.addAll(airconditionerTianJias);
        }
        if (airconditionerWeiTes != null && !airconditionerWeiTes.isEmpty()) {
            moduleList.addAll(airconditionerWeiTes);
        }
        if (airconditionerWlanks != null && !airconditionerWlanks.isEmpty()) {
            moduleList.addAll(airconditionerWlanks);
        }
        if (airconditionerYiLins != null && !airconditionerYiLins.isEmpty()) {
            moduleList.addAll(airconditionerYiLins);
        }
        if (airconditionerYKCs != null && !airconditionerYKCs.isEmpty()) {
            moduleList.addAll(airconditionerYKCs);
        }
        if (cardReaderLaFeis != null && !cardReaderLaFeis.isEmpty()) {
            moduleList.addAll(cardReaderLaFeis);
        }
        if (cardReaderSHs != null && !cardReaderSHs.isEmpty()) {
            moduleList.addAll(cardReaderSHs);
        }
        if (floorHeaterLeZhis != null && !floorHeaterLeZhis.isEmpty()) {
            moduleList.addAll(floorHeaterLeZhis);
        }
        if (sensorZeTais != null && !sensorZeTais.isEmpty()) {
            moduleList.addAll(sensorZeTais);
        }
        return moduleList;
    }

    /**
     * Adds up the sizes of the same per-family lists without building a list. Example: 2 gateways,
     * 3 actuators and 1 key panel give 2 + 3 + 1 = 6; broadcast modules are not counted.
     */
    public static int getAllModulesCount() {
        int count = 0;
        if (sensorGwPovodos != null && !sensorGwPovodos.isEmpty()) {
            // The first branch assigns instead of adding, which gives the same result because
            // count is still 0 at this point.
            count = 0 + sensorGwPovodos.size();
        }
        if (actuatorPovodos != null && !actuatorPovodos.isEmpty()) {
            count += actuatorPovodos.size();
        }
        if (infraredPovodos != null && !infraredPovodos.isEmpty()) {
            count += infraredPovodos.size();
        }
        if (sensorPovodos != null && !sensorPovodos.isEmpty()) {
            count += sensorPovodos.size();
        }
        if (keyPanelLaFeis != null && !keyPanelLaFeis.isEmpty()) {
            count += keyPanelLaFeis.size();
        }
        if (keyPanelBWs != null && !keyPanelBWs.isEmpty()) {
            count += keyPanelBWs.size();
        }
        if (keyPanelGras != null && !keyPanelGras.isEmpty()) {
            count += keyPanelGras.size();
        }
        if (keyPanelJiaPus != null && !keyPanelJiaPus.isEmpty()) {
            count += keyPanelJiaPus.size();
        }
        if (keyPanelKongGangs != null && !keyPanelKongGangs.isEmpty()) {
            count += keyPanelKongGangs.size();
        }
        if (keyPanelLvHuas != null && !keyPanelLvHuas.isEmpty()) {
            count += keyPanelLvHuas.size();
        }
        if (keyPanelOCYs != null && !keyPanelOCYs.isEmpty()) {
            count += keyPanelOCYs.size();
        }
        if (keyPanelSHs != null && !keyPanelSHs.isEmpty()) {
            count += keyPanelSHs.size();
        }
        if (keyPanelTOXs != null && !keyPanelTOXs.isEmpty()) {
            count += keyPanelTOXs.size();
        }
        if (motorDooYas != null && !motorDooYas.isEmpty()) {
            count += motorDooYas.size();
        }
        if (motorAoks != null && !motorAoks.isEmpty()) {
            count += motorAoks.size();
        }
        if (motorA9s != null && !motorA9s.isEmpty()) {
            count += motorA9s.size();
        }
        if (motorAutoRails != null && !motorAutoRails.isEmpty()) {
            count += motorAutoRails.size();
        }
        if (motorChuangMings != null && !motorChuangMings.isEmpty()) {
            count += motorChuangMings.size();
        }
        if (motorHunterDouglass != null && !motorHunterDouglass.isEmpty()) {
            count += motorHunterDouglass.size();
        }
        if (motorMarkSeals != null && !motorMarkSeals.isEmpty()) {
            count += motorMarkSeals.size();
        }
        if (motorNovas != null && !motorNovas.isEmpty()) {
            count += motorNovas.size();
        }
        if (motorWistars != null && !motorWistars.isEmpty()) {
            count += motorWistars.size();
        }
        if (motorZL8205BoFus != null && !motorZL8205BoFus.isEmpty()) {
            count += motorZL8205BoFus.size();
        }
        if (airconditionerLaFeis != null && !airconditionerLaFeis.isEmpty()) {
            count += airconditionerLaFeis.size();
        }
        if (airconditionerA6s != null && !airconditionerA6s.isEmpty()) {
            count += airconditionerA6s.size();
        }
        if (airconditionerAiShangs != null && !airconditionerAiShangs.isEmpty()) {
            count += airconditionerAiShangs.size();
        }
        if (airconditionerB544s != null && !airconditionerB544s.isEmpty()) {
            count += airconditionerB544s.size();
        }
        if (airconditionerBanYins != null && !airconditionerBanYins.isEmpty()) {
            count += airconditionerBanYins.size();
        }
        if (airconditionerBWs != null && !airconditionerBWs.isEmpty()) {
            count += airconditionerBWs.size();
        }
        if (airconditionerEK224s != null && !airconditionerEK224s.isEmpty()) {
            count += airconditionerEK224s.size();
        }
        if (airconditionerLaFeiG1s != null && !airconditionerLaFeiG1s.isEmpty()) {
            count += airconditionerLaFeiG1s.size();
        }
        if (airconditionerGreeH2Ms != null && !airconditionerGreeH2Ms.isEmpty()) {
            count += airconditionerGreeH2Ms.size();
        }
        if (airconditionerHaiLins != null && !airconditionerHaiLins.isEmpty()) {
            count += airconditionerHaiLins.size();
        }
        if (airconditionerKongGangs != null && !airconditionerKongGangs.isEmpty()) {
            count += airconditionerKongGangs.size();
        }
        if (airconditionerLaFeiD8VRVs != null && !airconditionerLaFeiD8VRVs.isEmpty()) {
            count += airconditionerLaFeiD8VRVs.size();
        }
        if (airconditionerLaFeiVRVs != null && !airconditionerLaFeiVRVs.isEmpty()) {
            count += airconditionerLaFeiVRVs.size();
        }
        if (airconditionerLvHuas != null && !airconditionerLvHuas.isEmpty()) {
            count += airconditionerLvHuas.size();
        }
        if (airconditionerMcws != null && !airconditionerMcws.isEmpty()) {
            count += airconditionerMcws.size();
        }
        if (airconditionerMideaKJRs != null && !airconditionerMideaKJRs.isEmpty()) {
            count += airconditionerMideaKJRs.size();
        }
        if (airconditionerOCYs != null && !airconditionerOCYs.isEmpty()) {
            count += airconditionerOCYs.size();
        }
        if (airconditionerSHs != null && !airconditionerSHs.isEmpty()) {
            count += airconditionerSHs.size();
        }
        if (airconditionerTeLings != null && !airconditionerTeLings.isEmpty()) {
            count += airconditionerTeLings.size();
        }
        if (airconditionerTianJias != null && !airconditionerTianJias.isEmpty()) {
            count += airconditionerTianJias.size();
        }
        if (airconditionerWeiTes != null && !airconditionerWeiTes.isEmpty()) {
            count += airconditionerWeiTes.size();
        }
        if (airconditionerWlanks != null && !airconditionerWlanks.isEmpty()) {
            count += airconditionerWlanks.size();
        }
        if (airconditionerYiLins != null && !airconditionerYiLins.isEmpty()) {
            count += airconditionerYiLins.size();
        }
        if (airconditionerYKCs != null && !airconditionerYKCs.isEmpty()) {
            count += airconditionerYKCs.size();
        }
        if (cardReaderSHs != null && !cardReaderSHs.isEmpty()) {
            count += cardReaderSHs.size();
        }
        if (cardReaderLaFeis != null && !cardReaderLaFeis.isEmpty()) {
            count += cardReaderLaFeis.size();
        }
        if (sensorZeTais != null && !sensorZeTais.isEmpty()) {
            count += sensorZeTais.size();
        }
        // Returning the sum here gives the same value as adding and falling through to the final
        // return.
        if (floorHeaterLeZhis != null && !floorHeaterLeZhis.isEmpty()) {
            return count + floorHeaterLeZhis.size();
        }
        return count;
    }

    /**
     * Getters return the field itself, not a copy: the result is null before the family's first
     * factory call, and any change made through it alters the registry that the counts and lookups
     * read.
     */
    public static List<IPollModule> getSensorGwPovodos() {
        return sensorGwPovodos;
    }

    public static List<IPollModule> getActuatorPovodos() {
        return actuatorPovodos;
    }

    public static List<IPollModule> getInfraredPovodos() {
        return infraredPovodos;
    }

    public static List<IPollModule> getSensorPovodos() {
        return sensorPovodos;
    }

    public static List<IPollModule> getKeyPanelLaFeis() {
        return keyPanelLaFeis;
    }

    public static List<IPollModule> getMotorAoks() {
        return motorAoks;
    }

    public static List<IPollModule> getMotorDooYas() {
        return motorDooYas;
    }

    public static List<IPollModule> getMotorA9s() {
        return motorA9s;
    }

    public static List<IPollModule> getMotorAutoRails() {
        return motorAutoRails;
    }

    public static List<IPollModule> getMotorChuangMings() {
        return motorChuangMings;
    }

    public static List<IPollModule> getMotorHunterDouglass() {
        return motorHunterDouglass;
    }

    public static List<IPollModule> getMotorMarkSeals() {
        return motorMarkSeals;
    }

    public static List<IPollModule> getMotorWistars() {
        return motorWistars;
    }

    /**
     * Like its neighbours, returns the live list or null; the floor-heater list is only cleared by
     * removeIPollModule, never by reset.
     */
    public static List<IPollModule> getFloorHeaterLeZhis() {
        return floorHeaterLeZhis;
    }

    public static List<IPollModule> getMotorNovas() {
        return motorNovas;
    }

    public static List<IPollModule> getMotorZL8205BoFus() {
        return motorZL8205BoFus;
    }

    public static List<IPollModule> getAirconditionerLaFeis() {
        return airconditionerLaFeis;
    }

    public static List<IPollModule> getAirconditionerLaFeiG1s() {
        return airconditionerLaFeiG1s;
    }

    public static List<IPollModule> getAirconditionerLaFeiD8VRVs() {
        return airconditionerLaFeiD8VRVs;
    }

    public static List<IPollModule> getAirconditionerLaFeiVRVs() {
        return airconditionerLaFeiVRVs;
    }

    public static List<IPollModule> getAirconditionerSHs() {
        return airconditionerSHs;
    }

    public static List<IPollModule> getAirconditionerLvHuas() {
        return airconditionerLvHuas;
    }

    public static List<IPollModule> getAirconditionerGreeH2Ms() {
        return airconditionerGreeH2Ms;
    }

    public static List<IPollModule> getAirconditionerA6s() {
        return airconditionerA6s;
    }

    public static List<IPollModule> getAirconditionerAiShangs() {
        return airconditionerAiShangs;
    }

    public static List<IPollModule> getAirconditionerB544s() {
        return airconditionerB544s;
    }

    public static List<IPollModule> getAirconditionerBanYins() {
        return airconditionerBanYins;
    }

    public static List<IPollModule> getAirconditionerBWs() {
        return airconditionerBWs;
    }

    public static List<IPollModule> getAirconditionerEK224s() {
        return airconditionerEK224s;
    }

    public static List<IPollModule> getAirconditionerHaiLins() {
        return airconditionerHaiLins;
    }

    public static List<IPollModule> getAirconditionerKongGangs() {
        return airconditionerKongGangs;
    }

    public static List<IPollModule> getAirconditionerMcws() {
        return airconditionerMcws;
    }

    public static List<IPollModule> getAirconditionerMideaKJRs() {
        return airconditionerMideaKJRs;
    }

    public static List<IPollModule> getAirconditionerOCYs() {
        return airconditionerOCYs;
    }

    public static List<IPollModule> getAirconditionerTeLings() {
        return airconditionerTeLings;
    }

    public static List<IPollModule> getAirconditionerTianJias() {
        return airconditionerTianJias;
    }

    public static List<IPollModule> getAirconditionerWeiTes() {
        return airconditionerWeiTes;
    }

    public static List<IPollModule> getAirconditionerWlanks() {
        return airconditionerWlanks;
    }

    public static List<IPollModule> getAirconditionerYiLins() {
        return airconditionerYiLins;
    }

    public static List<IPollModule> getAirconditionerYKCs() {
        return airconditionerYKCs;
    }

    public static List<IPollModule> getCardReaderLaFeis() {
        return cardReaderLaFeis;
    }

    public static List<IPollModule> getCardReaderSHs() {
        return cardReaderSHs;
    }

    public static List<IPollModule> getSensorZeTais() {
        return sensorZeTais;
    }

    /**
     * Counts modules whose status state equals "online" in the list selected by moduleType. The
     * key must match exactly; a null or unknown key gives 0. Every module in the selected list
     * must return a non-null status, because getState is called on it directly. "all" covers
     * getAllIModules, without broadcast modules; "garlelin" covers only the four garlelin lists.
     */
    public static int getOnlineCount(String moduleType) {
        // Only the branch whose key equals moduleType adds to count, and keys are compared with
        // equals, so spelling and case must match exactly.
        int count = 0;
        if ("拉菲空调面板".equals(moduleType)) {
            if (airconditionerLaFeis != null && !airconditionerLaFeis.isEmpty()) {
                for (IPollModule module : airconditionerLaFeis) {
                    // Each branch counts list entries whose state equals "online". Calling equals
                    // on the literal tolerates a null state, but a null status throws here.
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("A6温控器".equals(moduleType)) {
            if (airconditionerA6s != null && !airconditionerA6s.isEmpty()) {
                for (IPollModule module : airconditionerA6s) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("爱尚温控器".equals(moduleType)) {
            if (airconditionerAiShangs != null && !airconditionerAiShangs.isEmpty()) {
                for (IPollModule module : airconditionerAiShangs) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("AirConditioner_B544".equals(moduleType)) {
            if (airconditionerB544s != null && !airconditionerB544s.isEmpty()) {
                for (IPollModule module : airconditionerB544s) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("半隐温控器".equals(moduleType)) {
            if (airconditionerBanYins != null && !airconditionerBanYins.isEmpty()) {
                for (IPollModule module : airconditionerBanYins) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("邦威空调面板".equals(moduleType)) {
            if (airconditionerBWs != null && !airconditionerBWs.isEmpty()) {
                for (IPollModule module : airconditionerBWs) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("ek224空调面板".equals(moduleType)) {
            if (airconditionerEK224s != null && !airconditionerEK224s.isEmpty()) {
                for (IPollModule module : airconditionerEK224s) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("AirConditionerLaFeiG1".equals(moduleType)) {
            if (airconditionerLaFeiG1s != null && !airconditionerLaFeiG1s.isEmpty()) {
                for (IPollModule module : airconditionerLaFeiG1s) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("AC_Gree_H2M".equals(moduleType)) {
            if (airconditionerGreeH2Ms != null && !airconditionerGreeH2Ms.isEmpty()) {
                for (IPollModule module : airconditionerGreeH2Ms) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("hailin空调面板".equals(moduleType)) {
            if (airconditionerHaiLins != null && !airconditionerHaiLins.isEmpty()) {
                for (IPollModule module : airconditionerHaiLins) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("ACPanel_KongGang".equals(moduleType)) {
            if (airconditionerKongGangs != null && !airconditionerKongGangs.isEmpty()) {
                for (IPollModule module : airconditionerKongGangs) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("拉斐VRV温控器".equals(moduleType)) {
            if (airconditionerLaFeiVRVs != null && !airconditionerLaFeiVRVs.isEmpty()) {
                for (IPollModule module : airconditionerLaFeiVRVs) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("AirConditionerLaFeiD8VRV".equals(moduleType)) {
            if (airconditionerLaFeiD8VRVs != null && !airconditionerLaFeiD8VRVs.isEmpty()) {
                for (IPollModule module : airconditionerLaFeiD8VRVs) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("绿华空调面板".equals(moduleType)) {
            if (airconditionerLvHuas != null && !airconditionerLvHuas.isEmpty()) {
                for (IPollModule module : airconditionerLvHuas) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("麦克维尔空调面板".equals(moduleType)) {
            if (airconditionerMcws != null && !airconditionerMcws.isEmpty()) {
                for (IPollModule module : airconditionerMcws) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("Midea_KJR".equals(moduleType)) {
            if (airconditionerMideaKJRs != null && !airconditionerMideaKJRs.isEmpty()) {
                for (IPollModule module : airconditionerMideaKJRs) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("AirConditioner_OCY".equals(moduleType)) {
            if (airconditionerOCYs != null && !airconditionerOCYs.isEmpty()) {
                for (IPollModule module : airconditionerOCYs) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("尚惠485面板".equals(moduleType)) {
            if (airconditionerSHs != null && !airconditionerSHs.isEmpty()) {
                for (IPollModule module : airconditionerSHs) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("特灵空调面板".equals(moduleType)) {
            if (airconditionerTeLings != null && !airconditionerTeLings.isEmpty()) {
                for (IPollModule module : airconditionerTeLings) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("天加温控器".equals(moduleType)) {
            if (airconditionerTianJias != null && !airconditionerTianJias.isEmpty()) {
                for (IPollModule module : airconditionerTianJias) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("WT_8905".equals(moduleType)) {
            if (airconditionerWeiTes != null && !airconditionerWeiTes.isEmpty()) {
                for (IPollModule module : airconditionerWeiTes) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("WLANK温控器".equals(moduleType)) {
            if (airconditionerWlanks != null && !airconditionerWlanks.isEmpty()) {
                for (IPollModule module : airconditionerWlanks) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("亿林温控器".equals(moduleType)) {
            if (airconditionerYiLins != null && !airconditionerYiLins.isEmpty()) {
                for (IPollModule module : airconditionerYiLins) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("亿科成温控器".equals(moduleType)) {
            if (airconditionerYKCs != null && !airconditionerYKCs.isEmpty()) {
                for (IPollModule module : airconditionerYKCs) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("MotorDooYa".equals(moduleType)) {
            if (motorDooYas != null && !motorDooYas.isEmpty()) {
                for (IPollModule module : motorDooYas) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("MotorAOK".equals(moduleType)) {
            if (motorAoks != null && !motorAoks.isEmpty()) {
                for (IPollModule module : motorAoks) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("拉菲开关".equals(moduleType)) {
            if (keyPanelLaFeis != null && !keyPanelLaFeis.isEmpty()) {
                for (IPollModule module : keyPanelLaFeis) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("Sensor_Garlelin".equals(moduleType)) {
            if (sensorPovodos != null && !sensorPovodos.isEmpty()) {
                for (IPollModule module : sensorPovodos) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("红外模块".equals(moduleType)) {
            if (infraredPovodos != null && !infraredPovodos.isEmpty()) {
                for (IPollModule module : infraredPovodos) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("弱电模块".equals(moduleType)) {
            if (sensorGwPovodos != null && !sensorGwPovodos.isEmpty()) {
                for (IPollModule module : sensorGwPovodos) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("FloorHeater_LeZhi".equals(moduleType)) {
            if (floorHeaterLeZhis != null && !floorHeaterLeZhis.isEmpty()) {
                for (IPollModule module : floorHeaterLeZhis) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("强电模块".equals(moduleType)) {
            if (actuatorPovodos != null && !actuatorPovodos.isEmpty()) {
                for (IPollModule module : actuatorPovodos) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("Sensor_ZeTai".equals(moduleType)) {
            if (sensorZeTais != null && !sensorZeTais.isEmpty()) {
                for (IPollModule module : sensorZeTais) {
                    if ("online".equals(module.getModuleStatus().getState())) {
                        count++;
                    }
                }
            }
        } else if ("all".equals(moduleType)) {
            // Counts over a flat list rebuilt by getAllIModules on each call. Example: 6
            // registered modules with 4 online give 4; broadcast modules are not included.
            for (IPollModule module : getAllIModules()) {
                if ("online".equals(module.getModuleStatus().getState())) {
                    count++;
                }
            }
        } else if ("garlelin".equals(moduleType)) {
            // Same count limited to the four garlelin lists. create reports "garlelin" for every
            // garlelin model, so its onDone value can be passed here directly.
            for (IPollModule module : getAllGarlelinModules()) {
                if ("online".equals(module.getModuleStatus().getState())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Removes one module from the family list its class belongs to and sets that family's address
     * flag to false. The address is read from the module's own rs485 address string, not passed
     * in. No module is created, and this method makes no call on any broadcast module.
     */
    public static void removeIPollModule(IPollModule iPollModule) {
        int addressInt;
        // Runs before any other check, so even a null argument stops the serial loop and then
        // changes nothing else; nothing in this method starts the loop again.
        SerialPortMaster.instance().stopLoop();
        // Falls back to 0 when the module, its Module or the address string is missing or not a
        // number. Example: "7" gives 7, while "A3" or null leaves 0, so the flag for address 0 is
        // the one set to false.
        addressInt = 0;
        // A boxed false, written as the value of every flag cleared below.
        Boolean f = false;
        if (iPollModule != null) {
            com.garlelin.db.entity.Module module = iPollModule.getModule();
            if (module != null) {
                try {
                    // Integer.parseInt throws NumberFormatException for null, empty or non-numeric
                    // text; the catch keeps the method running with address 0.
                    addressInt = Integer.parseInt(module.getRs485Address());
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // The checks are independent ifs, not an else chain, so every branch whose instanceof test
        // passes runs. A module whose class matches none of them stays where it is, and the method
        // returns without any signal.
        if (iPollModule instanceof SensorGwGarlelin) {
            if (sensorGwPovodos != null && !sensorGwPovodos.isEmpty()) {
                sensorGwPovodos.remove(iPollModule);
                ConfigHelper.garlelinAddresses.put(addressInt, f);
            }
        }
        // Both actuator classes share actuatorPovodos and the garlelin map, just as their
        // factories do.
        if ((iPollModule instanceof ActuatorPWMGarlelin) || (iPollModule instanceof ActuatorGarlelin)) {
            if (actuatorPovodos != null && !actuatorPovodos.isEmpty()) {
                actuatorPovodos.remove(iPollModule);
                ConfigHelper.garlelinAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof SensorGarlelin) {
            if (sensorPovodos != null && !sensorPovodos.isEmpty()) {
                sensorPovodos.remove(iPollModule);
                ConfigHelper.garlelinAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof InfraredGarlelin) {
            if (infraredPovodos != null && !infraredPovodos.isEmpty()) {
                infraredPovodos.remove(iPollModule);
                ConfigHelper.garlelinAddresses.put(addressInt, f);
            }
        }
        // Each key-panel class clears only its own list and map; the panel stays registered with
        // its family's broadcast module.
        if (iPollModule instanceof KeyPanelLaFei) {
            if (keyPanelLaFeis != null && !keyPanelLaFeis.isEmpty()) {
                keyPanelLaFeis.remove(iPollModule);
                ConfigHelper.keyPanelLaFeiAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof KeyPanelSH) {
            if (keyPanelSHs != null && !keyPanelSHs.isEmpty()) {
                keyPanelSHs.remove(iPollModule);
                ConfigHelper.keyPanelSHAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof KeyPanelBW) {
            if (keyPanelBWs != null && !keyPanelBWs.isEmpty()) {
                keyPanelBWs.remove(iPollModule);
                ConfigHelper.keyPanelBWAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof KeyPanelGra) {
            if (keyPanelGras != null && !keyPanelGras.isEmpty()) {
                keyPanelGras.remove(iPollModule);
                ConfigHelper.keyPanelGraAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof KeyPanelJiaPu) {
            if (keyPanelJiaPus != null && !keyPanelJiaPus.isEmpty()) {
                keyPanelJiaPus.remove(iPollModule);
                ConfigHelper.keyPanelJiaPuAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof KeyPanelLvHua) {
            if (keyPanelLvHuas != null && !keyPanelLvHuas.isEmpty()) {
                keyPanelLvHuas.remove(iPollModule);
                ConfigHelper.keyPanelLvHuaAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof KeyPanelOcy) {
            if (keyPanelOCYs != null && !keyPanelOCYs.isEmpty()) {
                keyPanelOCYs.remove(iPollModule);
                ConfigHelper.keyPanelOCYAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof KeyPanelTox) {
            if (keyPanelTOXs != null && !keyPanelTOXs.isEmpty()) {
                keyPanelTOXs.remove(iPollModule);
                ConfigHelper.keyPanelTOXAddresses.put(addressInt, f);
            }
        }
        // Each motor class clears its own address map; none of the motor branches touch the
        // garlelin map.
        if (iPollModule instanceof MotorDooYa) {
            if (motorDooYas != null && !motorDooYas.isEmpty()) {
                motorDooYas.remove(iPollModule);
                ConfigHelper.motorDooYaAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof MotorAok) {
            if (motorAoks != null && !motorAoks.isEmpty()) {
                motorAoks.remove(iPollModule);
                ConfigHelper.motorAokAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof MotorAutoRail) {
            if (motorAutoRails != null && !motorAutoRails.isEmpty()) {
                motorAutoRails.remove(iPollModule);
                ConfigHelper.motorAutoRailAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof MotorA9) {
            if (motorA9s != null && !motorA9s.isEmpty()) {
                motorA9s.remove(iPollModule);
                ConfigHelper.motorA9Addresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof MotorChuangMing) {
            if (motorChuangMings != null && !motorChuangMings.isEmpty()) {
                motorChuangMings.remove(iPollModule);
                ConfigHelper.motorChuangMingAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof MotorHunterDouglas) {
            if (motorHunterDouglass != null && !motorHunterDouglass.isEmpty()) {
                motorHunterDouglass.remove(iPollModule);
                ConfigHelper.motorHunterDouglasAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof MotorMakSeal) {
            if (motorMarkSeals != null && !motorMarkSeals.isEmpty()) {
                motorMarkSeals.remove(iPollModule);
                ConfigHelper.motorMarkSealAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof MotorNova) {
            if (motorNovas != null && !motorNovas.isEmpty()) {
                motorNovas.remove(iPollModule);
                ConfigHelper.motorNovaAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof MotorWistar) {
            if (motorWistars != null && !motorWistars.isEmpty()) {
                motorWistars.remove(iPollModule);
                ConfigHelper.motorWistarAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof MotorZL8205BoFu) {
            if (motorZL8205BoFus != null && !motorZL8205BoFus.isEmpty()) {
                motorZL8205BoFus.remove(iPollModule);
                ConfigHelper.motorZL8205BoFuAddresses.put(addressInt, f);
            }
        }
        // The four LaFei-named air-conditioner classes are tested separately, so each class is
        // matched against its own list and map.
        if (iPollModule instanceof AirConditionerLaFei) {
            if (airconditionerLaFeis != null && !airconditionerLaFeis.isEmpty()) {
                airconditionerLaFeis.remove(iPollModule);
                ConfigHelper.airConditionerLaFeiAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerLaFeiD8VRV) {
            if (airconditionerLaFeiD8VRVs != null && !airconditionerLaFeiD8VRVs.isEmpty()) {
                airconditionerLaFeiD8VRVs.remove(iPollModule);
                ConfigHelper.airconditionerLaFeiD8VRVAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerLaFeiVRV) {
            if (airconditionerLaFeiVRVs != null && !airconditionerLaFeiVRVs.isEmpty()) {
                airconditionerLaFeiVRVs.remove(iPollModule);
                ConfigHelper.airconditionerLaFeiVRVAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerLaFeiG1) {
            if (airconditionerLaFeiG1s != null && !airconditionerLaFeiG1s.isEmpty()) {
                airconditionerLaFeiG1s.remove(iPollModule);
                ConfigHelper.airconditionerLaFeiG1Addresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerSH) {
            if (airconditionerSHs != null && !airconditionerSHs.isEmpty()) {
                airconditionerSHs.remove(iPollModule);
                ConfigHelper.airconditionerSHAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerA6) {
            if (airconditionerA6s != null && !airconditionerA6s.isEmpty()) {
                airconditionerA6s.remove(iPollModule);
                ConfigHelper.airconditionerA6Addresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerAiShang) {
            if (airconditionerAiShangs != null && !airconditionerAiShangs.isEmpty()) {
                airconditionerAiShangs.remove(iPollModule);
                ConfigHelper.airconditionerAiShangAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerB544) {
            if (airconditionerB544s != null && !airconditionerB544s.isEmpty()) {
                airconditionerB544s.remove(iPollModule);
                ConfigHelper.airconditionerB544Addresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerBanYin) {
            if (airconditionerBanYins != null && !airconditionerBanYins.isEmpty()) {
                airconditionerBanYins.remove(iPollModule);
                ConfigHelper.airconditionerBanYinAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerBW) {
            if (airconditionerBWs != null && !airconditionerBWs.isEmpty()) {
                airconditionerBWs.remove(iPollModule);
                ConfigHelper.airconditionerBWAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerEK224) {
            if (airconditionerEK224s != null && !airconditionerEK224s.isEmpty()) {
                airconditionerEK224s.remove(iPollModule);
                ConfigHelper.airconditionerEK224Addresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerGreeH2M) {
            if (airconditionerGreeH2Ms != null && !airconditionerGreeH2Ms.isEmpty()) {
                airconditionerGreeH2Ms.remove(iPollModule);
                ConfigHelper.airconditionerGreeH2MAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerHaiLin) {
            if (airconditionerHaiLins != null && !airconditionerHaiLins.isEmpty()) {
                airconditionerHaiLins.remove(iPollModule);
                ConfigHelper.airconditionerHaiLinAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerKongGang) {
            if (airconditionerKongGangs != null && !airconditionerKongGangs.isEmpty()) {
                airconditionerKongGangs.remove(iPollModule);
                ConfigHelper.airconditionerKongGangAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerLvHua) {
            if (airconditionerLvHuas != null && !airconditionerLvHuas.isEmpty()) {
                airconditionerLvHuas.remove(iPollModule);
                ConfigHelper.airconditionerLvHuaAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerMcw) {
            if (airconditionerMcws != null && !airconditionerMcws.isEmpty()) {
                airconditionerMcws.remove(iPollModule);
                ConfigHelper.airconditionerMcwAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerMideaKJR) {
            if (airconditionerMideaKJRs != null && !airconditionerMideaKJRs.isEmpty()) {
                airconditionerMideaKJRs.remove(iPollModule);
                ConfigHelper.airconditionerMideaKJRAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerOcy) {
            if (airconditionerOCYs != null && !airconditionerOCYs.isEmpty()) {
                airconditionerOCYs.remove(iPollModule);
                ConfigHelper.airconditionerOCYAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerTeLing) {
            if (airconditionerTeLings != null && !airconditionerTeLings.isEmpty()) {
                airconditionerTeLings.remove(iPollModule);
                ConfigHelper.airconditionerTeLingAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerTianJia) {
            if (airconditionerTianJias != null && !airconditionerTianJias.isEmpty()) {
                airconditionerTianJias.remove(iPollModule);
                ConfigHelper.airconditionerTianJiaAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerWeiTe) {
            if (airconditionerWeiTes != null && !airconditionerWeiTes.isEmpty()) {
                airconditionerWeiTes.remove(iPollModule);
                ConfigHelper.airconditionerWeiTeAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerWlank) {
            if (airconditionerWlanks != null && !airconditionerWlanks.isEmpty()) {
                airconditionerWlanks.remove(iPollModule);
                ConfigHelper.airconditionerWlankAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerYiLin) {
            if (airconditionerYiLins != null && !airconditionerYiLins.isEmpty()) {
                airconditionerYiLins.remove(iPollModule);
                ConfigHelper.airconditionerYiLinAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof AirConditionerYKC) {
            if (airconditionerYKCs != null && !airconditionerYKCs.isEmpty()) {
                airconditionerYKCs.remove(iPollModule);
                ConfigHelper.airconditionerYKCAddresses.put(addressInt, f);
            }
        }
        // Card readers, the infrared sensor and the floor heater close the chain with the same
        // remove-then-clear step.
        if (iPollModule instanceof CardReaderLaFei) {
            if (cardReaderLaFeis != null && !cardReaderLaFeis.isEmpty()) {
                cardReaderLaFeis.remove(iPollModule);
                ConfigHelper.cardReaderLaFeiAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof CardReaderSH) {
            if (cardReaderSHs != null && !cardReaderSHs.isEmpty()) {
                cardReaderSHs.remove(iPollModule);
                ConfigHelper.cardReaderSHAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof SensorZeTai) {
            if (sensorZeTais != null && !sensorZeTais.isEmpty()) {
                sensorZeTais.remove(iPollModule);
                ConfigHelper.sensorZeTaiAddresses.put(addressInt, f);
            }
        }
        if (iPollModule instanceof FloorHeaterLeZhi) {
            if (floorHeaterLeZhis != null && !floorHeaterLeZhis.isEmpty()) {
                floorHeaterLeZhis.remove(iPollModule);
                ConfigHelper.floorHeaterLeZhiAddresses.put(addressInt, f);
            }
        }
    }

    /**
     * Attaches five sub-devices to a new gateway, in order: one DoorPlate, two DoorMagnetic, one
     * SOS and one RFID. Each Device gets a one-element JSON control list with code "1" and the
     * gateway's address. The sub-devices therefore differ by class and name, and the first also by
     * an operation code, rather than by control code.
     */
    private static SensorGwGarlelin createSensorGwGarlelin(int address, com.garlelin.db.entity.Module module) {
        // The Module arrives already built and configured by the public factory; this method does
        // not change it.
        SensorGwGarlelin garlelin = new SensorGwGarlelin(module, true);
        Device device1 = new Device();
        List arrayList = new ArrayList();
        ControlDevice controlDevice1 = new ControlDevice();
        controlDevice1.setCode("1");
        // Only the DoorPlate's control entry carries an operation code; the other four leave it
        // unset.
        controlDevice1.setOperationCode("doorbell");
        controlDevice1.setAddress485(String.valueOf(address));
        arrayList.add(controlDevice1);
        device1.setControlList(JSON.toJSONString(arrayList));
        device1.setName("门铃");
        garlelin.addIDevice(new DoorPlate(device1));
        Device device2 = new Device();
        List arrayList2 = new ArrayList();
        ControlDevice controlDevice2 = new ControlDevice();
        controlDevice2.setCode("1");
        controlDevice2.setAddress485(String.valueOf(address));
        arrayList2.add(controlDevice2);
        device2.setControlList(JSON.toJSONString(arrayList2));
        device2.setName("门磁1");
        // The two DoorMagnetic devices have identical control lists and differ only in their
        // names.
        garlelin.addIDevice(new DoorMagnetic(device2));
        Device device3 = new Device();
        List arrayList3 = new ArrayList();
        ControlDevice controlDevice3 = new ControlDevice();
        controlDevice3.setCode("1");
        controlDevice3.setAddress485(String.valueOf(address));
        arrayList3.add(controlDevice3);
        device3.setControlList(JSON.toJSONString(arrayList3));
        device3.setName("门磁2");
        garlelin.addIDevice(new DoorMagnetic(device3));
        Device device4 = new Device();
        List arrayList4 = new ArrayList();
        ControlDevice controlDevice4 = new ControlDevice();
        controlDevice4.setCode("1");
        controlDevice4.setAddress485(String.valueOf(address));
        arrayList4.add(controlDevice4);
        device4.setControlList(JSON.toJSONString(arrayList4));
        device4.setName("SOS");
        garlelin.addIDevice(new SOS(device4));
        Device device5 = new Device();
        List arrayList5 = new ArrayList();
        ControlDevice controlDevice5 = new ControlDevice();
        controlDevice5.setCode("1");
        controlDevice5.setAddress485(String.valueOf(address));
        arrayList5.add(controlDevice5);
        device5.setControlList(JSON.toJSONString(arrayList5));
        device5.setName("RFID");
        // Returns the concrete type; the public factory stores it as an IPollModule in
        // sensorGwPovodos.
        garlelin.addIDevice(new RFID(device5));
        return garlelin;
    }

    /**
     * Key-panel list getters; like the others, they return the live list, or null before the
     * family's first panel exists.
     */
    public static List<IPollModule> getKeyPanelBWs() {
        return keyPanelBWs;
    }

    public static List<IPollModule> getKeyPanelGras() {
        return keyPanelGras;
    }

    public static List<IPollModule> getKeyPanelJiaPus() {
        return keyPanelJiaPus;
    }

    public static List<IPollModule> getKeyPanelKongGangs() {
        return keyPanelKongGangs;
    }

    public static List<IPollModule> getKeyPanelLvHuas() {
        return keyPanelLvHuas;
    }

    public static List<IPollModule> getKeyPanelOCYs() {
        return keyPanelOCYs;
    }

    public static List<IPollModule> getKeyPanelSHs() {
        return keyPanelSHs;
    }

    public static List<IPollModule> getKeyPanelTOXs() {
        return keyPanelTOXs;
    }

    /**
     * Common Module builder for every factory except the actuator ones. Each call consumes one
     * value of SearchHelper.moduleCode: with the counter at 40, this Module gets "40" and the
     * counter becomes 41.
     */
    private static com.garlelin.db.entity.Module createModule(int address, String name, String type, int timeout) {
        com.garlelin.db.entity.Module module = new com.garlelin.db.entity.Module();
        // The post-increment reads the current value first, so codes are handed out in call order,
        // including the codes used by broadcast modules.
        module.setModuleCode(String.valueOf(SearchHelper.moduleCode++));
        // Zero means "leave unset": the gateway, the two sensor families and the LaFei broadcast
        // module pass 0. All other callers pass 90, 100, 150 or 450.
        if (timeout != 0) {
            module.setTimeout(timeout);
        }
        module.setModuleName(name);
        module.setModuleType(type);
        module.setRs485Address(String.valueOf(address));
        return module;
    }

    /**
     * Actuator variant of createModule. It also takes a code from SearchHelper.moduleCode, but it
     * sets a hardware version and never a timeout.
     */
    private static com.garlelin.db.entity.Module createACTModule(int address, String name, String moduleType, String hardwareVersion) {
        com.garlelin.db.entity.Module module = new com.garlelin.db.entity.Module();
        module.setModuleCode(String.valueOf(SearchHelper.moduleCode++));
        module.setModuleName(name);
        module.setModuleType(moduleType);
        // The version string is stored as passed; the plain actuator factory forwards the caller's
        // value unchanged.
        module.setHardwareVersion(hardwareVersion);
        module.setRs485Address(String.valueOf(address));
        return module;
    }

    /**
     * Clears only part of the registry: the four garlelin lists, the LaFei key panels, two motor
     * lists and two air-conditioner lists. The other family lists, every ConfigHelper address map
     * and the other seven broadcast modules are left as they are.
     */
    public static void reset() {
        // Lists are cleared, not set to null, so later factory calls reuse the same ArrayList
        // objects, and references obtained earlier from the getters see the emptied list.
        if (sensorGwPovodos != null && !sensorGwPovodos.isEmpty()) {
            sensorGwPovodos.clear();
        }
        if (actuatorPovodos != null && !actuatorPovodos.isEmpty()) {
            actuatorPovodos.clear();
        }
        if (sensorPovodos != null && !sensorPovodos.isEmpty()) {
            sensorPovodos.clear();
        }
        if (infraredPovodos != null && !infraredPovodos.isEmpty()) {
            infraredPovodos.clear();
        }
        if (keyPanelLaFeis != null && !keyPanelLaFeis.isEmpty()) {
            keyPanelLaFeis.clear();
            // keyPanelLaFeiBroad is dropped only when the LaFei panel list was non-empty. The next
            // createKeyPanelLaFei then builds a new broadcast module from its own address.
            keyPanelLaFeiBroad = null;
        }
        if (motorAoks != null && !motorAoks.isEmpty()) {
            motorAoks.clear();
        }
        if (motorDooYas != null && !motorDooYas.isEmpty()) {
            motorDooYas.clear();
        }
        if (airconditionerLaFeis != null && !airconditionerLaFeis.isEmpty()) {
            airconditionerLaFeis.clear();
        }
        if (airconditionerSHs != null && !airconditionerSHs.isEmpty()) {
            airconditionerSHs.clear();
        }
    }
}
