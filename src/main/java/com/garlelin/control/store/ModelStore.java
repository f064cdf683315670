/*
 * Keeps the scene templates in memory, sorts them into lists by role, and builds the device
 * commands of each template ahead of time. cache() stores the full list. deal() clears every
 * derived collection and rebuilds it from that list, building one ModelControlBean per template
 * through dealModelControl and addKeyPanelActions. The lookup methods then search those lists by
 * trigger device and operation, by name or alias, by id or type, or by MQTT topic and message, and
 * most return a template only when Util.timeCode, trigCondition and needCard all pass. Devices
 * come from DeviceStore and ModuleStore and the flags from SysState, so the results depend on
 * those being loaded before deal() runs.
 */
package com.garlelin.control.store;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.bean.ModelControlBean;
import com.garlelin.control.handler.mqtt.manager.PcAcConfigV2Manager;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.ModelCmd;
import com.garlelin.db.entity.ModelCondition;
import com.garlelin.db.entity.ModelModules;
import com.garlelin.db.entity.ModelMqttCondition;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.serialport.dev.IDevice;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 记录模板信息
 */
public class ModelStore {
    /**
     * The single shared store, created lazily by instance() and never replaced afterwards.
     */
    private static ModelStore instance;

    private ModelStore() {
    }

    /**
     * Creates the store on the first call and returns that same object on every later call, so all
     * callers share one set of lists and one command map.
     */
    public static ModelStore instance() {
        if (instance == null) {
            instance = new ModelStore();
        }
        return instance;
    }


    /**
     * Logger for number-parse failures in dealModelControl; some parse failures in that method are
     * dropped without logging.
     */
    private final Logger logger = XLog.tag("ModelStore").build();

    /**
     * The source list set by cache(). It is held by reference, not rebuilt, and every derived list
     * below is filled from it only when deal() runs. getModelById, findModelByType, findModelByID
     * and findModelsByAreaId scan it directly.
     */
    private List<Model> allModels = new ArrayList<>();

    /**
     * Filled only in deal(). It takes hidden templates whose type matches none of the other
     * hidden-type branches, which includes types 1 and 2 that the two refresh methods rebuild.
     */
    private final List<Model> otherModels = new ArrayList<>();//除双路或单路外的开关模板

    /**
     * Hidden templates of types 5, 16 and 6. Only findPlanModelByName searches them, by name or
     * alias.
     */
    private final List<Model> planModels = new ArrayList<>();//方案模板

    /**
     * Hidden templates of types 18, 20, 19, 21, 15 and 11. The condition chain searches them last,
     * and the service-list lookups use them as a fallback after the service lists.
     */
    private final List<Model> dpModels = new ArrayList<>();//请勿打扰，清扫，手机开关灯

    /**
     * Every template with show "1" except type 30. This includes shown type 33 templates, which
     * are also placed in daliSceneModels.
     */
    private final List<Model> visibleModels = new ArrayList<>();//双路或单路模板

    /**
     * Hidden templates of types 26 and 17. findACInModelByDevId and findFloorHeatingInModelByDevId
     * scan only this list.
     */
    private final List<Model> acModels = new ArrayList<>();//空调模板

    /**
     * Every shown template, plus hidden templates of types 30, 32 and 33, plus hidden type 0
     * templates whose name is empty or matches none of the special names checked in deal().
     */
    private final List<Model> commonModels = new ArrayList<>();//普通场景

    /**
     * Hidden type 31 templates. They fire only when every one of their conditions matches the
     * current device state (see findConditionAndModelByCondition).
     */
    private final List<Model> conditionAndModels = new ArrayList<>();//多个条件同时触发模板

    /**
     * Hidden type 29 templates, used to pair a rotary in the conditions with the lights in the
     * commands.
     */
    private final List<Model> rotaryModels = new ArrayList<>();//旋钮模板

    /**
     * 在服务列表中显示的模板
     */
    private final List<Model> visibleServiceModels = new ArrayList<>();

    /**
     * 不在服务列表中显示的模板
     */
    private final List<Model> invisibleServiceModels = new ArrayList<>();

    /**
     * 起夜模式开、关模板
     */
    private final List<Model> nightUpModels = new ArrayList<>();


    /**
     * 起夜模式开 模板
     */
    private Model nightUpOpenModel;

    /**
     * 起夜模式关 模板
     */
    private Model nightUpCloseModel;

    /**
     * Type 33 templates, shown or hidden, keyed by Model.getIndex(). If two templates share an
     * index, the one processed later replaces the earlier one.
     */
    private final HashMap<Integer, Model> daliSceneModels = new HashMap<>();

    /**
     * 无人变有人 模板
     */
    private Model noOneToSomeOneModel;

    /**
     * Templates with at least one MQTT condition, keyed by template id. A duplicate id keeps only
     * the last template processed.
     */
    private final HashMap<String, Model> mqttConditionModels = new HashMap<>();

    /**
     * 存储模板的指令信息
     */
    private final HashMap<Model, ModelControlBean> modelControlBeans = new HashMap<>();

    /**
     * 模板缓存
     */
    public void cache(List<Model> models) {
        // Only the reference is stored. The derived lists and command bundles keep their old
        // content until deal() is called.
        this.allModels = models;
    }

    /**
     * 处理模板
     */
    public void deal() {
        // Every derived list, map and single-template slot is reset first, so deal() can run many
        // times and templates that are gone from allModels do not stay behind.
        visibleModels.clear();
        otherModels.clear();
        planModels.clear();
        dpModels.clear();
        acModels.clear();
        commonModels.clear();
        modelControlBeans.clear();
        visibleServiceModels.clear();
        invisibleServiceModels.clear();
        conditionAndModels.clear();
        rotaryModels.clear();
        daliSceneModels.clear();
        nightUpModels.clear();
        mqttConditionModels.clear();
        nightUpOpenModel = null;
        nightUpCloseModel = null;
        noOneToSomeOneModel = null;

        // A null source list leaves every collection empty and every slot null.
        if (allModels == null) {
            return;
        }
        // A template can land in several collections. For example, a shown type 33 template goes
        // to visibleModels, daliSceneModels and commonModels, and every template also gets a
        // command bundle below.
        for (Model model : allModels) {
            String modelType = model.getModelType();
            // The show flag is checked before the type. Shown type 30 goes only to the service
            // list, every other shown type goes to visibleModels, and every shown template also
            // joins commonModels.
            if ("1".equals(model.getShow())) {
                if ("30".equals(modelType)) {
                    visibleServiceModels.add(model);
                } else if ("33".equals(modelType)) {//DALI场景模板
                    visibleModels.add(model);//添加到界面可显示的模板
                    daliSceneModels.put(model.getIndex(), model);
                } else {
                    visibleModels.add(model);//添加到界面可显示的模板
                }
                commonModels.add(model);
            } else {
                // For hidden templates the first matching type branch decides the list, and any
                // type not listed falls through to otherModels.
                if ("26".equals(modelType) || "17".equals(modelType)) {
                    acModels.add(model);//空调模板
                } else if ("5".equals(modelType) || "16".equals(modelType) || "6".equals(modelType)) {
                    planModels.add(model);
                } else if ("18".equals(modelType) || "20".equals(modelType) || "19".equals(modelType) || "21".equals(modelType) || "15".equals(modelType) || "11".equals(modelType)) {
                    dpModels.add(model);
                } else if ("0".equals(modelType)) {
                    // Hidden type 0 templates are sorted by the text of their Chinese name. A name
                    // that contains both night-up texts is taken as the open one, because that
                    // check comes first. getName() must not be null here.
                    String zh = model.getName().getZh();
                    if (!TextUtils.isEmpty(zh)) {
                        if (zh.contains("起夜模式开")) {
                            // On a master unit only a template with belongMaster "1" takes the
                            // slot; on other units any match takes it. Either way the template
                            // still joins nightUpModels, and if several match, the last one
                            // processed holds the slot.
                            if (SysState.isMaster) {
                                if ("1".equals(model.getBelongMaster())) {
                                    nightUpOpenModel = model;
                                }
                            } else {
                                nightUpOpenModel = model;
                            }

                            nightUpModels.add(model);
                        } else if (zh.contains("起夜模式关")) {
                            if (SysState.isMaster) {
                                if ("1".equals(model.getBelongMaster())) {
                                    nightUpCloseModel = model;
                                }
                            } else {
                                nightUpCloseModel = model;
                            }

                            nightUpModels.add(model);
                        } else if (zh.contains("无人变有人")) {
                            // No master check applies here, so the last matching type 0 template
                            // processed wins.
                            noOneToSomeOneModel = model;
                        } else {
                            commonModels.add(model);
                        }
                    } else {
                        commonModels.add(model);
                    }
                } else if ("27".equals(modelType)) {
                    if (SysState.isMaster) {
                        if ("1".equals(model.getBelongMaster())) {
                            nightUpOpenModel = model;
                        }
                    } else {
                        nightUpOpenModel = model;
                    }

                    nightUpModels.add(model);
                } else if ("28".equals(modelType)) {
                    if (SysState.isMaster) {
                        if ("1".equals(model.getBelongMaster())) {
                            nightUpCloseModel = model;
                        }
                    } else {
                        nightUpCloseModel = model;
                    }

                    nightUpModels.add(model);
                } else if ("29".equals(modelType)) {
                    rotaryModels.add(model);
                } else if ("30".equals(modelType)) {
                    invisibleServiceModels.add(model);
                    commonModels.add(model);
                } else if ("31".equals(modelType)) {
                    conditionAndModels.add(model);
                } else if ("32".equals(modelType)) {
                    commonModels.add(model);
                } else if ("33".equals(modelType)) {//DALI场景模板
                    daliSceneModels.put(model.getIndex(), model);
                    commonModels.add(model);
                } else {
                    otherModels.add(model);//添加到界面不可显示的模板
                }
            }
            // Every template, shown or hidden, gets a bundle built with isDelay false, so the
            // DALI-scene choice for plain dimmable lights in type 33 templates applies here. The
            // map is a HashMap keyed by the Model, so getModelControlBean relies on Model's equals
            // and hashCode.
            ModelControlBean modelControlBean = dealModelControl(false, model, model.getModelCmds());
            addKeyPanelActions(model, modelControlBean);
            modelControlBeans.put(model, modelControlBean);

            //存入MQTTCondition模板
            List<ModelMqttCondition> modelMqttConditions = model.getModelMqttConditions();
            // Only templates with a non-empty MQTT condition list are indexed, so
            // findMqttModelByCondition never sees the others.
            if (modelMqttConditions != null && !modelMqttConditions.isEmpty()) {
                mqttConditionModels.put(model.getId(), model);
            }
        }
    }

    /**
     * 设备指令解析
     */
    public ModelControlBean dealModelControl(boolean isDelay, Model model, List<ModelCmd> modelCmds) {
        // Turns a command list into one ModelControlBean by checking the concrete IDevice class of
        // each command's device, then reading that command's JSON params. The template type
        // changes the result: type 33 sends DALI scene ids instead of light levels, and types 1
        // and 2 let card-insert and card-remove configuration replace the floor-heating and
        // air-conditioner values. Commands whose device is missing from DeviceStore, or has no
        // Device entity, add nothing.
        String modelType = model.getModelType();
        ModelControlBean modelControlBean = new ModelControlBean();
        // Returns an empty bean rather than null, so deal() and the refresh methods can always
        // store and extend the result.
        if (modelCmds == null || modelCmds.isEmpty()) {
            return modelControlBean;
        }
        for (ModelCmd modelCmd : modelCmds) {
            // Empty or missing params are treated as an empty JSON object. Params are parsed
            // before the device lookup, even for commands whose device turns out to be unknown.
            JSONObject paramet = JSONObject.parseObject(modelCmd.getParams());
            if (paramet == null) {
                paramet = new JSONObject();
            }
            // Commands reach hardware only through DeviceStore; an id it does not know skips the
            // command.
            IDevice iDevice = DeviceStore.instance().findIDeviceById(modelCmd.getDeviceId());
            if (iDevice == null) {
                continue;
            }
            Device device = iDevice.getDevice();
            if (device == null) {
                continue;
            }
            // Lights take one of three paths: dimmable (Util.isTgLight), dimmable with colour
            // temperature (Util.isTgTsLight), or plain on/off for every other light.
            if (iDevice instanceof Light) {
                Light light = (Light) iDevice;
                //调光调色灯
                if (Util.isTgLight(light)) {
                    // This path adds something only when "per" is present. Text that does not
                    // parse leaves the level at 0 with no log entry, so "per":"abc" sends level 0.
                    int value = 0;
                    if (paramet.containsKey("per")) {
                        String per = paramet.getString("per");
                        try {
                            value = Integer.parseInt(per);
                        } catch (Exception ignore) {
                        }

                        List<ControlDevice> controlDevices = device.getControlDevices();
                        // Only the first control device is used to find the module.
                        if (controlDevices != null && !controlDevices.isEmpty()) {
                            ControlDevice controlDevice = controlDevices.get(0);
                            IModule iModule = light.getIModule(controlDevice.getModuleCode());
                            String interfaceCode = controlDevice.getInterfaceCode();
                            // The scene choice applies only to type 33 templates built with
                            // isDelay false. For example, with index 4 and interface "dali" the
                            // bean gets addIModuleSceneId(module, 4) and the per value is ignored;
                            // any other interface, or a delayed build, sends the level.
                            if ("33".equals(modelType) && !isDelay) {
                                if ("dali".equals(interfaceCode) || "dali_group".equals(interfaceCode)) {
                                    modelControlBean.addIModuleSceneId(iModule, model.getIndex());
                                } else {
                                    modelControlBean.addIModuleLightValues(iModule, light, value);
                                }
                            } else {
                                modelControlBean.addIModuleLightValues(iModule, light, value);
                            }
                        }
                    }
                } else if (Util.isTgTsLight(light)) {
                    // Unlike the plain dimmable path, missing or unparseable values default to 0
                    // and the light is still controlled. Parse errors are logged.
                    int value1 = 0;
                    if (paramet.containsKey("per")) {
                        String per = paramet.getString("per");
                        try {
                            value1 = Integer.parseInt(per);
                        } catch (Exception e) {
                            logger.e("调光调色灯：" + e.getMessage());
                        }
                    }

                    int value2 = 0;
                    if (paramet.containsKey("colorper")) {
                        String colorPer = paramet.getString("colorper");
                        try {
                            value2 = Integer.parseInt(colorPer);
                        } catch (Exception e) {
                            logger.e("调光调色灯：" + e.getMessage());
                        }
                    }
                    List<ControlDevice> controlDevices = device.getControlDevices();
                    ControlDevice controlDeviceBr = null;
                    ControlDevice controlDeviceCo = null;
                    // The brightness and colour channels are picked by operationCode. If several
                    // entries share a code, the last one wins; if a channel is missing, that part
                    // is skipped.
                    if (controlDevices != null && !controlDevices.isEmpty()) {
                        for (ControlDevice controlDevice : controlDevices) {
                            String operationCode = controlDevice.getOperationCode();
                            if ("per".equals(operationCode)) {
                                controlDeviceBr = controlDevice;
                            }
                            if ("colorper".equals(operationCode)) {
                                controlDeviceCo = controlDevice;
                            }
                        }
                    }

                    //亮度
                    if (controlDeviceBr != null) {
                        String interfaceCodeBr = controlDeviceBr.getInterfaceCode();
                        IModule iModule = light.getIModule(controlDeviceBr.getModuleCode());
                        // isDelay is not checked in this path, so in a type 33 template a DALI
                        // brightness channel always sends the template index as its scene id.
                        if ("33".equals(modelType)) {
                            if ("dali".equals(interfaceCodeBr) || "dali_group".equals(interfaceCodeBr)) {
                                modelControlBean.addIModuleSceneId(iModule, model.getIndex());
                            } else {
                                modelControlBean.addIModuleLightValues(iModule, light, value1);
                            }
                        } else {
                            modelControlBean.addIModuleLightValues(iModule, light, value1);
                        }
                    }
                    //色温
                    if (controlDeviceCo != null) {
                        String interfaceCodeCo = controlDeviceCo.getInterfaceCode();
                        IModule iModule1 = light.getIModule(controlDeviceCo.getModuleCode());
                        // A DALI colour channel in a type 33 template is registered with scene id
                        // 0, not the template index.
                        if ("33".equals(modelType)) {
                            if ("dali".equals(interfaceCodeCo) || "dali_group".equals(interfaceCodeCo)) {
                                modelControlBean.addIModuleSceneId(iModule1, 0);
                            } else {
                                modelControlBean.addIModuleLightColors(iModule1, light, value2);
                            }
                        } else {
                            modelControlBean.addIModuleLightColors(iModule1, light, value2);
                        }
                    }
                } else {
                    // Only the exact value "open" opens. Any other value, including a null value
                    // for a present key, closes. Nothing is added when the key or the control
                    // devices are missing.
                    if (paramet.containsKey("operation")) {
                        String operation = paramet.getString("operation");
                        List<ControlDevice> controlDevices = light.getDevice().getControlDevices();
                        if (controlDevices != null && !controlDevices.isEmpty()) {
                            ControlDevice controlDevice1 = controlDevices.get(0);
                            IModule iModule2 = light.getIModule(controlDevice1.getModuleCode());
                            if ("open".equals(operation)) {
                                modelControlBean.addIModuleLightAction(iModule2, light, "open");
                            } else {
                                modelControlBean.addIModuleLightAction(iModule2, light, "close");
                            }
                        }
                    }
                }
            } else if (iDevice instanceof Jack) {
                // Same rule as plain lights: only "open" opens, and anything else closes.
                Jack jack = (Jack) iDevice;
                if (paramet.containsKey("operation")) {
                    String operation = paramet.getString("operation");
                    if ("open".equals(operation)) {
                        modelControlBean.addJackAction(jack, "open");
                    } else {
                        modelControlBean.addJackAction(jack, "close");
                    }
                }
            } else if (iDevice instanceof Ventilator) {
                // Same open/close rule as jacks, with the ventilator action.
                Ventilator ventilator = (Ventilator) iDevice;
                if (paramet.containsKey("operation")) {
                    String operation = paramet.getString("operation");
                    if ("open".equals(operation)) {
                        modelControlBean.addVenAction(ventilator, "open");
                    } else {
                        modelControlBean.addVenAction(ventilator, "close");
                    }
                }
            } else if (iDevice instanceof Key) {
                // The module is found from the first control device only, and the same
                // open-or-close rule applies.
                if (paramet.containsKey("operation")) {
                    String operation = paramet.getString("operation");
                    Key key = (Key) iDevice;
                    List<ControlDevice> controlDevices = device.getControlDevices();
                    if (controlDevices != null && !controlDevices.isEmpty()) {
                        ControlDevice controlDevice = controlDevices.get(0);
                        IModule iModule = key.getIModule(controlDevice.getModuleCode());
                        if ("open".equals(operation)) {
                            modelControlBean.addIModuleKeyAction(iModule, key, "open");
                        } else {
                            modelControlBean.addIModuleKeyAction(iModule, key, "close");
                        }
                    }
                }
            } else if (iDevice instanceof K) {
                // Every control device whose interface code is "d" gets its own module action, so
                // a device with two such entries adds two actions.
                if (paramet.containsKey("operation")) {
                    String operation = paramet.getString("operation");
                    K k = (K) iDevice;
                    List<ControlDevice> controlDevices = device.getControlDevices();
                    for (ControlDevice controlDevice : controlDevices) {
                        String interfaceCode = controlDevice.getInterfaceCode();
                        if ("d".equals(interfaceCode)) {
                            IModule iModule = k.getIModule(controlDevice.getModuleCode());
                            if ("open".equals(operation)) {
                                modelControlBean.addIModuleKAction(iModule, k, "open");
                            } else {
                                modelControlBean.addIModuleKAction(iModule, k, "close");
                            }
                        }
                    }
                }
            } else if (iDevice instanceof DoorPlate) {//针对RGB门牌增加指令
                // Any entity already held in the bean for this door plate is reused, so several
                // commands for one plate merge into one ControlEntity.
                String deviceCode = device.getDeviceCode();
                DoorPlate doorPlate = (DoorPlate) iDevice;
                ControlEntity doorPlateControl = modelControlBean.getDoorPlateControl(doorPlate);
                if ("doorplate_rgb".equals(deviceCode)) {//RGB门牌
                    // All three colour keys must be present. They are parsed in order red, green,
                    // blue, and a failure stops at that key: red "255", green "x", blue "10" gives
                    // 255, 0, 0, and the entity is still sent.
                    if (paramet.containsKey("red") && paramet.containsKey("green") && paramet.containsKey("blue")) {
                        int r = 0, g = 0, b = 0;
                        try {
                            r = Integer.parseInt(paramet.getString("red"));
                            g = Integer.parseInt(paramet.getString("green"));
                            b = Integer.parseInt(paramet.getString("blue"));
                        } catch (Exception e) {
                            logger.e("RGB门牌配置参数错误");
                        }
                        if (doorPlateControl == null) {
                            doorPlateControl = new ControlEntity();
                        }
                        doorPlateControl.setRed(r);
                        doorPlateControl.setGreen(g);
                        doorPlateControl.setBlue(b);
                        modelControlBean.addDoorPlateAction(doorPlate, doorPlateControl);
                    }
                } else {//老版本门牌
                    if (paramet.containsKey("operation")) {
                        String operation = paramet.getString("operation");

                        // operationCode decides which door-plate field gets the operation. A
                        // missing or unknown code still registers the entity, unchanged.
                        String operationCode = null;
                        if (paramet.containsKey("operationCode")) {//dndst, wait, cleanup, checkin
                            operationCode = paramet.getString("operationCode");
                        }

                        if (doorPlateControl == null) {
                            doorPlateControl = new ControlEntity();
                        }
                        if ("dndst".equals(operationCode)) {
                            doorPlateControl.setDnd(operation);
                        } else if ("cleanup".equals(operationCode)) {
                            doorPlateControl.setSweep(operation);
                        } else if ("wait".equals(operationCode)) {
                            doorPlateControl.setHoldOn(operation);
                        } else if ("checkin".equals(operationCode)) {
                            doorPlateControl.setCheckIn(operation);
                        }
                        modelControlBean.addDoorPlateAction(doorPlate, doorPlateControl);
                    }
                }
            } else if (iDevice instanceof FloorHeating) {
                // A floor-heating device is always registered, even with no usable keys, and it
                // merges with any earlier entity held for the same device in this bean.
                FloorHeating floorHeating = (FloorHeating) iDevice;
                ControlEntity fhControl = modelControlBean.getFHControl(floorHeating);
                if (fhControl == null) {
                    fhControl = new ControlEntity();
                }
                if (paramet.containsKey("operation")) {
                    String operation = paramet.getString("operation");
                    fhControl.setAction(operation);
                }
                if (paramet.containsKey("tem")) {
                    String temStr = paramet.getString("tem");
                    try {
                        int temInt = Integer.parseInt(temStr);
                        fhControl.setTem(temInt);
                    } catch (Exception e) {
                        logger.e("温度转化失败" + e.getMessage());
                    }
                }

                // Under the V2 card config, a type 1 template takes action (lower-cased) and
                // temperature from the card-insert heating config, and type 2 from the card-remove
                // one. Otherwise the command's own values stay.
                boolean isPcACConfigV2 = SysState.isPcACConfigV2;
                if ("1".equals(modelType)) {//插卡
                    if (isPcACConfigV2 && PcAcConfigV2Manager.insertedCardHeatingConfig != null) {
                        fhControl.setAction(PcAcConfigV2Manager.insertedCardHeatingConfig.getAction().toLowerCase());
                        fhControl.setTem(PcAcConfigV2Manager.insertedCardHeatingConfig.getTem());
                    }
                } else if ("2".equals(modelType)) {//拔卡
                    if (isPcACConfigV2 && PcAcConfigV2Manager.removedCardHeatingConfig != null) {
                        fhControl.setAction(PcAcConfigV2Manager.removedCardHeatingConfig.getAction().toLowerCase());
                        fhControl.setTem(PcAcConfigV2Manager.removedCardHeatingConfig.getTem());
                    }
                }

                modelControlBean.addFHControl(floorHeating, fhControl);
            } else if (iDevice instanceof AirCondition) {
                // An air conditioner is controlled only when "operation" is present. tem defaults
                // to the text "0", so a missing "tem" gives 0 °, while "tem":"abc" fails to parse
                // and keeps 25.
                if (paramet.containsKey("operation")) {
                    String operation = paramet.getString("operation");

                    String model1 = null;
                    if (paramet.containsKey("model")) {
                        model1 = paramet.getString("model");
                    }

                    String speed = null;
                    if (paramet.containsKey("speed")) {
                        speed = paramet.getString("speed");
                    }

                    String tem = "0";
                    if (paramet.containsKey("tem")) {
                        tem = paramet.getString("tem");
                    }

                    AirCondition airCondition = (AirCondition) iDevice;
                    ControlEntity acControl = modelControlBean.getAcControl(airCondition);
                    if (acControl == null) {
                        acControl = new ControlEntity();
                    }

                    int temInt = 25;
                    try {
                        temInt = Integer.parseInt(tem);
                    } catch (Exception e) {
                        logger.e("温度转化失败" + e.getMessage());
                    }

                    boolean isPcACConfigV2 = SysState.isPcACConfigV2;
                    // With V2 enabled and a card-insert config present, operation, mode, speed and
                    // temperature all come from that config. Wind "low", "middle" or "high" maps
                    // to speed_l, speed_m or speed_h; any other wind keeps the command's speed.
                    if ("1".equals(modelType)) {//插卡后的指令动作
                        if (isPcACConfigV2) {
                            if (PcAcConfigV2Manager.insertedCardAcConfig != null) {
                                operation = PcAcConfigV2Manager.insertedCardAcConfig.getAction().toLowerCase();
                                model1 = PcAcConfigV2Manager.insertedCardAcConfig.getModel();
                                String wind = PcAcConfigV2Manager.insertedCardAcConfig.getWind();
                                switch (wind) {
                                    case "low":
                                        speed = "speed_l";
                                        break;
                                    case "middle":
                                        speed = "speed_m";
                                        break;
                                    case "high":
                                        speed = "speed_h";
                                        break;
                                }
                                temInt = PcAcConfigV2Manager.insertedCardAcConfig.getTem();
                            }
                        } else if (SysState.airConfig != null) {
                            String openMode = SysState.airConfig.getWelcomeAct();
                            if ("0".equals(openMode)) {
                                model1 = null;
                                operation = "close";
                            } else {
                                if ("2".equals(openMode) || "1".equals(openMode)) {
                                    model1 = SysState.airConfig.getWelcomeMode();
                                    if (TextUtils.isEmpty(model1)) {
                                        model1 = SysState.airConfig.getDefaultModel();
                                    }

                                    if ("cold".equals(model1)) {//制冷
                                        String wind = SysState.airConfig.getColdWind();
                                        switch (wind) {
                                            case "low":
                                                speed = "speed_l";
                                                break;
                                            case "middle":
                                                speed = "speed_m";
                                                break;
                                            case "high":
                                                speed = "speed_h";
                                                break;
                                        }
                                        temInt = SysState.airConfig.getColdTem();
                                    } else if ("hot".equals(model1)) {//制热
                                        String wind = SysState.airConfig.getHotWind();
                                        switch (wind) {
                                            case "low":
                                                speed = "speed_l";
                                                break;
                                            case "middle":
                                                speed = "speed_m";
                                                break;
                                            case "high":
                                                speed = "speed_h";
                                                break;
                                        }
                                        temInt = SysState.airConfig.getHotTem();
                                    } else if ("speed".equals(model1)) {
                                        String wind = SysState.airConfig.getSpeedWind();
                                        switch (wind) {
                                            case "low":
                                                speed = "speed_l";
                                                break;
                                            case "middle":
                                                speed = "speed_m";
                                                break;
                                            case "high":
                                                speed = "speed_h";
                                                break;
                                        }
                                        temInt = SysState.airConfig.getSpeedTem();
                                    }
                                    operation = "open";
                                }
                            }
                        }
                    } else if ("2".equals(modelType)) {//拔卡后的指令动作
                        if (isPcACConfigV2 && PcAcConfigV2Manager.removedCardAcConfig != null) {
                            operation = PcAcConfigV2Manager.removedCardAcConfig.getAction().toLowerCase();
                            model1 = PcAcConfigV2Manager.removedCardAcConfig.getModel();
                            String wind = PcAcConfigV2Manager.removedCardAcConfig.getWind();
                            switch (wind) {
                                case "low":
                                    speed = "speed_l";
                                    break;
                                case "middle":
                                    speed = "speed_m";
                                    break;
                                case "high":
                                    speed = "speed_h";
                                    break;
                            }
                            temInt = PcAcConfigV2Manager.removedCardAcConfig.getTem();
                        }
                    }

                    // The final values overwrite the entity fields, so when two commands target
                    // the same air conditioner, the later one's values win in the shared entity.
                    acControl.setAction(operation);
                    acControl.setTem(temInt);
                    acControl.setWind(speed);
                    acControl.setModel(model1);
                    modelControlBean.addAcControl(airCondition, acControl);
                }
            } else if (iDevice instanceof TV_Projector) {
                // The operation text is passed on unchanged, with no open/close check.
                if (paramet.containsKey("operation")) {
                    String operation = paramet.getString("operation");
                    TV_Projector tvProjector = (TV_Projector) iDevice;
                    modelControlBean.addTvProjectorAction(tvProjector, operation);
                }
            } else if (iDevice instanceof Rotary) {
                // Only a parseable per is sent; a parse failure drops the command with no log
                // entry.
                if (paramet.containsKey("per")) {
                    try {
                        int per = Integer.parseInt(paramet.getString("per"));
                        Rotary rotary = (Rotary) iDevice;
                        modelControlBean.addRotaryControl(rotary, per);
                    } catch (Exception e) {
                    }
                }
            } else if (iDevice instanceof Curtain) {
                // A new entity is made for each command, so curtain commands are not merged. Open
                // with per 30 becomes percent 30; close with per 30 becomes percent 70 (100 − 30);
                // per 0 or unparseable gives a plain open or close; stop becomes pause with value
                // -1. Any other operation still adds an entity with no action set.
                ControlEntity curtainControl = new ControlEntity();
                if (paramet.containsKey("operation")) {
                    String operation = paramet.getString("operation");

                    int per = 0;
                    if (paramet.containsKey("per")) {
                        try {
                            per = Integer.parseInt(paramet.getString("per"));
                        } catch (Exception e) {
                        }
                    }
                    Curtain curtain = (Curtain) iDevice;
                    if ("open".equals(operation)) {
                        if (per != 0) {
                            curtainControl.setAction("percent");
                            curtainControl.setValue(per);
                        } else {
                            curtainControl.setAction("open");
                        }
                    } else if ("close".equals(operation)) {
                        if (per != 0) {
                            curtainControl.setAction("percent");
                            curtainControl.setValue((100 - per));
                        } else {
                            curtainControl.setAction("close");
                        }
                    } else if ("stop".equals(operation)) {//stop
                        curtainControl.setAction("pause");
                        curtainControl.setValue(-1);
                    }
                    modelControlBean.addCurtainControl(curtain, curtainControl);
                }
            } else if (iDevice instanceof OtherDevice) {
                // Only the exact values "open" and "close" add an action; any other value is
                // ignored.
                if (paramet.containsKey("operation")) {
                    String operation = paramet.getString("operation");
                    OtherDevice otherDevice = (OtherDevice) iDevice;
                    if ("open".equals(operation)) {
                        modelControlBean.addOtherDeviceAction(otherDevice, "open");
                    } else if ("close".equals(operation)) {
                        modelControlBean.addOtherDeviceAction(otherDevice, "close");
                    }
                }
            }
        }

        return modelControlBean;
    }

    /**
     * 获取起夜模式打开模板
     */
    public Model getNightUpOpenModel() {
        return nightUpOpenModel;
    }

    /**
     * 获取起夜模式关闭模板
     */
    public Model getNightUpCloseModel() {
        return nightUpCloseModel;
    }

    /**
     * 根据模板id获取模板
     */
    public Model getModelById(String id) {
        // A linear scan of allModels that returns the first id match with no time, trigger or card
        // checks; findModelByID is the checked version.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (Model model : allModels) {
            if (model.getId().equals(id)) {
                return model;
            }
        }
        return null;
    }

    /**
     * 获取所有可显示的模板
     */
    public List<Model> getVisibleModels() {
        return visibleModels;
    }

    /**
     * 查找条件或指令存在空调的空调模板
     */
    public List<AirCondition> findACInModelByDevId(String devId) {
        // For each air-conditioner template, the device ids from its conditions and commands are
        // merged into one set. If devId is in that set, every other id that DeviceStore resolves
        // as an AirCondition is collected. The set removes duplicates only within one template, so
        // a unit shared by two matching templates appears twice. Returns null for an empty id and
        // an empty list when nothing matches.
        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        List<AirCondition> airConditions = new ArrayList<>();
        for (Model acModel : acModels) {
            HashSet<String> hashSet = new HashSet<>();
            List<ModelCondition> modelConditions = acModel.getModelConditions();
            for (ModelCondition modelCondition : modelConditions) {
                hashSet.add(modelCondition.getDeviceId());
            }
            List<ModelCmd> modelCmds = acModel.getModelCmds();
            for (ModelCmd modelCmd : modelCmds) {
                hashSet.add(modelCmd.getDeviceId());
            }
            if (hashSet.contains(devId)) {
                for (String id : hashSet) {
                    if (!id.equals(devId)) {
                        AirCondition airCondition = DeviceStore.instance().findAcById(id);
                        if (airCondition != null) {
                            airConditions.add(airCondition);
                        }
                    }
                }
            }
        }
        return airConditions;
    }

    /**
     * 查找模板中非发起设备的地暖集合
     */
    public List<FloorHeating> findFloorHeatingInModelByDevId(String devId) {
        // Works like findACInModelByDevId over the same acModels list, but resolves the other ids
        // as floor-heating devices.
        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        List<FloorHeating> heatings = new ArrayList<>();
        for (Model acModel : acModels) {
            HashSet<String> hashSet = new HashSet<>();
            List<ModelCondition> modelConditions = acModel.getModelConditions();
            for (ModelCondition modelCondition : modelConditions) {
                hashSet.add(modelCondition.getDeviceId());
            }
            List<ModelCmd> modelCmds = acModel.getModelCmds();
            for (ModelCmd modelCmd : modelCmds) {
                hashSet.add(modelCmd.getDeviceId());
            }
            if (hashSet.contains(devId)) {
                for (String id : hashSet) {
                    if (!id.equals(devId)) {
                        FloorHeating floorHeating = DeviceStore.instance().findFloorHeatingById(id);
                        if (floorHeating != null) {
                            heatings.add(floorHeating);
                        }
                    }
                }
            }
        }
        return heatings;
    }

    /**
     * 根据触发设备id查找双路单路模板
     */
    public Model findVisibleModelByCondition(String deviceId, String operation) {
        // Matches a condition on this device whose stored operation is the opposite of the
        // incoming one. For example, a stored {"operation":"open"} matches an incoming "close". No
        // time, trigger or card check is applied here, and the first match in list order is
        // returned.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (Model visibleModel : visibleModels) {
            List<ModelCondition> modelConditions = visibleModel.getModelConditions();
            for (ModelCondition modelCondition : modelConditions) {
                if (deviceId.equals(modelCondition.getDeviceId())) {
                    String parama = modelCondition.getParams();
                    if (!TextUtils.isEmpty(parama)) {
                        JSONObject jsonObject = JSON.parseObject(parama);
                        if (jsonObject != null) {
                            if (jsonObject.containsKey("operation")) {
                                String operationPt = jsonObject.getString("operation");
                                if ("open".equals(operationPt) && "close".equals(operation)) {
                                    return visibleModel;
                                } else if ("close".equals(operationPt) && "open".equals(operation)) {
                                    return visibleModel;
                                }
                            }
                        }
                    }
                }
            }

        }
        return null;
    }

    /**
     * 查询场景模板
     * 根据触发设备id查找共同特征模板
     */
    public Model findCommonModelByCondition(String deviceId, String operation) {
        // Uses the same opposite-operation matching, but only returns a template that also passes
        // the time, trigger and card checks. If none matches, the search moves on to otherModels
        // and then dpModels, so null means all three lists failed.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (Model commonModel : commonModels) {
            List<ModelCondition> modelConditions = commonModel.getModelConditions();
            for (ModelCondition modelCondition : modelConditions) {
                if (deviceId.equals(modelCondition.getDeviceId())) {
                    String parama = modelCondition.getParams();
                    if (!TextUtils.isEmpty(parama)) {
                        JSONObject jsonObject = JSON.parseObject(parama);
                        if (jsonObject != null) {
                            if (jsonObject.containsKey("operation")) {
                                String operationPt = jsonObject.getString("operation");
                                if ("open".equals(operationPt) && "close".equals(operation)) {
                                    if (Util.timeCode(commonModel.getTimeCode())
                                            && Util.trigCondition(commonModel.getTrigCondition())
                                            && Util.needCard(commonModel.getNeedCard())) {
                                        return commonModel;
                                    }
                                } else if ("close".equals(operationPt) && "open".equals(operation)) {
                                    if (Util.timeCode(commonModel.getTimeCode())
                                            && Util.trigCondition(commonModel.getTrigCondition())
                                            && Util.needCard(commonModel.getNeedCard())) {
                                        return commonModel;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return findOtherModelByCondition(deviceId, operation);
    }

    /**
     * 根据触发设备id查找返显模板
     */
    public Model findOtherModelByCondition(String deviceId, String operation) {
        // Second step of the chain started by findCommonModelByCondition, with the same matching
        // and checks. If nothing matches, it falls through to dpModels.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (Model otherModel : otherModels) {
            //根据模板时区、触发设备id和触发设备状态，过滤模板
            List<ModelCondition> modelConditions = otherModel.getModelConditions();
            for (ModelCondition modelCondition : modelConditions) {
                if (deviceId.equals(modelCondition.getDeviceId())) {
                    String parama = modelCondition.getParams();
                    if (!TextUtils.isEmpty(parama)) {
                        JSONObject jsonObject = JSON.parseObject(parama);
                        if (jsonObject != null) {
                            if (jsonObject.containsKey("operation")) {
                                String operationPt = jsonObject.getString("operation");
                                if ("close".equals(operationPt) && "open".equals(operation)) {
                                    if (Util.timeCode(otherModel.getTimeCode())
                                            && Util.trigCondition(otherModel.getTrigCondition())
                                            && Util.needCard(otherModel.getNeedCard())) {
                                        return otherModel;
                                    }
                                } else if ("open".equals(operationPt) && "close".equals(operation)) {
                                    if (Util.timeCode(otherModel.getTimeCode())
                                            && Util.trigCondition(otherModel.getTrigCondition())
                                            && Util.needCard(otherModel.getNeedCard())) {
                                        return otherModel;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return findDpModelByCondition(deviceId, operation);
    }

    /**
     * 根据触发设备id查找手机开关灯模板
     */
    public Model findDpModelByCondition(String deviceId, String operation) {
        // Last step of the condition chain; it returns null itself when nothing matches.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (Model dpModel : dpModels) {
            //根据模板时区、触发设备id和触发设备状态，过滤模板
            List<ModelCondition> modelConditions = dpModel.getModelConditions();
            for (ModelCondition modelCondition : modelConditions) {
                if (deviceId.equals(modelCondition.getDeviceId())) {
                    String parama = modelCondition.getParams();
                    if (!TextUtils.isEmpty(parama)) {
                        JSONObject jsonObject = JSON.parseObject(parama);
                        if (jsonObject != null) {
                            if (jsonObject.containsKey("operation")) {
                                String operationPt = jsonObject.getString("operation");
                                if ("close".equals(operationPt) && "open".equals(operation)) {
                                    if (Util.timeCode(dpModel.getTimeCode())
                                            && Util.trigCondition(dpModel.getTrigCondition())
                                            && Util.needCard(dpModel.getNeedCard())) {
                                        return dpModel;
                                    }
                                } else if ("open".equals(operationPt) && "close".equals(operation)) {
                                    if (Util.timeCode(dpModel.getTimeCode())
                                            && Util.trigCondition(dpModel.getTrigCondition())
                                            && Util.needCard(dpModel.getNeedCard())) {
                                        return dpModel;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据触发设备id查找多个条件同时触发模板
     */
    public Model findConditionAndModelByCondition(String deviceId) {
        // A template is checked only if this device appears in one of its conditions. After that,
        // every condition is compared with the current state of its own device, not the opposite
        // as in the other condition lookups.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (Model conditionAndModel : conditionAndModels) {
            //判断模板中是否有该条件
            boolean isHave = false;
            List<ModelCondition> modelConditions = conditionAndModel.getModelConditions();
            for (ModelCondition modelCondition : modelConditions) {
                if (deviceId.equals(modelCondition.getDeviceId())) {
                    isHave = true;
                    break;
                }
            }

            int count = 0;
            if (isHave) {
                // Only conditions with an "operation" key that equals the device's current "open"
                // or "close" state are counted. A condition without that key can never be counted,
                // so its template can never fire. A condition whose device is not found in
                // DeviceStore is not counted either.
                for (ModelCondition modelCondition : modelConditions) {
                    String id = modelCondition.getDeviceId();
                    IDevice iDevice = DeviceStore.instance().findIDeviceById(id);
                    String params = modelCondition.getParams();
                    if (iDevice != null && !TextUtils.isEmpty(params)) {
                        JSONObject jsonObject = JSON.parseObject(params);
                        if (jsonObject != null) {
                            if (jsonObject.containsKey("operation")) {
                                String operation = jsonObject.getString("operation");
                                String state = iDevice.getState().getState();
                                if (("close".equals(operation) && "close".equals(state)) || ("open".equals(operation) && "open".equals(state))) {
                                    count++;
                                }
                            }
                        }
                    }
                }
            }
            // The template fires only when the matched count equals its total number of
            // conditions. For example, 3 conditions with 2 met gives count 2, and the template is
            // skipped.
            if (count > 0) {
                if (count == conditionAndModel.getModelConditions().size()) {
                    //设置时区，触发等
                    if (Util.timeCode(conditionAndModel.getTimeCode())
                            && Util.trigCondition(conditionAndModel.getTrigCondition())
                            && Util.needCard(conditionAndModel.getNeedCard())) {
                        return conditionAndModel;
                    }
                }
            }
        }

        return null;
    }


    /**
     * 根据条件所属模板名称查找方案模板
     */
    public Model findPlanModelByName(String modelName) {
        // Accepts an exact Chinese-name match, or an alias that contains the query. If the name
        // matches but the checks fail, the alias test runs the same checks again. Returns null
        // with no fallback.
        if (TextUtils.isEmpty(modelName)) {
            return null;
        }

        for (Model planModel : planModels) {
            String name = planModel.getName().getZh();
            if (modelName.equals(name)) {
                if (Util.timeCode(planModel.getTimeCode())
                        && Util.trigCondition(planModel.getTrigCondition())
                        && Util.needCard(planModel.getNeedCard())) {
                    return planModel;
                }
            }
            String speechAlias = planModel.getSpeechAlias();
            if (!TextUtils.isEmpty(speechAlias)) {
                if (speechAlias.contains(modelName)) {
                    if (Util.timeCode(planModel.getTimeCode())
                            && Util.trigCondition(planModel.getTrigCondition())
                            && Util.needCard(planModel.getNeedCard())) {
                        return planModel;
                    }
                }
            }
        }

        return null;
    }


    /**
     * 根据条件所属模板名称查找双路或单路模板
     */
    public Model findVisibleModelByName(String modelName) {
        // Uses the same name-or-alias rule as findPlanModelByName. It is also the fallback for
        // findOtherModelByName and findCommonModelByName.
        if (TextUtils.isEmpty(modelName)) {
            return null;
        }

        for (Model visibleModel : visibleModels) {
            String name = visibleModel.getName().getZh();
            if (modelName.equals(name)) {
                if (Util.timeCode(visibleModel.getTimeCode())
                        && Util.trigCondition(visibleModel.getTrigCondition())
                        && Util.needCard(visibleModel.getNeedCard())) {
                    return visibleModel;
                }
            }
            String speechAlias = visibleModel.getSpeechAlias();
            if (!TextUtils.isEmpty(speechAlias)) {
                if (speechAlias.contains(modelName)) {
                    if (Util.timeCode(visibleModel.getTimeCode())
                            && Util.trigCondition(visibleModel.getTrigCondition())
                            && Util.needCard(visibleModel.getNeedCard())) {
                        return visibleModel;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 根据条件所属模板名称查找返显模板
     */
    public Model findOtherModelByName(String modelName) {
        // Searches otherModels with the name-or-alias rule and falls back to visibleModels when
        // nothing passes.
        if (TextUtils.isEmpty(modelName)) {
            return null;
        }

        for (Model otherModel : otherModels) {
            String name = otherModel.getName().getZh();
            if (modelName.equals(name)) {
                if (Util.timeCode(otherModel.getTimeCode())
                        && Util.trigCondition(otherModel.getTrigCondition())
                        && Util.needCard(otherModel.getNeedCard())) {
                    return otherModel;
                }
            }
            String speechAlias = otherModel.getSpeechAlias();
            if (!TextUtils.isEmpty(speechAlias)) {
                if (speechAlias.contains(modelName)) {
                    if (Util.timeCode(otherModel.getTimeCode())
                            && Util.trigCondition(otherModel.getTrigCondition())
                            && Util.needCard(otherModel.getNeedCard())) {
                        return otherModel;
                    }
                }
            }
        }

        return findVisibleModelByName(modelName);
    }

    /**
     * 根据模板类型查找模板
     */
    public Model findModelByType(String type) {
        // Scans every cached template in list order and returns the first of this type that passes
        // the checks, so an earlier active template hides later ones.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        for (Model model : allModels) {
            String modelType = model.getModelType();
            if (type.equals(modelType)) {//找到类型一致而且当前生效的模板
                if (Util.timeCode(model.getTimeCode())
                        && Util.trigCondition(model.getTrigCondition())
                        && Util.needCard(model.getNeedCard())) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * 根据模板ID查找模板
     */
    public Model findModelByID(String id) {
        // Same id match as getModelById, but the template must also pass the time, trigger and
        // card checks.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        for (Model model : allModels) {
            String modelID = model.getId();
            if (id.equals(modelID)) {//找到ID一致而且当前生效的模板
                if (Util.timeCode(model.getTimeCode())
                        && Util.trigCondition(model.getTrigCondition())
                        && Util.needCard(model.getNeedCard())) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * 根据条件所属模板名称查找共同特征模板
     */
    public Model findCommonModelByName(String modelName) {
        // Searches commonModels with the name-or-alias rule, then falls back to
        // findVisibleModelByName.
        if (TextUtils.isEmpty(modelName)) {
            return null;
        }

        for (Model commonModel : commonModels) {
            String name = commonModel.getName().getZh();
            if (modelName.equals(name)) {
                if (Util.timeCode(commonModel.getTimeCode())
                        && Util.trigCondition(commonModel.getTrigCondition())
                        && Util.needCard(commonModel.getNeedCard())) {
                    return commonModel;
                }
            }
            String speechAlias = commonModel.getSpeechAlias();
            if (!TextUtils.isEmpty(speechAlias)) {
                if (speechAlias.contains(modelName)) {
                    if (Util.timeCode(commonModel.getTimeCode())
                            && Util.trigCondition(commonModel.getTrigCondition())
                            && Util.needCard(commonModel.getNeedCard())) {
                        return commonModel;
                    }
                }
            }
        }

        return findVisibleModelByName(modelName);
    }

    /**
     * 获取模板的指令信息
     */
    public ModelControlBean getModelControlBean(Model model) {
        // Returns null for a template that neither deal() nor a refresh method has processed.
        return modelControlBeans.get(model);
    }

    /**
     * 根据类型查找dp模板
     */
    public Model findDPModelByType(String modelType) {
        // Returns the first dp template of this type in list order that passes the checks.
        if (TextUtils.isEmpty(modelType)) {
            return null;
        }

        for (Model dpModel : dpModels) {
            String type = dpModel.getModelType();
            if (modelType.equals(type)) {
                if (Util.timeCode(dpModel.getTimeCode())
                        && Util.trigCondition(dpModel.getTrigCondition())
                        && Util.needCard(dpModel.getNeedCard())) {
                    return dpModel;
                }
            }
        }

        return null;
    }

    /**
     * 比对板子的mqtt主题及消息与模板保存的是否一致
     */
    public Model findMqttModelByCondition(String topic, String msg) {
        // The stored topic is a format pattern that is filled with the chip id before comparing,
        // and the message must match exactly. The values come from a HashMap, so if several
        // templates match, which one is returned does not follow insertion order.
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(msg)) {
            return null;
        }

        Collection<Model> values = mqttConditionModels.values();
        for (Model model : values) {
            if (model == null) continue;
            List<ModelMqttCondition> modelMqttConditions = model.getModelMqttConditions();
            if (modelMqttConditions == null || modelMqttConditions.isEmpty()) continue;
            for (ModelMqttCondition modelMqttCondition : modelMqttConditions) {
                String topic1 = modelMqttCondition.getTopic();
                String message1 = modelMqttCondition.getMessage();
                topic1 = String.format(topic1, AndroidUtil.getChipId());
                if (topic.equals(topic1) && msg.equals(message1)) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * 判断是否多个起夜模式打开条件中的其中一个
     */
    public boolean isNightUpOpenModelCondition(String deviceId) {
        // Checks only the selected open slot, not every template in nightUpModels. deviceId must
        // not be null when a slot is set.
        boolean flag = false;
        if (nightUpOpenModel != null) {
            List<ModelCondition> modelConditions = nightUpOpenModel.getModelConditions();
            for (ModelCondition modelCondition : modelConditions) {
                if (deviceId.equals(modelCondition.getDeviceId())) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * 获取可反控的模板
     */
    public List<Model> findReverseModels() {
        // Builds a new list on each call from commonModels whose allowDeviceTrigger is "1". No
        // time, trigger or card checks are applied.
        List<Model> models = new ArrayList<>();
        for (Model commonModel : commonModels) {
            String allowDeviceTrigger = commonModel.getAllowDeviceTrigger();
            if ("1".equals(allowDeviceTrigger)) {
                models.add(commonModel);
            }
        }
        return models;
    }

    /**
     * 根据场景名称查找服务列表中的模板
     */
    public Model findVisibleServiceModelByName(String name) {
        // The first pass covers templates shown in the service list. The name query must not be
        // null, because String.contains throws on null.
        for (Model visibleServiceModel : visibleServiceModels) {
            String zh = visibleServiceModel.getName().getZh();
            // This is a substring match on the name and on the alias, unlike the name searches
            // above. The name must be non-null; an empty alias is skipped. Service templates are
            // tried before dpModels.
            if (zh.contains(name)) {
                if (Util.timeCode(visibleServiceModel.getTimeCode())
                        && Util.trigCondition(visibleServiceModel.getTrigCondition())
                        && Util.needCard(visibleServiceModel.getNeedCard())) {
                    return visibleServiceModel;
                }
            }
            String alias = visibleServiceModel.getSpeechAlias();
            if (!TextUtils.isEmpty(alias) && alias.contains(name)) {
                if (Util.timeCode(visibleServiceModel.getTimeCode())
                        && Util.trigCondition(visibleServiceModel.getTrigCondition())
                        && Util.needCard(visibleServiceModel.getNeedCard())) {
                    return visibleServiceModel;
                }
            }
        }

        for (Model model : dpModels) {
            String zh = model.getName().getZh();
            if (zh.contains(name)) {
                if (Util.timeCode(model.getTimeCode())
                        && Util.trigCondition(model.getTrigCondition())
                        && Util.needCard(model.getNeedCard())) {
                    return model;
                }
            }
            String alias = model.getSpeechAlias();
            if (!TextUtils.isEmpty(alias) && alias.contains(name)) {
                if (Util.timeCode(model.getTimeCode())
                        && Util.trigCondition(model.getTrigCondition())
                        && Util.needCard(model.getNeedCard())) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * 根据模板id查找服务列表中的模板
     */
    public Model findVisibleServiceModelById(String id) {
        // Exact id match with the checks, in shown service templates first and then in dpModels.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (Model model : visibleServiceModels) {
            if (id.equals(model.getId())) {
                if (Util.timeCode(model.getTimeCode())
                        && Util.trigCondition(model.getTrigCondition())
                        && Util.needCard(model.getNeedCard())) {
                    return model;
                }
            }
        }

        for (Model model : dpModels) {
            if (id.equals(model.getId())) {
                if (Util.timeCode(model.getTimeCode())
                        && Util.trigCondition(model.getTrigCondition())
                        && Util.needCard(model.getNeedCard())) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * 根据模板id查找不在服务列表中的服务模板
     */
    public Model findInVisibleServiceModelById(String id) {
        // Same as findVisibleServiceModelById, but starts with the hidden service templates.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (Model model : invisibleServiceModels) {
            if (id.equals(model.getId())) {
                if (Util.timeCode(model.getTimeCode())
                        && Util.trigCondition(model.getTrigCondition())
                        && Util.needCard(model.getNeedCard())) {
                    return model;
                }
            }
        }

        for (Model model : dpModels) {
            if (id.equals(model.getId())) {
                if (Util.timeCode(model.getTimeCode())
                        && Util.trigCondition(model.getTrigCondition())
                        && Util.needCard(model.getNeedCard())) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * 根据场景名称查找不在服务列表中的模板
     */
    public Model findInvisibleServiceModelByName(String name) {
        // Uses the same substring rule and dpModels fallback as findVisibleServiceModelByName,
        // starting with the hidden service templates. The name query must not be null.
        for (Model invisibleServiceModel : invisibleServiceModels) {
            String zh = invisibleServiceModel.getName().getZh();
            if (zh.contains(name)) {
                if (Util.timeCode(invisibleServiceModel.getTimeCode())
                        && Util.trigCondition(invisibleServiceModel.getTrigCondition())
                        && Util.needCard(invisibleServiceModel.getNeedCard())) {
                    return invisibleServiceModel;
                }
            }
            String alias = invisibleServiceModel.getSpeechAlias();
            if (!TextUtils.isEmpty(alias) && alias.contains(name)) {
                if (Util.timeCode(invisibleServiceModel.getTimeCode())
                        && Util.trigCondition(invisibleServiceModel.getTrigCondition())
                        && Util.needCard(invisibleServiceModel.getNeedCard())) {
                    return invisibleServiceModel;
                }
            }
        }

        for (Model model : dpModels) {
            String zh = model.getName().getZh();
            if (zh.contains(name)) {
                if (Util.timeCode(model.getTimeCode())
                        && Util.trigCondition(model.getTrigCondition())
                        && Util.needCard(model.getNeedCard())) {
                    return model;
                }
            }
            String alias = model.getSpeechAlias();
            if (!TextUtils.isEmpty(alias) && alias.contains(name)) {
                if (Util.timeCode(model.getTimeCode())
                        && Util.trigCondition(model.getTrigCondition())
                        && Util.needCard(model.getNeedCard())) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * Returns the live list. deal() clears and refills it in place, so a caller holding it sees
     * the new content.
     */
    public List<Model> getVisibleServiceModels() {
        return visibleServiceModels;
    }

    /**
     * The live list of hidden type 30 templates, cleared and refilled by deal() just like the
     * shown one.
     */
    public List<Model> getInvisibleServiceModels() {
        return invisibleServiceModels;
    }

    /**
     * 刷新类型为1的模板指令
     */
    public void refreshPowerOnModel() {
        // Rebuilds the bundles of type 1 templates only, and only those in otherModels; a shown
        // type 1 template is not touched. Each rebuild replaces the map entry and reads the
        // current SysState and PcAcConfigV2Manager values.
        for (Model otherModel : otherModels) {
            if ("1".equals(otherModel.getModelType())) {
                ModelControlBean modelControlBean = dealModelControl(false, otherModel, otherModel.getModelCmds());
                addKeyPanelActions(otherModel, modelControlBean);
                modelControlBeans.put(otherModel, modelControlBean);
            }
        }
    }

    /**
     * 刷新插卡、拔卡模板中的空调指令
     */
    public void refreshAcCmdInModels() {
        // Rebuilds the bundles of card-insert (1) and card-remove (2) templates in otherModels, so
        // their floor-heating and air-conditioner values pick up the current card config.
        for (Model otherModel : otherModels) {
            String modelType = otherModel.getModelType();
            if ("1".equals(modelType) || "2".equals(modelType)) {
                ModelControlBean modelControlBean = dealModelControl(false, otherModel, otherModel.getModelCmds());
                addKeyPanelActions(otherModel, modelControlBean);
                modelControlBeans.put(otherModel, modelControlBean);
            }
        }
    }

    /**
     * 添加关联动作
     */
    private void addKeyPanelActions(Model model, ModelControlBean modelControlBean) {
        // Each module entry is resolved through ModuleStore by address and type. Entries with no
        // matching panel are skipped, and the stored status is passed on unchanged.
        List<ModelModules> modelModules = model.getModelModules();
        if (modelModules != null && !modelModules.isEmpty()) {
            for (ModelModules modelModule : modelModules) {
                IKeyPanel modulePanel = ModuleStore.instance().findKeyPanelByAddressType(modelModule.getModuleAddress(), modelModule.getModuleType());
                if (modulePanel != null) {
                    modelControlBean.addKeyPanelAction(modulePanel, modelModule.getStatus());
                }
            }
        }
    }

    /**
     * 获取旋钮模板中的灯具设备
     */
    public List<Light> getLightsInRotaryModelByRotary(Rotary rotary) {
        // Finds rotary templates whose conditions include this rotary's device id, and collects
        // the command devices that resolve as lights passing Util.isTgLight. Colour-temperature
        // lights are not collected. The same light can appear once per matching template. Returns
        // null for a null rotary and an empty list if its device is missing.
        if (rotary == null) {
            return null;
        }
        List<Light> lights = new ArrayList<>();
        Device device = rotary.getDevice();
        if (device != null) {
            for (Model rotaryModel : rotaryModels) {
                HashSet<String> hashSet = new HashSet<>();
                List<ModelCondition> modelConditions = rotaryModel.getModelConditions();
                for (ModelCondition modelCondition : modelConditions) {
                    hashSet.add(modelCondition.getDeviceId());
                }
                if (hashSet.contains(device.getId())) {
                    List<String> ids = new ArrayList<>();
                    List<ModelCmd> modelCmds = rotaryModel.getModelCmds();
                    for (ModelCmd modelCmd : modelCmds) {
                        ids.add(modelCmd.getDeviceId());
                    }
                    for (String id : ids) {
                        Light light = DeviceStore.instance().getLightById(id);
                        if (Util.isTgLight(light)) {
                            lights.add(light);
                        }
                    }
                }
            }
        }
        return lights;
    }

    /**
     * 获取旋钮模板中的旋钮设备
     */
    public List<Rotary> getRotariesInRotaryModelByLight(Light light) {
        // The reverse of getLightsInRotaryModelByRotary: for each rotary template whose commands
        // include this light's device id, every condition device that resolves as a Rotary is
        // collected.
        if (light == null) {
            return null;
        }
        List<Rotary> rotaries = new ArrayList<>();
        Device device = light.getDevice();
        if (device != null) {
            for (Model rotaryModel : rotaryModels) {
                List<String> ids = new ArrayList<>();
                List<ModelCmd> modelCmds = rotaryModel.getModelCmds();
                for (ModelCmd modelCmd : modelCmds) {
                    ids.add(modelCmd.getDeviceId());
                }
                if (ids.contains(device.getId())) {
                    List<ModelCondition> modelConditions = rotaryModel.getModelConditions();
                    for (ModelCondition modelCondition : modelConditions) {
                        String id = modelCondition.getDeviceId();
                        Rotary rotary = DeviceStore.instance().getRotaryById(id);
                        if (rotary != null) {
                            rotaries.add(rotary);
                        }
                    }
                }
            }
        }
        return rotaries;
    }

    /**
     * 根据场景Index获取场景模板
     */
    public Model findSceneByIndex(int index) {
        // Returns the type 33 template last stored under this index, or null.
        return daliSceneModels.get(index);
    }

    /**
     * 获取所有场景面板中能展示的场景
     */
    public List<Model> getDaliSceneModels() {
        // Returns a new list, so changing it does not affect the map; the order follows HashMap
        // iteration, not template order.
        return new ArrayList<>(daliSceneModels.values());
    }

    /**
     * The last hidden type 0 template whose name contains the no-one-to-someone text, or null.
     */
    public Model getNoOneToSomeOneModel() {
        return noOneToSomeOneModel;
    }

    /**
     * Holds every night-up candidate, including templates passed over by the master rule for the
     * open and close slots.
     */
    public List<Model> getNightUpModels() {
        return nightUpModels;
    }

    /**
     * 获取区域下的模板
     */
    public List<Model> findModelsByAreaId(String areaId) {
        // Returns every cached template of the area, with no time, trigger or card checks; an
        // empty list if none match, and null for an empty id.
        if (TextUtils.isEmpty(areaId)) {
            return null;
        }

        List<Model> models = new ArrayList<>();
        for (Model model : allModels) {
            if (areaId.equals(model.getCommonAreaId())) {
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Returns the same list that was passed to cache(), which may be null.
     */
    public List<Model> getAllModels() {
        return allModels;
    }
}
