/*
 * Turns the cached list of Module rows into runtime wrapper objects and answers lookups over them.
 * cache() only stores the list, and deal() must run afterwards. deal() clears every registry,
 * switches on each row's module type, adjusts the row's retry, timeout and padding, builds the
 * matching wrapper and files it under the module code in one or more maps. For several bus key
 * panel types, one shared broadcaster object is the only thing polled, while each panel stays
 * reachable for commands. The find and get methods only read these maps, so their answers reflect
 * the most recent deal() and are empty before the first one.
 */
package com.garlelin.control.store;

import android.text.TextUtils;

import com.garlelin.control.handler.mqtt.bean.PcDevStateBean;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.IDali;
import com.garlelin.serialport.module.IKeyPanel;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.base.BaseGarlelinModule;
import com.garlelin.serialport.module.impl.ActuatorPWMGarlelin;
import com.garlelin.serialport.module.impl.ActuatorGarlelin;
import com.garlelin.serialport.module.impl.AirConditionerA6;
import com.garlelin.serialport.module.impl.AirConditionerAiShang;
import com.garlelin.serialport.module.impl.AirConditionerB544;
import com.garlelin.serialport.module.impl.AirConditionerBW;
import com.garlelin.serialport.module.impl.AirConditionerBanYin;
import com.garlelin.serialport.module.impl.AirConditionerEK224;
import com.garlelin.serialport.module.impl.AirConditionerGreeH2M;
import com.garlelin.serialport.module.impl.AirConditionerGuiBang;
import com.garlelin.serialport.module.impl.AirConditionerHaiLin;
import com.garlelin.serialport.module.impl.AirConditionerKongGang;
import com.garlelin.serialport.module.impl.AirConditionerLaFei;
import com.garlelin.serialport.module.impl.AirConditionerLaFeiD8VRV;
import com.garlelin.serialport.module.impl.AirConditionerLaFeiG1;
import com.garlelin.serialport.module.impl.AirConditionerLaFeiVRV;
import com.garlelin.serialport.module.impl.AirConditionerLvHua;
import com.garlelin.serialport.module.impl.AirConditionerMcw;
import com.garlelin.serialport.module.impl.AirConditionerMideaKJR;
import com.garlelin.serialport.module.impl.AirConditionerMideaMJV;
import com.garlelin.serialport.module.impl.AirConditionerOcy;
import com.garlelin.serialport.module.impl.AirConditionerSH;
import com.garlelin.serialport.module.impl.AirConditionerTeLing;
import com.garlelin.serialport.module.impl.AirConditionerTianJia;
import com.garlelin.serialport.module.impl.AirConditionerWeiTe;
import com.garlelin.serialport.module.impl.AirConditionerWlank;
import com.garlelin.serialport.module.impl.AirConditionerYKC;
import com.garlelin.serialport.module.impl.AirConditionerYiLin;
import com.garlelin.serialport.module.impl.AirConditionerYork;
import com.garlelin.serialport.module.impl.CardReaderLaFei;
import com.garlelin.serialport.module.impl.CardReaderSH;
import com.garlelin.serialport.module.impl.DAG_A7_20;
import com.garlelin.serialport.module.impl.DAG_YT0605;
import com.garlelin.serialport.module.impl.DaliGarlelin;
import com.garlelin.serialport.module.impl.FloorHeaterLeZhi;
import com.garlelin.serialport.module.impl.FloorHeaterYBCY;
import com.garlelin.serialport.module.impl.InfraredGarlelin;
import com.garlelin.serialport.module.impl.KeyPanelBW;
import com.garlelin.serialport.module.impl.KeyPanelBWBroad;
import com.garlelin.serialport.module.impl.KeyPanelGra;
import com.garlelin.serialport.module.impl.KeyPanelGraBroad;
import com.garlelin.serialport.module.impl.KeyPanelGuiBang;
import com.garlelin.serialport.module.impl.KeyPanelJiaPu;
import com.garlelin.serialport.module.impl.KeyPanelJiaPuBroad;
import com.garlelin.serialport.module.impl.KeyPanelKongGang;
import com.garlelin.serialport.module.impl.KeyPanelLaFei;
import com.garlelin.serialport.module.impl.KeyPanelLaFeiBroad;
import com.garlelin.serialport.module.impl.KeyPanelLvHua;
import com.garlelin.serialport.module.impl.KeyPanelLvHuaBroad;
import com.garlelin.serialport.module.impl.KeyPanelOcy;
import com.garlelin.serialport.module.impl.KeyPanelOcyBroad;
import com.garlelin.serialport.module.impl.KeyPanelRotaryGuiBang;
import com.garlelin.serialport.module.impl.KeyPanelSH;
import com.garlelin.serialport.module.impl.KeyPanelSHBroad;
import com.garlelin.serialport.module.impl.KeyPanelTox;
import com.garlelin.serialport.module.impl.KeyPanelToxBroad;
import com.garlelin.serialport.module.impl.SensorGwGarlelin;
import com.garlelin.serialport.module.impl.SensorGwGarlelinExt;
import com.garlelin.serialport.module.impl.SensorGwGarlelinReboot;
import com.garlelin.serialport.module.impl.SensorLiquidGarlelin;
import com.garlelin.serialport.module.impl.SensorGarlelin;
import com.garlelin.serialport.module.impl.SensorZeTai;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the runtime wrappers for the cached Module rows, rebuilt by deal(). The same module
 * code can map to different objects in different views. modulesMap holds what commands go to,
 * pollModules holds what the periodic status loop queries, garlelinModules holds modules that report
 * status through BaseGarlelinModule, and sensorGwGarlelinExts holds one gateway extension per "ext"
 * key.
 */
public class ModuleStore {
    /**
     * The single shared store, created lazily by instance(). The private constructor leaves
     * instance() as the only way to obtain it.
     */
    private static ModuleStore instance;

    // 拉菲开关的加载状态
    private static final int CARD_STATE_NOT_READ = 0;
    /**
     * Values of the local loading mode in deal() for the escaped-name key panel type. The mode is
     * NOT_READ until the first such row is seen. It becomes OLD if that row has a protocol
     * version, or NEW if it has none, and it does not change again within the same deal() run.
     */
    private static final int CARD_STATE_OLD = 1;
    private static final int CARD_STATE_NEW = 2;

    private ModuleStore() {
    }

    /**
     * Builds the store on the first call and returns that same object on every later call, so all
     * callers share the maps that deal() fills.
     */
    public static ModuleStore instance() {
        if (instance == null) {
            instance = new ModuleStore();
        }
        return instance;
    }

    /**
     * Input of deal(). cache() replaces the whole list, and deal() returns early when it is null,
     * leaving every registry empty.
     */
    private List<Module> modules = new ArrayList<>(); //模块从数据库中读取出来，都在此缓存.
    /**
     * Command view: maps a module code to the wrapper that commands for that code go to. It is
     * static and is cleared and refilled by deal(). A later row with the same code replaces the
     * earlier entry.
     */
    private final static HashMap<String, IModule> modulesMap = new HashMap<>();  //根据模块编码对模块进行分类存储,此map中取出的都是底层模块，投产模块等都封装在其上
    /**
     * Polling view: the objects the periodic status loop queries. Keys are mostly module codes,
     * plus synthetic keys such as "SensorGwGarlelinExt" followed by an ext key, and
     * "SensorGwGarlelinReboot". A shared broadcaster is stored only under the code of the first
     * panel of its type.
     */
    private final static HashMap<String, IPollModule> pollModules = new HashMap<>(); //用来存储哪些模块是需要执行定时查询状态的指令的设备,查询状态的命令统一由此map缓存的for循环执行

    /**
     * Holds the wrappers that implement IDali and is filled only by the ACT_05R01D case. Because
     * it is a HashSet, membership follows the wrappers' equals and hashCode.
     */
    private final static HashSet<IDali> IDaliModules = new HashSet<>(); //DALI模块
    /**
     * Maps module code to wrappers that extend BaseGarlelinModule. It is the source for
     * getModuleStatus() and for the address and type lookups below. As a ConcurrentHashMap it can
     * be iterated while another thread changes it without a ConcurrentModificationException.
     */
    private final ConcurrentHashMap<String, BaseGarlelinModule> garlelinModules = new ConcurrentHashMap<>();  // 模块编码-伯乐模块
    /**
     * Holds one SensorGwGarlelinExt per ext key parsed from a GuiBang panel's protocol version, so
     * that all panels sharing a key are attached to the same extension object. It is rebuilt on
     * every deal() run.
     */
    private final HashMap<String, SensorGwGarlelinExt> sensorGwGarlelinExts = new HashMap<>(); // 网关模块扩展

    /**
     * Stores the reference only; nothing is rebuilt until deal() is called. The list is not
     * copied, so changes the caller makes to it are seen by the next deal().
     */
    public void cache(List<Module> modules) {
        this.modules = modules;
    }

    /**
     * Rebuilds every registry from the cached rows. Each run starts from empty maps, so wrappers
     * from a previous run are dropped rather than merged. Shared broadcasters and the key panel
     * mode are local variables and also restart with each run. Flags read here, such as
     * ParamStore.isSupportReadReboot and SysState.isISEYA, only take effect at the next call.
     */
    public void deal() {
        // Clearing first means a row removed from the cached list disappears from every lookup
        // once this call finishes.
        modulesMap.clear();
        pollModules.clear();
        garlelinModules.clear();
        IDaliModules.clear();
        sensorGwGarlelinExts.clear();
        // Reset here and set to true only by the two card reader cases below. The flag therefore
        // ends true exactly when at least one such row is in the list.
        SysState.isOtherRFID = false;
        // A null list leaves everything empty and the flag false. An empty list reaches the same
        // result through the loop.
        if (modules == null)
            return;
        AirConditionerLaFei airConditionerLaFei = null;
        FloorHeaterLeZhi floorHeaterLeZhi = null;
        AirConditionerLaFeiG1 airConditionerLaFeiG1 = null;
        AirConditionerGuiBang airConditionerGuiBang = null;
        AirConditionerLaFeiD8VRV airConditionerLaFeiD8VRV = null;
        AirConditionerLaFeiVRV airConditionerLaFeiVRV = null;
        ActuatorGarlelin actuatorGarlelin = null;
        SensorZeTai sensorZeTai = null;
        KeyPanelGraBroad keyPanelGraBroad = null;
        KeyPanelLvHuaBroad keyPanelLvHuaBroad = null;//绿华485开关面板
        KeyPanelTox toxKeyPanel = null;
        KeyPanelToxBroad toxKeyPanelBroad = null;
        KeyPanelGra graKeyPanel = null;
        KeyPanelJiaPu jiaPuKeyPanel = null;
        KeyPanelJiaPuBroad jiaPuKeyPanelBroad = null;
        KeyPanelBWBroad bwKeyPanelBroad = null;
        KeyPanelBW bwKeyPanel = null;
        KeyPanelLaFeiBroad laFeiBroad = null;
        // The first row of the escaped-name key panel type decides how every later row of that
        // type is loaded; see that case below.
        int laFeiKeepModuleState = CARD_STATE_NOT_READ;
        KeyPanelOcy ocyKeyPanel = null;
        KeyPanelSH shKeyPanel = null;
        KeyPanelSHBroad keyPanelSHBroad = null;
        AirConditionerAiShang airConditionerAiShang = null;
        AirConditionerB544 airConditionerB544 = null;
        AirConditionerEK224 airConditionerEK224 = null;
        AirConditionerKongGang airConditionerKongGang = null;
        AirConditionerYiLin airConditionerYiLin = null;
        AirConditionerYKC airConditionerYKC = null;
        AirConditionerBanYin airConditionerBanYin = null;
        FloorHeaterYBCY floorHeaterYBCY = null;
        KeyPanelOcyBroad keyPanelOcyBroad = null;
        AirConditionerMcw airConditionerMcw = null;
        AirConditionerOcy airConditionerOcy = null;
        // Rows are handled in list order. Order matters where the first row of a type creates a
        // shared broadcaster or fixes the key panel mode, and where a later row with the same code
        // overwrites an earlier entry.
        for (Module module : modules) {
            String type = module.getModuleType();
            String protocolVersion = module.getProtocolVersion();
            // A switch on a String throws NullPointerException when the value is null, so every
            // cached row needs a module type. Types without a case fall to default and are
            // registered nowhere.
            switch (type) {
                // This sensor is polled on its own, reachable for commands and reported by
                // getModuleStatus(), so it goes into all three maps under its code.
                case "Sensor_Garlelin": { // 伯乐湿感模块
                    SensorGarlelin sensorGarlelin = new SensorGarlelin(module);
                    pollModules.put(module.getModuleCode(), sensorGarlelin);
                    modulesMap.put(module.getModuleCode(), sensorGarlelin);
                    garlelinModules.put(module.getModuleCode(), sensorGarlelin);
                    break;
                }
                // Bus panel pattern, repeated for several types below. The first row builds one
                // broadcaster from its own Module and puts it into pollModules under that row's
                // code. Every row, the first included, gets its own panel wrapper, which is
                // attached to the broadcaster by RS485 address and put into modulesMap. Example:
                // rows A at address 1 and B at address 2 give pollModules {A: broadcaster} and
                // modulesMap {A: panel 1, B: panel 2}.
                case "TOX\u5f00\u5173\u9762\u677f": {
                    if (toxKeyPanelBroad == null) { // 只需要加载一次
                        toxKeyPanelBroad = new KeyPanelToxBroad(module);
                        pollModules.put(module.getModuleCode(), toxKeyPanelBroad);
                    }
                    toxKeyPanel = new KeyPanelTox(module);
                    // Attaching by address is what lets the single polled broadcaster reach each
                    // individual panel wrapper.
                    toxKeyPanelBroad.addIModule(module.getRs485Address(), toxKeyPanel);
                    modulesMap.put(module.getModuleCode(), toxKeyPanel);
                    break;
                }
                case "K_GuiBang": {
                    //新版的桂邦开关面板
                    final String AC_AC_CODE = "ext";
                    // Panels without an "ext" entry in the protocol version are not registered
                    // anywhere. Example: "v1,ext:3" gives key "3". That key shares one extension
                    // poller with every other panel using key 3, stored in pollModules as
                    // "SensorGwGarlelinExt3".
                    if (!TextUtils.isEmpty(protocolVersion)) {
                        // Each comma-separated entry is checked on its own. A version listing two
                        // ext entries therefore builds two wrappers for the same row, and the
                        // second replaces the first under the module code in both maps.
                        final String[] versions = protocolVersion.split(",");
                        for (String version : versions) {
                            if (version.contains(AC_AC_CODE)) {
                                // split(":") drops trailing empty parts, so "ext:" yields one part
                                // and "ext:1:2" yields three. Both fail the length check, and that
                                // entry registers nothing.
                                final String[] data = version.split(":");
                                if (data.length == 2) {
                                    final String key = data[1];
                                    SensorGwGarlelinExt sensorGwGarlelinExt = sensorGwGarlelinExts.get(key);
                                    if (sensorGwGarlelinExt == null) {
                                        sensorGwGarlelinExt = new SensorGwGarlelinExt(key);
                                        sensorGwGarlelinExts.put(key, sensorGwGarlelinExt);
                                    }
                                    // This put is repeated for every panel that uses the key. The
                                    // map keeps a single entry per ext key, always pointing at the
                                    // one shared extension object.
                                    pollModules.put("SensorGwGarlelinExt" + key, sensorGwGarlelinExt);
                                    // The timeout of 120 is written into the Module row itself
                                    // before the panel wrapper is built from that row.
                                    module.setTimeout(120);
                                    KeyPanelGuiBang guiBang = new KeyPanelGuiBang(module, key);
                                    pollModules.put(module.getModuleCode(), guiBang);
                                    modulesMap.put(module.getModuleCode(), guiBang);
                                    sensorGwGarlelinExt.addIModule(module.getRs485Address(), guiBang);
                                }
                            }
                        }
                    }
                    break;
                }
                // Same parsing and registration as K_GuiBang; the only difference is that it
                // builds KeyPanelRotaryGuiBang. A rotary panel and a plain panel with the same
                // entry, for example "ext:4", share one SensorGwGarlelinExt that is polled under
                // "SensorGwGarlelinExt4".
                case "K_Rotary_GuiBang": {
                    final String AC_AC_CODE = "ext";
                    if (!TextUtils.isEmpty(protocolVersion)) {
                        final String[] versions = protocolVersion.split(",");
                        for (String version : versions) {
                            if (version.contains(AC_AC_CODE)) {
                                final String[] data = version.split(":");
                                if (data.length == 2) {
                                    final String key = data[1];
                                    SensorGwGarlelinExt sensorGwGarlelinExt = sensorGwGarlelinExts.get(key);
                                    if (sensorGwGarlelinExt == null) {
                                        sensorGwGarlelinExt = new SensorGwGarlelinExt(key);
                                        sensorGwGarlelinExts.put(key, sensorGwGarlelinExt);
                                    }
                                    pollModules.put("SensorGwGarlelinExt" + key, sensorGwGarlelinExt);
                                    module.setTimeout(120);
                                    KeyPanelRotaryGuiBang guiBang = new KeyPanelRotaryGuiBang(module, key);
                                    pollModules.put(module.getModuleCode(), guiBang);
                                    modulesMap.put(module.getModuleCode(), guiBang);
                                    sensorGwGarlelinExt.addIModule(module.getRs485Address(), guiBang);
                                }
                            }
                        }
                    }
                    break;
                }
                // The loading mode is fixed by the first row of this type. Example: with rows P1
                // (empty version), P2 and P3, the mode is NEW. One KeyPanelLaFeiBroad is built
                // from P1 and polled under P1's code, and all three panels are attached to it and
                // stored in modulesMap. If P1 had any version instead, the mode is OLD: each panel
                // is polled under its own code and no broadcaster exists. Later rows' versions
                // never change the mode.
                case "\u62c9\u83f2\u5f00\u5173": {
                    if (laFeiKeepModuleState == CARD_STATE_NOT_READ) {//第一个拉菲开关决定后续开关的加载方式
                        if (TextUtils.isEmpty(protocolVersion)) {
                            laFeiBroad = new KeyPanelLaFeiBroad(module);
                            // In every branch, rows of this type get retry 1, timeout 80 and
                            // padding 50 on their Module before the wrapper is built.
                            module.setRetry(1);
                            module.setTimeout(80);
                            module.setPadding(50);
                            final KeyPanelLaFei keyPanelLaFei = new KeyPanelLaFei(module);
                            laFeiBroad.addIModule(module.getRs485Address(), keyPanelLaFei);
                            // In NEW mode only the broadcaster is polled. The individual panel
                            // still goes into modulesMap so that commands reach it by code.
                            pollModules.put(module.getModuleCode(), laFeiBroad);
                            modulesMap.put(module.getModuleCode(), keyPanelLaFei);

                            laFeiKeepModuleState = CARD_STATE_NEW; //新模块
                        } else {
                            // OLD mode starts here: there is no broadcaster, and each panel
                            // becomes its own poll entry.
                            module.setRetry(1);
                            module.setTimeout(80);
                            module.setPadding(50);
                            final KeyPanelLaFei keyPanelLaFei = new KeyPanelLaFei(module);
                            pollModules.put(module.getModuleCode(), keyPanelLaFei);
                            modulesMap.put(module.getModuleCode(), keyPanelLaFei);
                            laFeiKeepModuleState = CARD_STATE_OLD; //老模块
                        }
                    } else if (laFeiKeepModuleState == CARD_STATE_OLD) { //连接了老模块
                        module.setRetry(1);
                        module.setTimeout(80);
                        module.setPadding(50);
                        final KeyPanelLaFei keyPanelLaFei = new KeyPanelLaFei(module);
                        pollModules.put(module.getModuleCode(), keyPanelLaFei);
                        modulesMap.put(module.getModuleCode(), keyPanelLaFei);
                    } else if (laFeiKeepModuleState == CARD_STATE_NEW) { //连接的是拉菲开关新的模块
                        module.setRetry(1);
                        module.setTimeout(80);
                        module.setPadding(50);
                        final KeyPanelLaFei keyPanelLaFei = new KeyPanelLaFei(module);
                        laFeiBroad.addIModule(module.getRs485Address(), keyPanelLaFei);
                        modulesMap.put(module.getModuleCode(), keyPanelLaFei);
                    }
                    break;
                }
                // Bus panel pattern as in the first key panel case: one KeyPanelGraBroad is polled
                // for all rows of this type, and each KeyPanelGra is commandable by code.
                case "KeyPanel_GRA": {
                    if (keyPanelGraBroad == null) {
                        keyPanelGraBroad = new KeyPanelGraBroad(module);
                        pollModules.put(module.getModuleCode(), keyPanelGraBroad);
                    }
                    graKeyPanel = new KeyPanelGra(module);
                    keyPanelGraBroad.addIModule(module.getRs485Address(), graKeyPanel);
                    modulesMap.put(module.getModuleCode(), graKeyPanel);
                    break;
                }
                // Bus panel pattern with its own broadcaster; only the first row's code appears in
                // pollModules.
                case "\u4f73\u666e\u5f00\u5173\u6a21\u5757": {//佳普物理开关
                    if (jiaPuKeyPanelBroad == null) {
                        jiaPuKeyPanelBroad = new KeyPanelJiaPuBroad(module);
                        pollModules.put(module.getModuleCode(), jiaPuKeyPanelBroad);
                    }
                    jiaPuKeyPanel = new KeyPanelJiaPu(module);
                    jiaPuKeyPanelBroad.addIModule(module.getRs485Address(), jiaPuKeyPanel);
                    modulesMap.put(module.getModuleCode(), jiaPuKeyPanel);
                    break;
                }
                // Bus panel pattern with its own broadcaster, independent of the other panel
                // types.
                case "\u90a6\u5a01\u5f00\u5173": {//邦威的开关面板
                    if (bwKeyPanelBroad == null) {
                        bwKeyPanelBroad = new KeyPanelBWBroad(module);
                        pollModules.put(module.getModuleCode(), bwKeyPanelBroad);
                    }
                    bwKeyPanel = new KeyPanelBW(module);
                    bwKeyPanelBroad.addIModule(module.getRs485Address(), bwKeyPanel);
                    modulesMap.put(module.getModuleCode(), bwKeyPanel);
                    break;
                }
                // Bus panel pattern; the local panel variable is new for each row, while the
                // broadcaster lives for the whole run.
                case "\u7eff\u534e485\u5f00\u5173": {//绿华485开关面板
                    if (keyPanelLvHuaBroad == null) {
                        keyPanelLvHuaBroad = new KeyPanelLvHuaBroad(module);
                        pollModules.put(module.getModuleCode(), keyPanelLvHuaBroad);
                    }
                    KeyPanelLvHua lvHuaKeyPanel = new KeyPanelLvHua(module);
                    keyPanelLvHuaBroad.addIModule(module.getRs485Address(), lvHuaKeyPanel);
                    modulesMap.put(module.getModuleCode(), lvHuaKeyPanel);
                    break;
                }
                // Gateway module. The reboot poller uses the fixed key "SensorGwGarlelinReboot", so
                // with several gateway modules only the last one processed keeps it.
                case "\u5f31\u7535\u6a21\u5757": { //作为网关模块
                    // Gateway rows get retry 1 and timeout 100 before either wrapper is built from
                    // them.
                    module.setRetry(1);
                    module.setTimeout(100);

                    // The reboot poller is added only when ParamStore.isSupportReadReboot is true
                    // at the moment deal() runs. Setting the flag later needs another deal()
                    // before the poller appears.
                    if (ParamStore.isSupportReadReboot) {
                        SensorGwGarlelinReboot sensorGwGarlelinReboot = new SensorGwGarlelinReboot(module);
                        pollModules.put("SensorGwGarlelinReboot", sensorGwGarlelinReboot);
                    }

                    // The gateway wrapper itself is stored under the row's own code in all three
                    // maps, so every gateway row is polled, commandable and reported.
                    // getSensorGwGarlelin() returns one of them.
                    SensorGwGarlelin sensorGwGarlelin = new SensorGwGarlelin(module);
                    pollModules.put(module.getModuleCode(), sensorGwGarlelin);
                    modulesMap.put(module.getModuleCode(), sensorGwGarlelin);
                    garlelinModules.put(module.getModuleCode(), sensorGwGarlelin);
                    break;
                }
                // Thermostat pattern, used by most air conditioner and floor heater cases. A
                // timeout is set on the row, and the wrapper always goes into modulesMap. It also
                // goes into pollModules unless the protocol version contains "NoPoll"; a null or
                // empty version means the row is polled. Example: "v2,NoPoll" leaves the row
                // commandable but never queried by the status loop, while "v2" is polled. The
                // check is a case-sensitive substring match.
                case "\u7231\u5c1a\u6e29\u63a7\u5668": {//爱尚温控器
                    module.setTimeout(150);
                    airConditionerAiShang = new AirConditionerAiShang(module);
                    // TextUtils.isEmpty accepts null, so testing it first keeps contains() from
                    // ever being called on a null version.
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerAiShang);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerAiShang);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerAiShang);
                    break;
                }
                // Polled on its own rather than through a broadcaster, with timeout 80 and retry
                // 1.
                case "KeyPanel_KongGang": {//空港的物理开关面板
                    module.setTimeout(80);
                    module.setRetry(1);
                    KeyPanelKongGang keyPanelKongGang = new KeyPanelKongGang(module);
                    pollModules.put(module.getModuleCode(), keyPanelKongGang);
                    modulesMap.put(module.getModuleCode(), keyPanelKongGang);
                    break;
                }
                // Thermostat pattern with timeout 150.
                case "ek224\u7a7a\u8c03\u9762\u677f": {//EK224空调
                    module.setTimeout(150);
                    airConditionerEK224 = new AirConditionerEK224(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerEK224);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerEK224);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerEK224);

                    break;
                }
                case "ACPanel_York_MC9000": {//约克空调的联网模块
                    module.setTimeout(150);
                    AirConditionerYork airConditionerYork = new AirConditionerYork(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerYork);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerYork);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerYork);
                    break;
                }
                case "hailin\u7a7a\u8c03\u9762\u677f": { //海林的485 空调四线
                    module.setTimeout(150);
                    AirConditionerHaiLin airConditionerHaiLin = new AirConditionerHaiLin(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerHaiLin);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerHaiLin);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerHaiLin);
                    break;
                }
                // Thermostat pattern with retry 1 added to timeout 150.
                case "WT_8905": { //威特的485 空调四线
                    module.setRetry(1);
                    module.setTimeout(150);
                    AirConditionerWeiTe airConditionerWeiTe = new AirConditionerWeiTe(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerWeiTe);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerWeiTe);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerWeiTe);
                    break;
                }
                case "WLANK\u6e29\u63a7\u5668": { //WLANK的485 空调四线
                    module.setTimeout(150);
                    AirConditionerWlank airConditionerWlank = new AirConditionerWlank(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerWlank);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerWlank);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerWlank);
                    break;
                }
                case "\u7eff\u534e\u7a7a\u8c03\u9762\u677f": { //绿华的485 空调四线
                    module.setTimeout(150);
                    AirConditionerLvHua airConditionerLvHua = new AirConditionerLvHua(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerLvHua);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerLvHua);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerLvHua);
                    break;
                }
                // Floor heaters follow the same NoPoll rule but use a timeout of 100 instead of
                // 150.
                case "FloorHeater_LeZhi": { //乐知的485地暖
                    module.setTimeout(100);
                    floorHeaterLeZhi = new FloorHeaterLeZhi(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), floorHeaterLeZhi);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), floorHeaterLeZhi);
                    }
                    modulesMap.put(module.getModuleCode(), floorHeaterLeZhi);

                    break;
                }
                case "\u5b9c\u5bbe\u7985\u9a7f\u5730\u6696": { //宜宾禅驿的地暖
                    module.setTimeout(100);
                    floorHeaterYBCY = new FloorHeaterYBCY(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), floorHeaterYBCY);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), floorHeaterYBCY);
                    }
                    modulesMap.put(module.getModuleCode(), floorHeaterYBCY);
                    break;
                }
                // The version decides which wrapper is built. An empty version, or one containing
                // "D8", builds AirConditionerLaFeiD8VRV, which honours "NoPoll". Any other version
                // builds AirConditionerLaFeiVRV, which is put into pollModules without a NoPoll
                // check. Example: "D8,NoPoll" gives a D8 wrapper that is not polled, while
                // "V1,NoPoll" gives the other wrapper, and it is polled.
                case "\u62c9\u6590VRV\u6e29\u63a7\u5668": {
                    module.setRetry(1);
                    module.setTimeout(150);
                    if (TextUtils.isEmpty(protocolVersion) || protocolVersion.contains("D8")) { //D8的VRV
                        airConditionerLaFeiD8VRV = new AirConditionerLaFeiD8VRV(module);
                        if (TextUtils.isEmpty(protocolVersion) || !protocolVersion.contains("NoPoll")) {
                            pollModules.put(module.getModuleCode(), airConditionerLaFeiD8VRV);
                        }
                        modulesMap.put(module.getModuleCode(), airConditionerLaFeiD8VRV);
                    } else {
                        airConditionerLaFeiVRV = new AirConditionerLaFeiVRV(module);
                        pollModules.put(module.getModuleCode(), airConditionerLaFeiVRV);
                        modulesMap.put(module.getModuleCode(), airConditionerLaFeiVRV);
                    }
                    break;
                }
                case "AC_Gree_H2M": { //格力的485 空调四线
                    module.setTimeout(150);
                    AirConditionerGreeH2M airConditionerGreeH2M = new AirConditionerGreeH2M(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerGreeH2M);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerGreeH2M);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerGreeH2M);
                    break;
                }
                case "AirConditioner_B544": { //B544的485 空调四线
                    module.setTimeout(150);
                    airConditionerB544 = new AirConditionerB544(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerB544);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerB544);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerB544);
                    break;
                }
                case "\u5929\u52a0\u6e29\u63a7\u5668": { //天加的485 空调四线
                    module.setTimeout(150);
                    AirConditionerTianJia airConditionerTianJia = new AirConditionerTianJia(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerTianJia);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerTianJia);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerTianJia);
                    break;
                }
                // Thermostat pattern with retry 1 and timeout 150.
                case "\u534a\u9690\u6e29\u63a7\u5668": { //半隐温控器
                    module.setRetry(1);
                    module.setTimeout(150);
                    airConditionerBanYin = new AirConditionerBanYin(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerBanYin);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerBanYin);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerBanYin);
                    break;
                }
                case "\u9ea6\u514b\u7ef4\u5c14\u7a7a\u8c03\u9762\u677f": { //麦克维尔空调485协议
                    module.setTimeout(150);
                    airConditionerMcw = new AirConditionerMcw(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerMcw);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerMcw);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerMcw);
                    break;
                }
                case "Midea_KJR": { //美的KJR
                    module.setTimeout(150);
                    AirConditionerMideaKJR airConditionerMideaKJR = new AirConditionerMideaKJR(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerMideaKJR);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerMideaKJR);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerMideaKJR);
                    break;
                }
                // This type never goes into pollModules, whatever its version, so the status loop
                // never queries it. Its row gets timeout 500 and padding 2000, well above the 150
                // used by the other thermostats.
                case "Midea_MJV": { //美的MJV，不参与轮询
                    module.setTimeout(500);
                    module.setPadding(2000);
                    AirConditionerMideaMJV airConditionerMideaMJV = new AirConditionerMideaMJV(module);
                    modulesMap.put(module.getModuleCode(), airConditionerMideaMJV);
                    break;
                }
                case "\u90a6\u5a01\u7a7a\u8c03\u9762\u677f": { //邦威空调面板
                    module.setTimeout(150);
                    AirConditionerBW airConditionerBW = new AirConditionerBW(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerBW);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerBW);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerBW);
                    break;
                }
                case "A6\u6e29\u63a7\u5668": { //A6温控器
                    module.setTimeout(150);
                    AirConditionerA6 airConditionerA6 = new AirConditionerA6(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerA6);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerA6);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerA6);
                    break;
                }
                // Bus panel pattern with its own broadcaster.
                case "\u6b27\u521b\u6e90\u5f00\u5173": {//欧创源物理开关
                    if (keyPanelOcyBroad == null) {
                        keyPanelOcyBroad = new KeyPanelOcyBroad(module);
                        pollModules.put(module.getModuleCode(), keyPanelOcyBroad);
                    }
                    ocyKeyPanel = new KeyPanelOcy(module);
                    keyPanelOcyBroad.addIModule(module.getRs485Address(), ocyKeyPanel);
                    modulesMap.put(module.getModuleCode(), ocyKeyPanel);
                    break;
                }
                case "AirConditioner_OCY": {//欧创空调485协议模块
                    module.setTimeout(150);
                    airConditionerOcy = new AirConditionerOcy(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerOcy);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerOcy);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerOcy);

                    break;
                }
                // Polled and commandable, but not put into garlelinModules, so getModuleStatus()
                // and findSensorGarlelinList() never include it.
                case "Sensor_ZeTai": { //泽泰湿感模块
                    sensorZeTai = new SensorZeTai(module);
                    pollModules.put(module.getModuleCode(), sensorZeTai);
                    modulesMap.put(module.getModuleCode(), sensorZeTai);
                    break;
                }
                // Like the case above: polled and commandable, with no entry in garlelinModules
                // and no changes to the row's settings.
                case "Sensor_Liquid_Garlelin": { //伯乐液位传感器
                    SensorLiquidGarlelin sensorLiquidGarlelin = new SensorLiquidGarlelin(module);
                    pollModules.put(module.getModuleCode(), sensorLiquidGarlelin);
                    modulesMap.put(module.getModuleCode(), sensorLiquidGarlelin);
                    break;
                }
                case "AirConditioner_GB": { //桂邦空调面板
                    module.setTimeout(150);
                    airConditionerGuiBang = new AirConditionerGuiBang(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerGuiBang);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerGuiBang);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerGuiBang);
                    break;
                }
                case "\u7279\u7075\u7a7a\u8c03\u9762\u677f": { //特灵空调面板
                    module.setTimeout(150);
                    AirConditionerTeLing airConditionerTeLing = new AirConditionerTeLing(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerTeLing);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerTeLing);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerTeLing);
                    break;
                }
                case "ACPanel_KongGang": { //空港空调面板
                    module.setTimeout(150);
                    airConditionerKongGang = new AirConditionerKongGang(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerKongGang);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerKongGang);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerKongGang);
                    break;
                }
                // Every branch sets retry 1, padding 60 and timeout 150. An empty version builds
                // AirConditionerLaFei and always polls it. A version containing "G1" builds
                // AirConditionerLaFeiG1, and any other version builds AirConditionerLaFei; these
                // last two honour "NoPoll". Both AirConditionerLaFei branches pass the value
                // SysState.isISEYA has at this moment. Example: "G1,NoPoll" registers a G1 wrapper
                // for commands only.
                case "\u62c9\u83f2\u7a7a\u8c03\u9762\u677f": { //拉菲空调面板
                    module.setRetry(1);
                    module.setPadding(60);
                    module.setTimeout(150);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        airConditionerLaFei = new AirConditionerLaFei(module, SysState.isISEYA); //老模块
                        pollModules.put(module.getModuleCode(), airConditionerLaFei);
                        modulesMap.put(module.getModuleCode(), airConditionerLaFei);
                    } else if (protocolVersion.contains("G1")) {
                        airConditionerLaFeiG1 = new AirConditionerLaFeiG1(module);
                        if (!protocolVersion.contains("NoPoll"))
                            pollModules.put(module.getModuleCode(), airConditionerLaFeiG1);
                        modulesMap.put(module.getModuleCode(), airConditionerLaFeiG1);
                    } else {
                        airConditionerLaFei = new AirConditionerLaFei(module, SysState.isISEYA); //老模块
                        if (!protocolVersion.contains("NoPoll"))
                            pollModules.put(module.getModuleCode(), airConditionerLaFei);
                        modulesMap.put(module.getModuleCode(), airConditionerLaFei);
                    }
                    break;
                }
                // Thermostat pattern with retry 1 and a shorter timeout of 100.
                case "\u5c1a\u60e0485\u9762\u677f": { //尚惠485面板
                    module.setRetry(1);
                    module.setTimeout(100);
                    AirConditionerSH airConditionerSH = new AirConditionerSH(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerSH);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerSH);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerSH);
                    break;
                }
                case "\u4ebf\u6797\u6e29\u63a7\u5668": { //亿林温控器
                    module.setTimeout(150);
                    airConditionerYiLin = new AirConditionerYiLin(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerYiLin);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerYiLin);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerYiLin);
                    break;
                }
                case "\u4ebf\u79d1\u6210\u6e29\u63a7\u5668": { //亿科成温控器
                    module.setTimeout(150);
                    airConditionerYKC = new AirConditionerYKC(module);
                    if (TextUtils.isEmpty(protocolVersion)) {
                        pollModules.put(module.getModuleCode(), airConditionerYKC);
                    } else if (!protocolVersion.contains("NoPoll")) {
                        pollModules.put(module.getModuleCode(), airConditionerYKC);
                    }
                    modulesMap.put(module.getModuleCode(), airConditionerYKC);
                    break;
                }
                // Not polled. Commands go through modulesMap and status through garlelinModules,
                // and the wrapper is also collected in the set returned by getIDaliModules().
                case "ACT_05R01D": { //伯乐DALI模块
                    module.setRetry(1);
                    module.setTimeout(300);
                    DaliGarlelin daliGarlelin = new DaliGarlelin(module);
                    modulesMap.put(module.getModuleCode(), daliGarlelin);
                    garlelinModules.put(module.getModuleCode(), daliGarlelin);
                    IDaliModules.add(daliGarlelin);
                    break;
                }
                // Three type names share one actuator wrapper; these names plus ACT_08R12P are
                // exactly the types getACTGarlelinByAddress() accepts. The wrapper is polled only
                // when ParamStore.isSupportReadReboot is true at deal() time. When the flag is
                // false, getModuleStatus() reports these actuators as online whenever they have a
                // status.
                case "ACT_05R":
                case "ACT_20R":
                case "\u5f3a\u7535\u6a21\u5757": {
                    module.setRetry(1);
                    actuatorGarlelin = new ActuatorGarlelin(module);
                    if (ParamStore.isSupportReadReboot) { //才需要查询
                        pollModules.put(module.getModuleCode(), actuatorGarlelin);
                    }
                    modulesMap.put(module.getModuleCode(), actuatorGarlelin);
                    garlelinModules.put(module.getModuleCode(), actuatorGarlelin);
                    break;
                }
                // PWM actuator, with the same retry, polling flag rule and status rule as the
                // actuator case above.
                case "ACT_08R12P": {
                    module.setRetry(1);
                    ActuatorPWMGarlelin actuatorPWMGarlelin = new ActuatorPWMGarlelin(module);
                    if (ParamStore.isSupportReadReboot) { //才需要查询
                        pollModules.put(module.getModuleCode(), actuatorPWMGarlelin);
                    }
                    modulesMap.put(module.getModuleCode(), actuatorPWMGarlelin);
                    garlelinModules.put(module.getModuleCode(), actuatorPWMGarlelin);
                    break;
                }
                // Not polled, with timeout 450 and retry 1. findInfraredGarlelin() finds it by
                // address through garlelinModules, and getModuleStatus() reports it online
                // whenever it has a status.
                case "\u7ea2\u5916\u6a21\u5757": { //伯乐红外模块
                    module.setTimeout(450);
                    module.setRetry(1);
                    InfraredGarlelin infraredGarlelin = new InfraredGarlelin(module);
                    modulesMap.put(module.getModuleCode(), infraredGarlelin);
                    garlelinModules.put(module.getModuleCode(), infraredGarlelin);
                    break;
                }
                // Polled on its own, with padding 50, timeout 150 and retry 1 set on the row.
                case "DAG_A7_20": {
                    module.setPadding(50);
                    module.setTimeout(150);
                    module.setRetry(1);
                    DAG_A7_20 DAG_A7_20 = new DAG_A7_20(module);
                    pollModules.put(module.getModuleCode(), DAG_A7_20);
                    modulesMap.put(module.getModuleCode(), DAG_A7_20);
                    break;
                }
                // Same kind of row settings but with timeout 200. It is never polled and is
                // reachable for commands only.
                case "DAG_YT0605": {
                    module.setPadding(50);
                    module.setTimeout(200);
                    module.setRetry(1);
                    DAG_YT0605 yt0605 = new DAG_YT0605(module);
                    modulesMap.put(module.getModuleCode(), yt0605);
                    break;
                }
                // The first row builds the shared broadcaster, which alone is polled, and each
                // row's panel wrapper is attached to it by RS485 address.
                case "\u5c1a\u60e0\u5f00\u5173": {//尚惠

                    if (keyPanelSHBroad == null) {
                        keyPanelSHBroad = new KeyPanelSHBroad(module);
                        pollModules.put(module.getModuleCode(), keyPanelSHBroad);
                    }
                    shKeyPanel = new KeyPanelSH(module);
                    keyPanelSHBroad.addIModule(module.getRs485Address(), shKeyPanel);
                    modulesMap.put(module.getModuleCode(), keyPanelSHBroad);
                    break;
                }
                // Card reader: sets SysState.isOtherRFID to true for the rest of the run, and is
                // polled and commandable with padding 50 and timeout 90.
                case "\u62c9\u6590485\u53d6\u7535\u6a21\u5757": {//拉菲485读卡模块
                    SysState.isOtherRFID = true;
                    module.setPadding(50);
                    module.setTimeout(90);
                    CardReaderLaFei cardReaderLaFei = new CardReaderLaFei(module);
                    pollModules.put(module.getModuleCode(), cardReaderLaFei);
                    modulesMap.put(module.getModuleCode(), cardReaderLaFei);
                    break;
                }
                // Same as the card reader above but without a timeout change, so the row keeps
                // whatever timeout it already had.
                case "\u5c1a\u60e0485\u53d6\u7535\u6a21\u5757": {
                    SysState.isOtherRFID = true;
                    module.setPadding(50);
                    CardReaderSH rfidSh = new CardReaderSH(module);
                    pollModules.put(module.getModuleCode(), rfidSh);
                    modulesMap.put(module.getModuleCode(), rfidSh);
                    break;
                }
                // Unknown types are ignored silently and appear in no map, so findIModule()
                // returns null for their codes.
                default: {
                    break;
                }
            }
        }
    }

    /**
     * 根据模块编码找到对应的模块对象
     *
     * @param moduleCode 模块编码
     */
    public IModule findIModule(String moduleCode) {
        // Returns whatever the last deal() filed under this code, or null for an unknown code or
        // before the first deal().
        return modulesMap.get(moduleCode);
    }

    /**
     * Looks only at the poll view. A row registered with "NoPoll", a non-first bus panel or an
     * unpolled type gives null here, even though findIModule() finds it.
     */
    public IPollModule findIPollModule(String moduleCode) {
        return pollModules.get(moduleCode);
    }

    /**
     * Scans pollModules rather than modulesMap, so AirConditionerLaFei rows set to "NoPoll" are
     * left out. A new list is built on every call and is empty when nothing matches.
     */
    public List<AirConditionerLaFei> findAirConditionLaFeis() {
        List<AirConditionerLaFei> laFeis = new ArrayList<>();
        final Collection<IPollModule> values = pollModules.values();
        for (IPollModule value : values) {
            if (value instanceof AirConditionerLaFei) {
                laFeis.add((AirConditionerLaFei) value);
            }
        }
        return laFeis;
    }

    /**
     * Scans garlelinModules for an InfraredGarlelin whose row address equals the decimal form of
     * the argument. Example: 5 matches "5" but not "05". Returns null when nothing matches; with
     * several matches, the one returned depends on the map's iteration order.
     */
    public InfraredGarlelin findInfraredGarlelin(int address) {
        final Set<Map.Entry<String, BaseGarlelinModule>> entries = garlelinModules.entrySet();
        for (Map.Entry<String, BaseGarlelinModule> entry : entries) {
            final BaseGarlelinModule delegate = entry.getValue();
            if (delegate instanceof InfraredGarlelin) {
                final Module module = delegate.getModule();
                if (module == null) {
                    continue;
                }
                if (module.getRs485Address().equalsIgnoreCase(String.valueOf(address))) {
                    return (InfraredGarlelin) delegate;
                }
            }
        }
        return null;
    }

    /**
     * Builds a fresh list on every call, in map iteration order; it is empty before deal() or when
     * no such sensor exists.
     */
    public List<SensorGarlelin> findSensorGarlelinList() {
        List<SensorGarlelin> sensorGarlelinList = new ArrayList<>();
        for (Map.Entry<String, BaseGarlelinModule> entry : garlelinModules.entrySet()) {
            BaseGarlelinModule garlelinModule = entry.getValue();
            if (garlelinModule instanceof SensorGarlelin) {
                sensorGarlelinList.add((SensorGarlelin) garlelinModule);
            }
        }
        return sensorGarlelinList;
    }

    /**
     * Returns null both for an unknown code and for a code held by another kind of
     * BaseGarlelinModule, because instanceof is false for null and for other classes.
     */
    public SensorGarlelin findSensorByCode(String moduleCode) {
        final BaseGarlelinModule garlelinModule = garlelinModules.get(moduleCode);
        if (garlelinModule instanceof SensorGarlelin) {
            return (SensorGarlelin) garlelinModule;
        }
        return null;
    }

    /**
     * Returns null unless the code belongs to a sensor, gateway, DALI, actuator, PWM actuator or
     * infrared row; only those cases fill garlelinModules.
     */
    public BaseGarlelinModule findGarlelinModuleByCode(String moduleCode) {
        return garlelinModules.get(moduleCode);
    }

    /**
     * Returns the live set, not a copy. The next deal() clears and refills the same object the
     * caller holds.
     */
    public HashSet<IDali> getIDaliModules() {
        return IDaliModules;
    }

    /**
     * Looks for the command wrapper whose row has exactly this address and type, compared
     * case-sensitively. A null or empty argument gives null immediately. A match that is not an
     * IKeyPanel is passed over and the scan continues. The order of HashMap values is unspecified.
     */
    public IKeyPanel findKeyPanelByAddressType(String rs485Address, String moduleType) {
        if (TextUtils.isEmpty(rs485Address) || TextUtils.isEmpty(moduleType))
            return null;
        Collection<IModule> values = modulesMap.values();
        for (IModule module : values) {
            final Module module1 = module.getModule();
            if (module1 == null) {
                return null;
            }
            final String rs485Address1 = module1.getRs485Address();
            final String type = module1.getModuleType();
            if (rs485Address.equals(rs485Address1) && moduleType.equals(type)) {
                if (module instanceof IKeyPanel) {
                    return (IKeyPanel) module;
                }
            }
        }
        return null;
    }

    /**
     * Returns a snapshot list: a later deal() does not change it, although its elements are the
     * same wrapper objects the store holds.
     */
    public List<IPollModule> getPollModules() {
        return new ArrayList<>(pollModules.values());
    }

    /**
     * Returns the live map. Its iterators are weakly consistent, so a caller iterating during
     * deal() may see partly cleared or partly refilled contents.
     */
    public ConcurrentHashMap<String, BaseGarlelinModule> getGarlelinModules() {
        return garlelinModules;
    }

    /**
     * Returns the first SensorGwGarlelin met while iterating, or null when there is none. With
     * several gateway rows, which one is returned is not fixed.
     */
    public SensorGwGarlelin getSensorGwGarlelin() {
        Set<Map.Entry<String, BaseGarlelinModule>> garlelinModules = this.garlelinModules.entrySet();
        for (Map.Entry<String, BaseGarlelinModule> garlelinModule : garlelinModules) {
            BaseGarlelinModule garlelinModuleValue = garlelinModule.getValue();
            if (garlelinModuleValue instanceof SensorGwGarlelin) {
                return (SensorGwGarlelin) garlelinModuleValue;
            }
        }
        return null;
    }

    /**
     * rs485Address must be non-null, since equals is called on it. Returns the first wrapper at
     * that address whose type is one of the four actuator names, so DALI, infrared, sensor and
     * gateway wrappers at the same address are skipped.
     */
    public BaseGarlelinModule getACTGarlelinByAddress(String rs485Address) {
        Set<Map.Entry<String, BaseGarlelinModule>> set = garlelinModules.entrySet();
        for (Map.Entry<String, BaseGarlelinModule> entry : set) {
            BaseGarlelinModule baseGarlelinModule = entry.getValue();
            Module module = baseGarlelinModule.getModule();
            if (module == null) {
                continue;
            }
            final String moduleType = module.getModuleType();
            if (rs485Address.equals(module.getRs485Address())) {
                if ("\u5f3a\u7535\u6a21\u5757".equals(moduleType)
                        || "ACT_05R".equals(moduleType)
                        || "ACT_20R".equals(moduleType)
                        || "ACT_08R12P".equals(moduleType)) {
                    return baseGarlelinModule;
                }
            }
        }
        return null;
    }

    /**
     * 返回缓存中的底层模块集合
     */
    public List<IModule> getModules() {
        // Copies the command view's values in unspecified order. A broadcaster appears only where
        // a case put it into modulesMap.
        return new ArrayList<>(modulesMap.values());
    }

    /**
     * Builds one status entry per garlelinModules wrapper for reporting. A null status always
     * gives "offline". When isSupportReadReboot is false, actuators, PWM actuators, DALI and
     * infrared report "online" and the rest report their own state; when it is true, only infrared
     * is forced to "online". Example: with the flag false, an ActuatorGarlelin with any status
     * gives "online"; with it true, the same wrapper gives status.getState().
     */
    public List<PcDevStateBean.ModuleStatus> getModuleStatus() {
        List<PcDevStateBean.ModuleStatus> statusList = new ArrayList<>();
        Set<Map.Entry<String, BaseGarlelinModule>> garlelinModules = this.garlelinModules.entrySet();
        for (Map.Entry<String, BaseGarlelinModule> garlelinModuleEntry : garlelinModules) {
            BaseGarlelinModule garlelinModule = garlelinModuleEntry.getValue();
            PcDevStateBean.ModuleStatus moduleStatus = new PcDevStateBean.ModuleStatus();
            Module module = garlelinModule.getModule();
            final BaseStatus status = garlelinModule.getModuleStatus();
            if (status != null) {
                if (!ParamStore.isSupportReadReboot) { //不支持查询重启的
                    if (garlelinModule instanceof ActuatorGarlelin
                            || garlelinModule instanceof ActuatorPWMGarlelin
                            || garlelinModule instanceof DaliGarlelin
                            || garlelinModule instanceof InfraredGarlelin) {
                        moduleStatus.setStatus("online");
                    } else {
                        moduleStatus.setStatus(status.getState());
                    }
                } else if (garlelinModule instanceof InfraredGarlelin) { //兼容 红外始终返回在线状态，其他的则通过心跳判断
                    moduleStatus.setStatus("online");
                } else {
                    moduleStatus.setStatus(status.getState());
                }
            } else {
                moduleStatus.setStatus("offline");
            }
            // A wrapper without a row still adds an entry, but that entry has only its status set.
            if (module != null) {
                moduleStatus.setModuleName(module.getModuleName());
                moduleStatus.setType(module.getModuleType());
                moduleStatus.setModuleTypeName(module.getModuleTypeName());
                moduleStatus.setCode(module.getModuleCode());
            }
            statusList.add(moduleStatus);
        }
        return statusList;
    }
}
