package com.garlelin.control.handler.aispeech.skill;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.event.ContactCallEvent;
import com.garlelin.control.event.NumberCallEvent;
import com.garlelin.control.event.PerformClickEvent;
import com.garlelin.control.event.PhoneControlOpenEvent;
import com.garlelin.control.event.RemoveAlarmEvent;
import com.garlelin.control.event.SpeechPhoneEvent;
import com.garlelin.control.event.WifiOpenEvent;
import com.garlelin.control.handler.control.AcControl;
import com.garlelin.control.handler.control.CurtainControl;
import com.garlelin.control.handler.control.FloorHeatingControl;
import com.garlelin.control.handler.control.LampControl;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.control.ReverseControl;
import com.garlelin.control.handler.control.TvProjectorControl;
import com.garlelin.control.handler.control.VenControl;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.ServiceStore;
import com.garlelin.control.store.SipAddressStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Alarm;
import com.garlelin.db.entity.CallService;
import com.garlelin.db.entity.Model;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Curtain;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.TV_Projector;
import com.garlelin.serialport.dev.impl.Ventilator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 来宾控制技能. Each method parses the slot JSON passed as context. Devices are matched by the
 * slots room, area and name against their speech alias; action carries the control code ("open",
 * "close", "pause" for curtains, "answer"/"hangup" for calls), value a number ("26", "+2", "50%",
 * "max").
 */
public class GCSpeech {

    /**
     * 控制空调. Without an action the units are opened, so a temperature or mode alone also
     * switches them on. An empty mode, speed or value keeps each unit's current one.
     */
    public static void controlAc(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        String room = jsonObject.getString("room");
        String area = jsonObject.getString("area");
        String name = jsonObject.getString("name");
        String action = jsonObject.getString("action");
        String mode = jsonObject.getString("mode");
        String speed = jsonObject.getString("speed");
        String value = jsonObject.getString("value");
        // The AC lookup matches nothing without a name.
        if (TextUtils.isEmpty(name)) {
            name = "空调";
        }
        List<AirCondition> airConditions = DeviceStore.instance().getAcByRoomAreaName(room, area, name);
        // Floor heating is configured as an air condition device, so it is asked for by the same
        // intent.
        List<FloorHeating> floorHeatings = DeviceStore.instance().getFHByRoomAreaName(room, area, name);
        if (airConditions.isEmpty() && floorHeatings.isEmpty()) {
            SpeechManager.instance().tts("未找到" + name);
            return;
        }
        String state = TextUtils.isEmpty(action) ? "open" : action;
        GlobalThreadPool.getPool().execute(() -> {
            for (AirCondition airCondition : airConditions) {
                ACStatus acStatus = airCondition.getState();
                String model = TextUtils.isEmpty(mode) ? acStatus.getModel() : mode;
                String wind = TextUtils.isEmpty(speed) ? acStatus.getWind() : speed;
                int tem = getTem(value, (int) acStatus.getTem());
                // A new mode without a temperature starts from that mode's default temperature.
                if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(mode)) {
                    tem = Util.getDefaultTem(model);
                }
                AcControl.ac(airCondition, null,
                        AcControl.createAcControlEntity(state, model, wind, null, tem, acStatus.getRoomTem()),
                        false, true, null);
            }
            for (FloorHeating floorHeating : floorHeatings) {
                ACStatus acStatus = floorHeating.getState();
                FloorHeatingControl.floorHeating(floorHeating, null, state, null, getTem(value, (int) acStatus.getTem()),
                        acStatus.getRoomTem(), false, true, false, null);
            }
        });
        SpeechManager.instance().tts("正在为您" + getActionWord(action) + name);
    }

    /**
     * 控制窗帘. A value moves the curtains to that percent; otherwise the action is sent.
     */
    public static void controlCurtain(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        String name = jsonObject.getString("name");
        String action = jsonObject.getString("action");
        String value = jsonObject.getString("value");
        // An empty room, area or name matches every curtain with a speech alias.
        List<Curtain> curtains = DeviceStore.instance().getCurtainByRoomAreaName(jsonObject.getString("room"), jsonObject.getString("area"), name);
        if (TextUtils.isEmpty(name)) {
            name = "窗帘";
        }
        if (curtains.isEmpty()) {
            SpeechManager.instance().tts("未找到" + name);
            return;
        }
        GlobalThreadPool.getPool().execute(() -> {
            for (Curtain curtain : curtains) {
                if (TextUtils.isEmpty(value)) {
                    CurtainControl.curtain(curtain, null, action, null);
                } else {
                    CurtainControl.curtain(curtain, null, "percent", Util.formatValue(value), null);
                }
            }
        });
        SpeechManager.instance().tts("正在为您" + getActionWord(action) + name);
    }

    /**
     * 控制灯光. A value dims the lights that can dim; the other lights take the action.
     */
    public static void controlLamp(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        String name = jsonObject.getString("name");
        String action = jsonObject.getString("action");
        String value = jsonObject.getString("value");
        List<Light> lights = DeviceStore.instance().getLampsByRoomAreaName(jsonObject.getString("room"), jsonObject.getString("area"), name);
        if (TextUtils.isEmpty(name)) {
            name = "灯";
        }
        if (lights.isEmpty()) {
            SpeechManager.instance().tts("未找到" + name);
            return;
        }
        GlobalThreadPool.getPool().execute(() -> {
            for (Light light : lights) {
                if (!TextUtils.isEmpty(value) && (Util.isTgLight(light) || Util.isTgTsLight(light))) {
                    LampControl.tgLamp(light, null, Util.formatValue(value), (success, msg) -> {
                        if (success) ReverseControl.reverse();
                    });
                } else if (!TextUtils.isEmpty(action)) {
                    LampControl.lamp(light, null, action, (success, msg) -> {
                        if (success) ReverseControl.reverse();
                    });
                }
            }
        });
        SpeechManager.instance().tts("正在为您" + getActionWord(action) + name);
    }

    /**
     * 起夜模式. "close" ends it at once; any other action opens it, and it closes itself after
     * ParamStore.UpNightDuration seconds.
     */
    public static void controlModelNightUp(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        if (!ParamStore.enableNightUpMode || ModelStore.instance().getNightUpModels().isEmpty()) {
            SpeechManager.instance().tts("未开启起夜模式");
            return;
        }
        if ("close".equals(jsonObject.getString("action"))) {
            ModelControl.closeNightUpModel();
            SpeechManager.instance().tts("已为您关闭起夜模式");
        } else {
            ModelControl.openNightUpModel();
            SpeechManager.instance().tts("已为您打开起夜模式");
        }
    }

    /**
     * 场景模式, looked up among the visible models by name or speech alias.
     */
    public static void controlModel(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        String modelName = jsonObject.getString("modelName");
        Model model = ModelStore.instance().findVisibleModelByName(modelName);
        if (model == null) {
            SpeechManager.instance().tts("未找到该模式");
            return;
        }
        GlobalThreadPool.getPool().execute(() -> ModelControl.executeModel(model));
        SpeechManager.instance().tts("正在为您打开" + modelName);
    }

    /**
     * 打电话. A number in tel is dialled as given; otherwise name picks a contact by its name or
     * speech alias. The phone page dials only while SIP is registered.
     */
    public static void controlCall(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        String tel = jsonObject.getString("tel");
        if (!TextUtils.isEmpty(tel)) {
            NumberCallEvent numberCallEvent = new NumberCallEvent();
            numberCallEvent.setNumber(tel);
            EventBus.getDefault().post(numberCallEvent);
            return;
        }
        int position = SipAddressStore.instance().findSipAddressPosByName(jsonObject.getString("name"));
        if (position == -1) {
            SpeechManager.instance().tts("未找到该联系人");
            return;
        }
        EventBus.getDefault().post(new ContactCallEvent(position));
    }

    /**
     * 控制电视, by name or the device named "电视".
     */
    public static void controlTV(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        String name = jsonObject.getString("name");
        String action = jsonObject.getString("action");
        String deviceName = TextUtils.isEmpty(name) ? "电视" : name;
        TV_Projector tvProjector = DeviceStore.instance().getTVProjectorByName(deviceName);
        if (tvProjector == null) {
            SpeechManager.instance().tts("未找到" + deviceName);
            return;
        }
        GlobalThreadPool.getPool().execute(() -> {
            TvProjectorControl.control(tvProjector, null, action, false, false, (success, message) -> {
                if (!success) {
                    SpeechManager.instance().tts(deviceName + message);
                } else {
                    SpeechManager.instance().tts("已为您" + getActionWord(action) + deviceName);
                }
            });
        });
    }

    /**
     * 屏幕开关. "close" darkens the screen; any other action lights it at the last brightness and
     * restarts the dimming timer.
     */
    public static void controlScreen(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        if ("close".equals(jsonObject.getString("action"))) {
            SpeechManager.instance().tts("已为您关闭屏幕");
            GlobalThreadPool.getPool().execute(() -> ScreenBrightnessUtil.setScreenBrightness(0));
        } else {
            GlobalThreadPool.getPool().execute(() -> {
                ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
                ScreenBrightnessUtil.restart();
            });
        }
    }

    /**
     * SIP呼叫控制: action "answer" or "hangup" goes to the open call screen.
     */
    public static void controlSip(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        EventBus.getDefault().post(new SpeechPhoneEvent(jsonObject.getString("action")));
    }

    /**
     * 调用管家: the call service named in name. Reply type "2" dials its number, any other type
     * answers with its reply text.
     */
    public static void controlHelp(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        CallService callService = ServiceStore.instance().getCallServiceByName(jsonObject.getString("name"));
        if (callService == null) {
            SpeechManager.instance().tts("酒店暂不提供此项服务");
            return;
        }
        if ("2".equals(callService.getReplyType())) {
            NumberCallEvent numberCallEvent = new NumberCallEvent();
            numberCallEvent.setNumber(callService.getPhoneNumber());
            EventBus.getDefault().post(numberCallEvent);
        } else {
            SpeechManager.instance().tts(callService.getReturnText());
        }
    }

    /**
     * 打开页面: type names the tab, "control", "phone" or "more".
     */
    public static void controlApp(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        EventBus.getDefault().post(new PerformClickEvent(jsonObject.getString("type")));
    }

    /**
     * 控制排气扇
     */
    public static void controlVen(String context) {
        JSONObject jsonObject = JSONObject.parseObject(context);
        String name = jsonObject.getString("name");
        String action = jsonObject.getString("action");
        List<Ventilator> ventilators = DeviceStore.instance().getVenByRoomAreaName(jsonObject.getString("room"), jsonObject.getString("area"), name);
        if (TextUtils.isEmpty(name)) {
            name = "排气扇";
        }
        if (ventilators.isEmpty()) {
            SpeechManager.instance().tts("未找到" + name);
            return;
        }
        GlobalThreadPool.getPool().execute(() -> {
            for (Ventilator ventilator : ventilators) {
                VenControl.ventilator(ventilator, null, action, (success, msg) -> {
                    if (success) ReverseControl.reverse();
                });
            }
        });
        SpeechManager.instance().tts("正在为您" + getActionWord(action) + name);
    }

    /**
     * 退出: closes the open pages and goes back to the control page.
     */
    public static void controlQuit(String context) {
        EventBus.getDefault().post(new PerformClickEvent("control"));
    }

    /**
     * WiFi查询: the more page opens the WiFi page when the layout allows it.
     */
    public static void controlWifiQuery(String context) {
        EventBus.getDefault().post(new WifiOpenEvent());
    }

    /**
     * 二维码: the more page opens the phone control (QR code) page, which speaks its own hint.
     */
    public static void controlQrQuery(String context) {
        EventBus.getDefault().post(new PhoneControlOpenEvent());
    }

    /**
     * 删除计划: removes the custom alarm and the front desk alarm.
     */
    public static void controlDeletePlan(String context) {
        if (AlarmStore.instance().getAlarms().isEmpty()) {
            SpeechManager.instance().tts("您当前没有计划");
            return;
        }
        // The event stops a ringing alarm before the stored alarms go.
        EventBus.getDefault().post(new RemoveAlarmEvent());
        AlarmStore.instance().removeAllAlarm();
        SpeechManager.instance().tts("已为您删除全部计划");
    }

    /**
     * 查询计划: speaks the time and content of each stored alarm, e.g. "为您查询到1个计划，7时30分叫醒".
     */
    public static void controlQueryPlan(String context) {
        List<Alarm> alarms = AlarmStore.instance().getAlarms();
        if (alarms.isEmpty()) {
            SpeechManager.instance().tts("您当前没有计划");
            return;
        }
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("为您查询到").append(alarms.size()).append("个计划");
        for (Alarm alarm : alarms) {
            resultBuilder.append("，").append(DateUtil.getHour(alarm.getTime())).append("时")
                    .append(DateUtil.getMinute(alarm.getTime())).append("分");
            if (!TextUtils.isEmpty(alarm.getContent())) {
                resultBuilder.append(alarm.getContent());
            }
        }
        SpeechManager.instance().tts(resultBuilder.toString());
    }

    /**
     * "+2" and "-2" move the current temperature, any other value sets it, an empty value keeps
     * it. Util.formatValue drops the sign, so it is read here first.
     */
    private static int getTem(String value, int tem) {
        if (TextUtils.isEmpty(value)) {
            return tem;
        }
        if (value.startsWith("+")) {
            return tem + Util.formatValue(value);
        } else if (value.startsWith("-")) {
            return tem - Util.formatValue(value);
        }
        return Util.formatValue(value);
    }

    /**
     * Word spoken for an action; a missing or other action (a value, a mode) is "调节".
     */
    private static String getActionWord(String action) {
        if ("open".equals(action)) {
            return "打开";
        } else if ("close".equals(action)) {
            return "关闭";
        } else if ("pause".equals(action)) {
            return "暂停";
        }
        return "调节";
    }
}
