/*
 * Runs stored scene models: it marks the chosen model in the on-screen list, then either drives
 * each device over the serial port (on the master) or forwards the model id to the master over
 * MQTT (on a secondary unit). executeModel is the main entry point. On the master it hands the
 * model's ModelControlBean to executeModelCmdList, which runs every device category in one pool
 * task while holding the serial-port lock, then passes the model's delayed commands to
 * executeDelayCmd. Each delayed command is a Runnable posted on the main-thread handler and kept
 * in delayCmdRunnableMap under a composite key, so removeDelay can cancel it later. Service models
 * also report to the PC or trigger a phone call. A night-up mode runs one model on open and
 * another after a timeout. All shared state is static, and the map and sequence counter are
 * guarded by the class lock.
 */
package com.garlelin.control.handler.control;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.bean.ModelControlBean;
import com.garlelin.control.event.ControlRefreshEvent;
import com.garlelin.control.event.JackRefreshEvent;
import com.garlelin.control.event.LampRefreshEvent;
import com.garlelin.control.event.ModelsRefreshEvent;
import com.garlelin.control.event.NightUpOpenEvent;
import com.garlelin.control.event.NumberCallEvent;
import com.garlelin.control.event.ServiceRefreshEvent;
import com.garlelin.control.event.VenRefreshEvent;
import com.garlelin.control.handler.aispeech.bean.SCBean;
import com.garlelin.control.handler.aispeech.bean.SpeechPCBean;
import com.garlelin.control.handler.mqtt.PCHandler;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.GuestDemand;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.db.DBFactory;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.ModelButton;
import com.garlelin.db.entity.ModelCmd;
import com.garlelin.db.entity.ModelOrder;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.bean.status.LightStatus;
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
import com.garlelin.serialport.module.IDali;
import com.garlelin.serialport.module.IKeyPanel;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.ISensorGateway;
import com.garlelin.serialport.module.impl.KeyPanelSHBroad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member shown is static, so the handler, the delayed-command map and the sequence counter
 * are shared by all callers in the process.
 */
public class ModelControl {
    private static final Logger logger = XLog.tag("ModelControl").build();
    /**
     * Bound to the main looper, so the night-up timeout and every delayed command run on the UI
     * thread. removeCallbacks only finds a Runnable that was posted through this same handler
     * instance.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    //延时指令缓存池
    private static final HashMap<String, Runnable> delayCmdRunnableMap = new HashMap<>();
    /**
     * Increased once for each delayed command scheduled, under the class lock. It makes every map
     * key unique, so two delayed commands of the same model for the same device do not overwrite
     * each other.
     */
    private static int delayCmdSeq;

    /**
     * Restores the stored brightness, sets the night-up flag and notifies listeners. It then runs
     * the night-up open model off the caller's thread and arms a timer of
     * ParamStore.UpNightDuration seconds that calls closeNightUpModel. For example, a duration of
     * 30 fires after 30000 ms.
     */
    public static void openNightUpModel() {
        ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
        ScreenBrightnessUtil.restart();

        SysState.isNightUpOpen = true;

        EventBus.getDefault().post(new NightUpOpenEvent());

        GlobalThreadPool.getPool().execute(() -> executeModel(ModelStore.instance().getNightUpOpenModel()));

        // Removing before posting means a repeated call restarts the countdown instead of queuing
        // a second close.
        handler.removeCallbacks(nightUpRunnable);
        handler.postDelayed(nightUpRunnable, 1000L * ParamStore.UpNightDuration);
    }

    /**
     * A single shared instance, so removeCallbacks in openNightUpModel can match the Runnable
     * posted earlier. It is resolved when the method runs, not when this field is initialised.
     */
    private static final Runnable nightUpRunnable = ModelControl::closeNightUpModel;

    /**
     * Clears the night-up flag first, then runs the close model on the thread pool. The timer
     * calls this, but callers can also call it directly.
     */
    public static void closeNightUpModel() {
        SysState.isNightUpOpen = false;
        GlobalThreadPool.getPool().execute(() -> executeModel(ModelStore.instance().getNightUpCloseModel()));
    }

    /**
     * Handles a service request from one of two sources. For a PC command (isPcCmd true) it clears
     * the service and runs its hidden cancel model. For a local trigger it records the request,
     * reports it as configured, speaks the model's text and runs the model's commands, including
     * its delayed ones. A null model is ignored.
     */
    public static void executeServiceModel(final Model model, boolean isPcCmd) {
        if (model == null) {
            return;
        }
        // getName() must not be null, because its Chinese text is read unconditionally and is used
        // both for the cancel-model lookup and in the report.
        String name = model.getName().getZh();
        //判断PC消息还是本机触发
        if (isPcCmd) {
            // A PC command for type "18" does not touch this model at all. It only runs the model
            // returned by findDPModelByType("20"), if there is one, and returns.
            if ("18".equals(model.getModelType())) {
                Model dpModel = ModelStore.instance().findDPModelByType("20");
                if (dpModel != null) {
                    executeModel(dpModel);
                }
                return;
            }

            // The PC command clears the selected state in memory first, so the refresh event below
            // already shows the service as unselected. The change is saved to the database
            // afterwards.
            model.setSelected(false);
            //更新服务模式界面
            EventBus.getDefault().post(new ServiceRefreshEvent());

            // The cancel model is found by name with the prefix "取消". For example, a service named
            // "打扫" looks up the invisible service model "取消打扫". If no control bean comes back, no
            // commands run.
            Model cancelModel = ModelStore.instance().findInvisibleServiceModelByName("取消" + name);
            ModelControlBean cancelModelControlBean = ModelStore.instance().getModelControlBean(cancelModel);
            if (cancelModelControlBean != null)
                GlobalThreadPool.getPool().execute(() -> executeModelCmdList(false, model, cancelModelControlBean, null));

            DBFactory.instance().getDaoSession().getModelDao().update(model);

        } else {
            // The local path builds the report sent to the PC. SCBean carries the service name and
            // the need; SpeechPCBean wraps it with this device's chip id.
            SCBean scBean = new SCBean();
            scBean.setGoods(name);
            scBean.setNeed("服务");

            SpeechPCBean speechPCBean = new SpeechPCBean();
            speechPCBean.setType("service");
            speechPCBean.setAction("service");
            speechPCBean.setDeviceName(AndroidUtil.getChipId());
            speechPCBean.setService("服务");

            // A local trigger is treated as a cancellation when the name contains "取消". For
            // example, "取消打扫" becomes "打扫", the visible service "打扫" is deselected and saved, and
            // its id goes into the message id. If that visible model is not found, no message id
            // is set.
            boolean isCancelService = name.contains("取消");

            speechPCBean.setIsCancelService(isCancelService);
            if (isCancelService) {
                name = name.replace("取消", "");

                Model serviceModel = ModelStore.instance().findVisibleServiceModelByName(name);
                if (serviceModel != null) {
                    serviceModel.setSelected(false);
                    DBFactory.instance().getDaoSession().getModelDao().update(serviceModel);

                    speechPCBean.setMessageId(serviceModel.getId() + "-" + AndroidUtil.getChipId());
                }
            } else {
                // A normal request marks the model selected and saves it. The message id is
                // "<model id>-<chip id>", for example model 7 gives "7-" followed by the chip id.
                model.setSelected(true);

                speechPCBean.setMessageId(model.getId() + "-" + AndroidUtil.getChipId());

                DBFactory.instance().getDaoSession().getModelDao().update(model);
            }

            // With no guest-demand config the request is always published to the PC. With a config
            // it is acted on only when the service entry exists and is enabled; any notifyType
            // other than "0" or "1" sends nothing.
            if (SysState.guestDemand != null) {
                GuestDemand.DemandConfig service = SysState.guestDemand.getService();
                if (service != null && service.isEnable()) {
                    String notifyType = service.getNotifyType();
                    // By this point a cancel request's name has already had "取消" removed, so the
                    // category is the base service name.
                    scBean.setCategoryType(name);

                    // 0是上报pc端，1是拨打电话
                    if ("0".equals(notifyType)) {
                        speechPCBean.setData(JSONObject.toJSONString(scBean));
                        PCHandler.instance().publish(JSONObject.toJSONString(speechPCBean));
                    } else if ("1".equals(notifyType)) {
                        NumberCallEvent numberCallEvent = new NumberCallEvent();
                        numberCallEvent.setNumber(service.getNotifyPhone());
                        EventBus.getDefault().post(numberCallEvent);
                    }
                }
            } else {
                speechPCBean.setData(JSONObject.toJSONString(scBean));
                PCHandler.instance().publish(JSONObject.toJSONString(speechPCBean));
            }

            //执行tts
            String modelSpeech = model.getModelSpeech();
            // Speech runs for both requests and cancellations, before the command list starts.
            if (!TextUtils.isEmpty(modelSpeech)) SpeechManager.instance().tts(modelSpeech);

            EventBus.getDefault().post(new ServiceRefreshEvent());

            // The control bean and the delay list are read on the caller's thread; the commands
            // themselves run on the pool.
            ModelControlBean modelControlBean = ModelStore.instance().getModelControlBean(model);
            List<ModelCmd> delayModelCmds = model.getDelayModelCmds();
            GlobalThreadPool.getPool().execute(() -> {
                if (modelControlBean != null)
                    executeModelCmdList(false, model, modelControlBean, delayModelCmds);
            });
        }
    }

    /**
     * Main entry for running a model. It first updates the list selection for shown models, then
     * skips card-only models while power is on. The master runs the model itself, and a secondary
     * unit forwards it. A null model is ignored.
     */
    public static void executeModel(final Model mOdel) {
        if (mOdel == null) {
            return;
        }

        String modelType = mOdel.getModelType();
        // Only models with show "1" take part in the highlight. Every selected visible model is
        // deselected, and the given one is matched by identity and selected. The indices of
        // changed rows go to the UI. For example, visible [A(selected), B, C] and running C gives
        // positions [0, 2]. Running B while B is already selected gives [1, 1].
        if ("1".equals(mOdel.getShow())) {
            List<Integer> changePositions = new ArrayList<>();
            int sceneIndex = -1;

            // The visible list is fetched again on every pass, so it must not change size while
            // this loop runs.
            for (int i = 0; i < ModelStore.instance().getVisibleModels().size(); i++) {
                Model model = ModelStore.instance().getVisibleModels().get(i);
                if (model.isSelected()) {
                    model.setSelected(false);
                    changePositions.add(i);
                }

                // The match uses ==, so a different instance loaded for the same database row is
                // not highlighted.
                if (mOdel == model) {
                    changePositions.add(i);

                    model.setSelected(true);
                    // A model that has buttons ends night-up mode and records its row index in
                    // sceneIndex.
                    List<ModelButton> modelButtons = mOdel.getModelButtons();
                    if (modelButtons != null && !modelButtons.isEmpty()) {
                        SysState.isNightUpOpen = false;
                        sceneIndex = i;
                    }
                }
            }

            //选中的模式没有按钮时退出睡眠状态
            if (sceneIndex == -1) SysState.isInSleepMode(false);

            ModelsRefreshEvent event = new ModelsRefreshEvent();
            event.setPositions(changePositions);
            EventBus.getDefault().post(event);
        }

        //判断是否需要房卡
        if ("2".equals(mOdel.getNeedCard()) && SysState.isPowerOn) {
            // The selection highlight above has already been applied, so only the execution is
            // skipped.
            return;
        }

        //主机
        if (SysState.isMaster) {
            // Type "30" goes to the local service path, which does its own speech and command run,
            // so none of the steps below repeat for it.
            if ("30".equals(modelType)) {
                executeServiceModel(mOdel, false);
            } else {
                //执行tts
                String modelSpeech = mOdel.getModelSpeech();
                if (!TextUtils.isEmpty(modelSpeech)) SpeechManager.instance().tts(modelSpeech);

                // Types "1" and "2" switch room power on or off before the model's device commands
                // are queued.
                if ("1".equals(modelType)) {
                    PowerControl.powerOn(null);
                } else if ("2".equals(modelType)) {
                    PowerControl.powerOff(null);
                }

                // executeModelCmdList returns quickly because it only queues a pool task.
                ModelControlBean modelControlBean = ModelStore.instance().getModelControlBean(mOdel);
                List<ModelCmd> delayModelCmds = mOdel.getDelayModelCmds();
                if (modelControlBean != null)
                    executeModelCmdList(false, mOdel, modelControlBean, delayModelCmds);
            }
        }
        //副机发送主机指令
        else {
            // A secondary unit sends only the model id and type over XwHandler. There is no local
            // speech, power change or device command here.
            XwMqttBean bean = new XwMqttBean();
            bean.setType("model");
            XwMqttBean.ModelControl content = new XwMqttBean.ModelControl();
            content.setId(mOdel.getId());
            content.setModelType(modelType);

            bean.setContent(JSONObject.toJSONString(content));

            XwHandler.instance().publish(JSONObject.toJSONString(bean));
        }
    }

    /**
     * Reads every per-device action map from the bean on the calling thread, then runs one pool
     * task. That task takes the serial-port lock and sends commands in a fixed order: DALI scenes,
     * lights, keys, rotaries, K outputs, light values, light colours, jacks, ventilators, door
     * plates, air conditioners, floor heating, curtains, TV/projectors, other devices, key-panel
     * LEDs, then ReverseControl. isRunDelay is passed on only to TvProjectorControl.
     */
    private static void executeModelCmdList(boolean isRunDelay, Model model, ModelControlBean modelControlBean, List<ModelCmd> delayModelCmds) {
        final HashMap<Jack, String> jackActions = modelControlBean.getJackActions();
        final HashMap<Ventilator, String> venActions = modelControlBean.getVenActions();
        final HashMap<AirCondition, ControlEntity> acControls = modelControlBean.getAcControls();
        final HashMap<FloorHeating, ControlEntity> fhControls = modelControlBean.getFHControls();
        final HashMap<TV_Projector, String> tvProjectorActions = modelControlBean.getTvProjectorActions();
        final HashMap<OtherDevice, String> otherDevicesActions = modelControlBean.getOtherDevicesActions();
        final HashMap<Curtain, ControlEntity> curtainControls = modelControlBean.getCurtainControls();
        final HashMap<DoorPlate, ControlEntity> doorPlateControls = modelControlBean.getDoorPlateControls();
        final HashMap<IModule, HashMap<K, String>> iModuleKActions = modelControlBean.getIModuleKActions();
        final HashMap<IModule, HashMap<Key, String>> iModuleKeyActions = modelControlBean.getIModuleKeyActions();
        final HashMap<Rotary, Integer> rotaryControls = modelControlBean.getRotaryControls();
        final HashMap<IModule, HashMap<Light, String>> iModuleLightActions = modelControlBean.getIModuleLightActions();
        final HashMap<IModule, HashMap<Light, Integer>> iModuleLightValues = modelControlBean.getIModuleLightValues();
        final HashMap<IModule, HashMap<Light, Integer>> iModuleLightColors = modelControlBean.getIModuleLightColors();
        final HashMap<Integer, HashSet<IModule>> iModuleSceneIds = modelControlBean.getIModuleSceneIds();

        GlobalThreadPool.getPool().execute(() -> {
            logger.i("执行模式：" + model.getName().getZh());
            // Holding the lock across the whole batch keeps other holders of this lock out until
            // every category is sent. The finally below releases it even if a control call throws.
            SerialPortMaster.instance().lock();
            try {
                // For each scene number, every IDali module in its set runs executeScene with 255
                // as the first argument. Modules of other types in the set are skipped.
                if (iModuleSceneIds != null && !iModuleSceneIds.isEmpty()) {
                    Set<Map.Entry<Integer, HashSet<IModule>>> entries = iModuleSceneIds.entrySet();
                    for (Map.Entry<Integer, HashSet<IModule>> entry : entries) {
                        Integer sceneNum = entry.getKey();

                        HashSet<IModule> iModules = entry.getValue();
                        for (IModule iModule : iModules) {
                            if (iModule instanceof IDali) {
                                ((IDali) iModule).executeScene(255, sceneNum, (isSuccess, bean) -> {
                                    if (isSuccess) {
                                        // On success, the stored scene model with this index is
                                        // read back and its DALI parameters are copied into the
                                        // cached LightStatus. This makes the UI show the new
                                        // levels.
                                        Model model1 = ModelStore.instance().findSceneByIndex(sceneNum);
                                        if (model1 != null) {
                                            List<ModelCmd> modelCmds = model1.getModelCmds();
                                            for (ModelCmd modelCmd : modelCmds) {
                                                ModelOrder modelCmdOrder = modelCmd.getModelCmdOrder();
                                                String interfaceCode = modelCmdOrder.getInterfaceCode();
                                                // Only commands whose interface code is "dali" or
                                                // "dali_group" update a light. Commands for other
                                                // interfaces are skipped.
                                                if (!"dali".equals(interfaceCode)
                                                        && !"dali_group".equals(interfaceCode))
                                                    continue;
                                                String deviceId = modelCmdOrder.getDeviceId();
                                                Light light = DeviceStore.instance().getLightById(deviceId);
                                                if (light != null) {
                                                    JSONObject jsonObject = JSONObject.parseObject(modelCmd.getParams());
                                                    LightStatus state = light.getState();
                                                    // The level "per" sets both value and on/off state.
                                                    // For example, per 60 gives "open" with value 60,
                                                    // and per 0 gives "close" with value 0.
                                                    if (jsonObject != null && jsonObject.containsKey("per")) {
                                                        int per = jsonObject.getIntValue("per");
                                                        state.setState(per > 0 ? "open" : "close");
                                                        state.setValue(per);
                                                    }
                                                    // Colour channels are copied only when present, and
                                                    // "colorper" is stored as the colour temperature.
                                                    if (jsonObject.containsKey("white")) {
                                                        state.setWhite(jsonObject.getIntValue("white"));
                                                    }
                                                    if (jsonObject.containsKey("red")) {
                                                        state.setRed(jsonObject.getIntValue("red"));
                                                    }
                                                    if (jsonObject.containsKey("green")) {
                                                        state.setGreen(jsonObject.getIntValue("green"));
                                                    }
                                                    if (jsonObject.containsKey("blue")) {
                                                        state.setBlue(jsonObject.getIntValue("blue"));
                                                    }
                                                    if (jsonObject.containsKey("colorper")) {
                                                        state.setColorTem(jsonObject.getIntValue("colorper"));
                                                    }
                                                }
                                            }

                                            // One refresh event is posted per successful scene,
                                            // after all of its lights are updated.
                                            EventBus.getDefault().post(new LampRefreshEvent());
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                if (iModuleLightActions != null && !iModuleLightActions.isEmpty()) {
                    Set<Map.Entry<IModule, HashMap<Light, String>>> entries = iModuleLightActions.entrySet();
                    for (Map.Entry<IModule, HashMap<Light, String>> entry : entries) {
                        IModule iModule = entry.getKey();
                        HashMap<Light, String> lightActions = entry.getValue();
                        // Each module gets its own call with its light map, and a successful
                        // result posts a lamp refresh.
                        LampControl.lamps(iModule, model, lightActions, (isSuccess, bean) -> {
                            if (isSuccess) {
                                EventBus.getDefault().post(new LampRefreshEvent());
                            }
                        });
                    }
                }
                if (iModuleKeyActions != null && !iModuleKeyActions.isEmpty()) {
                    Set<Map.Entry<IModule, HashMap<Key, String>>> entries = iModuleKeyActions.entrySet();
                    for (Map.Entry<IModule, HashMap<Key, String>> entry : entries) {
                        IModule iModule = entry.getKey();
                        HashMap<Key, String> keyActions = entry.getValue();
                        // Only modules that implement IKeyPanel receive key actions. No callback
                        // is given, so no refresh event follows.
                        if (iModule instanceof IKeyPanel) {
                            KeyControl.keys((IKeyPanel) iModule, model, keyActions, null);
                        }
                    }
                }
                if (rotaryControls != null && !rotaryControls.isEmpty()) {
                    Set<Map.Entry<Rotary, Integer>> entries = rotaryControls.entrySet();
                    for (Map.Entry<Rotary, Integer> entry : entries) {
                        Rotary rotary = entry.getKey();
                        Integer positions = entry.getValue();
                        // Each rotary is driven to its stored integer with false as the fourth
                        // argument and no callback.
                        RotaryControl.rotary(rotary, model, positions, false, null);
                    }
                }
                if (iModuleKActions != null && !iModuleKActions.isEmpty()) {
                    Set<Map.Entry<IModule, HashMap<K, String>>> entries = iModuleKActions.entrySet();
                    for (Map.Entry<IModule, HashMap<K, String>> entry : entries) {
                        IModule iModule = entry.getKey();
                        HashMap<K, String> kActions = entry.getValue();
                        // K actions are sent only to modules that implement ISensorGateway; other
                        // module types are skipped.
                        if (iModule instanceof ISensorGateway)
                            KControl.ks((ISensorGateway) iModule, kActions, null);
                    }
                }
                if (iModuleLightValues != null && !iModuleLightValues.isEmpty()) {
                    Set<Map.Entry<IModule, HashMap<Light, Integer>>> entries = iModuleLightValues.entrySet();
                    for (Map.Entry<IModule, HashMap<Light, Integer>> entry : entries) {
                        IModule iModule = entry.getKey();
                        HashMap<Light, Integer> lightTgActionMaps = entry.getValue();
                        // Integer light values go through tgLamps; the colour map below uses
                        // tsLamps with the same refresh pattern.
                        LampControl.tgLamps(iModule, model, lightTgActionMaps, (isSuccess, bean) -> {
                            if (isSuccess) {
                                EventBus.getDefault().post(new LampRefreshEvent());
                            }
                        });
                    }
                }
                if (iModuleLightColors != null && !iModuleLightColors.isEmpty()) {
                    Set<Map.Entry<IModule, HashMap<Light, Integer>>> entries = iModuleLightColors.entrySet();
                    for (Map.Entry<IModule, HashMap<Light, Integer>> entry : entries) {
                        IModule iModule = entry.getKey();
                        HashMap<Light, Integer> lightTgActionMaps = entry.getValue();
                        LampControl.tsLamps(iModule, model, lightTgActionMaps, (isSuccess, bean) -> {
                            if (isSuccess) {
                                EventBus.getDefault().post(new LampRefreshEvent());
                            }
                        });
                    }
                }
                if (jackActions != null && !jackActions.isEmpty()) {
                    Set<Map.Entry<Jack, String>> entries = jackActions.entrySet();
                    for (Map.Entry<Jack, String> entry : entries) {
                        Jack jack = entry.getKey();
                        String jactAction = entry.getValue();
                        JackControl.jack(jack, model, jactAction, (isSuccess, bean) -> {
                            if (isSuccess) {
                                EventBus.getDefault().post(new JackRefreshEvent());
                            }
                        });
                    }
                }
                if (venActions != null && !venActions.isEmpty()) {
                    Set<Map.Entry<Ventilator, String>> entries = venActions.entrySet();
                    for (Map.Entry<Ventilator, String> entry : entries) {
                        Ventilator ventilator = entry.getKey();
                        String ventAction = entry.getValue();
                        VenControl.ventilator(ventilator, model, ventAction, (isSuccess, bean) -> {
                            if (isSuccess) {
                                EventBus.getDefault().post(new VenRefreshEvent());
                            }
                        });
                    }
                }
                if (doorPlateControls != null && !doorPlateControls.isEmpty()) {
                    Set<Map.Entry<DoorPlate, ControlEntity>> entries = doorPlateControls.entrySet();
                    for (Map.Entry<DoorPlate, ControlEntity> entry : entries) {
                        DoorPlate doorPlate = entry.getKey();
                        if (doorPlate != null) {
                            Device device = doorPlate.getDevice();
                            if (device != null) {
                                String deviceCode = device.getDeviceCode();
                                ControlEntity controlEntity = entry.getValue();
                                // An RGB door plate gets only the stored red, green and blue. Any
                                // other door plate gets the four status flags and posts a control
                                // refresh on success. Door plates with no Device record are
                                // skipped.
                                if ("doorplate_rgb".equals(deviceCode)) {
                                    DPControl.doorPlateRGB(doorPlate, controlEntity.getRed(), controlEntity.getGreen(), controlEntity.getBlue(), null);
                                } else {
                                    DPControl.doorPlate(doorPlate, controlEntity.getCheckIn(), controlEntity.getDnd(), controlEntity.getSweep(), controlEntity.getHoldOn(), (isSuccess, bean) -> {
                                        if (isSuccess) {
                                            EventBus.getDefault().post(new ControlRefreshEvent());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                if (acControls != null && !acControls.isEmpty()) {
                    Set<Map.Entry<AirCondition, ControlEntity>> entries = acControls.entrySet();
                    for (Map.Entry<AirCondition, ControlEntity> entry : entries) {
                        AirCondition airCondition = entry.getKey();
                        ACStatus curState = airCondition.getState();
                        ControlEntity controlEntity = entry.getValue();
                        String acModel = controlEntity.getModel();
                        String acWind = controlEntity.getWind();
                        int tem = controlEntity.getTem();

                        // An empty mode or wind, or a temperature of 0, falls back to the unit's
                        // current state. For example, tem 0 with a current 25.5 sends 25, because
                        // the cast truncates. A model therefore cannot request 0 degrees.
                        acModel = TextUtils.isEmpty(acModel) ? curState.getModel() : acModel;
                        acWind = TextUtils.isEmpty(acWind) ? curState.getWind() : acWind;
                        tem = tem == 0 ? (int) curState.getTem() : tem;

                        // The room temperature SysState.tem goes in as the last argument, and the
                        // fourth field is left null.
                        ControlEntity acControlEntity = AcControl.createAcControlEntity(controlEntity.getAction(), acModel, acWind, null, tem, SysState.tem);
                        AcControl.ac(airCondition, model, acControlEntity, false, true, null);
                    }
                }
                if (fhControls != null && !fhControls.isEmpty()) {
                    Set<Map.Entry<FloorHeating, ControlEntity>> entries = fhControls.entrySet();
                    for (Map.Entry<FloorHeating, ControlEntity> entry : entries) {
                        FloorHeating floorHeating = entry.getKey();
                        ACStatus curState = floorHeating.getState();
                        ControlEntity controlEntity = entry.getValue();
                        int tem = controlEntity.getTem();
                        // The same zero rule applies as for air conditioners: 0 means keep the
                        // current set point, truncated to an int.
                        tem = tem == 0 ? (int) curState.getTem() : tem;

                        FloorHeatingControl.floorHeating(floorHeating, model, controlEntity.getAction(), null, tem, SysState.tem, false, true, false, null);
                    }
                }

                if (curtainControls != null && !curtainControls.isEmpty()) {
                    Set<Map.Entry<Curtain, ControlEntity>> entries = curtainControls.entrySet();
                    for (Map.Entry<Curtain, ControlEntity> entry : entries) {
                        Curtain curtain = entry.getKey();
                        ControlEntity controlEntity = entry.getValue();
                        String action = controlEntity.getAction();

                        // Only "degree" and "percent" carry a position value. Any other action is
                        // sent without one.
                        if ("degree".equals(action) || "percent".equals(action)) {
                            logger.i("模式内窗帘控制行程:" + action + "----" + controlEntity.getValue());
                            CurtainControl.curtain(curtain, model, action, controlEntity.getValue(), null);
                        } else {
                            logger.i("模式内窗帘控制开关:" + action);
                            CurtainControl.curtain(curtain, model, action, null);
                        }
                    }
                }
                if (tvProjectorActions != null && !tvProjectorActions.isEmpty()) {
                    Set<Map.Entry<TV_Projector, String>> entries = tvProjectorActions.entrySet();
                    for (Map.Entry<TV_Projector, String> entry : entries) {
                        TV_Projector tv_projector = entry.getKey();
                        String action = entry.getValue();
                        // Entries with a null device or an empty action are skipped.
                        if (tv_projector != null && !TextUtils.isEmpty(action))
                            TvProjectorControl.control(tv_projector, model, action, false, isRunDelay, null);
                    }
                }
                if (otherDevicesActions != null && !otherDevicesActions.isEmpty()) {
                    Set<Map.Entry<OtherDevice, String>> entries = otherDevicesActions.entrySet();
                    for (Map.Entry<OtherDevice, String> entry : entries) {
                        OtherDevice otherDevice = entry.getKey();
                        String action = entry.getValue();
                        if (otherDevice != null && !TextUtils.isEmpty(action))
                            OtherControl.other(otherDevice, model, action, null);
                    }
                }
                // Unlike the other maps, this one is read inside the pool task rather than before
                // it.
                HashMap<IKeyPanel, String> keyPanelActions = modelControlBean.getKeyPanelActions();
                if (keyPanelActions != null && !keyPanelActions.isEmpty()) {
                    Set<Map.Entry<IKeyPanel, String>> entries = keyPanelActions.entrySet();
                    for (Map.Entry<IKeyPanel, String> entry : entries) {
                        IKeyPanel iKeyPanel = entry.getKey();
                        String action = entry.getValue();
                        if (iKeyPanel != null) {
                            // Passes true only when the stored action is "0". When the panel is a
                            // KeyPanelSHBroad, the loop stops after it, and which entry comes
                            // first follows the HashMap's iteration order.
                            iKeyPanel.led("0".equals(action), null);
                            //KeyPanelSHBroad 面板只执行第一个
                            if (iKeyPanel instanceof KeyPanelSHBroad) break;
                        }
                    }
                }

                // Runs last, while the serial-port lock is still held.
                ReverseControl.reverse();
            } finally {
                SerialPortMaster.instance().unlock();
            }

            // Delayed commands are queued only after the lock is released, and only if the batch
            // did not throw. Delayed runs pass null here, so they never schedule further delays.
            if (delayModelCmds != null && !delayModelCmds.isEmpty()) {
                executeDelayCmd(model, delayModelCmds);
            }
        });
    }

    /**
     * Schedules each delayed command to run after its delay time, taken as seconds. A delay that
     * cannot be parsed is logged and stays -1; that case and a value of 0 or less are skipped, so
     * those commands never run. For example, "5" fires after 5000 ms.
     */
    private static synchronized void executeDelayCmd(Model model, List<ModelCmd> delayModelCmds) {
        for (ModelCmd modelCmd : delayModelCmds) {
            int delay = -1;
            try {
                delay = Integer.parseInt(modelCmd.getDelayTime());
            } catch (Exception e) {
                logger.e(e);
            }

            if (delay > 0) {
                String deviceId = modelCmd.getDeviceId();
                // Incrementing here is safe because this method holds the class lock.
                String key = model.getId() + "-" + deviceId + "-" + (++delayCmdSeq);
                // Runs on the main thread. It first drops its own key under the class lock, so
                // removeDelay no longer sees it. It then rebuilds a bean for this single command
                // with dealModelControl(true, …) and runs it with isRunDelay true.
                Runnable runnable = () -> {
                    synchronized (ModelControl.class) {
                        delayCmdRunnableMap.remove(key);
                    }
                    List<ModelCmd> modelCmds = new ArrayList<>();
                    modelCmds.add(modelCmd);

                    ModelControlBean modelControlBean1 = ModelStore.instance().dealModelControl(true, model, modelCmds);

                    executeModelCmdList(true, model, modelControlBean1, null);
                };

                // The key is "<modelId>-<deviceId>-<seq>", for example "12-305-1" for model "12" and
                // device "305". removeDelay relies on this format to find entries by device and by
                // model.
                delayCmdRunnableMap.put(key, runnable);

                // The entry is stored before posting. The Runnable cannot run earlier than its
                // removal expects, because removal needs the class lock held here.
                handler.postDelayed(runnable, 1000L * delay);
            }
        }
    }

    /**
     * Cancels pending delayed commands that target a device, either for all models or only for
     * models other than the given one. Nothing happens if the device, its Device record or that
     * record's id is null.
     */
    public static synchronized void removeDelay(Model model, IDevice device) {
        if (device == null) return;

        String deviceId = null;
        Device mDevice = device.getDevice();
        if (mDevice != null) {
            deviceId = mDevice.getId();
        }
        if (deviceId == null) return;

        if (model == null) {
            // With no model given, every pending delayed command whose key holds the device id
            // is cancelled. Iterator.remove is used so entries can be dropped while iterating
            // without a ConcurrentModificationException.
            Iterator<Map.Entry<String, Runnable>> iterator = delayCmdRunnableMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Runnable> mapEntry = iterator.next();
                String key = mapEntry.getKey();
                // The key loses its trailing "-seq" before the suffix test. For example,
                // "12-305-1" becomes "12-305", which ends with "-305" for device "305". It does
                // not end with "-05", so device "05" does not match.
                if (!TextUtils.isEmpty(key) && key.substring(0, key.lastIndexOf('-')).endsWith("-" + deviceId)) {
                    Runnable runnable = mapEntry.getValue();

                    // removeCallbacks only stops a Runnable that has not started yet. A command
                    // that has already run has already removed its own key.
                    handler.removeCallbacks(runnable);
                    iterator.remove();
                }
            }
        } else {
            // The model test is a prefix that includes the dash. For model "12", "12-305-1" is
            // kept, while "120-305-2" and "3-305-4" are cancelled.
            String modelId = model.getId();
            Iterator<Map.Entry<String, Runnable>> iterator = delayCmdRunnableMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Runnable> mapEntry = iterator.next();
                String key = mapEntry.getKey();
                // Only delays of the same device that belong to other models are cancelled. Keys
                // of this model survive, so the model's own pending commands keep
                // running. Matching is by the exact parts of the composite key.
                if (!TextUtils.isEmpty(key) && key.substring(0, key.lastIndexOf('-')).endsWith("-" + deviceId) && !key.startsWith(modelId + "-")) {
                    Runnable runnable = mapEntry.getValue();
                    handler.removeCallbacks(runnable);
                    iterator.remove();
                }
            }
        }
    }
}
