/*
 * Turns the readings of polled serial-bus modules into room behaviour: key presses, rotary knobs,
 * door sensors, doorbell, SOS, dry contacts, presence sensors, card readers, air-conditioning and
 * floor-heating panels, and module reboots. start() registers the single instance as the callback
 * of every poll module from ModuleStore and hands the modules to SerialPortMaster, which then
 * calls the on... methods. Each handler compares the new reading with the device's stored status,
 * updates and persists the status through StateStore, and runs, powers on or powers off a matching
 * Model. The instance fields carry state across calls: door-sensor debounce counters, an hourly
 * count of card insertions while a power-off is pending, and the power-off runnables that card
 * removal posts on a main-thread Handler. When SysState.isDebug is set, handlers post DebugEvent
 * records, and onKey does nothing else.
 */
package com.garlelin.control.handler.control;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.bean.DebugRecordBean;
import com.garlelin.control.event.ACRefreshEvent;
import com.garlelin.control.event.DebugEvent;
import com.garlelin.control.event.InsertCardTipEvent;
import com.garlelin.control.event.SOSEvent;
import com.garlelin.control.handler.mqtt.PCHandler;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.StateStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.FixedSizeQueue;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.DeviceParams;
import com.garlelin.db.entity.Model;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.bean.status.KeyStatus;
import com.garlelin.serialport.bean.status.SensorStatus;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.DoorMagnetic;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.K;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.RFID;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.dev.impl.SOS;
import com.garlelin.serialport.dev.impl.Sensor;
import com.garlelin.serialport.listener.IPollModuleCallback;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.ActuatorPWMGarlelin;
import com.garlelin.serialport.module.impl.ActuatorGarlelin;
import com.garlelin.serialport.module.impl.DAG_A7_20;
import com.garlelin.serialport.module.impl.SensorGwGarlelinReboot;
import com.garlelin.serialport.utils.HexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton callback for all poll modules; every field is instance state that only works because
 * start() registers this one instance on each module, so readings from different modules share the
 * same counters, timers and flags.
 */
public class PollModuleHandler implements IPollModuleCallback {

    /**
     * Created lazily by instance() and kept for the life of the process.
     */
    private static PollModuleHandler moduleLoopHandler;

    private static final Logger logger = XLog.tag("PollModuleHandler").build();

    /**
     * Signed debounce counter per door sensor: each open reading adds 1 and each closed reading
     * subtracts 1, and a change is accepted only once the count passes +2 or -2. From an empty
     * map, three open readings give 1, 2, 3, and the third one is acted on; the map is then
     * cleared.
     */
    private final HashMap<DoorMagnetic, Integer> doorMagneticCountMap = new HashMap<>();

    /**
     * Card insertions seen while a power-off runnable was pending, counted in the current window
     * that starts at cardTriggerCountAddTimeStamp.
     */
    private int cardTriggerCount;

    /**
     * Start of the current counting window; it begins at 0, so the first card event always closes
     * a window and pushes a count of 0 into the queue.
     */
    private long cardTriggerCountAddTimeStamp;

    /**
     * Earlier per-window insertion counts, created with size 8; getCardErrorAllTimes adds these to
     * the running count.
     */
    private final FixedSizeQueue<Integer> cardTriggerCountQueue = new FixedSizeQueue<>(8);

    /**
     * Bound to the main looper, so both power-off runnables and the reboot-recovery delays run on
     * the main thread, and removeCallbacks can cancel anything posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Model that the power-off runnables pass to PowerControl.powerOff; it is chosen in onCard
     * when the card is removed and read later when a runnable fires.
     */
    private Model powerOffModel;

    /**
     * Time set by resetDoorOpenTimeStamp; onDoorMagnetic measures how long the door has stayed
     * open from this moment.
     */
    private long doorOpenTimeStamp = 0L;

    /**
     * Arms the open-door timeout in onDoorMagnetic; it is cleared when the timeout fires or when a
     * closed reading is confirmed, so each reset allows at most one timeout.
     */
    private boolean doorOpenTimeStampTag = false;

    /**
     * True while a card-removal power-off is scheduled or waiting in its second stage. onCard uses
     * it to count insertions that cancel a pending power-off and to avoid arming again on repeated
     * removal readings.
     */
    private boolean isPostPowerOffRunnable = false;

    /**
     * Private so instance() is the only way to obtain the handler.
     */
    private PollModuleHandler() {
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static PollModuleHandler instance() {
        if (moduleLoopHandler == null) {
            moduleLoopHandler = new PollModuleHandler();
        }
        return moduleLoopHandler;
    }

    /**
     * Gives each poll module this callback and passes the whole list to SerialPortMaster in one
     * call; when ModuleStore has no poll modules, SerialPortMaster is not called at all.
     */
    public void start() {
        List<IPollModule> modules = new ArrayList<>();
        for (IPollModule pollModule : ModuleStore.instance().getPollModules()) {
            pollModule.setPollModuleCallback(this);
            modules.add(pollModule);
        }
        if (!modules.isEmpty()) {
            SerialPortMaster.instance().putPollModules(modules, true);
        }
    }

    /**
     * First stage of the two-stage power-off, posted only when ParamStore.newCardLogicEnable is
     * set. If a real door sensor changed within the last 180 000 ms it powers off at once;
     * otherwise it schedules secondPowerOffRunnable after removalCardInterval seconds between
     * 09:00 and 18:00, or ten times that at other hours. With removalCardInterval 30 the extra
     * wait is 30 000 ms by day or 300 000 ms at night.
     */
    private final Runnable firstPowerOffRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any stale second stage first, so at most one final power-off is queued.
            handler.removeCallbacks(secondPowerOffRunnable);
            long currentTimeStamp = System.currentTimeMillis();
            // lastDMTriggerTimeStamp is written by onDoorMagnetic only for sensors whose params
            // mark them as real door sensors, so other door sensors never make this branch cut
            // power early.
            if (currentTimeStamp - SysState.lastDMTriggerTimeStamp < 180_000L) {
                logger.i("近3分钟内门磁有动作，直接断电");
                PowerControl.powerOff(powerOffModel);
                // Clears the pending flag so that the next card removal can arm a new power-off.
                isPostPowerOffRunnable = false;
            } else {
                if (DateUtil.isTimeInRange("09:00", "18:00", DateUtil.format(currentTimeStamp, "HH:mm"))) {
                    logger.i("近3分钟门磁无动作且是白天，开始断电时间");
                    // The flag stays true during this extra wait, so an insertion in this time
                    // still counts in cardTriggerCount and repeated removal readings do not arm
                    // another timer.
                    isPostPowerOffRunnable = true;
                    handler.postDelayed(secondPowerOffRunnable, ParamStore.removalCardInterval * 1000L);
                } else {
                    logger.i("近3分钟门磁无动作且是夜晚，开始10倍断电时间");
                    isPostPowerOffRunnable = true;
                    handler.postDelayed(secondPowerOffRunnable, ParamStore.removalCardInterval * 10 * 1000L);
                }
            }
        }
    };

    /**
     * Final power-off stage, posted directly on removal under the old card logic or by
     * firstPowerOffRunnable under the new one; it removes the first stage in case that one is
     * still queued.
     */
    private final Runnable secondPowerOffRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(firstPowerOffRunnable);
            PowerControl.powerOff(powerOffModel);
            isPostPowerOffRunnable = false;
        }
    };

    /**
     * Starts the open-door timeout: from now on, a door that onDoorMagnetic reports as still open
     * past the check interval triggers NoCardHandler once.
     */
    public void resetDoorOpenTimeStamp() {
        doorOpenTimeStamp = System.currentTimeMillis();
        doorOpenTimeStampTag = true;
    }

    /**
     * Handles a wall-panel key press by finding the common scene whose condition matches the key's
     * current state, then either running it here or sending it over MQTT, depending on who owns
     * the scene.
     */
    @Override
    public void onKey(IPollModule pollModule, Key key, int address, int code, byte[] hex485Data) {
        logger.i("开关按键：" + key + ",address：" + address + ",code：" + code + ",hex485Data：" + HexUtil.encodeHexStr(hex485Data));

        // In debug mode a press is only recorded as a DebugEvent and returns, so keys trigger no
        // scenes while debugging.
        if (SysState.isDebug) {
            DebugRecordBean debugRecordBean = new DebugRecordBean();
            debugRecordBean.setType(1);
            debugRecordBean.setTime(System.currentTimeMillis());
            debugRecordBean.setRecord("开关" + address + "按键" + code);
            DebugEvent debugEvent = new DebugEvent();
            debugEvent.setDebugRecordBean(debugRecordBean);
            EventBus.getDefault().post(debugEvent);
            return;
        }

        if (key == null) {
            return;
        }
        Device device = key.getDevice();
        if (device == null) {
            return;
        }

        String deviceId = device.getId();
        // The night-up scene takes priority over the key's own scene: when it is enabled, Util
        // allows it for "3", and this device is a night-up condition, the night-up scene opens and
        // the press does nothing else.
        if (ParamStore.enableNightUpMode && Util.isExeNightUpModel("3")) {
            if (ModelStore.instance().isNightUpOpenModelCondition(deviceId)) {
                ModelControl.openNightUpModel();
                return;
            }
        }

        // A key with no status is looked up with the action "close".
        KeyStatus state = key.getState();
        String action = "close";
        if (state != null) {
            action = state.getState();
        }

        Model model = ModelStore.instance().findCommonModelByCondition(deviceId, action);
        if (model != null) {
            String modelType = model.getModelType();
            // While an SOS is active, a scene of model type "19" is skipped before checkCard is
            // ever called.
            if (SysState.isSOS && "19".equals(modelType)) {
                return;
            }
            // The press reaches PowerControl.checkCard as a key motion with a text label; the
            // scene runs only when it returns true.
            if (PowerControl.checkCard(NoCardHandler.MOTION_TYPE_KEY, "面板" + address + "按键" + code, true)) {
                // A scene with belongMaster "1" runs on this device after the screen brightness is
                // restored to SysState.brightness; any other scene is forwarded as a device
                // command through XwHandler.
                if ("1".equals(model.getBelongMaster())) {
                    ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
                    ScreenBrightnessUtil.restart();
                    ModelControl.executeModel(model);
                } else {
                    // The message has type "device", and its content is itself a JSON string
                    // holding a one-element list with the device id and the action, so the
                    // receiver has to parse the content a second time.
                    XwMqttBean xwMqttBean = new XwMqttBean();
                    xwMqttBean.setType("device");
                    XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
                    deviceControl.setDeviceId(device.getId());
                    ControlEntity controlEntity = new ControlEntity();
                    controlEntity.setAction(action);
                    deviceControl.setControlEntity(controlEntity);
                    List<XwMqttBean.DeviceControl> deviceControls = new ArrayList<>();
                    deviceControls.add(deviceControl);
                    xwMqttBean.setContent(JSONObject.toJSONString(deviceControls));
                    XwHandler.instance().publish(JSONObject.toJSONString(xwMqttBean));
                }
            }
        } else {
            // With no matching scene the press still goes through checkCard, so the no-card logic
            // sees it as activity; the result is ignored here.
            PowerControl.checkCard(NoCardHandler.MOTION_TYPE_KEY, "面板" + address + "按键" + code, true);
        }
    }

    /**
     * Acts only when the reported knob position differs from the stored one; RotaryControl.rotary
     * then applies the new value, so a repeated poll with the same position does nothing.
     */
    @Override
    public void onRotary(IPollModule pollModule, Rotary rotary, int address, int state, byte[] hex485Data) {
        if (rotary == null) {
            return;
        }
        int oldState = rotary.getState().getValue();
        if (oldState != state) {
            RotaryControl.rotary(rotary, null, state, true, null);
        }
    }

    /**
     * Debounces door-sensor readings through doorMagneticCountMap, then records open/close
     * transitions, feeds the no-card logic and the real-sensor timestamp, and runs a matching
     * scene. While the door stays open it also checks the open-door timeout armed by
     * resetDoorOpenTimeStamp.
     */
    @Override
    public void onDoorMagnetic(IPollModule pollModule, DoorMagnetic doorMagnetic, int address, int code, boolean open, byte[] hex485Data) {
        if (doorMagnetic == null) {
            return;
        }
        Device device = doorMagnetic.getDevice();
        if (device == null) {
            return;
        }
        BaseStatus baseStatus = doorMagnetic.getState();
        Integer counter = doorMagneticCountMap.get(doorMagnetic);
        counter = counter != null ? counter : 0;
        Model model = null;
        boolean isRealDM = false;
        // haveRealDM becomes true for any door sensor that has params, whether or not isRealDM is
        // "1"; isRealDM only controls the timestamp update below.
        DeviceParams deviceParams = device.getDeviceParams();
        if (deviceParams != null) {
            isRealDM = "1".equals(deviceParams.getIsRealDM());
            SysState.haveRealDM = true;
        }
        if (open) {
            counter++;
            doorMagneticCountMap.put(doorMagnetic, counter);
            // Reached on the third net open reading. If the stored state is already "open", only
            // the open-door timeout is checked; otherwise the sensor switches to open.
            if (counter > 2) {
                String state = baseStatus.getState();
                if ("open".equals(state)) {
                    Boolean isNoCard = ParamStore.getIsNoCard();
                    if (isNoCard != null && isNoCard) {
                        if (SysState.isPowerOn) {
                            // The timeout applies only in no-card mode with power on, an armed tag
                            // and noCardLogic "0" or "1".
                            if (doorOpenTimeStampTag && ("0".equals(ParamStore.noCardLogic) || "1".equals(ParamStore.noCardLogic))) {
                                long currentTimeStamp = System.currentTimeMillis();
                                // The limit is noCardPowerOffCheckInterval times 2000 ms: an
                                // interval of 15 gives 30 000 ms, and the tag is then cleared so
                                // NoCardHandler is told only once.
                                if (currentTimeStamp - doorOpenTimeStamp >= ParamStore.noCardPowerOffCheckInterval * 2000L) {
                                    doorOpenTimeStampTag = false;
                                    NoCardHandler.instance().onDoorMagnetic(false, false, true);
                                }
                            }
                        }
                    }
                } else {
                    logger.i("门磁开：" + doorMagnetic + ",address：" + address + ",code：" + code + ",hex485Data：" + HexUtil.encodeHexStr(hex485Data));
                    // Only a real sensor moving from "close" to "open" refreshes
                    // lastDMTriggerTimeStamp; a first reading from an unknown state does not.
                    if (isRealDM && "close".equals(state)) {
                        SysState.lastDMTriggerTimeStamp = System.currentTimeMillis();
                    }
                    // Any door opening stops a doorbell that was started from the PC side.
                    DPControl.stopDoorBellFromPC();
                    baseStatus.setState("open");
                    // Listeners are notified first and then the new status is persisted as JSON in
                    // StateStore.
                    doorMagnetic.notifyState(baseStatus);
                    StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(baseStatus));
                    if (SysState.isDebug) {
                        DebugRecordBean debugRecordBean = new DebugRecordBean();
                        debugRecordBean.setType(4);
                        debugRecordBean.setTime(System.currentTimeMillis());
                        debugRecordBean.setRecord("门磁" + code + "开");
                        DebugEvent debugEvent = new DebugEvent();
                        debugEvent.setDebugRecordBean(debugRecordBean);
                        EventBus.getDefault().post(debugEvent);
                    }
                    // The door-card sensor sets the global DoorCardMagneticState, informs
                    // NoCardHandler in noCardLogic "0" or "1", and takes its scene from the
                    // other-model set instead of the common set. Both branches look up the
                    // condition "close" for an opening; the close path below uses "open".
                    if ("doorCardMagnetic".equals(device.getDeviceCode())) {
                        SysState.DoorCardMagneticState = true;
                        Boolean isNoCard = ParamStore.getIsNoCard();
                        if (isNoCard != null && isNoCard) {
                            if ("0".equals(ParamStore.noCardLogic) || "1".equals(ParamStore.noCardLogic)) {
                                NoCardHandler.instance().onDoorMagnetic(true, false, false);
                            }
                        }
                        model = ModelStore.instance().findOtherModelByCondition(doorMagnetic.getDevice().getId(), "close");
                    } else {
                        model = ModelStore.instance().findCommonModelByCondition(doorMagnetic.getDevice().getId(), "close");
                    }
                }
                // Clears the counters of every door sensor, not just this one, so the next
                // accepted change on any sensor again needs a fresh run of readings.
                doorMagneticCountMap.clear();
            }
        } else {
            counter--;
            doorMagneticCountMap.put(doorMagnetic, counter);
            // Reached on the third net closed reading; the open-door timeout is disarmed even if
            // the stored state is already "close".
            if (counter < -2) {
                doorOpenTimeStampTag = false;
                String state = baseStatus.getState();
                if (!"close".equals(state)) {
                    logger.i("门磁关：" + doorMagnetic + ",address：" + address + ",code：" + code + ",hex485Data：" + HexUtil.encodeHexStr(hex485Data));
                    // Mirrors the open path: only a real sensor moving from "open" to "close"
                    // updates the door timestamp.
                    if (isRealDM && "open".equals(state)) {
                        SysState.lastDMTriggerTimeStamp = System.currentTimeMillis();
                    }
                    baseStatus.setState("close");
                    doorMagnetic.notifyState(baseStatus);
                    StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(baseStatus));
                    if (SysState.isDebug) {
                        DebugRecordBean debugRecordBean = new DebugRecordBean();
                        debugRecordBean.setType(4);
                        debugRecordBean.setTime(System.currentTimeMillis());
                        debugRecordBean.setRecord("门磁" + code + "关");
                        DebugEvent debugEvent = new DebugEvent();
                        debugEvent.setDebugRecordBean(debugRecordBean);
                        EventBus.getDefault().post(debugEvent);
                    }
                    // For the door-card sensor the closed state is passed to NoCardHandler, and
                    // its scene again comes from the other-model set with the reversed condition.
                    if ("doorCardMagnetic".equals(device.getDeviceCode())) {
                        SysState.DoorCardMagneticState = false;
                        Boolean isNoCard = ParamStore.getIsNoCard();
                        if (isNoCard != null && isNoCard) {
                            if ("0".equals(ParamStore.noCardLogic) || "1".equals(ParamStore.noCardLogic)) {
                                NoCardHandler.instance().onDoorMagnetic(false, false, false);
                            }
                        }
                        model = ModelStore.instance().findOtherModelByCondition(doorMagnetic.getDevice().getId(), "open");
                    } else {
                        model = ModelStore.instance().findCommonModelByCondition(doorMagnetic.getDevice().getId(), "open");
                    }
                }
                doorMagneticCountMap.clear();
            }
        }
        // A scene of model type "1" is a power-on and "2" a power-off, both handled by
        // PowerControl; any other type is run as a normal scene.
        if (model != null) {
            if ("1".equals(model.getModelType())) {
                PowerControl.powerOn(model);
            } else if ("2".equals(model.getModelType())) {
                PowerControl.powerOff(model);
            } else {
                ModelControl.executeModel(model);
            }
        }
    }

    /**
     * Only a press (click true) counts, and the bell rings only when checkCard accepts it as a
     * poll-type motion labelled as a doorbell press.
     */
    @Override
    public void onDoorBell(IPollModule pollModule, DoorPlate doorPlate, boolean click, byte[] hex485Data) {
        if (doorPlate == null) {
            return;
        }

        if (click) {
            logger.i("门铃响,hex485Data：" + HexUtil.encodeHexStr(hex485Data));
            if (PowerControl.checkCard(NoCardHandler.MOTION_TYPE_POLL, "门铃按下", false)) {
                DPControl.doorBell();
            }
        }
    }

    /**
     * Reacts only to edges of SysState.isSOS: a trigger while SOS is already on, or a release
     * while it is already off, changes nothing. The SOSEvent goes out only when
     * ParamStore.isTriggeredSOS is set, and the scene lookup uses the reversed condition, "close"
     * on trigger and "open" on release.
     */
    @Override
    public void onSOS(IPollModule pollModule, SOS sos, int address, int code, boolean trigger, byte[] hex485Data) {
        if (sos == null) {
            return;
        }

        Model model = null;
        if (trigger) {
            if (!SysState.isSOS) {
                logger.i("SOS开：" + sos + ",address：" + address + ",code：" + code + ",hex485Data：" + HexUtil.encodeHexStr(hex485Data));
                // isSOS is set before any scene runs, so onKey already skips type "19" scenes
                // while this SOS is active.
                SysState.isSOS = true;
                if (SysState.isDebug) {
                    DebugRecordBean debugRecordBean = new DebugRecordBean();
                    debugRecordBean.setType(6);
                    debugRecordBean.setTime(System.currentTimeMillis());
                    debugRecordBean.setRecord("SOS开");
                    DebugEvent debugEvent = new DebugEvent();
                    debugEvent.setDebugRecordBean(debugRecordBean);
                    EventBus.getDefault().post(debugEvent);
                }
                if (ParamStore.isTriggeredSOS) {
                    SOSEvent sosEvent = new SOSEvent();
                    sosEvent.setTrigger(true);
                    EventBus.getDefault().post(sosEvent);
                }
                model = ModelStore.instance().findCommonModelByCondition(sos.getDevice().getId(), "close");
            }
        } else {
            if (SysState.isSOS) {
                logger.i("SOS关：" + sos + ",address：" + address + ",code：" + code + ",hex485Data：" + HexUtil.encodeHexStr(hex485Data));
                SysState.isSOS = false;
                if (SysState.isDebug) {
                    DebugRecordBean debugRecordBean = new DebugRecordBean();
                    debugRecordBean.setType(6);
                    debugRecordBean.setTime(System.currentTimeMillis());
                    debugRecordBean.setRecord("SOS关");
                    DebugEvent debugEvent = new DebugEvent();
                    debugEvent.setDebugRecordBean(debugRecordBean);
                    EventBus.getDefault().post(debugEvent);
                }
                if (ParamStore.isTriggeredSOS) {
                    SOSEvent sosEvent = new SOSEvent();
                    sosEvent.setTrigger(false);
                    EventBus.getDefault().post(sosEvent);
                }
                model = ModelStore.instance().findCommonModelByCondition(sos.getDevice().getId(), "open");
            }
        }

        if (model != null) {
            ModelControl.executeModel(model);
        }
    }

    /**
     * Handles a dry-contact input. On a trigger, the scene is chosen by the contact's stored
     * status string; a release is only recorded in debug mode and runs no scene.
     */
    @Override
    public void onK(IPollModule pollModule, K k, int address, int code, boolean trigger, byte[] hex485Data) {
        if (k == null) {
            return;
        }

        Model model = null;
        BaseStatus state = k.getState();
        if (trigger) {
            if (SysState.isDebug) {
                DebugRecordBean debugRecordBean = new DebugRecordBean();
                debugRecordBean.setType(7);
                debugRecordBean.setTime(System.currentTimeMillis());
                debugRecordBean.setRecord("干接点开关" + code + "开");
                DebugEvent debugEvent = new DebugEvent();
                debugEvent.setDebugRecordBean(debugRecordBean);
                EventBus.getDefault().post(debugEvent);
            }
            model = ModelStore.instance().findCommonModelByCondition(k.getDevice().getId(), state.getState());
        } else {
            if (SysState.isDebug) {
                DebugRecordBean debugRecordBean = new DebugRecordBean();
                debugRecordBean.setType(7);
                debugRecordBean.setTime(System.currentTimeMillis());
                debugRecordBean.setRecord("干接点开关" + code + "关");
                DebugEvent debugEvent = new DebugEvent();
                debugEvent.setDebugRecordBean(debugRecordBean);
                EventBus.getDefault().post(debugEvent);
            }
        }

        if (model != null) {
            ModelControl.executeModel(model);
        }
    }

    /**
     * Sums the stored per-window counts and the running count. For example, a queue of 2, 0 and 1
     * with cardTriggerCount 3 gives 6.
     */
    public int getCardErrorAllTimes() {
        int allTimes = 0;
        for (int times : cardTriggerCountQueue.getQueue()) {
            allTimes += times;
        }
        return allTimes + cardTriggerCount;
    }

    /**
     * Handles presence-sensor readings. A state of 1, 2 or 3 counts as occupied and any other
     * value as empty; the distance, occupancy and status fields are always refreshed. A scene
     * comes either from the tag mode of a sensor of type 1 or from an open/close transition of the
     * stored status. Power scenes return before notifyState; other outcomes notify listeners at
     * the end.
     */
    @Override
    public void onSensor(IPollModule pollModule,
                         Sensor sensor,
                         boolean isInfrared,
                         int address,
                         int code,
                         byte state,
                         int distance,
                         int intensity,
                         String eventRecord,
                         byte[] hex485Data) {
        if (sensor == null) {
            return;
        }
        Device device = sensor.getDevice();
        SensorStatus sensorStatus = sensor.getState();
        Model model = null;
        if (state == 1 || state == 2 || state == 3) {
            sensorStatus.setStatus(state);
            sensorStatus.setDistance(distance);
            sensorStatus.setOcc(intensity);
            // A sensor of type 1 whose tag mode is 1 looks up a scene on every occupied reading,
            // not only on a transition: first the common scene for "close", then the condition-and
            // scene.
            if (sensor.getSensorType() == 1 && sensorStatus.getTagMode() == 1 && device != null) {
                logger.i(device.getDeviceName().getZh() + "确定有人，状态：" + state + "，能量强度：" + intensity + "，距离：" + distance + "，触发微波开条件");

                model = ModelStore.instance().findCommonModelByCondition(device.getId(), "close");
                if (model == null) {
                    model = ModelStore.instance().findConditionAndModelByCondition(device.getId());
                }
            }

            // The stored status only moves from "close" to "open" here; readings while it is
            // already "open" only refresh the fields.
            if ("close".equals(sensorStatus.getState())) {
                sensorStatus.setState("open");
                // A night-up match returns at once, so the status set to "open" just above is kept
                // without notifyState or the PC and no-card reporting below.
                if (device != null && ParamStore.enableNightUpMode && isInfrared && Util.isExeNightUpModel("2")) {
                    if (ModelStore.instance().isNightUpOpenModelCondition(device.getId())) {
                        ModelControl.openNightUpModel();
                        return;
                    }
                }
                if (SysState.isDebug) {
                    DebugRecordBean debugRecordBean = new DebugRecordBean();
                    debugRecordBean.setType(3);
                    debugRecordBean.setTime(System.currentTimeMillis());
                    debugRecordBean.setRecord(eventRecord);
                    DebugEvent debugEvent = new DebugEvent();
                    debugEvent.setDebugRecordBean(debugRecordBean);
                    EventBus.getDefault().post(debugEvent);
                }

                // Sensors of other types choose their scene only on this transition, using the
                // same two-step lookup as the tag-mode path.
                if (sensor.getSensorType() != 1) {
                    model = ModelStore.instance().findCommonModelByCondition(sensor.getDevice().getId(), "close");
                    if (model == null) {
                        model = ModelStore.instance().findConditionAndModelByCondition(sensor.getDevice().getId());
                    }
                }
            }

            // The PC report names the sensor by its Chinese name and the RS-485 address of its
            // first control device, and sends distance, occupancy and status as a JSON string.
            if (SysState.isUccSensorInfoOpen) {
                PCHandler.instance().publishSensorInfo(sensor.getDevice().getDeviceName().getZh() + ":" + ((ControlDevice) sensor.getDevice().getControlDevices().get(0)).getAddress485()
                        , "{\"distance\":" + distance + ",\"occ\":" + intensity + ",\"status\":\"" + sensorStatus.getStatus() + "\"}");
            }
            Boolean isNoCard = ParamStore.getIsNoCard();
            // In no-card mode with noCardLogic "0" or "1", every occupied reading from a sensor
            // not of type 2 is passed to NoCardHandler.eventRecord, including the PMS check-in
            // flag and the raw frame in hex.
            if (isNoCard != null && isNoCard && sensor.getSensorType() != 2 && ("0".equals(ParamStore.noCardLogic) || "1".equals(ParamStore.noCardLogic))) {
                String severName = "Sensor_Garlelin";
                String status = "有人";
                String originalAddress = sensor.getDevice().getDeviceName().getZh() + ":" + ((ControlDevice) sensor.getDevice().getControlDevices().get(0)).getAddress485();
                String data = "{\"PMSCheckIn\":" + SysState.pmsIsCheckIn + ",\"distance\":" + distance + ",\"occ\":" + intensity + ",\"status\":" + sensorStatus.getStatus() + ",\"hex485Data\":\"" + HexUtil.encodeHexStr(hex485Data) + "\"}";
                NoCardHandler.instance().eventRecord(sensorStatus, severName, status, originalAddress, data);
            }
        } else {
            // An empty reading zeroes the status, distance and occupancy fields before any scene
            // is chosen.
            sensorStatus.setStatus(0);
            sensorStatus.setDistance(0);
            sensorStatus.setOcc(0);

            // A sensor of type 1 in tag mode 2 looks up the "open" common scene, or the
            // condition-and scene, on every empty reading.
            if (sensor.getSensorType() == 1 && sensorStatus.getTagMode() == 2 && device != null) {
                logger.i(device.getDeviceName().getZh() + "连续10秒state = 0，传感器确定无人，触发微波关条件");
                model = ModelStore.instance().findCommonModelByCondition(device.getId(), "open");
                if (model == null) {
                    model = ModelStore.instance().findConditionAndModelByCondition(device.getId());
                }
            }

            // A transition from "open" to "close" records a debug entry and, for sensors not of
            // type 1, chooses the "open" scene.
            if ("open".equals(sensorStatus.getState())) {
                sensorStatus.setState("close");
                if (SysState.isDebug) {
                    DebugRecordBean debugRecordBean = new DebugRecordBean();
                    debugRecordBean.setType(3);
                    debugRecordBean.setTime(System.currentTimeMillis());
                    debugRecordBean.setRecord(eventRecord);
                    DebugEvent debugEvent = new DebugEvent();
                    debugEvent.setDebugRecordBean(debugRecordBean);
                    EventBus.getDefault().post(debugEvent);
                }
                if (sensor.getSensorType() != 1) {
                    model = ModelStore.instance().findCommonModelByCondition(sensor.getDevice().getId(), "open");
                    if (model == null) {
                        model = ModelStore.instance().findConditionAndModelByCondition(sensor.getDevice().getId());
                    }
                }
            }
        }

        // After a power-on or power-off scene the method returns without notifyState, so listeners
        // see the new sensor status only on a later reading; a normal scene or no scene falls
        // through to the notification.
        if (model != null) {
            if ("1".equals(model.getModelType())) {
                PowerControl.powerOn(model);
                return;
            } else if ("2".equals(model.getModelType())) {
                PowerControl.powerOff(model);
                return;
            } else {
                ModelControl.executeModel(model);
            }
        }

        sensor.notifyState(sensorStatus);
    }


    /**
     * Handles card insertion and removal from two sources: a null rfid is the external reader
     * path, used only when SysState.isOtherRFID is set, and a real RFID device is used only when
     * it is not. Insertion cancels any pending power-off, saves the inserted flag and powers on.
     * Removal in card mode (isNoCard false) schedules a delayed power-off through the Handler.
     */
    @Override
    public void onCard(IPollModule pollModule, RFID rfid, int address, int code, boolean insert, byte[] hex485Data) {
        if (rfid == null) {
            // With no reader device, readings are ignored unless the external reader is
            // configured.
            if (!SysState.isOtherRFID) {
                return;
            }
            if (insert) {
                if (!SysState.isCardInserted) {
                    logger.i("插卡：null,address：" + address + ",code：" + code + ",hex485Data：" + HexUtil.encodeHexStr(hex485Data));
                    if (SysState.isDebug) {
                        DebugRecordBean debugRecordBean = new DebugRecordBean();
                        debugRecordBean.setType(5);
                        debugRecordBean.setTime(System.currentTimeMillis());
                        debugRecordBean.setRecord("插卡");
                        DebugEvent debugEvent = new DebugEvent();
                        debugEvent.setDebugRecordBean(debugRecordBean);
                        EventBus.getDefault().post(debugEvent);
                    }
                    // Pending power-off runnables are removed before power-on, so a card inserted
                    // during the delay keeps the room powered.
                    handler.removeCallbacks(firstPowerOffRunnable);
                    handler.removeCallbacks(secondPowerOffRunnable);
                    isPostPowerOffRunnable = false;
                    SysState.isCardInserted = true;
                    // The inserted flag is also saved through SPHelper so its value is kept across
                    // restarts.
                    SPHelper.instance().putData("isCardInserted", true);
                    // Without a device there is no per-device scene, so the model of type "1" is
                    // used for power-on.
                    Model model = ModelStore.instance().findModelByType("1");
                    PowerControl.powerOn(model);
                }
            } else {
                if (SysState.isCardInserted) {
                    logger.i("拔卡：null,address：" + address + ",code：" + code + ",hex485Data：" + HexUtil.encodeHexStr(hex485Data));
                    if (SysState.isDebug) {
                        DebugRecordBean debugRecordBean = new DebugRecordBean();
                        debugRecordBean.setType(5);
                        debugRecordBean.setTime(System.currentTimeMillis());
                        debugRecordBean.setRecord("拔卡");
                        DebugEvent debugEvent = new DebugEvent();
                        debugEvent.setDebugRecordBean(debugRecordBean);
                        EventBus.getDefault().post(debugEvent);
                    }
                    isPostPowerOffRunnable = false;
                    handler.removeCallbacks(firstPowerOffRunnable);
                    handler.removeCallbacks(secondPowerOffRunnable);
                    SysState.isCardInserted = false;
                    SPHelper.instance().putData("isCardInserted", false);
                    Boolean isNoCard = ParamStore.getIsNoCard();
                    // Only an explicit false for isNoCard arms the power-off; null or true leaves
                    // the power on after removal.
                    if (isNoCard != null && !isNoCard) {
                        powerOffModel = ModelStore.instance().findModelByType("2");
                        isPostPowerOffRunnable = true;
                        // The external-reader path always uses the single-stage runnable, without
                        // the door-sensor and day/night checks of firstPowerOffRunnable.
                        handler.postDelayed(secondPowerOffRunnable, ParamStore.removalCardInterval * 1000L);
                    }
                } else {
                    // Same repeated-removal case for the source without an RFID device. Here the
                    // power state is also checked before arming.
                    if (!isPostPowerOffRunnable && SysState.isPowerOn) {
                        handler.removeCallbacks(firstPowerOffRunnable);
                        handler.removeCallbacks(secondPowerOffRunnable);
                        Boolean isNoCard = ParamStore.getIsNoCard();
                        if (isNoCard != null && !isNoCard) {
                            powerOffModel = ModelStore.instance().findModelByType("2");
                            isPostPowerOffRunnable = true;
                            handler.postDelayed(secondPowerOffRunnable, ParamStore.removalCardInterval * 1000L);
                        }
                    }
                }
            }
        } else {
            // The reader device is ignored while the external reader is configured.
            if (SysState.isOtherRFID) {
                return;
            }
            long currentTimeStamp = System.currentTimeMillis();
            // Closes the current window when more than DateUtil.HOUR_MILLISECONDS have passed
            // since it started. This check runs only on card events, so a window can last much
            // longer than that constant when no cards are used.
            if (currentTimeStamp - cardTriggerCountAddTimeStamp > DateUtil.HOUR_MILLISECONDS) {
                cardTriggerCountQueue.add(cardTriggerCount);
                cardTriggerCount = 0;
                cardTriggerCountAddTimeStamp = currentTimeStamp;
            }
            if (insert) {
                if (!SysState.isCardInserted) {
                    logger.i("插卡：" + rfid + ",address：" + address + ",code：" + code + ",hex485Data：" + HexUtil.encodeHexStr(hex485Data));
                    if (SysState.isDebug) {
                        DebugRecordBean debugRecordBean = new DebugRecordBean();
                        debugRecordBean.setType(5);
                        debugRecordBean.setTime(System.currentTimeMillis());
                        debugRecordBean.setRecord("插卡");
                        DebugEvent debugEvent = new DebugEvent();
                        debugEvent.setDebugRecordBean(debugRecordBean);
                        EventBus.getDefault().post(debugEvent);
                    }
                    // An insertion that cancels a pending power-off is what cardTriggerCount
                    // counts.
                    if (isPostPowerOffRunnable) {
                        cardTriggerCount++;
                    }
                    handler.removeCallbacks(firstPowerOffRunnable);
                    handler.removeCallbacks(secondPowerOffRunnable);
                    isPostPowerOffRunnable = false;
                    SysState.isCardInserted = true;
                    SPHelper.instance().putData("isCardInserted", true);
                    Device device = rfid.getDevice();
                    BaseStatus state = rfid.getState();
                    state.setState("open");

                    // Posted with false on every accepted insertion, before the scene is chosen.
                    EventBus.getDefault().post(new InsertCardTipEvent(false));

                    // With a device, the status "open" is persisted and power-on uses the device's
                    // other-model scene for "close"; without one, the model of type "1" is used.
                    if (device != null) {
                        StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(state));
                        Model model = ModelStore.instance().findOtherModelByCondition(device.getId(), "close");
                        PowerControl.powerOn(model);
                    } else {
                        Model model = ModelStore.instance().findModelByType("1");
                        PowerControl.powerOn(model);
                    }
                }
            } else {
                if (SysState.isCardInserted) {
                    logger.i("拔卡：" + rfid + ",address：" + address + ",code：" + code + ",hex485Data：" + HexUtil.encodeHexStr(hex485Data));
                    if (SysState.isDebug) {
                        DebugRecordBean debugRecordBean = new DebugRecordBean();
                        debugRecordBean.setType(5);
                        debugRecordBean.setTime(System.currentTimeMillis());
                        debugRecordBean.setRecord("拔卡");
                        DebugEvent debugEvent = new DebugEvent();
                        debugEvent.setDebugRecordBean(debugRecordBean);
                        EventBus.getDefault().post(debugEvent);
                    }
                    isPostPowerOffRunnable = false;
                    handler.removeCallbacks(firstPowerOffRunnable);
                    handler.removeCallbacks(secondPowerOffRunnable);
                    SysState.isCardInserted = false;
                    SPHelper.instance().putData("isCardInserted", false);
                    Boolean isNoCard = ParamStore.getIsNoCard();
                    // Only explicit card mode schedules a power-off. With a device, the status
                    // "close" is persisted and its other-model scene for "open" becomes
                    // powerOffModel; otherwise the model of type "2" is used.
                    if (isNoCard != null && !isNoCard) {
                        BaseStatus state = rfid.getState();
                        state.setState("close");
                        Device device = rfid.getDevice();
                        if (device != null) {
                            powerOffModel = ModelStore.instance().findOtherModelByCondition(device.getId(), "open");
                            StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(state));
                        } else {
                            powerOffModel = ModelStore.instance().findModelByType("2");
                        }
                        isPostPowerOffRunnable = true;
                        // Chooses the two-stage or the single-stage power-off. With
                        // removalCardInterval 20 and the new logic, the first stage runs after 20
                        // s and powers off at once if a real door moved in the last 3 minutes, or
                        // else after 20 s more by day or 200 s more at night.
                        if (ParamStore.newCardLogicEnable) {
                            handler.postDelayed(firstPowerOffRunnable, ParamStore.removalCardInterval * 1000L);
                        } else {
                            handler.postDelayed(secondPowerOffRunnable, ParamStore.removalCardInterval * 1000L);
                        }
                    }
                } else {
                    // A removal reading while the card is already out arms a power-off only when
                    // none is pending and the power is on, for example after power was turned on
                    // while no card was present; otherwise repeated polls would push the deadline
                    // back.
                    if (!isPostPowerOffRunnable) {
                        if (SysState.isPowerOn) {
                            handler.removeCallbacks(firstPowerOffRunnable);
                            handler.removeCallbacks(secondPowerOffRunnable);
                            Boolean isNoCard = ParamStore.getIsNoCard();
                            if (isNoCard != null && !isNoCard) {
                                isPostPowerOffRunnable = true;

                                BaseStatus state = rfid.getState();
                                state.setState("close");
                                Device device = rfid.getDevice();
                                if (device != null) {
                                    powerOffModel = ModelStore.instance().findOtherModelByCondition(device.getId(), "open");
                                    StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(state));
                                } else {
                                    powerOffModel = ModelStore.instance().findModelByType("2");
                                }
                                if (ParamStore.newCardLogicEnable) {
                                    handler.postDelayed(firstPowerOffRunnable, ParamStore.removalCardInterval * 1000L);
                                } else {
                                    handler.postDelayed(secondPowerOffRunnable, ParamStore.removalCardInterval * 1000L);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Applies a temperature-panel reading. The room temperature is refreshed on any non-zero
     * value, but the rest runs only when the on/off state, mode, fan speed or setpoint changed. If
     * checkCard accepts the change, a pool thread clamps it to the allowed modes, temperatures and
     * speeds and sends it through AcControl; an allowed change is stored at once, and a corrected
     * one is stored only after AcControl reports success.
     */
    @Override
    public void onAirCondition(IPollModule pollModule, AirCondition airCondition, int address, String state, String model, String wind, int tem, int roomTem, byte[] hex485Data) {
        if (airCondition == null) {
            return;
        }
        ACStatus acStatus = airCondition.getState();

        String oldState = acStatus.getState();
        String oldModel = acStatus.getModel();
        String oldWind = acStatus.getWind();
        // Both stored temperatures are cut to int before comparison, so a stored setpoint of 25.5
        // counts as equal to a reading of 25.
        int oldTem = (int) acStatus.getTem();
        int oldRoomTem = (int) acStatus.getRoomTem();
        // A room temperature of 0 is treated as no reading and leaves the stored value unchanged.
        if (roomTem != 0) {
            if (oldRoomTem != roomTem) {
                acStatus.setRoomTem(roomTem);
            }
        }
        // A change of room temperature alone ends here: it is kept in acStatus in memory but is
        // not persisted or sent to listeners.
        if (oldState.equals(state) && oldModel.equals(model) && oldWind.equals(wind) && tem == oldTem) {
            return;
        }

        logger.i("空调面板状态：开关" + oldState + "，模式" + oldModel + "，风速" + oldWind + "，设置温度" + oldTem + "，室温" + oldRoomTem);
        logger.i("空调面板轮询：开关" + state + "，模式" + model + "，风速" + wind + "，设置温度" + tem + "，室温" + roomTem + "，数据" + HexUtil.encodeHexStr(hex485Data));

        if (SysState.isDebug) {
            DebugRecordBean debugRecordBean = new DebugRecordBean();
            debugRecordBean.setType(2);
            StringBuilder builder = new StringBuilder();
            builder.append("温控器").append(address);
            if ("open".equals(state)) {
                builder.append("开,");
                // Modes and speeds not listed add nothing to the debug text.
                switch (model) {
                    case "cold":
                        builder.append("制冷模式,");
                        break;
                    case "hot":
                        builder.append("制热模式,");
                        break;
                    case "speed":
                        builder.append("通风模式,");
                        break;
                }

                switch (wind) {
                    case "auto":
                        builder.append("风速自动，");
                        break;
                    case "speed_h":
                        builder.append("风速高风，");
                        break;
                    case "speed_l":
                        builder.append("风速低风，");
                        break;
                    case "speed_m":
                        builder.append("风速中风，");
                        break;
                }

                builder.append("温度").append(tem).append("度");
            } else {
                builder.append("关");
            }
            debugRecordBean.setTime(System.currentTimeMillis());
            debugRecordBean.setRecord(builder.toString());
            DebugEvent debugEvent = new DebugEvent();
            debugEvent.setDebugRecordBean(debugRecordBean);
            EventBus.getDefault().post(debugEvent);
        }

        // If checkCard rejects the change, acStatus keeps the old values, so the next poll with
        // the same panel values passes the change check again and is offered to checkCard again.
        if (PowerControl.checkCard(NoCardHandler.MOTION_TYPE_PANEL, "空调面板", false)) {
            GlobalThreadPool.getPool().execute(() -> {
                String tempWind = wind;
                Device device = airCondition.getDevice();
                String tempModel = model;
                // The mode is corrected first, because the temperature and speed limits below are
                // checked against the corrected mode.
                boolean isInLimitMode = Util.isInLimitModes(model);
                if (!isInLimitMode) {
                    tempModel = Util.getNextEnableMode(model);
                }
                int tempTem = tem;
                boolean isInTemRange = Util.isTemEnabled(tem, tempModel);
                if (!isInTemRange) {
                    tempTem = Util.compareAcTem(tem, tempModel);
                }
                boolean isInLimitSpeeds = Util.isInLimitSpeeds(tempModel, wind);
                if (!isInLimitSpeeds) {
                    tempWind = Util.getNextEnableSpeed(tempModel, wind);
                }
                // Everything is allowed: the panel values are stored and shown right away, and
                // AcControl receives them with the first flag true.
                if (isInLimitMode && isInTemRange && isInLimitSpeeds) {
                    if (device != null) {
                        acStatus.setState(state);
                        acStatus.setModel(model);
                        acStatus.setWind(wind);
                        acStatus.setTem(tem);
                        acStatus.setRoomTem(roomTem);
                        StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(acStatus));
                        if (device.isShow()) {
                            ACRefreshEvent acRefreshEvent = new ACRefreshEvent();
                            acRefreshEvent.setAirCondition(airCondition);
                            EventBus.getDefault().post(acRefreshEvent);
                        }
                    }
                    AcControl.ac(airCondition, null, AcControl.createAcControlEntity(state, model, wind, null, tem, roomTem), true, true, null);
                } else {
                    // Effectively final copies so that the result callback can store the corrected
                    // values it was sent.
                    String finalTempModel = tempModel;
                    String finalTempWind = tempWind;
                    int finalTempTem = tempTem;
                    // Corrected values are sent with the first flag false, and acStatus and the UI
                    // change only when the callback reports success; on failure the stored status
                    // keeps its old values.
                    AcControl.ac(airCondition, null, AcControl.createAcControlEntity(state, tempModel, tempWind, null, tempTem, roomTem), false, true, (result, obj) -> {
                        if (result) {
                            if (device != null) {
                                acStatus.setState(state);
                                acStatus.setModel(finalTempModel);
                                acStatus.setWind(finalTempWind);
                                acStatus.setTem(finalTempTem);
                                acStatus.setRoomTem(roomTem);
                                StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(acStatus));
                                if (device.isShow()) {
                                    ACRefreshEvent acRefreshEvent = new ACRefreshEvent();
                                    acRefreshEvent.setAirCondition(airCondition);
                                    EventBus.getDefault().post(acRefreshEvent);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Applies a floor-heating panel reading with the same room-temperature and change checks as
     * onAirCondition, comparing only on/off state and setpoint. Unlike the air-conditioning path,
     * a change that checkCard rejects is still stored, but nothing is sent to the device.
     */
    @Override
    public void onFloorHeating(IPollModule pollModule, FloorHeating floorHeating, int address, String state, int tem, int roomTem, byte[] hex485Data) {
        if (floorHeating == null) {
            return;
        }
        ACStatus acStatus = floorHeating.getState();

        String oldState = acStatus.getState();
        int oldTem = (int) acStatus.getTem();
        int oldRoomTem = (int) acStatus.getRoomTem();
        if (roomTem != 0) {
            if (oldRoomTem != roomTem) {
                acStatus.setRoomTem(roomTem);
            }
        }

        // Only a change of on/off state or of the integer setpoint gets past this check.
        if (oldState.equals(state) && tem == oldTem) {
            return;
        }

        if (SysState.isDebug) {
            DebugRecordBean debugRecordBean = new DebugRecordBean();
            debugRecordBean.setType(2);
            StringBuilder builder = new StringBuilder();
            builder.append("地暖温控器").append(address);
            if ("open".equals(state)) {
                builder.append("开,");
                builder.append("温度").append(tem).append("度");
            } else {
                builder.append("关");
            }
            debugRecordBean.setTime(System.currentTimeMillis());
            debugRecordBean.setRecord(builder.toString());
            DebugEvent debugEvent = new DebugEvent();
            debugEvent.setDebugRecordBean(debugRecordBean);
            EventBus.getDefault().post(debugEvent);
        }

        if (PowerControl.checkCard(NoCardHandler.MOTION_TYPE_PANEL, "地暖面板", false)) {
            logger.i("地暖面板：" + floorHeating + ",address：" + address + ",state：" + state + ",tem：" + tem + ",roomTem：" + roomTem + ",hex485Data：" + HexUtil.encodeHexStr(hex485Data));

            // On acceptance a pool thread stores the new state and setpoint, refreshes the UI for
            // a shown device, persists the status and then sends the values through
            // FloorHeatingControl; a panel without a device is skipped.
            GlobalThreadPool.getPool().execute(() -> {
                Device device = floorHeating.getDevice();
                if (device != null) {
                    acStatus.setState(state);
                    acStatus.setTem(tem);
                    if (device.isShow()) {
                        ACRefreshEvent acRefreshEvent = new ACRefreshEvent();
                        acRefreshEvent.setFloorHeating(floorHeating);
                        EventBus.getDefault().post(acRefreshEvent);
                    }
                    StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(acStatus));
                    FloorHeatingControl.floorHeating(floorHeating, null, state, null, tem, roomTem, true, true, false, null);
                }
            });
        } else {
            // The rejected path records the panel's state and setpoint so that the same values are
            // not treated as a change again, and it sends no control command.
            Device device = floorHeating.getDevice();
            if (device != null) {
                acStatus.setState(state);
                acStatus.setTem(tem);
                StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(acStatus));
            }
        }
    }

    /**
     * Restores outputs after a module reports a reboot. For the sensor gateway (door plate) and
     * the two actuator types (lights, jacks, ventilators), recovery waits 2000 ms on the main
     * Handler and then runs on the thread pool, but only if the room is powered in no-card mode or
     * a card is inserted in card mode; a null isNoCard skips it. For DAG_A7_20, all four
     * recoveries start at once with no condition.
     */
    @Override
    public void isModuleReboot(IModule module) {
        // The check is made after the 2000 ms delay, so it uses the power and card state at that
        // moment, not at the time of the reboot.
        if (module instanceof SensorGwGarlelinReboot) {
            handler.postDelayed(() -> {
                Boolean isNoCard = ParamStore.getIsNoCard();
                if (isNoCard != null) {
                    if (isNoCard) {
                        if (SysState.isPowerOn) {
                            GlobalThreadPool.getPool().execute(() -> RecoverControl.recoverDoorPlate());
                        }
                    } else {
                        if (SysState.isCardInserted) {
                            GlobalThreadPool.getPool().execute(() -> RecoverControl.recoverDoorPlate());
                        }
                    }
                }
            }, 2000);
        } else if (module instanceof ActuatorGarlelin || module instanceof ActuatorPWMGarlelin) {
            // Both actuator types restore the same three output groups in one pool task, one after
            // another in a fixed order.
            handler.postDelayed(() -> {
                Boolean isNoCard = ParamStore.getIsNoCard();
                if (isNoCard != null) {
                    if (isNoCard) {
                        if (SysState.isPowerOn) {
                            GlobalThreadPool.getPool().execute(() -> {
                                RecoverControl.recoverLights();
                                RecoverControl.recoverJacks();
                                RecoverControl.recoverVentilators();
                            });
                        }
                    } else {
                        if (SysState.isCardInserted) {
                            GlobalThreadPool.getPool().execute(() -> {
                                RecoverControl.recoverLights();
                                RecoverControl.recoverJacks();
                                RecoverControl.recoverVentilators();
                            });
                        }
                    }
                }
            }, 2000);
        } else if (module instanceof DAG_A7_20) {
            // This module gets no delay and no power or card check, so its door plate and outputs
            // are restored even when the room is unpowered.
            GlobalThreadPool.getPool().execute(() -> {
                RecoverControl.recoverDoorPlate();
                RecoverControl.recoverLights();
                RecoverControl.recoverJacks();
                RecoverControl.recoverVentilators();
            });
        }
    }

}
