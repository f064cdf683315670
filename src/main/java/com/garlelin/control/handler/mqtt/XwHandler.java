/*
 * Relays device commands, scene triggers and device states between a master panel and its slave
 * panels over MQTT, using one topic per role. The master publishes on masterTopic and listens on
 * slaveTopic, and a slave does the reverse, so every publish() reaches the peers. Incoming text
 * goes through messageDeal, which parses an XwMqttBean envelope on a pool thread and branches on
 * the local role and the envelope type. The master drives its local devices for "device", runs
 * scenes for "model" and takes phone do-not-disturb for "other". A slave mirrors states for
 * "state", handles key and TV entries for "device" and takes "other" the same way, while a
 * main-looper Handler retries failed subscriptions until destroy() tears the singleton down.
 */
package com.garlelin.control.handler.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.event.ACOnEvent;
import com.garlelin.control.event.ACRefreshEvent;
import com.garlelin.control.event.ControlRefreshEvent;
import com.garlelin.control.event.JackRefreshEvent;
import com.garlelin.control.event.LampRefreshEvent;
import com.garlelin.control.event.ModelsRefreshEvent;
import com.garlelin.control.event.PerformClickEvent;
import com.garlelin.control.event.SipDNDEvent;
import com.garlelin.control.event.VenRefreshEvent;
import com.garlelin.control.handler.control.AcControl;
import com.garlelin.control.handler.control.CommonControl;
import com.garlelin.control.handler.control.CurtainControl;
import com.garlelin.control.handler.control.DPControl;
import com.garlelin.control.handler.control.FloorHeatingControl;
import com.garlelin.control.handler.control.JackControl;
import com.garlelin.control.handler.control.LampControl;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.control.ReverseControl;
import com.garlelin.control.handler.control.TvProjectorControl;
import com.garlelin.control.handler.control.VenControl;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.StateStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.ModelButton;
import com.garlelin.mqtt.MqttManager;
import com.garlelin.mqtt.MqttSubscribeListener;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.bean.status.CurtainStatus;
import com.garlelin.serialport.bean.status.DoorPlateStatus;
import com.garlelin.serialport.bean.status.KeyStatus;
import com.garlelin.serialport.bean.status.LightStatus;
import com.garlelin.serialport.bean.status.RotaryStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Curtain;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.Jack;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.dev.impl.TV_Projector;
import com.garlelin.serialport.dev.impl.Ventilator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the MQTT subscribe callbacks so that a failed subscription can reschedule itself
 * through the main-looper handler.
 */
public class XwHandler implements MqttSubscribeListener {

    /**
     * Lazily created by instance() and cleared by destroy(), so the next instance() call after
     * destroy builds a fresh object with a new main-looper handler.
     */
    private static XwHandler instance;

    private final Logger logger = XLog.tag("XwHandler").build();

    /**
     * Topic the master publishes on and slaves subscribe to; the device-name suffix is read once
     * when the class initialises, so a later change to SysState.masterDeviceName does not change
     * the topic.
     */
    public static final String masterTopic = "housekeeper/topic/master/" + SysState.masterDeviceName;

    /**
     * Topic the slaves publish on and the master subscribes to; like masterTopic, its suffix is
     * fixed at class initialisation.
     */
    public static final String slaveTopic = "housekeeper/topic/slave/" + SysState.masterDeviceName;

    /**
     * Used only to schedule and cancel subscription retries on the main thread; destroy() sets it
     * to null, so later callbacks skip their work.
     */
    private Handler handler;

    private XwHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static XwHandler instance() {
        if (instance == null) {
            instance = new XwHandler();
        }
        return instance;
    }

    /**
     * Subscribes to the peer's topic rather than its own: a master listens on slaveTopic, a slave
     * on masterTopic, both at QoS 0 with this object as listener, so the success and failure
     * callbacks below fire.
     */
    public void subscribe() {
        if (SysState.isMaster) {
            MqttManager.instance().subscribe(slaveTopic, 0, this);
        } else {
            MqttManager.instance().subscribe(masterTopic, 0, this);
        }
    }

    /**
     * An empty or null message returns at once; otherwise parsing and dispatch run on the global
     * thread pool, and any JSON that fails to parse, outer envelope or inner content, drops the
     * message silently by returning from the task.
     */
    public void messageDeal(final String message) {
        if (TextUtils.isEmpty(message)) return;
        GlobalThreadPool.getPool().execute(() -> {
            XwMqttBean bean = null;
            try {
                bean = JSONObject.parseObject(message, XwMqttBean.class);
            } catch (Exception e) {
                return;
            }
            String type = bean.getType();
            String content = bean.getContent();
            // The role decides which envelope types are handled: the master takes device, model
            // and other; a slave takes state, device and other, and any other type is ignored.
            if (SysState.isMaster) {
                // Content is a JSON array of DeviceControl entries; entries whose id is not in
                // DeviceStore or that lack a control entity are skipped, and the rest of the array
                // is still processed.
                if ("device".equals(type)) {
                    List<XwMqttBean.DeviceControl> deviceControls = null;
                    try {
                        deviceControls = JSONObject.parseArray(content, XwMqttBean.DeviceControl.class);
                    } catch (Exception e) {
                        return;
                    }
                    if (deviceControls != null && !deviceControls.isEmpty()) {
                        for (XwMqttBean.DeviceControl deviceControl : deviceControls) {
                            String deviceId = deviceControl.getDeviceId();
                            IDevice device = DeviceStore.instance().findIDeviceById(deviceId);
                            ControlEntity controlEntity = deviceControl.getControlEntity();
                            if (device == null || controlEntity == null) continue;
                            // A door plate whose device code is doorplate_rgb only takes the RGB
                            // colour; for other door plates the action picks DND, hold-on or sweep
                            // and the flag is true only for state "open", e.g. action "wait" with
                            // state "close" calls holdOn(false), while unknown actions do nothing.
                            if (device instanceof DoorPlate) {
                                Device devConfig = device.getDevice();
                                if (devConfig != null) {
                                    if ("doorplate_rgb".equals(devConfig.getDeviceCode())) {
                                        DPControl.doorPlateRGB((DoorPlate) device, controlEntity.getRed(), controlEntity.getGreen(), controlEntity.getBlue(), null);
                                        continue;
                                    }
                                    String stateValue = controlEntity.getState();
                                    String action = controlEntity.getAction();
                                    if ("dndst".equals(action)) {
                                        DPControl.dnd("open".equals(stateValue));
                                    } else if ("wait".equals(action)) {
                                        DPControl.holdOn("open".equals(stateValue));
                                    } else if ("cleanup".equals(action)) {
                                        DPControl.sweep("open".equals(stateValue));
                                    }
                                }
                            } else if (device instanceof Light) {
                                Light light = (Light) device;
                                // Dimmable lights take the brightness value, dimmable
                                // colour-temperature lights take value then colour temperature,
                                // and all other lights take the action with a callback that calls
                                // ReverseControl.reverse() on success.
                                if (Util.isTgLight(light)) {
                                    LampControl.tgLamp(light, null, controlEntity.getValue(), null);
                                } else if (Util.isTgTsLight(light)) {
                                    LampControl.tgLamp(light, null, controlEntity.getValue(), null);
                                    LampControl.tsLamp(light, null, controlEntity.getColorTem(), null);
                                } else {
                                    LampControl.lamp(light, null, controlEntity.getAction(), (success, dev) -> {
                                        if (success) ReverseControl.reverse();
                                    });
                                }
                            } else if (device instanceof AirCondition) {
                                AirCondition airCondition = (AirCondition) device;
                                Device devConfig = airCondition.getDevice();
                                if (devConfig != null) {
                                    // The device code picks the control path: aircondition_10v
                                    // goes to ac10v, every other air conditioner goes to ac with
                                    // the whole control entity.
                                    if ("aircondition_10v".equals(devConfig.getDeviceCode())) {
                                        AcControl.ac10v(airCondition, null, controlEntity, true, null);
                                    } else {
                                        AcControl.ac(airCondition, null, controlEntity, false, true, null);
                                    }
                                }
                            } else if (device instanceof FloorHeating) {
                                FloorHeating floorHeating = (FloorHeating) device;
                                if (floorHeating.getDevice() != null) {
                                    FloorHeatingControl.floorHeating(floorHeating, null, controlEntity.getAction(), null, controlEntity.getTem(), controlEntity.getRoomTem(), false, true, false, null);
                                }
                            } else if (device instanceof Curtain) {
                                Curtain curtain = (Curtain) device;
                                String action = controlEntity.getAction();
                                // A "degree" or "percent" action carries a travel value and uses
                                // the five-argument overload; any other action is a plain switch
                                // command without a value.
                                if ("degree".equals(action) || "percent".equals(action)) {
                                    logger.i("主从机窗帘控制行程:" + action + "----" + controlEntity.getValue());
                                    CurtainControl.curtain(curtain, null, action, controlEntity.getValue(), null);
                                } else {
                                    logger.i("主从机窗帘控制开关:" + action);
                                    CurtainControl.curtain(curtain, null, action, null);
                                }
                            } else if (device instanceof Jack) {
                                Jack jack = (Jack) device;
                                // Jacks and ventilators, like plain lights, call
                                // ReverseControl.reverse() only when the command reports success.
                                JackControl.jack(jack, null, controlEntity.getAction(), (success, dev) -> {
                                    if (success) ReverseControl.reverse();
                                });
                            } else if (device instanceof Ventilator) {
                                Ventilator ventilator = (Ventilator) device;
                                VenControl.ventilator(ventilator, null, controlEntity.getAction(), (success, dev) -> {
                                    if (success) ReverseControl.reverse();
                                });
                            } else if (device instanceof TV_Projector) {
                                // Device types not matched by any branch above are silently
                                // ignored.
                                TvProjectorControl.control((TV_Projector) device, null, controlEntity.getAction(), true, false, null);
                            }
                        }
                    }
                } else if ("model".equals(type)) {
                    XwMqttBean.ModelControl modelControl = null;
                    try {
                        modelControl = JSONObject.parseObject(content, XwMqttBean.ModelControl.class);
                    } catch (Exception e) {
                        return;
                    }
                    String modelId = modelControl.getId();
                    Model model = ModelStore.instance().getModelById(modelId);
                    ModelControl.executeModel(model);
                } else if ("other".equals(type)) {
                    XwMqttBean.OtherSync otherSync = null;
                    try {
                        otherSync = JSONObject.parseObject(content, XwMqttBean.OtherSync.class);
                    } catch (Exception e) {
                        return;
                    }
                    SysState.isPhoneDnd = otherSync.isPhoneDnd();
                    EventBus.getDefault().post(new SipDNDEvent());
                }
            } else {
                // A "state" message from the master carries the power flag and either a list of
                // device states or, when onlyPower is set, nothing else.
                if ("state".equals(type)) {
                    XwMqttBean.StateSync stateSync = null;
                    try {
                        stateSync = JSONObject.parseObject(content, XwMqttBean.StateSync.class);
                    } catch (Exception e) {
                        return;
                    }
                    List<XwMqttBean.StateSync.IdState> states = stateSync.getStates();
                    boolean powerOn = stateSync.isPowerOn();
                    // firstTimeOn is the power flag persisted earlier (default false); it is
                    // written back only when the incoming value differs, while SysState.isPowerOn
                    // is always updated.
                    boolean firstTimeOn = SPHelper.instance().getData("isPowerOn", false);
                    SysState.isPowerOn = powerOn;
                    if (firstTimeOn != powerOn) {
                        SPHelper.instance().putData("isPowerOn", stateSync.isPowerOn());
                    }
                    // A power-only message, built by stateToSlave from a null map, returns after
                    // this block so the device-state loop is not reached.
                    if (stateSync.isOnlyPower()) {
                        // On power-on the brightness is restored and ScreenBrightnessUtil
                        // restarted; the welcome runs when welcome is enabled and either it plays
                        // every time or this is the first card insertion.
                        if (powerOn) {
                            ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
                            ScreenBrightnessUtil.restart();
                            if (ParamStore.enableWelcome) {
                                if (ParamStore.isWelcomePlayEverytime) {
                                    CommonControl.welcome();
                                } else if (SysState.isFirstTimeInsertCard) {
                                    CommonControl.welcome();
                                }
                            }
                        } else {
                            // On power-off sleep mode is cleared and every selected visible model
                            // is deselected with its index recorded, e.g. selected models at 1 and
                            // 3 give positions [1, 3] for the refresh event; then reset runs
                            // unless in PMS mode, and after 3000 ms a click on "control" is
                            // posted.
                            SysState.isInSleepMode(false);
                            List<Integer> positions = new ArrayList<>();
                            for (int i = 0; i < ModelStore.instance().getVisibleModels().size(); i++) {
                                Model model = ModelStore.instance().getVisibleModels().get(i);
                                if (model.isSelected()) {
                                    positions.add(i);
                                    model.setSelected(false);
                                }
                            }
                            ModelsRefreshEvent event = new ModelsRefreshEvent();
                            event.setPositions(positions);
                            EventBus.getDefault().post(event);
                            if (!ParamStore.isPMS) CommonControl.reset();
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                EventBus.getDefault().post(new PerformClickEvent("control"));
                            }, 3000);
                        }
                        return;
                    }
                    // Each known device's raw state string is first stored in StateStore, then
                    // parsed into the status class for its type and pushed with notifyState; ids
                    // not in DeviceStore are skipped.
                    for (XwMqttBean.StateSync.IdState idState : states) {
                        String deviceId = idState.getDeviceId();
                        IDevice device = DeviceStore.instance().findIDeviceById(deviceId);
                        if (device == null) continue;
                        String state = idState.getState();
                        StateStore.instance().updateDevState(deviceId, state);
                        // Air conditioners post both a refresh event carrying the device and an
                        // ACOnEvent.
                        if (device instanceof AirCondition) {
                            ACStatus acStatus = JSONObject.parseObject(state, ACStatus.class);
                            AirCondition airCondition = (AirCondition) device;
                            airCondition.notifyState(acStatus);
                            ACRefreshEvent e = new ACRefreshEvent();
                            e.setAirCondition(airCondition);
                            EventBus.getDefault().post(e);
                            EventBus.getDefault().post(new ACOnEvent());
                        } else if (device instanceof DoorPlate) {
                            // Door plate flags are copied into SysState before notifying the
                            // device and posting ControlRefreshEvent, so listeners see the new
                            // flags.
                            DoorPlateStatus doorPlateStatus = JSONObject.parseObject(state, DoorPlateStatus.class);
                            SysState.isDnd = doorPlateStatus.isDND();
                            SysState.isSweep = doorPlateStatus.isSweep();
                            SysState.isHoldOn = doorPlateStatus.isHoldOn();
                            SysState.isCheck = doorPlateStatus.isCheck();
                            device.notifyState(doorPlateStatus);
                            EventBus.getDefault().post(new ControlRefreshEvent());
                        } else if (device instanceof Curtain) {
                            device.notifyState(JSONObject.parseObject(state, CurtainStatus.class));
                        } else if (device instanceof Key) {
                            device.notifyState(JSONObject.parseObject(state, KeyStatus.class));
                        } else if (device instanceof Light) {
                            device.notifyState(JSONObject.parseObject(state, LightStatus.class));
                        } else if (device instanceof FloorHeating) {
                            // Floor heating states use the same ACStatus shape as air conditioners
                            // and post ACRefreshEvent with the floor-heating field set instead.
                            ACStatus acStatus = JSONObject.parseObject(state, ACStatus.class);
                            FloorHeating floorHeating = (FloorHeating) device;
                            floorHeating.notifyState(acStatus);
                            ACRefreshEvent e = new ACRefreshEvent();
                            e.setFloorHeating(floorHeating);
                            EventBus.getDefault().post(e);
                        } else if (device instanceof Rotary) {
                            device.notifyState(JSONObject.parseObject(state, RotaryStatus.class));
                        } else {
                            device.notifyState(JSONObject.parseObject(state, BaseStatus.class));
                        }
                    }
                    // The lamp, ventilator and jack refresh events are posted once per state
                    // message, whichever devices it contained.
                    EventBus.getDefault().post(new LampRefreshEvent());
                    EventBus.getDefault().post(new VenRefreshEvent());
                    EventBus.getDefault().post(new JackRefreshEvent());
                } else if ("device".equals(type)) {
                    List<XwMqttBean.DeviceControl> deviceControls = null;
                    try {
                        deviceControls = JSONObject.parseArray(content, XwMqttBean.DeviceControl.class);
                    } catch (Exception e) {
                        return;
                    }
                    if (deviceControls != null && !deviceControls.isEmpty()) {
                        for (XwMqttBean.DeviceControl deviceControl : deviceControls) {
                            String devId = deviceControl.getDeviceId();
                            ControlEntity controlEntity = deviceControl.getControlEntity();
                            if (TextUtils.isEmpty(devId) || controlEntity == null) continue;
                            String action = controlEntity.getAction();
                            IDevice device = DeviceStore.instance().findIDeviceById(devId);
                            // A key press first wakes the screen; if night-up mode is enabled,
                            // Util.isExeNightUpModel("3") holds and this key opens the night-up
                            // scene, that scene opens and the entry is finished.
                            if (device instanceof Key) {
                                ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
                                ScreenBrightnessUtil.restart();
                                if (ParamStore.enableNightUpMode && Util.isExeNightUpModel("3")) {
                                    if (ModelStore.instance().isNightUpOpenModelCondition(devId)) {
                                        ModelControl.openNightUpModel();
                                        continue;
                                    }
                                }
                                // Otherwise the common scene bound to this key id and action is
                                // looked up; no match means the key press does nothing further.
                                Model model = ModelStore.instance().findCommonModelByCondition(devId, action);
                                if (model != null) {
                                    // For a visible scene ("1"), every selected visible model is
                                    // deselected and the matched one selected, with each touched
                                    // index recorded; an already selected match appears twice,
                                    // e.g. index 2 gives [2, 2].
                                    if ("1".equals(model.getShow())) {
                                        List<Integer> positions = new ArrayList<>();
                                        int activePosition = -1;
                                        for (int i = 0; i < ModelStore.instance().getVisibleModels().size(); i++) {
                                            Model item = ModelStore.instance().getVisibleModels().get(i);
                                            if (item.isSelected()) {
                                                item.setSelected(false);
                                                positions.add(i);
                                            }
                                            if (model == item) {
                                                positions.add(i);
                                                item.setSelected(true);
                                                List<ModelButton> modelButtons = model.getModelButtons();
                                                if (modelButtons != null && !modelButtons.isEmpty()) {
                                                    SysState.isNightUpOpen = false;
                                                    // activePosition is set only when the matched scene
                                                    // has buttons, which also clears the night-up flag;
                                                    // if it stays -1, sleep mode is cleared.
                                                    activePosition = i;
                                                }
                                            }
                                        }
                                        if (activePosition == -1) SysState.isInSleepMode(false);
                                        ModelsRefreshEvent event = new ModelsRefreshEvent();
                                        event.setPositions(positions);
                                        EventBus.getDefault().post(event);
                                    }
                                    // Whether visible or not, the scene is sent as a "model"
                                    // message on slaveTopic, where the master's model branch
                                    // executes it.
                                    XwMqttBean mqttBean = new XwMqttBean();
                                    mqttBean.setType("model");
                                    XwMqttBean.ModelControl modelControl = new XwMqttBean.ModelControl();
                                    modelControl.setId(model.getId());
                                    modelControl.setModelType(model.getModelType());
                                    mqttBean.setContent(JSONObject.toJSONString(modelControl));
                                    publish(JSONObject.toJSONString(mqttBean));
                                }
                            } else if (device instanceof TV_Projector) {
                                // The TV/projector is fetched again through the store's typed
                                // lookup, not by casting the device already found.
                                TV_Projector tvProjector = DeviceStore.instance().getTVProjectorById(devId);
                                TvProjectorControl.control(tvProjector, null, action, true, false, null);
                            }
                        }
                    }
                } else if ("other".equals(type)) {
                    XwMqttBean.OtherSync otherSync = null;
                    try {
                        otherSync = JSONObject.parseObject(content, XwMqttBean.OtherSync.class);
                    } catch (Exception e) {
                        return;
                    }
                    SysState.isPhoneDnd = otherSync.isPhoneDnd();
                    EventBus.getDefault().post(new SipDNDEvent());
                }
            }
        });
    }

    /**
     * Held in one field so that removeCallbacks can match exactly the Runnable that
     * onSubscribeFailure posted.
     */
    private final Runnable subscribeRunnable = this::subscribe;

    @Override
    public void onSubscribeSuccess() {
        // A successful subscription cancels any pending retry.
        if (handler != null) handler.removeCallbacks(subscribeRunnable);
    }

    @Override
    public void onSubscribeFailure(String errorMsg) {
        // Each failure schedules another subscribe in 30 s (30 * 1000 ms); since subscribe()
        // reports back here, this keeps retrying until success or destroy().
        if (handler != null) handler.postDelayed(subscribeRunnable, 30 * 1000L);
    }

    /**
     * Publishes on this device's own role topic, which the peers subscribe to, so a master reaches
     * its slaves and a slave reaches the master.
     */
    public void publish(String content) {
        if (SysState.isMaster) {
            MqttManager.instance().publish(masterTopic, content);
        } else {
            MqttManager.instance().publish(slaveTopic, content);
        }
    }

    /**
     * Cancels the pending retry before dropping the handler, unsubscribes from both topics
     * whatever the role, and clears the singleton.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacks(subscribeRunnable);
            handler = null;
        }
        MqttManager.instance().unSubscribe(masterTopic);
        MqttManager.instance().unSubscribe(slaveTopic);
        instance = null;
    }

    /**
     * 主设备将状态数据分发到从设备
     */
    public void stateToSlave(HashMap<String, String> devWithState) {
        // Sends only when this master has slaves; the power flag always goes along, a null map
        // marks the message power-only, and otherwise there is one IdState per map entry, in
        // HashMap iteration order.
        if (SysState.ownedSlave) {
            XwMqttBean mqttBean = new XwMqttBean();
            mqttBean.setType("state");
            XwMqttBean.StateSync stateSync = new XwMqttBean.StateSync();
            stateSync.setPowerOn(SysState.isPowerOn);
            if (devWithState == null) {
                stateSync.setOnlyPower(true);
            } else {
                List<XwMqttBean.StateSync.IdState> states = new ArrayList<>();
                for (Map.Entry<String, String> entry : devWithState.entrySet()) {
                    XwMqttBean.StateSync.IdState state = new XwMqttBean.StateSync.IdState();
                    state.setDeviceId(entry.getKey());
                    state.setState(entry.getValue());
                    states.add(state);
                }
                stateSync.setStates(states);
            }
            mqttBean.setContent(JSONObject.toJSONString(stateSync));
            publish(JSONObject.toJSONString(mqttBean));
        }
    }

    /**
     * 从设备向主设备推送控制设备
     */
    public void controlsToMaster(List<XwMqttBean.DeviceControl> deviceControls) {
        // Wraps the list as a JSON array in a "device" envelope and sends it on this device's own
        // role topic through publish().
        XwMqttBean mqttBean = new XwMqttBean();
        mqttBean.setType("device");
        mqttBean.setContent(JSONObject.toJSONString(deviceControls));
        publish(JSONObject.toJSONString(mqttBean));
    }

}
