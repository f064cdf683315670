/*
 * Receives MQTT messages for this device and turns them into device control, stored configuration
 * files and reply messages, while a background timer reports room and device state every five
 * seconds. The single instance is built lazily by instance(). It subscribes either to the UCC and
 * IoT client topics or to the legacy PC client topic, depending on ParamStore.isNewPc, and retries
 * every 30 s until a subscription succeeds. messageDeal parses each payload on the global thread
 * pool and switches on its type field. It then updates SysState and the stores, drives air
 * conditioners, floor heating, ventilators, lights and curtains through the control classes, and
 * answers on the matching reply topic. A main-looper Handler holds the delayed jobs shared across
 * message types; destroy() stops the timer, drops that handler, unsubscribes and clears the
 * singleton.
 */
package com.garlelin.control.handler.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.contants.Const;
import com.garlelin.control.event.LayoutRefreshEvent;
import com.garlelin.control.handler.aispeech.bean.SCBean;
import com.garlelin.control.handler.aispeech.bean.SpeechPCBean;
import com.garlelin.control.handler.control.AcControl;
import com.garlelin.control.handler.control.CommonControl;
import com.garlelin.control.handler.control.CurtainControl;
import com.garlelin.control.handler.control.DPControl;
import com.garlelin.control.handler.control.FloorHeatingControl;
import com.garlelin.control.handler.control.LampControl;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.ReverseControl;
import com.garlelin.control.handler.control.VenControl;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.iot.bean.UccSensorDebugBean;
import com.garlelin.control.handler.iot.thing.SensorDebugService;
import com.garlelin.control.handler.mqtt.bean.EventRecord;
import com.garlelin.control.handler.mqtt.bean.GuestDemand;
import com.garlelin.control.handler.mqtt.bean.IotMqttBean;
import com.garlelin.control.handler.mqtt.bean.LayoutConfig;
import com.garlelin.control.handler.mqtt.bean.LexiconDemand;
import com.garlelin.control.handler.mqtt.bean.NoCardLog;
import com.garlelin.control.handler.mqtt.bean.PcAcConfigV2;
import com.garlelin.control.handler.mqtt.bean.PcAirConfig;
import com.garlelin.control.handler.mqtt.bean.PcDevStateBean;
import com.garlelin.control.handler.mqtt.bean.PcMqttBean;
import com.garlelin.control.handler.mqtt.bean.PublicAreaBean;
import com.garlelin.control.handler.mqtt.bean.PublicAreaBeanCreator;
import com.garlelin.control.handler.mqtt.bean.PublicAreaUccBean;
import com.garlelin.control.handler.mqtt.bean.UccMqttBean;
import com.garlelin.control.handler.mqtt.manager.DispatchCenter;
import com.garlelin.control.handler.mqtt.manager.PcAcConfigV2Manager;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.LexiconStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Alarm;
import com.garlelin.db.entity.Model;
import com.garlelin.mqtt.MqttManager;
import com.garlelin.mqtt.MqttSubscribeListener;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.FileUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Curtain;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.Ventilator;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.impl.SensorGarlelin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Listener for subscription results: subscribe() registers this object with MqttManager for every
 * client topic, so onSubscribeSuccess and onSubscribeFailure are the paths that stop or restart
 * the retry loop. Payload handling itself goes through messageDeal, which keeps all SysState
 * changes and device commands for incoming orders in one place.
 */
public class PCHandler implements MqttSubscribeListener {

    /**
     * Set on the first instance() call and set back to null by destroy(). A later instance() call
     * therefore builds a new object, which runs the constructor and starts a fresh state-report
     * timer.
     */
    private static PCHandler instance;

    private static final Logger logger = XLog.tag("PCHandler").build();

    /**
     * Sensor information records from publishSensorInfo go here. Like the client topics, it ends
     * with the value of AndroidUtil.getChipId(), which is also the deviceName in every reply, so
     * each device publishes on its own topic.
     */
    private static final String sensorInfoTopic = "housekeeper/topic/event/microwave/" + AndroidUtil.getChipId();

    /**
     * Shared event-record topic used by publishEventRecord; the device is identified only inside
     * the payload, by roomCode and deviceName.
     */
    private static final String eventRecordTopic = "housekeeper/topic/event/record";

    /**
     * Replies for sensor debugging go here through publishSensorDebug, including one message per
     * sensor when status lights are switched on or off.
     */
    private static final String sensorDebugTopic = "housekeeper/topic/microwave/sensor/debug";

    /**
     * The layout_config handler publishes its reply here directly through MqttManager rather than
     * through publish(), so the isNewPc topic switch does not apply to it.
     */
    private static final String layoutConfigTopic = "housekeeper/topic/layout_config";

    /**
     * Reply topic for demand_lexicon messages, carrying the status of the parse and the save to
     * "demand.lexicon".
     */
    private static final String demandLexiconTopic = "housekeeper/topic/demand_lexicon";

    /**
     * Reply topic for guest_demand messages, carrying the status of the parse and the save to
     * "guest.demand".
     */
    private static final String guestDemandTopic = "housekeeper/topic/guest_demand";

    /**
     * Legacy client topic, subscribed only when ParamStore.isNewPc is false; payloads on it are
     * parsed as PcMqttBean and handled by the last branch of messageDeal.
     */
    public static final String subPcTopic = "housekeeper/topic/client/" + AndroidUtil.getChipId();

    /**
     * UCC client topic, subscribed when ParamStore.isNewPc is true; payloads are parsed as
     * UccMqttBean and dispatched on their type field, which covers most of the handling in
     * messageDeal.
     */
    public static final String subUccTopic = "housekeeper/topic/client/ucc/" + AndroidUtil.getChipId();

    /**
     * Topic for no-card log entries sent by publishNoCardLog; nothing is published when the log is
     * null.
     */
    private static final String noCardLogTopic = "housekeeper/topic/close/door";

    /**
     * Reply topic for dispatch and cancel_dispatch messages, including the parse-failure reply.
     */
    private static final String dispatchingTopic = "housekeeper/topic/dispatching";

    /**
     * 公区
     */
    private static final String publicAreaTopic = "housekeeper/topic/common_area";

    /**
     * UCC IOT
     */
    public static final String subIotTopic = "iot/ucc/topic/client/" + AndroidUtil.getChipId();

    /**
     * UCC IOT
     */
    private static final String publishIotTopic = "iot/ucc/topic/server";

    /**
     * The same bean is refilled from SysState and the stores on every timer tick and then
     * serialised, so it is built once in the constructor and reused.
     */
    private PcDevStateBean pcDevStateBean;

    /**
     * Created and scheduled once by initTimer(); destroy() cancels it and sets it to null together
     * with the Timer.
     */
    private TimerTask pcDevStateTask;

    /**
     * Runs the state report on its own thread, separate from the global pool and the main looper.
     */
    private Timer pcDevStateTimer;

    /**
     * Retry job for subscription. onSubscribeFailure posts it 30 s later, and onSubscribeSuccess
     * and destroy() remove any pending copy, so failures keep retrying until one subscription
     * succeeds.
     */
    private final Runnable subscribeRunnable = this::subscribe;

    /**
     * Auto-close job for air conditioners, scheduled by the air_order and checkIn branches and
     * cancelled by removeACRunnable. It is posted on the main-looper handler for its delay but
     * hands the device commands to the global pool. Each run sends "close" to every visible AC,
     * with the current room temperature SysState.tem; an empty list does nothing.
     */
    private final Runnable acCloseRunnable = () -> GlobalThreadPool.getPool().execute(() -> {
        List<AirCondition> allVisibleACs = DeviceStore.instance().getAllVisibleACs();
        if (!allVisibleACs.isEmpty()) {
            for (AirCondition item : allVisibleACs) {
                AcControl.ac(item, null,
                        AcControl.createAcControlEntity("close", null,
                                null, null, 0, SysState.tem), false, true, null);
            }
        }
    });

    /**
     * Auto-close job for floor heating. It follows the same pattern as acCloseRunnable: delayed on
     * the main looper, executed on the pool, and sending "close" to every visible floor-heating
     * unit. air_order and the airConfig welcome path schedule it together with the AC job, while
     * the V2 check-in path schedules it on its own duration.
     */
    private final Runnable fhCloseRunnable = () -> GlobalThreadPool.getPool().execute(() -> {
        List<FloorHeating> floorHeatingList = DeviceStore.instance().getAllVisibleFHs();
        if (!floorHeatingList.isEmpty()) {
            for (FloorHeating item : floorHeatingList) {
                FloorHeatingControl.floorHeating(item, null, "close",
                        null, 0, SysState.tem, false, true, false, null);
            }
        }
    });

    /**
     * Ends the sensor-info window opened by accept_microwave. It is reposted on every such
     * message, so it fires 60 s after the most recent one.
     */
    private final Runnable uccSensorInfoRunnable = () -> {
        SysState.isUccSensorInfoOpen = false;
        logger.i("传感器调试开关关闭");
    };

    /**
     * Main-looper handler that owns every delayed job in this class. destroy() sets it to null,
     * and every use below checks for null first, so no new delayed job is posted after destroy().
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Building the singleton also starts the five-second state report, so the first report is
     * attempted as soon as instance() is first called.
     */
    private PCHandler() {
        if (this.pcDevStateBean == null) {
            this.pcDevStateBean = new PcDevStateBean();
        }
        initTimer();
    }

    /**
     * The null checks make repeated calls harmless: a second call neither creates another Timer
     * nor schedules the task a second time.
     */
    private void initTimer() {
        // 上报设备状态
        if (pcDevStateTimer == null) {
            pcDevStateTimer = new Timer();
        }
        if (pcDevStateTask == null) {
            pcDevStateTask = new TimerTask() {
                @Override
                public void run() {
                    // Ticks while MQTT is down, or after the bean is gone, are skipped rather than
                    // queued, so the first report after reconnection carries only current values.
                    if (SysState.mqttIsOk && pcDevStateBean != null) {
                        // 是否入住
                        pcDevStateBean.setCheckin(SysState.isPowerOn);
                        // 是否公区
                        pcDevStateBean.setIsCommonArea(SysState.isPublicArea);
                        pcDevStateBean.setDeviceName(AndroidUtil.getChipId());
                        pcDevStateBean.setRoomCode(SysState.roomCode);
                        // Status is "alarm" while SysState.isSOS is set and "online" otherwise;
                        // the timer never reports an offline status itself.
                        pcDevStateBean.setStatus(SysState.isSOS ? "alarm" : "online");
                        pcDevStateBean.setHum(String.valueOf(SysState.hum));
                        // When SysState.tem equals -99f, the string "未知" is sent instead of the
                        // number; any other value is sent as its string form, for example 23.5f
                        // becomes "23.5".
                        pcDevStateBean.setTem(String.valueOf(SysState.tem == -99f ? "未知" : SysState.tem));
                        pcDevStateBean.setRoomStatus(SysState.getRoomStatus());
                        pcDevStateBean.setModuleStatus(ModuleStore.instance().getModuleStatus());
                        pcDevStateBean.setAirOpenStatus(DeviceStore.instance().isAcOn() ? "open" : "close");
                        // guestAlarmTime is written only when a custom alarm exists; because the
                        // bean is reused, a time set on an earlier tick stays in the bean
                        // otherwise.
                        Alarm customAlarm = AlarmStore.instance().getCustomAlarm();
                        if (customAlarm != null) {
                            pcDevStateBean.setGuestAlarmTime(customAlarm.getTime());
                        }
                        // Goes through publish(), so the report lands on the UCC or legacy PC
                        // topic according to ParamStore.isNewPc at the moment of the tick.
                        String msg = JSON.toJSONString(pcDevStateBean);
                        publish(msg);
                    }
                }
            };
            // Delay 0 and period 5 * 1000 ms: the first report runs immediately and then one
            // follows every 5000 ms on the Timer thread.
            pcDevStateTimer.schedule(pcDevStateTask, 0, 5 * 1000);
        }
    }

    /**
     * Lazily creates the singleton without locking; the first caller triggers the constructor and
     * with it the state-report timer.
     */
    public static PCHandler instance() {
        if (instance == null) {
            instance = new PCHandler();
        }
        return instance;
    }

    /**
     * Subscribes at QoS 0 with this object as listener. New-PC mode takes both the UCC and IoT
     * client topics, and legacy mode takes only the PC client topic. A failure result schedules
     * this method again through subscribeRunnable after 30 s.
     */
    public void subscribe() {
        if (ParamStore.isNewPc) {
            MqttManager.instance().subscribe(subUccTopic, 0, PCHandler.this);
            MqttManager.instance().subscribe(subIotTopic, 0, PCHandler.this);
        } else {
            MqttManager.instance().subscribe(subPcTopic, 0, PCHandler.this);
        }
    }

    /**
     * 消息处理
     */
    public void messageDeal(String topic, String msg) {
        // All handling runs as one task on the global pool, so this method returns at once; every
        // return inside the lambda ends only this message's task, and no reply is sent unless a
        // branch publishes one.
        GlobalThreadPool.getPool().execute(() -> {
            logger.i(topic + "--->" + msg);
            // The handler field is read once when the task starts. If destroy() has already set it
            // to null, every delayed-job step below skips scheduling, because each one checks this
            // local copy.
            Handler handler = PCHandler.this.handler;
            // An empty topic or payload is dropped without a reply, and so is a topic matching
            // none of the three client topics.
            if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(msg)) {
                if (subUccTopic.equals(topic)) {
                    UccMqttBean parsedBean = null;
                    try {
                        // A parse exception is logged and leads, like a null result, to the return
                        // below, with no reply sent.
                        parsedBean = JSONObject.parseObject(msg, UccMqttBean.class);
                    } catch (Exception e) {
                        logger.e("MQTT消息解析出错");
                    }
                    if (parsedBean == null) {
                        return;
                    }
                    UccMqttBean uccMqttBean = parsedBean;
                    // type selects the branch, while data holds a second JSON string that each
                    // branch parses into its own bean.
                    String type = uccMqttBean.getType();
                    String data = uccMqttBean.getData();
                    // A missing type ends handling silently; types without a case fall to the
                    // default branch and are ignored.
                    if (!TextUtils.isEmpty(type)) {
                        switch (type) {
                            //排风
                            case "exhaust":
                                // Ventilation order. A payload that fails to parse leaves exhaust
                                // null, and the order is ignored without any reply.
                                UccMqttBean.AirOrder exhaust = null;
                                try {
                                    exhaust = JSONObject.parseObject(data, UccMqttBean.AirOrder.class);
                                } catch (Exception e) {
                                }
                                // The reply type is "air_order" even for ventilation, and it
                                // reuses the received order bean as its data.
                                if (exhaust != null) {
                                    // 回复mqtt
                                    UccMqttBean ep = new UccMqttBean();
                                    ep.setType("air_order");
                                    ep.setDeviceName(AndroidUtil.getChipId());
                                    String type1 = exhaust.getType();
                                    Model ventilator = null;
                                    String vState = "open";
                                    // Only the exact inner type "exhaust" keeps vState at "open".
                                    // Every other inner type, including "cancel_exhaust" and
                                    // unknown values, turns it to "close", but only
                                    // "cancel_exhaust" looks up the "通风预关" scene.
                                    if ("exhaust".equals(type1)) {
                                        //通风预开
                                        ventilator = ModelStore.instance().findCommonModelByName("通风预开");
                                    } else {
                                        if ("cancel_exhaust".equals(type1)) {
                                            //通风预关
                                            ventilator = ModelStore.instance().findCommonModelByName("通风预关");
                                        }
                                        vState = "close";
                                    }
                                    // The reply echoes the order with status "1" and is published
                                    // before any device is driven, so the acknowledgement does not
                                    // depend on the device results.
                                    exhaust.setStatus("1");
                                    ep.setData(JSONObject.toJSONString(exhaust));
                                    publish(JSONObject.toJSONString(ep));
                                    // A matching common scene takes over completely; only when no
                                    // scene is found are the ventilators switched directly.
                                    if (ventilator != null) {
                                        ModelControl.executeModel(ventilator);
                                    } else {
                                        // Every ventilator gets the same state, so an empty list
                                        // leads to a control call with an empty map.
                                        List<Ventilator> ventilatorList = DeviceStore.instance().getVentilators();
                                        HashMap<Ventilator, String> map = new HashMap<>();
                                        for (Ventilator item : ventilatorList) {
                                            map.put(item, vState);
                                        }
                                        // ReverseControl.reverse() runs only after the ventilator
                                        // batch reports success; a failure skips it and sends
                                        // nothing further.
                                        VenControl.ventilators(map, (success, msg1) -> {
                                            // 设置逆风向控制
                                            if (success) {
                                                // 换风
                                                ReverseControl.reverse();
                                            }
                                        });
                                    }
                                }
                                break;
                            //空调预开
                            case "air_order":
                                // While the room is powered and ParamStore.airOrderExeAtNoCard is
                                // set, AC pre-open orders are dropped with no reply and no change
                                // to pending auto-close jobs.
                                if (SysState.isPowerOn && ParamStore.airOrderExeAtNoCard) {
                                    return;
                                }
                                // Parse failures are swallowed and leave airOrder null, so the
                                // order is ignored without a reply.
                                UccMqttBean.AirOrder airOrder = null;
                                try {
                                    airOrder = JSONObject.parseObject(data, UccMqttBean.AirOrder.class);
                                } catch (Exception e) {
                                }
                                if (airOrder != null) {
                                    // 回复mqtt
                                    UccMqttBean ep = new UccMqttBean();
                                    ep.setType("air_order");
                                    ep.setDeviceName(AndroidUtil.getChipId());
                                    String type1 = airOrder.getType();
                                    Model ventilator = null;
                                    String vState = "open";
                                    // Same rule as the ventilation branch: only "air_order" opens,
                                    // every other inner type closes, and only "cancel_air_order"
                                    // looks up the "空调预关" scene.
                                    if ("air_order".equals(type1)) {
                                        //空调预开
                                        ventilator = ModelStore.instance().findCommonModelByName("空调预开");
                                    } else {
                                        if ("cancel_air_order".equals(type1)) {
                                            //预关
                                            ventilator = ModelStore.instance().findCommonModelByName("空调预关");
                                        }
                                        vState = "close";
                                    }
                                    // Acknowledged with status "1" before the devices are driven,
                                    // on the topic chosen by publish().
                                    airOrder.setStatus("1");
                                    ep.setData(JSONObject.toJSONString(airOrder));
                                    publish(JSONObject.toJSONString(ep));
                                    if (ventilator != null) {
                                        ModelControl.executeModel(ventilator);
                                    } else {
                                        // When no scene matched, a missing mode falls back to
                                        // Util.getDefaultMode(), and the wind is mapped by
                                        // parseDeviceWindTo485; for example "high" becomes
                                        // "speed_h", while an empty wind is passed through
                                        // unchanged.
                                        String modelType = airOrder.getModelType();
                                        if (TextUtils.isEmpty(modelType)) {
                                            modelType = Util.getDefaultMode();
                                        }
                                        String wind = airOrder.getSpeed();
                                        wind = parseDeviceWindTo485(wind);
                                        // The temperature from the order goes to every visible AC
                                        // as it is, together with the current room temperature
                                        // SysState.tem.
                                        int temp = airOrder.getTem();
                                        List<AirCondition> allVisibleACs = DeviceStore.instance().getAllVisibleACs();
                                        for (AirCondition item : allVisibleACs) {
                                            AcControl.ac(item, null,
                                                    AcControl.createAcControlEntity(vState, modelType, wind,
                                                            null, temp, SysState.tem), false, true, null);
                                        }
                                        // Floor heating follows the AC only for mode "hot"; with
                                        // "cold" or any other mode it is left as it is.
                                        if ("hot".equals(modelType)) {
                                            List<FloorHeating> floorHeatingList = DeviceStore.instance().getAllVisibleFHs();
                                            for (FloorHeating item : floorHeatingList) {
                                                FloorHeatingControl.floorHeating(item, null, vState, null, temp,
                                                        SysState.tem, false, true, false, null);
                                            }
                                        }
                                    }
                                    // The execute time is applied whether a scene handled the
                                    // order or the devices were driven directly.
                                    int executeTime = airOrder.getExecuteTime();
                                    // Pending auto-close jobs from any earlier order are cancelled
                                    // first, so a new order with execute time 0 also removes a
                                    // close that was scheduled before.
                                    if (handler != null) {
                                        handler.removeCallbacks(fhCloseRunnable);
                                        handler.removeCallbacks(acCloseRunnable);
                                    }
                                    // Example: executeTime 30 posts both close jobs 30 * 60 * 1000
                                    // = 1,800,000 ms later. A zero or negative value schedules
                                    // nothing.
                                    if (executeTime > 0 && handler != null) {
                                        handler.postDelayed(acCloseRunnable, executeTime * 60 * 1000L);
                                        handler.postDelayed(fhCloseRunnable, executeTime * 60 * 1000L);
                                    }
                                }
                                break;
                            //空调一体机新配置
                            case "air_new_config":
                                // 回复mqtt
                                UccMqttBean acNewConfig = new UccMqttBean();
                                // Reply for the second-generation AC configuration: status "3" on
                                // a parse or save failure and "2" after a successful save,
                                // published through publish().
                                acNewConfig.setType("air_new_config");
                                acNewConfig.setDeviceName(AndroidUtil.getChipId());
                                PcAcConfigV2 acConfig = null;
                                // A parse failure replies with status "3" and returns before the
                                // file is written, so a payload that cannot be parsed never
                                // reaches "air.config.new".
                                try {
                                    acConfig = JSONObject.parseObject(data, PcAcConfigV2.class);
                                } catch (Exception e) {
                                    acNewConfig.setStatus("3");
                                    acNewConfig.setData("error：配置数据解析错误");
                                    publish(JSONObject.toJSONString(acNewConfig));
                                    return;
                                }
                                // The raw payload text, not the parsed object, is written to
                                // "air.config.new" in Const.LAUNCHER_CONFIG_DIR.
                                boolean resAcNewConfig = FileUtil.writeTxtToFile(Const.LAUNCHER_CONFIG_DIR, "air.config.new", data, false);
                                // The success reply goes out before the new configuration is
                                // applied, so it confirms the save only.
                                acNewConfig.setStatus(resAcNewConfig ? "2" : "3");
                                if (resAcNewConfig) {
                                    acNewConfig.setData("success:空调配置数据下发成功");
                                    publish(JSONObject.toJSONString(acNewConfig));
                                    if (acConfig != null) {
                                        // Setting isPcACConfigV2 makes later checkIn messages use
                                        // the PcAcConfigV2Manager settings instead of
                                        // SysState.airConfig. After dealConfig, the AC commands
                                        // inside the models are rebuilt from the new config.
                                        SysState.isPcACConfigV2 = true;
                                        PcAcConfigV2Manager.dealConfig(acConfig);
                                        ModelStore.instance().refreshAcCmdInModels();
                                        // Only the master re-sends state. Each visible AC with a
                                        // known state gets its current "open" or "close" again,
                                        // with the default mode, speed and temperature, which
                                        // pushes the new defaults to the unit without switching it
                                        // on or off.
                                        if (SysState.isMaster) {
                                            List<AirCondition> visibleACs = DeviceStore.instance().getAllVisibleACs();
                                            if (!visibleACs.isEmpty()) {
                                                for (AirCondition item : visibleACs) {
                                                    // ACs whose state is still null are skipped, so a
                                                    // unit that has never reported is left untouched.
                                                    ACStatus acStatus = item.getState();
                                                    if (acStatus != null) {
                                                        String state = acStatus.getState();
                                                        if ("open".equals(state)) {
                                                            AcControl.ac(item, null,
                                                                    AcControl.createAcControlEntity("open",
                                                                            Util.getDefaultMode(),
                                                                            Util.getDefaultSpeed(Util.getDefaultMode()),
                                                                            null,
                                                                            Util.getDefaultTem(Util.getDefaultMode()),
                                                                            SysState.tem), false, true, null);
                                                        } else {
                                                            AcControl.ac(item, null,
                                                                    AcControl.createAcControlEntity("close",
                                                                            Util.getDefaultMode(),
                                                                            Util.getDefaultSpeed(Util.getDefaultMode()),
                                                                            null,
                                                                            Util.getDefaultTem(Util.getDefaultMode()),
                                                                            SysState.tem), false, true, null);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    acNewConfig.setData("error：空调配置数据存储失败");
                                    publish(JSONObject.toJSONString(acNewConfig));
                                }
                                break;
                            case "air_config":
                                // 回复mqtt
                                UccMqttBean airNewConfig = new UccMqttBean();
                                // Reply for the older AC configuration; it follows the same status
                                // scheme as air_new_config.
                                airNewConfig.setType("air_config");
                                airNewConfig.setDeviceName(AndroidUtil.getChipId());
                                // Parsing assigns SysState.airConfig directly. On an exception the
                                // assignment never happens, so the previous configuration stays in
                                // effect and only the status "3" reply is sent.
                                try {
                                    SysState.airConfig = JSONObject.parseObject(data, PcAirConfig.class);
                                } catch (Exception e) {
                                    airNewConfig.setStatus("3");
                                    airNewConfig.setData("error：配置数据格式错误");
                                    publish(JSONObject.toJSONString(airNewConfig));
                                    return;
                                }
                                // The raw payload is saved as "air.config" in
                                // Const.LAUNCHER_CONFIG_DIR.
                                boolean resAir = FileUtil.writeTxtToFile(Const.LAUNCHER_CONFIG_DIR,
                                        "air.config", data, false);
                                airNewConfig.setStatus(resAir ? "2" : "3");
                                if (resAir) {
                                    airNewConfig.setData("success:空调配置数据下发成功");
                                    publish(JSONObject.toJSONString(airNewConfig));
                                    // Only the power-on model is refreshed here, unlike
                                    // air_new_config, which refreshes the AC commands in all
                                    // models.
                                    ModelStore.instance().refreshPowerOnModel();
                                    if (SysState.isMaster) {
                                        List<AirCondition> visibleACs = DeviceStore.instance().getAllVisibleACs();
                                        if (!visibleACs.isEmpty()) {
                                            // The mode is read once and used for every unit's
                                            // default speed, while mode and temperature are read
                                            // again for each unit; as above, only the master
                                            // re-sends, and ACs with null state are skipped.
                                            String modelStr = Util.getDefaultMode();
                                            for (AirCondition acItem : visibleACs) {
                                                ACStatus acStatus = acItem.getState();
                                                if (acStatus != null) {
                                                    String state = acStatus.getState();
                                                    if ("open".equals(state)) {
                                                        AcControl.ac(acItem, null,
                                                                AcControl.createAcControlEntity("open",
                                                                        Util.getDefaultMode(),
                                                                        Util.getDefaultSpeed(modelStr),
                                                                        null,
                                                                        Util.getDefaultTem(Util.getDefaultMode()),
                                                                        SysState.tem), false, true, null);
                                                    } else {
                                                        AcControl.ac(acItem, null,
                                                                AcControl.createAcControlEntity("close",
                                                                        Util.getDefaultMode(),
                                                                        Util.getDefaultSpeed(modelStr),
                                                                        null,
                                                                        Util.getDefaultTem(Util.getDefaultMode()),
                                                                        SysState.tem), false, true, null);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    airNewConfig.setData("error：空调配置数据存储失败");
                                    publish(JSONObject.toJSONString(airNewConfig));
                                }
                                break;
                            case "layout_config":
                                // The reply carries the messageId of the outer message so the
                                // sender can match it.
                                UccMqttBean layoutMqtt = new UccMqttBean();
                                layoutMqtt.setType("layout_config");
                                layoutMqtt.setDeviceName(AndroidUtil.getChipId());
                                layoutMqtt.setMessageId(uccMqttBean.getMessageId());
                                try {
                                    // On a parse failure the previous SysState.layoutConfig stays
                                    // in place, and the status "3" reply goes straight to
                                    // layoutConfigTopic.
                                    SysState.layoutConfig = JSONObject.parseObject(data, LayoutConfig.class);
                                } catch (Exception e) {
                                    logger.e("layout config parse fail:" + e.getMessage());
                                    layoutMqtt.setStatus("3");
                                    layoutMqtt.setData("error：布局配置数据格式错误");
                                    MqttManager.instance().publish(layoutConfigTopic, JSONObject.toJSONString(layoutMqtt));
                                    return;
                                }
                                // The raw payload is stored as "layout.config"; the in-memory
                                // config was already replaced by the parse above, whether or not
                                // this save succeeds.
                                boolean resLayout = FileUtil.writeTxtToFile(Const.LAUNCHER_CONFIG_DIR, "layout.config", data, false);
                                layoutMqtt.setStatus(resLayout ? "2" : "3");
                                // Only a successful save posts LayoutRefreshEvent on the default
                                // EventBus, so a failed save changes memory without any refresh
                                // event.
                                if (resLayout) {
                                    layoutMqtt.setData("success:布局配置数据下发成功");
                                    // 下发成功
                                    EventBus.getDefault().post(new LayoutRefreshEvent());
                                } else {
                                    layoutMqtt.setData("error：布局配置数据存储失败");
                                }
                                // One reply is published for either save outcome.
                                MqttManager.instance().publish(layoutConfigTopic, JSONObject.toJSONString(layoutMqtt));
                                break;
                            // 调度信息
                            case "dispatch":
                                // For dispatch replies, messageId is set only after a successful
                                // parse, from the inner dispatch object, so the parse-failure
                                // reply below carries none.
                                UccMqttBean dpUccBean = new UccMqttBean();
                                dpUccBean.setDeviceName(AndroidUtil.getChipId());
                                UccMqttBean.Dispatch dispatch;
                                try {
                                    dispatch = JSONObject.parseObject(data, UccMqttBean.Dispatch.class);
                                } catch (Exception e) {
                                    logger.e("dispatchingInfo parse fail:" + e.getMessage());
                                    dpUccBean.setStatus("3");
                                    dpUccBean.setData("error：调度数据格式错误");
                                    MqttManager.instance().publish(dispatchingTopic, JSONObject.toJSONString(dpUccBean));
                                    return;
                                }
                                if (dispatch != null) {
                                    // Both the messageId and the sub-type come from the inner
                                    // Dispatch bean rather than the outer message.
                                    dpUccBean.setMessageId(dispatch.getMessageId());
                                    String dpType = dispatch.getType();
                                    // For "dispatch", the info is kept in SysState and saved as
                                    // the serialised DispatchingInfo rather than the raw payload;
                                    // DispatchCenter.deal() runs only after the file write
                                    // succeeds.
                                    if ("dispatch".equals(dpType)) {
                                        // 调度
                                        dpUccBean.setType("dispatch");
                                        SysState.dispatchingInfo = dispatch.getDispatchingInfo();
                                        boolean resDp = FileUtil.writeTxtToFile(Const.LAUNCHER_CONFIG_DIR,
                                                "dispatch.info", JSONObject.toJSONString(dispatch.getDispatchingInfo()),
                                                false);
                                        dpUccBean.setStatus(resDp ? "2" : "3");
                                        if (resDp) {
                                            dpUccBean.setData("success:调度数据下发成功");
                                            // 处理
                                            DispatchCenter.getInstance().deal();
                                        } else {
                                            dpUccBean.setData("error：调度数据存储失败");
                                        }
                                    } else if ("cancel_dispatch".equals(dpType)) {
                                        // 取消调度将调度配置置为null
                                        dpUccBean.setType("cancel_dispatch");
                                        // Cancelling clears the in-memory info before deleting
                                        // "dispatch.info". It stays null even when the deletion
                                        // fails, and deal() runs only when the deletion reports
                                        // success.
                                        SysState.dispatchingInfo = null;
                                        boolean resDp = FileUtil.deleteFile(Const.LAUNCHER_CONFIG_DIR + "dispatch.info");
                                        dpUccBean.setStatus(resDp ? "2" : "3");
                                        if (resDp) {
                                            dpUccBean.setData("success:调度数据下发成功");
                                            // 处理
                                            DispatchCenter.getInstance().deal();
                                        } else {
                                            dpUccBean.setData("error：调度数据取消失败");
                                        }
                                    }
                                    // Published for either known sub-type; any other sub-type
                                    // still publishes a reply, with no type or status set on it.
                                    MqttManager.instance().publish(dispatchingTopic, JSONObject.toJSONString(dpUccBean));
                                }
                                break;
                            //Notify mqtt
                            case "checkIn":
                                // 防止重新触发来电，直接跳过
                                if (SysState.pmsIsCheckIn) {
                                    // A checkIn that arrives while the PMS check-in flag is
                                    // already set stops here, before any flag or device is
                                    // touched, so a repeated message does not replay the welcome
                                    // actions.
                                    return;
                                }
                                //锁有电
                                SysState.isFirstTimeInsertCard = true;
                                // 标记iot的来电
                                SysState.pmsIsCheckIn = true;
                                // The flags are set and persisted under "pmsIsCheckIn" before the
                                // power check, so a check-in is recorded even when the room is
                                // already powered and no welcome action runs.
                                SPHelper.instance().putData("pmsIsCheckIn", true);
                                // 设备已来电则return
                                if (SysState.isPowerOn) {
                                    // A powered room keeps its current devices; only an unpowered
                                    // room gets the welcome actions below.
                                    return;
                                }
                                // 主机执行来电执行
                                if (SysState.isMaster) {
                                    // Only the master acts, with one of two sources. With V2
                                    // config, separate AC and floor-heating entries from
                                    // PcAcConfigV2Manager are used, each with its own duration.
                                    // Otherwise the welcome settings of SysState.airConfig apply,
                                    // and only when getWelcomeAct() is "1".
                                    if (SysState.isPcACConfigV2) {
                                        if (PcAcConfigV2Manager.checkInAcConfig != null) {
                                            // The configured action is lowercased before it goes
                                            // to AcControl, so for example "OPEN" is sent as
                                            // "open".
                                            String action = PcAcConfigV2Manager.checkInAcConfig.getAction().toLowerCase();
                                            String model = PcAcConfigV2Manager.checkInAcConfig.getModel();
                                            String wind = PcAcConfigV2Manager.checkInAcConfig.getWind();
                                            // Wind mapping for V2 check-in: "high" becomes
                                            // "speed_h" and "middle" becomes "speed_m"; anything
                                            // else, including null, becomes "speed_l".
                                            if ("high".equals(wind)) {
                                                wind = "speed_h";
                                            } else if ("middle".equals(wind)) {
                                                wind = "speed_m";
                                            } else {
                                                wind = "speed_l";
                                            }
                                            // The V2 temperature is sent as configured, together
                                            // with the current room temperature SysState.tem.
                                            int temp = PcAcConfigV2Manager.checkInAcConfig.getTem();
                                            List<AirCondition> allVisibleACs = DeviceStore.instance().getAllVisibleACs();
                                            for (AirCondition item : allVisibleACs) {
                                                AcControl.ac(item, null,
                                                        AcControl.createAcControlEntity(action, model,
                                                                wind, null, temp, SysState.tem), false, true,
                                                        null);
                                            }
                                            // Each duration cancels and reschedules only its own
                                            // auto-close job, so ACs and floor heating can end at
                                            // different times; for example, duration 120 closes
                                            // the ACs after 120 * 60 * 1000 = 7,200,000 ms.
                                            int duration = PcAcConfigV2Manager.checkInAcConfig.getDuration();
                                            if (handler != null) {
                                                handler.removeCallbacks(acCloseRunnable);
                                            }
                                            if (duration > 0 && handler != null) {
                                                handler.postDelayed(acCloseRunnable, duration * 60 * 1000L);
                                            }
                                        }
                                        // Floor heating uses only the action and temperature from
                                        // its own entry; no mode or wind is involved.
                                        if (PcAcConfigV2Manager.checkInHeatingConfig != null) {
                                            String action = PcAcConfigV2Manager.checkInHeatingConfig.getAction().toLowerCase();
                                            int temp = PcAcConfigV2Manager.checkInHeatingConfig.getTem();
                                            List<FloorHeating> floorHeating = DeviceStore.instance().getAllVisibleFHs();
                                            for (FloorHeating item : floorHeating) {
                                                FloorHeatingControl.floorHeating(item, null, action, null, temp,
                                                        SysState.tem, false, true, false, null);
                                            }
                                            int duration = PcAcConfigV2Manager.checkInHeatingConfig.getDuration();
                                            if (handler != null) {
                                                handler.removeCallbacks(fhCloseRunnable);
                                            }
                                            if (duration > 0 && handler != null) {
                                                handler.postDelayed(fhCloseRunnable, duration * 60 * 1000L);
                                            }
                                        }
                                    } else {
                                        // Without V2 config and without a stored airConfig, a
                                        // check-in changes no device.
                                        if (SysState.airConfig != null) {
                                            if ("1".equals(SysState.airConfig.getWelcomeAct())) {
                                                // Mode fallback chain: welcome mode, then lock mode
                                                // type, then default model. For example, with the
                                                // first two empty and default model "cold", the cold
                                                // wind and cold temperature are used.
                                                String welcomeMode = SysState.airConfig.getWelcomeMode();
                                                if (TextUtils.isEmpty(welcomeMode)) {
                                                    welcomeMode = SysState.airConfig.getLockModeType();
                                                    if (TextUtils.isEmpty(welcomeMode)) {
                                                        welcomeMode = SysState.airConfig.getDefaultModel();
                                                    }
                                                }
                                                String welcomeWind;
                                                int welcomeTem;
                                                // Wind and temperature come from the settings of the
                                                // chosen mode; any other mode, including null, falls
                                                // back to "middle" and 25, and "middle" then maps to
                                                // "speed_m".
                                                if ("cold".equals(welcomeMode)) {
                                                    welcomeWind = SysState.airConfig.getColdWind();
                                                    welcomeTem = SysState.airConfig.getColdTem();
                                                } else if ("hot".equals(welcomeMode)) {
                                                    welcomeWind = SysState.airConfig.getHotWind();
                                                    welcomeTem = SysState.airConfig.getHotTem();
                                                } else if ("speed".equals(welcomeMode)) {
                                                    welcomeWind = SysState.airConfig.getSpeedWind();
                                                    welcomeTem = SysState.airConfig.getSpeedTem();
                                                } else {
                                                    welcomeWind = "middle";
                                                    welcomeTem = 25;
                                                }
                                                // Same wind mapping as the V2 path: anything that is
                                                // not "high" or "middle", including a null setting,
                                                // becomes "speed_l".
                                                if ("high".equals(welcomeWind)) {
                                                    welcomeWind = "speed_h";
                                                } else if ("middle".equals(welcomeWind)) {
                                                    welcomeWind = "speed_m";
                                                } else {
                                                    welcomeWind = "speed_l";
                                                }
                                                // The welcome action always sends "open" to every
                                                // visible AC, with the mode resolved above, even
                                                // when that mode is null.
                                                List<AirCondition> allVisibleACs = DeviceStore.instance().getAllVisibleACs();
                                                for (AirCondition item : allVisibleACs) {
                                                    AcControl.ac(item, null,
                                                            AcControl.createAcControlEntity("open", welcomeMode,
                                                                    welcomeWind, null, welcomeTem, SysState.tem), false, true,
                                                            null);
                                                }
                                                // Floor heating opens only when the welcome mode is
                                                // "hot", and then at the welcome temperature.
                                                if ("hot".equals(welcomeMode)) {
                                                    List<FloorHeating> allVisibleFHs = DeviceStore.instance().getAllVisibleFHs();
                                                    for (FloorHeating item : allVisibleFHs) {
                                                        FloorHeatingControl.floorHeating(item, null, "open", null,
                                                                welcomeTem, SysState.tem, false, true, false, null);
                                                    }
                                                }
                                                // 开启入住关闭控制
                                                int executeTime = SysState.airConfig.getWelcomeActExecuteTime();
                                                // Same rule as air_order: both auto-close jobs are
                                                // cancelled, then posted again only when
                                                // getWelcomeActExecuteTime() is positive.
                                                if (handler != null) {
                                                    handler.removeCallbacks(acCloseRunnable);
                                                    handler.removeCallbacks(fhCloseRunnable);
                                                }
                                                if (executeTime > 0 && handler != null) {
                                                    handler.postDelayed(acCloseRunnable, executeTime * 60 * 1000L);
                                                    handler.postDelayed(fhCloseRunnable, executeTime * 60 * 1000L);
                                                }
                                            }
                                        }
                                    }
                                }
                                // 从机将不会主动执行入住灯光等场景
                                break;
                            case "guest_demand":
                                // The guest-demand reply carries the outer messageId and goes to
                                // guestDemandTopic directly.
                                UccMqttBean guestDemandReply = new UccMqttBean();
                                guestDemandReply.setType("guest_demand");
                                guestDemandReply.setDeviceName(AndroidUtil.getChipId());
                                guestDemandReply.setMessageId(uccMqttBean.getMessageId());
                                // A parse failure keeps the previous SysState.guestDemand and
                                // replies with status "3"; otherwise the in-memory value is
                                // already replaced before the save.
                                try {
                                    SysState.guestDemand = JSONObject.parseObject(data, GuestDemand.class);
                                } catch (Exception e) {
                                    logger.e("guest demand parse fail:" + e.getMessage());
                                    guestDemandReply.setStatus("3");
                                    guestDemandReply.setData("error：客需配置数据格式错误");
                                    MqttManager.instance().publish(guestDemandTopic,
                                            JSONObject.toJSONString(guestDemandReply));
                                    return;
                                }
                                // The raw payload is saved as "guest.demand"; a failed save still
                                // leaves the new parsed value in memory.
                                boolean resGuestDemand = FileUtil.writeTxtToFile(Const.LAUNCHER_CONFIG_DIR,
                                        "guest.demand", data, false);
                                guestDemandReply.setStatus(resGuestDemand ? "2" : "3");
                                if (resGuestDemand) {
                                    guestDemandReply.setData("success:客需配置数据下发成功");
                                } else {
                                    guestDemandReply.setData("error：客需配置数据存储失败");
                                }
                                MqttManager.instance().publish(guestDemandTopic,
                                        JSONObject.toJSONString(guestDemandReply));
                                break;
                            // Lexicon reply: same pattern as guest_demand, with replies on
                            // demandLexiconTopic.
                            case "demand_lexicon":
                                UccMqttBean demandLexiconReply = new UccMqttBean();
                                demandLexiconReply.setType("demand_lexicon");
                                demandLexiconReply.setDeviceName(AndroidUtil.getChipId());
                                demandLexiconReply.setMessageId(uccMqttBean.getMessageId());
                                try {
                                    // The payload must be a JSON array; each element becomes a
                                    // LexiconDemand in SysState.lexiconDemands.
                                    SysState.lexiconDemands = JSON.parseArray(data, LexiconDemand.class);
                                } catch (Exception e) {
                                    logger.e("demand lexicon parse fail:" + e.getMessage());
                                    demandLexiconReply.setStatus("3");
                                    demandLexiconReply.setData("error：词库配置数据格式错误");
                                    MqttManager.instance().publish(demandLexiconTopic,
                                            JSONObject.toJSONString(demandLexiconReply));
                                    return;
                                }
                                boolean resDemandLexicon = FileUtil.writeTxtToFile(Const.LAUNCHER_CONFIG_DIR,
                                        "demand.lexicon", data, false);
                                demandLexiconReply.setStatus(resDemandLexicon ? "2" : "3");
                                if (resDemandLexicon) {
                                    demandLexiconReply.setData("success:词库配置数据下发成功");
                                    // The goods lexicon is rebuilt only after a successful save to
                                    // "demand.lexicon".
                                    LexiconStore.instance().refreshGoodsLexicon();
                                } else {
                                    demandLexiconReply.setData("error：词库配置数据存储失败");
                                }
                                MqttManager.instance().publish(demandLexiconTopic,
                                        JSONObject.toJSONString(demandLexiconReply));
                                break;
                            case "checkOut":
                                // isNoCard is a Boolean that may be null; null fails both checks
                                // below, like false.
                                Boolean isNoCard = ParamStore.getIsNoCard();
                                // With no-card mode, a powered room and no-card logic "0" or "1",
                                // NoCardHandler.onDoorMagnetic is called with false, true and the
                                // current door magnetic state, before the PMS flags are cleared.
                                if (isNoCard != null && isNoCard && SysState.isPowerOn &&
                                        ("0".equals(ParamStore.noCardLogic) || "1".equals(ParamStore.noCardLogic))) {
                                    NoCardHandler.instance().onDoorMagnetic(false, true, SysState.DoorCardMagneticState);
                                }
                                //pms状态
                                SysState.pmsIsCheckIn = false;
                                // The cleared flag is persisted so it survives a restart, matching
                                // the true value stored by checkIn.
                                SPHelper.instance().putData("pmsIsCheckIn", false);
                                // 删除本地存储的Token令牌
                                SysState.controlToken = null;
                                // 离开刷卡触发逻辑
                                if (isNoCard != null && isNoCard && SysState.isPowerOn && ("3".equals(ParamStore.noCardLogic)
                                        || "4".equals(ParamStore.noCardLogic) || "5".equals(ParamStore.noCardLogic))) {
                                    // 执行离开刷卡场景
                                    Model model = ModelStore.instance().findMqttModelByCondition(topic, "{\"type\":\"checkOut\"}");
                                    // With no-card logic "3", "4" or "5", the MQTT scene whose
                                    // condition matches this topic and the literal
                                    // {"type":"checkOut"} is run; no matching scene means nothing
                                    // runs.
                                    if (model != null) {
                                        ModelControl.executeModel(model);
                                    }
                                }
                                // CommonControl.reset() runs for every checkOut, after the token
                                // and PMS flags are cleared, whatever the no-card settings.
                                CommonControl.reset();
                                break;
                            case "deleteClean":
                                // Calls DPControl.sweep(false); the legacy topic's "deleteClearn"
                                // case makes the same call.
                                DPControl.sweep(false);
                                break;
                            case "morning":
                                //前台闹钟
                                UccMqttBean.Morning morning = null;
                                // Parse failures are swallowed, so a malformed front-desk alarm
                                // message gets no reply.
                                try {
                                    morning = JSONObject.parseObject(data, UccMqttBean.Morning.class);
                                } catch (Exception e) {
                                }
                                if (morning != null) {
                                    // 回复mqtt
                                    UccMqttBean ep = new UccMqttBean();
                                    ep.setType("morning");
                                    ep.setDeviceName(AndroidUtil.getChipId());
                                    String promType = morning.getType();
                                    // An existing front alarm is updated in place; otherwise a new
                                    // type 2 alarm is added. morningTime must parse as a long; if
                                    // it throws, the alarm is left as it was.
                                    if ("morning".equals(promType)) {
                                        Alarm frontAlarm = AlarmStore.instance().getFrontAlarm();
                                        String morningTime = morning.getMorningTime();
                                        try {
                                            if (frontAlarm != null) {
                                                frontAlarm.setMorningId(morning.getMorningId());
                                                frontAlarm.setTime(Long.parseLong(morningTime));
                                                frontAlarm.setEnable(true);
                                                AlarmStore.instance().updateFrontAlarm(frontAlarm);
                                            } else {
                                                frontAlarm = new Alarm();
                                                frontAlarm.setMorningId(morning.getMorningId());
                                                frontAlarm.setEnable(true);
                                                frontAlarm.setTime(Long.parseLong(morningTime));
                                                frontAlarm.setType(2);
                                                AlarmStore.instance().addFrontAlarm(frontAlarm);
                                            }
                                        } catch (Exception e) {
                                            // 时间格式异常，不处理
                                        }
                                        // Status "1" is set even when the time failed to parse
                                        // above, so the reply reports the order as handled.
                                        morning.setStatus("1");
                                    } else if ("cancel_morning".equals(promType)) {
                                        // Cancelling removes the front alarm and reports status
                                        // "-1"; any other inner type sends the reply with the
                                        // status as received.
                                        AlarmStore.instance().removeFrontAlarm();
                                        morning.setStatus("-1");
                                    }
                                    // The reply echoes the morning bean, including morningId, on
                                    // the topic chosen by publish().
                                    ep.setData(JSONObject.toJSONString(morning));
                                    publish(JSONObject.toJSONString(ep));
                                }
                                break;
                            case "confirm_service":
                                // 服务确认
                                UccMqttBean.Service service = null;
                                try {
                                    service = JSONObject.parseObject(data, UccMqttBean.Service.class);
                                } catch (Exception e) {
                                }
                                // A service confirmation that fails to parse, or has an empty
                                // messageId, produces no reply and runs no scene.
                                if (service != null) {
                                    SCBean scBean = new SCBean();
                                    String serviceID = service.getMessageId();
                                    if (!TextUtils.isEmpty(serviceID)) {
                                        // The id must split on "-" into exactly two parts. For
                                        // example, "12-5" looks up visible service model "12",
                                        // while the invisible lookup uses the whole "12-5"; any
                                        // other shape is ignored.
                                        String[] split = serviceID.split("-");
                                        if (split.length == 2) {
                                            // Only a visible service model is executed, with true
                                            // passed to executeServiceModel; an invisible one
                                            // contributes just its Chinese name to the reply.
                                            Model serviceModel = ModelStore.instance().findVisibleServiceModelById(split[0]);
                                            if (serviceModel != null) {
                                                // 可见服务场景
                                                scBean.setGoods(serviceModel.getName().getZh());
                                                ModelControl.executeServiceModel(serviceModel, true);
                                            } else {
                                                // 不可见服务场景
                                                serviceModel = ModelStore.instance().findInVisibleServiceModelById(serviceID);
                                                if (serviceModel != null) {
                                                    scBean.setGoods(serviceModel.getName().getZh());
                                                }
                                            }
                                            // 取消回调
                                            scBean.setNeed("服务");
                                            // The cancel message is published even when neither
                                            // lookup found a model; in that case the goods field
                                            // stays unset.
                                            SpeechPCBean cancelSpeech = new SpeechPCBean();
                                            cancelSpeech.setType("service");
                                            cancelSpeech.setAction("service");
                                            cancelSpeech.setDeviceName(AndroidUtil.getChipId());
                                            cancelSpeech.setService("服务");
                                            cancelSpeech.setMessageId(serviceID);
                                            cancelSpeech.setIsCancelService(true);
                                            cancelSpeech.setData(JSONObject.toJSONString(scBean));
                                            // Sent through publish(), so it follows the UCC or
                                            // legacy PC routing like the state reports.
                                            publish(JSONObject.toJSONString(cancelSpeech));
                                        }
                                    }
                                }
                                break;
                            case "message_push":
                                UccMqttBean.Message message = JSONObject.parseObject(data, UccMqttBean.Message.class);
                                //广播消息
                                if (message.isBroadcast()) {
                                    SpeechManager.instance().tts(message.getMsgContent());
                                    UccMqttBean ep = new UccMqttBean();
                                    ep.setType("message_push");
                                    ep.setDeviceName(AndroidUtil.getChipId());
                                    UccMqttBean.Message msgMsg = new UccMqttBean.Message();
                                    msgMsg.setMsgPushId(message.getMsgPushId());
                                    ep.setData(JSONObject.toJSONString(msgMsg));
                                    publish(JSONObject.toJSONString(ep));
                                }
                                break;
                            case "sensor_debug":
                                // Dispatches on the inner type: "debugInfo" starts debugging,
                                // "debug" applies the parameters, "debug_save" stores them, and
                                // the two status-light types switch the sensor LEDs. Unknown types
                                // do nothing.
                                UccMqttBean.SensorDebug sensorDebug = JSONObject.parseObject(data, UccMqttBean.SensorDebug.class);
                                if (sensorDebug != null) {
                                    String messageId = sensorDebug.getMessageId();
                                    String sType = sensorDebug.getType();
                                    if ("debugInfo".equals(sType)) {
                                        SensorDebugService.uccStart(messageId);
                                    } else if ("debug".equals(sType)) {
                                        SensorDebugService.uccSensorDebug(messageId, sensorDebug.getSensorParamInfo());
                                    } else if ("debug_save".equals(sType)) {
                                        SensorDebugService.uccSensorSave(messageId, sensorDebug.getSensorParamInfo());
                                    } else if ("openStatusLight".equals(sType)) {
                                        // 开启状态灯
                                        GlobalThreadPool.getPool().execute(() -> {
                                            // Runs as a further pool task and sends one reply per
                                            // sensor, each with the same messageId; a device with
                                            // three sensors publishes three replies, and one with
                                            // none publishes nothing.
                                            List<SensorGarlelin> sensorPList = ModuleStore.instance().findSensorGarlelinList();
                                            for (SensorGarlelin item : sensorPList) {
                                                item.led(true, null);
                                                UccSensorDebugBean debugBean = new UccSensorDebugBean();
                                                debugBean.setDeviceName(AndroidUtil.getChipId());
                                                debugBean.setMessageId(messageId);
                                                debugBean.setType("openStatusLight");
                                                publishSensorDebug(debugBean);
                                            }
                                        });
                                    } else if ("closeStatusLight".equals(sType)) {
                                        // 关闭状态灯
                                        GlobalThreadPool.getPool().execute(() -> {
                                            List<SensorGarlelin> sensorPList = ModuleStore.instance().findSensorGarlelinList();
                                            for (SensorGarlelin item : sensorPList) {
                                                item.led(false, null);
                                                UccSensorDebugBean debugBean = new UccSensorDebugBean();
                                                debugBean.setDeviceName(AndroidUtil.getChipId());
                                                debugBean.setMessageId(messageId);
                                                debugBean.setType("closeStatusLight");
                                                publishSensorDebug(debugBean);
                                            }
                                        });
                                    }
                                }
                                break;
                            case "accept_microwave":
                                // 开启传感器调试信息回显
                                if (!SysState.isUccSensorInfoOpen) {
                                    SysState.isUccSensorInfoOpen = true;
                                }
                                // Each accept_microwave restarts a 60 s window. The pending close
                                // job is removed and posted again, so the flag stays true until 60
                                // s after the latest message; without a handler the flag is set
                                // but never cleared here.
                                if (handler != null) {
                                    handler.removeCallbacks(uccSensorInfoRunnable);
                                    handler.postDelayed(uccSensorInfoRunnable, 60 * 1000);
                                }
                                break;
                            case "common_area":
                                if (!SysState.isPublicArea) {
                                    // Devices that are not in public-area mode ignore common_area
                                    // messages without any reply.
                                    return;
                                }
                                // Other inner types, or a null bean, fall through with no reply.
                                PublicAreaUccBean publicAreaUccBean = JSONObject.parseObject(data,
                                        PublicAreaUccBean.class);
                                if (publicAreaUccBean != null) {
                                    String pcType = publicAreaUccBean.getType();
                                    // "accept" answers with the common-area info, code 1 and the
                                    // outer messageId, from a separate pool task.
                                    if ("accept".equals(pcType)) {
                                        GlobalThreadPool.getPool().execute(() -> {
                                            publishCommonArea(PublicAreaBeanCreator.
                                                    createWithCommonAreaInfo(uccMqttBean.getMessageId(),
                                                            1, pcType));
                                        });
                                    } else if ("device_order".equals(pcType)) {
                                        // A device order without control data is ignored; control
                                        // types other than the four below get no reply.
                                        PublicAreaUccBean.CommonAreaControl data1 = publicAreaUccBean.getData();
                                        if (data1 != null) {
                                            String controlType = data1.getControlType();
                                            String controlId = data1.getControlId();
                                            // SCENE treats controlId as a model id. The 200 reply
                                            // follows the executeModel call and does not wait for
                                            // the scene's result; an unknown id gets 500 with a
                                            // reason.
                                            if ("SCENE".equals(controlType)) {
                                                Model modelByID = ModelStore.instance().findModelByID(controlId);
                                                if (modelByID != null) {
                                                    ModelControl.executeModel(modelByID);
                                                    publishCommonArea(PublicAreaBeanCreator
                                                            .createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                    200, null, pcType));
                                                } else {
                                                    publishCommonArea(PublicAreaBeanCreator
                                                            .createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                    500, "未找到该场景", pcType));
                                                }
                                            } else if ("AIR".equals(controlType)) {
                                                // AIR looks the unit up by controlId; an unknown id
                                                // gets a 500 reply and the task ends.
                                                AirCondition ac = DeviceStore.instance().findAcById(controlId);
                                                if (ac == null) {
                                                    publishCommonArea(PublicAreaBeanCreator.
                                                            createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                    500, "未找到该空调设备", pcType));
                                                    return;
                                                }
                                                // Action, temperature and mode are passed to the AC
                                                // as received; only the wind is mapped.
                                                String action = data1.getAction();
                                                int tem = data1.getTem();
                                                String mode = data1.getMode();
                                                String speed = data1.getWind();
                                                // Wind mapping here differs from the other branches:
                                                // a missing or unknown wind becomes "speed_m" rather
                                                // than "speed_l".
                                                if ("low".equals(speed)) {
                                                    speed = "speed_l";
                                                } else if ("middle".equals(speed)) {
                                                    speed = "speed_m";
                                                } else if ("high".equals(speed)) {
                                                    speed = "speed_h";
                                                } else {
                                                    speed = "speed_m";
                                                }
                                                // On success, a state-change report for the AC is
                                                // published before the 200 reply; on failure only
                                                // the 500 reply is sent.
                                                AcControl.ac(ac, null,
                                                        AcControl.createAcControlEntity(action, mode, speed,
                                                                null, tem, SysState.tem), false,
                                                        true, (result, msg2) -> {
                                                            if (result) {
                                                                publishCommonArea(PublicAreaBeanCreator.acStateChange(ac));
                                                            }
                                                            publishCommonArea(PublicAreaBeanCreator
                                                                    .createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                            result ? 200 : 500,
                                                                            result ? "" : "空调控制失败", pcType));
                                                        });
                                            } else if ("LIGHT".equals(controlType)) {
                                                // LIGHT looks the light up by controlId; an unknown
                                                // id gets 500 and ends the task.
                                                Light lightById = DeviceStore.instance().getLightById(controlId);
                                                if (lightById == null) {
                                                    publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                            500, "未找到该灯光设备", pcType));
                                                    return;
                                                }
                                                // The light kind decides the command sequence. The
                                                // first matching check wins, in the order tg, tgTs,
                                                // PWM RGB, DALI RGB, and finally a plain on/off
                                                // action.
                                                if (Util.isTgLight(lightById)) {
                                                    // Dimmable light: only the luminance is sent, and
                                                    // the reply follows the same success or failure
                                                    // pattern as the AC branch.
                                                    LampControl.tgLamp(lightById, null, data1.getLuminance(),
                                                            new IControlCallBack() {
                                                                @Override
                                                                public void onControl(boolean result, String msg) {
                                                                    if (result) {
                                                                        publishCommonArea(PublicAreaBeanCreator.lightStateChange(lightById));
                                                                    }
                                                                    publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                            result ? 200 : 500,
                                                                            result ? "" : "灯光控制失败", pcType));
                                                                }
                                                            });
                                                } else if (Util.isTgTsLight(lightById)) {
                                                    // Both values are read before the first command, so
                                                    // the chained callbacks use the values received in
                                                    // this message.
                                                    int luminance = data1.getLuminance();
                                                    int colorTem = data1.getColorTem();
                                                    // Brightness and then colour temperature are
                                                    // chained, so colour temperature is sent only after
                                                    // brightness succeeds. The first failure sends one
                                                    // 500 reply and stops; full success sends the state
                                                    // change, then 200.
                                                    LampControl.tgLamp(lightById, null, luminance,
                                                            (result, resultMsg) -> {
                                                                if (!result) {
                                                                    publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                            500, "灯光控制失败", pcType));
                                                                    return;
                                                                }
                                                                LampControl.tsLamp(lightById, null, colorTem,
                                                                        (result1, msg1) -> {
                                                                            if (!result1) {
                                                                                publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                                        500, "灯光控制失败", pcType));
                                                                                return;
                                                                            }
                                                                            publishCommonArea(PublicAreaBeanCreator.lightStateChange(lightById));
                                                                            publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                                    200, "", pcType));
                                                                        });
                                                            });
                                                } else if (Util.isPWMRGBLight(lightById)) {
                                                    // The list order is red, green, blue, white; for
                                                    // example [255, 0, 0, 10] sets red 255 and white 10.
                                                    List<Integer> rgb = data1.getRGB();
                                                    // Fewer than four values get a 500 reply without any
                                                    // command to the light.
                                                    if (rgb.size() >= 4) {
                                                        int r = rgb.get(0);
                                                        int g = rgb.get(1);
                                                        int b = rgb.get(2);
                                                        int w = rgb.get(3);
                                                        // Channels are set one after another, red, then
                                                        // green, then blue, then white, each only after the
                                                        // previous one succeeded, so a failure on green
                                                        // leaves red already changed.
                                                        LampControl.rgbLamp(lightById, null, "red", r,
                                                                new IControlCallBack() {
                                                                    @Override
                                                                    public void onControl(boolean result, String msg) {
                                                                        if (!result) {
                                                                            publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                                    500, "灯光控制失败", pcType));
                                                                            return;
                                                                        }
                                                                        LampControl.rgbLamp(lightById, null, "green", g,
                                                                                (result1, msg1) -> {
                                                                                    if (!result1) {
                                                                                        publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                                                500, "灯光控制失败", pcType));
                                                                                        return;
                                                                                    }
                                                                                    LampControl.rgbLamp(lightById, null, "blue", b,
                                                                                            (result2, msg2) -> {
                                                                                                if (!result2) {
                                                                                                    publishCommonArea(PublicAreaBeanCreator.
                                                                                                            createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                                                                    500, "灯光控制失败", pcType));
                                                                                                    return;
                                                                                                }
                                                                                                LampControl.whiteLamp(lightById, null,
                                                                                                        w, (result3, msg3) -> {
                                                                                                            if (!result3) {
                                                                                                                publishCommonArea(PublicAreaBeanCreator.
                                                                                                                        createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                                                                                500, "灯光控制失败", pcType));
                                                                                                                return;
                                                                                                            }
                                                                                                            publishCommonArea(PublicAreaBeanCreator.lightStateChange(lightById));
                                                                                                            publishCommonArea(PublicAreaBeanCreator.
                                                                                                                    createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                                                                            200, "", pcType));
                                                                                                        });
                                                                                            });
                                                                                });
                                                                    }
                                                                });
                                                    } else {
                                                        publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                500, "灯光控制参数异常", pcType));
                                                    }
                                                } else if (Util.isDALIRGBLight(lightById)) {
                                                    // DALI RGB sends the first three values in one call
                                                    // and reports like the AC branch.
                                                    List<Integer> rgb = data1.getRGB();
                                                    LampControl.rgbLamp(lightById, null, rgb.get(0), rgb.get(1),
                                                            rgb.get(2), (result, resultMsg) -> {
                                                                if (result) {
                                                                    publishCommonArea(PublicAreaBeanCreator.lightStateChange(lightById));
                                                                }
                                                                publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                        result ? 200 : 500,
                                                                        result ? "" : "灯光控制失败", pcType));
                                                            });
                                                } else {
                                                    // Plain lights take the action string from the order
                                                    // and pass it on unchanged.
                                                    String action = data1.getAction();
                                                    LampControl.lamp(lightById, null, action, (result, resultMsg) -> {
                                                        if (result) {
                                                            publishCommonArea(PublicAreaBeanCreator.lightStateChange(lightById));
                                                        }
                                                        publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                                result ? 200 : 500,
                                                                result ? "" : "灯光控制失败", pcType));
                                                    });
                                                }
                                            } else if ("CURTAIN".equals(controlType)) {
                                                // CURTAIN looks the curtain up by controlId; an
                                                // unknown id gets 500 and ends the task.
                                                Curtain curtain = DeviceStore.instance().getCurtainById(controlId);
                                                if (curtain == null) {
                                                    publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                            500, "未找到该窗帘设备", pcType));
                                                    return;
                                                }
                                                // The "setting" action returns without any reply.
                                                String action = data1.getAction();
                                                if ("setting".equals(action)) {
                                                    // TODO: 未实现
                                                    return;
                                                }
                                                // Curtain results are answered with 200 or 500 only;
                                                // no state-change report is published for curtains.
                                                CurtainControl.curtain(curtain, null, action, (result, resultMsg) -> {
                                                    publishCommonArea(PublicAreaBeanCreator.createWithoutCommonAreaInfo(uccMqttBean.getMessageId(),
                                                            result ? 200 : 500,
                                                            result ? "" : "窗帘控制失败", pcType));
                                                });
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else if (subIotTopic.equals(topic)) {
                    // The IoT topic answers on publishIotTopic by mutating and re-publishing the
                    // received bean.
                    IotMqttBean iotMqtt;
                    try {
                        // A payload that fails to parse is logged and dropped without a callback.
                        iotMqtt = JSONObject.parseObject(msg, IotMqttBean.class);
                    } catch (Exception e) {
                        logger.e("IotMqttBean解析失败");
                        return;
                    }
                    // Only type "IOT" is handled; other non-empty types are ignored, and an empty
                    // type gets a 500 reply.
                    String iotType = iotMqtt.getType();
                    if (!TextUtils.isEmpty(iotType)) {
                        switch (iotType) {
                            case "IOT":
                                // 执行反馈
                                IotMqttBean.IotData data = iotMqtt.getData();
                                // The 200 IOT_CALLBACK is published before the doorbell is
                                // checked. The same bean is then changed, so a rejected doorbell
                                // produces a second callback with code 500.
                                if (data != null) {
                                    iotMqtt.setCode(200);
                                    iotMqtt.setType("IOT_CALLBACK");
                                    MqttManager.instance().publish(publishIotTopic, JSONObject.toJSONString(iotMqtt));
                                    // Only a DOORBELL with action type "OPEN" rings; other device
                                    // types are acknowledged and otherwise ignored.
                                    if ("DOORBELL".equals(data.getDeviceType())) {
                                        // Rejected only when both ParamStore.doorbellDND and
                                        // SysState.isDnd are set; otherwise
                                        // DPControl.doorBellFromPC() rings.
                                        if ("OPEN".equals(data.getAction().getType())) {
                                            // 门铃
                                            if (ParamStore.doorbellDND && SysState.isDnd) {
                                                // 开启勿扰后拒绝门铃使用
                                                iotMqtt.setCode(500);
                                                iotMqtt.setType("IOT_CALLBACK");
                                                iotMqtt.setMessage("房间已打开勿扰");
                                                MqttManager.instance().publish(publishIotTopic, JSONObject.toJSONString(iotMqtt));
                                                return;
                                            }
                                            // 门铃
                                            DPControl.doorBellFromPC();
                                        }
                                    }
                                } else {
                                    // Missing data gets a single 500 callback with the message
                                    // "数据错误".
                                    iotMqtt.setCode(500);
                                    iotMqtt.setType("IOT_CALLBACK");
                                    iotMqtt.setMessage("数据错误");
                                    MqttManager.instance().publish(publishIotTopic, JSONObject.toJSONString(iotMqtt));
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // An empty type keeps whatever type the sender used, and only the code and
                        // message are set.
                        iotMqtt.setCode(500);
                        iotMqtt.setMessage("数据错误");
                        MqttManager.instance().publish(publishIotTopic, JSONObject.toJSONString(iotMqtt));
                    }
                } else if (subPcTopic.equals(topic)) {
                    // Legacy PC messages: the payload's type field selects morning alarm,
                    // checkOut, plan or the "deleteClearn" sweep.
                    PcMqttBean pcMsg = JSONObject.parseObject(msg, PcMqttBean.class);
                    String type = pcMsg.getType();
                    if (!TextUtils.isEmpty(type)) {
                        switch (type) {
                            case "morning":
                                // The legacy morning data is read as a generic JSON object, where
                                // morningId is optional and morningTime is expected as a string or
                                // number.
                                JSONObject jsonObject = JSONObject.parseObject(pcMsg.getData());
                                if (jsonObject != null) {
                                    String mId = null;
                                    if (jsonObject.containsKey("morningId")) {
                                        mId = jsonObject.getString("morningId");
                                    }
                                    String morningTime = jsonObject.getString("morningTime");
                                    // mTime stays 0 when morningTime is missing or not numeric,
                                    // and 0 skips the alarm change.
                                    long mTime = 0L;
                                    try {
                                        mTime = Long.parseLong(morningTime);
                                    } catch (Exception e) {
                                    }
                                    // An existing front alarm only gets its time and enable flag
                                    // updated; a new one also gets type 2 and the fixed content
                                    // text.
                                    if (mTime != 0) {
                                        Alarm frontAlarm = AlarmStore.instance().getFrontAlarm();
                                        if (frontAlarm != null) {
                                            frontAlarm.setEnable(true);
                                            frontAlarm.setTime(mTime);
                                            AlarmStore.instance().updateFrontAlarm(frontAlarm);
                                        } else {
                                            frontAlarm = new Alarm();
                                            frontAlarm.setTime(mTime);
                                            frontAlarm.setEnable(true);
                                            frontAlarm.setContent("叫醒闹钟\n如需关闭，请联系前台");
                                            frontAlarm.setType(2);
                                            AlarmStore.instance().addFrontAlarm(frontAlarm);
                                        }
                                    }
                                    // The HTTP callback runs whenever morningId and
                                    // SysState.uccUrl are both present, even if the alarm time was
                                    // invalid; the URL is the uccUrl followed by
                                    // "/local/pc/morning/MorningCallBack".
                                    if (!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(SysState.uccUrl)) {
                                        HttpApi.morningCallback(SysState.uccUrl + "/local/pc/morning/MorningCallBack", mId);
                                    }
                                }
                                break;
                            case "checkOut":
                                // Legacy checkOut only resets; it does not touch the PMS flags or
                                // the token as the UCC branch does.
                                CommonControl.reset();
                                break;
                            case "plan":
                                // The scene name is built from the code and the switch. For
                                // example, code "coldControl" with controlSwitch "false" gives
                                // "预冷关闭", and an unrecognised code keeps the prefix "预热".
                                PcMqttBean.Plan data = JSONObject.parseObject(pcMsg.getData(), PcMqttBean.Plan.class);
                                String controlModelName = "预热";
                                if (data.getCode().equals("windControl")) {
                                    controlModelName = "通风";
                                } else if (data.getCode().equals("coldControl")) {
                                    controlModelName = "预冷";
                                }
                                String controlModelStrName;
                                // controlSwitch is compared as the string "true"; every other
                                // value selects the "关闭" suffix.
                                if (data.getControlSwitch().equals("true")) {
                                    controlModelStrName = controlModelName + "开启";
                                } else {
                                    controlModelStrName = controlModelName + "关闭";
                                }
                                // The plan scene is found by its built name and passed to
                                // executeModel.
                                Model planModel = ModelStore.instance().
                                        findPlanModelByName(controlModelStrName);
                                ModelControl.executeModel(planModel);
                                break;
                            case "deleteClearn":
                                DPControl.sweep(false);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Routes status and replies for the current mode: "housekeeper/topic/ucc/pc" when
     * ParamStore.isNewPc is set, "housekeeper/topic/pc" otherwise. It is read on every call, so a
     * mode change takes effect at the next publish.
     */
    public void publish(String msg) {
        if (ParamStore.isNewPc) {
            MqttManager.instance().publish("housekeeper/topic/ucc/pc", msg);
        } else {
            MqttManager.instance().publish("housekeeper/topic/pc", msg);
        }
    }

    /**
     * A success removes any pending retry, so a retry posted by an earlier failure does not
     * subscribe again.
     */
    @Override
    public void onSubscribeSuccess() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(subscribeRunnable);
        }
        // 公区订阅成功回调
        if (SysState.isPublicArea) {
            // In public-area mode every successful subscription also announces "accept" with code
            // 1 and no messageId.
            publishCommonArea(PublicAreaBeanCreator.
                    createWithCommonAreaInfo(null, 1, "accept"));
        }
    }

    /**
     * Schedules another subscribe() 30 s after a failure. Nothing is scheduled once destroy() has
     * cleared the handler, so the retry loop ends with the handler.
     */
    @Override
    public void onSubscribeFailure(String err) {
        if (handler != null) {
            handler.postDelayed(subscribeRunnable, 30 * 1000L);
        }
    }

    /**
     * Shutdown order: the handler is dropped first, so late callbacks and messages cannot post new
     * jobs. Then the timer stops the state reports, the topics are released, and the singleton is
     * cleared so the next instance() builds a new object.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacks(subscribeRunnable);
            handler = null;
        }
        // The task is cancelled before the Timer itself, then both references are cleared.
        if (pcDevStateTask != null) {
            pcDevStateTask.cancel();
            pcDevStateTask = null;
        }
        if (pcDevStateTimer != null) {
            pcDevStateTimer.cancel();
            pcDevStateTimer = null;
        }
        // These topics are unsubscribed here.
        MqttManager.instance().unSubscribe(subPcTopic);
        MqttManager.instance().unSubscribe(subUccTopic);
        MqttManager.instance().unSubscribe(subIotTopic);
        // After this, instance() creates a new object, with a new handler and timer, on its next
        // call.
        instance = null;
    }

    /**
     * Cancels both pending auto-close jobs, for example when another part of the program takes
     * over AC and floor-heating control; it does nothing after destroy().
     */
    public void removeACRunnable() {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(acCloseRunnable);
        handler.removeCallbacks(fhCloseRunnable);
    }

    /**
     * Serialises the log to JSON and publishes it on noCardLogTopic; a null log is ignored.
     */
    public void publishNoCardLog(NoCardLog log) {
        if (log != null) {
            String msg = JSONObject.toJSONString(log);
            MqttManager.instance().publish(noCardLogTopic, msg);
        }
    }

    /**
     * Publishes the bean as JSON on sensorDebugTopic; the debug branch of messageDeal uses it for
     * status-light replies.
     */
    public void publishSensorDebug(UccSensorDebugBean bean) {
        MqttManager.instance().publish(sensorDebugTopic, JSON.toJSONString(bean));
    }

    /**
     * The room code and device name are filled from SysState and AndroidUtil.getChipId(), and the
     * event time is the current epoch time in milliseconds when the record is built.
     */
    public void publishEventRecord(String messageId, String eventType, String eventName,
                                   String eventSource, String eventValue) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.setRoomCode(SysState.roomCode);
        eventRecord.setDeviceName(AndroidUtil.getChipId());
        eventRecord.setMessageId(messageId);
        eventRecord.setEventType(eventType);
        eventRecord.setEventName(eventName);
        eventRecord.setEventSource(eventSource);
        eventRecord.setEventValue(eventValue);
        eventRecord.setEventTime(System.currentTimeMillis());
        MqttManager.instance().publish(eventRecordTopic, JSONObject.toJSONString(eventRecord));
    }

    /**
     * Like publishEventRecord but without messageId, event type or event name, and sent on this
     * device's own sensorInfoTopic.
     */
    public void publishSensorInfo(String eventSource, String eventValue) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.setRoomCode(SysState.roomCode);
        eventRecord.setDeviceName(AndroidUtil.getChipId());
        eventRecord.setEventSource(eventSource);
        eventRecord.setEventValue(eventValue);
        eventRecord.setEventTime(System.currentTimeMillis());
        MqttManager.instance().publish(sensorInfoTopic, JSONObject.toJSONString(eventRecord));
    }

    /**
     * 前台闹钟处理结果
     */
    public void publishFrontAlarmResult(String morningId, String result) {
        // Reports the result of a front-desk alarm in the same "morning" reply format used by the
        // UCC morning branch, through publish().
        UccMqttBean msg = new UccMqttBean();
        msg.setType("morning");
        msg.setDeviceName(AndroidUtil.getChipId());
        UccMqttBean.Morning morning = new UccMqttBean.Morning();
        morning.setMorningId(morningId);
        morning.setStatus(result);
        msg.setData(JSON.toJSONString(morning));
        publish(JSON.toJSONString(msg));
    }

    /**
     * 公区消息上报
     */
    public void publishCommonArea(PublicAreaBean publicAreaBean) {
        // Dropped when the device is not in public-area mode or the bean is null; otherwise the
        // send runs on the pool, so the control callbacks that call this are not held up by
        // publishing.
        if (!SysState.isPublicArea) {
            return;
        }
        if (publicAreaBean == null) {
            return;
        }
        GlobalThreadPool.getPool().execute(() -> {
            MqttManager.instance().publish(publicAreaTopic, JSON.toJSONString(publicAreaBean));
        });
    }

    // 将下发的风速转换为设备风速，空值原样返回
    private String parseDeviceWindTo485(String wind) {
        // Maps the wind of an air order to a device value: "middle" becomes "speed_m", "high"
        // becomes "speed_h" and "auto" stays "auto"; empty or null input is returned unchanged.
        if (TextUtils.isEmpty(wind)) {
            return wind;
        }
        switch (wind) {
            case "middle":
                return "speed_m";
            case "auto":
                return "auto";
            case "high":
                return "speed_h";
            // Any other non-empty value, for example "low" or an unknown word, becomes "speed_l".
            default:
                return "speed_l";
        }
    }
}
