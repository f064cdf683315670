/*
 * Gates user actions on authorization and room-card state, and carries out the card-insert
 * (power-on) and card-remove (power-off) sequences. Both sequences check the shared
 * SysState.isPowerOn flag, so a repeated call is ignored. Both hand off to
 * ModelControl.executeModel when a scene is supplied. The power-on path stamps
 * SysState.powerOnTime, which the power-off path later subtracts to report usage time. Both
 * persist the flag, notify slaves, post platform logs for card builds, and drive the RGB base
 * light and LaFei air-conditioner key locks.
 */
package com.garlelin.control.handler.control;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.aidl.sip.SipManager;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.R;
import com.garlelin.control.event.InsertCardTipEvent;
import com.garlelin.control.event.ModelsRefreshEvent;
import com.garlelin.control.event.PerformClickEvent;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.mqtt.PCHandler;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.NoCardLog;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.db.entity.Model;
import com.garlelin.sdk.utils.ActivityManager;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.serialport.module.impl.AirConditionerLaFei;
import com.garlelin.serialport.module.impl.SensorGwGarlelin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 取电断电控制
 * <p>
 * powerOn：取电
 * powerOff：断电
 */
public class PowerControl {

    private static final Logger logger = XLog.tag(PowerControl.class.getSimpleName()).build();

    /**
     * Set by init and read only by checkCard to load prompt strings, so init must run before any
     * checkCard call that can speak.
     */
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /**
     * 前置卡检查
     *
     * @param type 来源
     * @param data 数据
     * @param tts  错误提示音
     * @return 是否允许继续操作
     */
    public static boolean checkCard(int type, String data, boolean tts) {
        // Result by case: lapsed authorization gives false, spoken only when tts is set. No RFID
        // setting gives true. RFID check on a no-card build reports the motion (except poll and
        // model types) and gives true. RFID check on a card build gives true on the master only
        // with a card inserted, and on a slave only when powered on. RFID check off gives true
        // after reporting the motion on a no-card build.
        if (!SysState.isAuthorization) { //授权是否过期
            if (tts) SpeechManager.instance().tts(app.getString(R.string.auth_expires));
            return false;
        }
        Boolean rfidCheck = ParamStore.getRfidCheck();
        if (rfidCheck != null) { //是否校验
            Boolean isNoCard = ParamStore.getIsNoCard();
            if (rfidCheck) {
                if (isNoCard != null && isNoCard) { //无卡版不需校验
                    if (type != NoCardHandler.MOTION_TYPE_POLL && type != NoCardHandler.MOTION_TYPE_MODEL)
                        NoCardHandler.instance().motion(type, data); // 平台 激活 上行
                    return true;
                } else if (SysState.isMaster) { //非无卡版 且 主机：校验是否插卡
                    if (SysState.isCardInserted) {
                        return true;
                    } else {
                        // With no card on the master the prompt depends on power and sleep.
                        // Unpowered shows the insert-card dialog, powered and asleep speaks the
                        // prompt, and powered and awake shows the dialog. The request is refused
                        // in every case.
                        if (!SysState.isPowerOn) {
                            //弹出插房卡提示框
                            EventBus.getDefault().post(new InsertCardTipEvent(true));
                        } else {
                            if (SysState.isInSleepMode()) {
                                //休眠模式下语音提示插卡
                                SpeechManager.instance().tts(app.getString(R.string.insert_card_tip));
                            } else {
                                //弹出插房卡提示框
                                EventBus.getDefault().post(new InsertCardTipEvent(true));
                            }
                        }
                        return false;
                    }
                } else { //非无卡版 且 附机：校验是否已上电
                    if (!SysState.isPowerOn) {
                        SpeechManager.instance().tts(app.getString(R.string.insert_card_tip));
                        return false;
                    }
                    return true; //附机已上电
                }
            } else {
                if (isNoCard != null && isNoCard) {
                    NoCardHandler.instance().motion(type, data);
                }
                return true;
            }
        }
        return true;
    }


    /**
     * 取电
     */
    public static void powerOn(Model model) {
        // A supplied scene replaces the whole built-in sequence, and this method then leaves
        // isPowerOn unchanged.
        if (SysState.isPowerOn) return; //已上电，不继续执行
        if (model != null) {
            ModelControl.executeModel(model);
            return;
        }
        //移除空调任务
        PCHandler.instance().removeACRunnable();
        // Stamped before anything else so powerOff can report the power duration. For example, on
        // at 1,000,000 ms and off at 4,600,000 ms gives 3,600,000 ms.
        SysState.powerOnTime = System.currentTimeMillis();
        // 平台 取电 上行
        Boolean isNoCard = ParamStore.getIsNoCard();
        // Platform logs go out only when the no-card setting is explicitly false. A null setting
        // skips them.
        if (isNoCard != null && !isNoCard) {
            NoCardLog noCardLog = new NoCardLog();
            noCardLog.setCloseDoorTime(System.currentTimeMillis());
            noCardLog.setRoomCode(SysState.roomCode);
            noCardLog.setDeviceName(AndroidUtil.getChipId());
            noCardLog.setEvent("1"); // 0断电，1取电
            noCardLog.setMessageId(UUID.randomUUID().toString().replace("-", ""));
            noCardLog.setType("4"); // 1-拔卡断电、4-插卡
            noCardLog.setCheckResult("插卡取电");
            // 平台取电上行
            PCHandler.instance().publishNoCardLog(noCardLog);
        }
        logger.i("取电");
        EventBus.getDefault().post(new InsertCardTipEvent(false));
        // 上电标志
        SysState.isPowerOn = true;
        SPHelper.instance().putData("isPowerOn", true);
        // 发送状态到附属版
        XwHandler.instance().stateToSlave(null);
        ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
        ScreenBrightnessUtil.restart(); // 恢复启动屏幕休眠
        // The welcome plays on every insert when so configured, otherwise only while
        // SysState.isFirstTimeInsertCard is set. With welcome disabled, neither applies.
        if (ParamStore.enableWelcome) {
            if (ParamStore.isWelcomePlayEverytime) {
                // 欢迎语
                CommonControl.welcome();
            } else if (SysState.isFirstTimeInsertCard) { // 首次插入
                // 欢迎语
                CommonControl.welcome();
            }
        }
        // 删除手机控制令牌
        if (!SPHelper.instance().getData("delete_token", true)) {
            SysState.controlToken = null;
            HttpApi.deletePhoneControlToken();
        }
        // The RGB write runs on the global pool, off the caller's thread, and a missing sensor
        // module is skipped.
        if (SysState.sensorGwGarlelinEnableRGB) {
            //插卡设置底灯颜色
            GlobalThreadPool.getPool().execute(() -> {
                SensorGwGarlelin sensorGwGarlelin = ModuleStore.instance().getSensorGwGarlelin();
                if (sensorGwGarlelin != null) {
                    sensorGwGarlelin.setBgLightRGB(true, ParamStore.rgb_cardInserted[0], ParamStore.rgb_cardInserted[1], ParamStore.rgb_cardInserted[2]);
                }
            });
        }
        // On ISEYA installs, inserting the card unlocks the keys of every LaFei air conditioner,
        // on the caller's thread.
        if (SysState.isISEYA) {
            List<AirConditionerLaFei> acs = ModuleStore.instance().findAirConditionLaFeis();
            if (!acs.isEmpty()) {
                for (AirConditionerLaFei acLaFei : acs) {
                    acLaFei.lockKey(false);
                }
            }
        }
    }

    /**
     * 断电
     */
    public static void powerOff(Model model) {
        // Mirrors powerOn: an already powered-off state returns at once, and a supplied scene
        // replaces the sequence without clearing isPowerOn.
        if (!SysState.isPowerOn) return; //已断电，不继续执行
        if (model != null) {
            ModelControl.executeModel(model);
            return;
        }
        // Clears the selection mark on every visible scene and collects their indices, so the
        // refresh event names just those rows. For example, selected rows 0 and 3 give positions
        // [0, 3].
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < ModelStore.instance().getVisibleModels().size(); i++) {
            Model mode = ModelStore.instance().getVisibleModels().get(i);
            if (mode.isSelected()) {
                positions.add(i);
                mode.setSelected(false);
            }
        }
        ModelsRefreshEvent event = new ModelsRefreshEvent();
        event.setPositions(positions);
        EventBus.getDefault().post(event);
        SysState.isInSleepMode(false); //退出休眠模式
        // Only non-PMS setups reset the shared status here.
        if (!ParamStore.isPMS) {
            CommonControl.reset(); //非PMS系统重置状态
        }
        //隐藏插卡提示弹框
        EventBus.getDefault().post(new InsertCardTipEvent(false));
        // 上电标志
        SysState.isPowerOn = false;
        SPHelper.instance().putData("isPowerOn", false);
        // 平台 断电 上行
        Boolean isNoCard = ParamStore.getIsNoCard();
        if (isNoCard != null && !isNoCard) {
            NoCardLog noCardLog = new NoCardLog();
            noCardLog.setCloseDoorTime(System.currentTimeMillis());
            noCardLog.setRoomCode(SysState.roomCode);
            noCardLog.setDeviceName(AndroidUtil.getChipId());
            noCardLog.setEvent("0"); // 0断电，1取电
            noCardLog.setMessageId(UUID.randomUUID().toString().replace("-", ""));
            // Milliseconds elapsed since the last powerOn stamp.
            noCardLog.setPowerDuration(System.currentTimeMillis() - SysState.powerOnTime); // 用电时长
            noCardLog.setType("1"); // 1-拔卡断电、4-插卡
            noCardLog.setCheckResult("拔卡断电");
            // 平台断电上行
            PCHandler.instance().publishNoCardLog(noCardLog);
        }
        logger.i("断电");
        // 发送状态到附属版
        XwHandler.instance().stateToSlave(null);
        // Open activities are closed before the base light, call hangup and page switch run. The
        // switch to the control page is posted to the main looper three seconds later.
        ActivityManager.finishAll();

        if (SysState.sensorGwGarlelinEnableRGB) {
            // 拔卡取消底灯颜色
            GlobalThreadPool.getPool().execute(() -> {
                SensorGwGarlelin sensorGwGarlelin = ModuleStore.instance().getSensorGwGarlelin();
                if (sensorGwGarlelin != null) {
                    sensorGwGarlelin.setBgLightRGB(false, ParamStore.rgb_cardRemoved[0], ParamStore.rgb_cardRemoved[1], ParamStore.rgb_cardRemoved[2]);
                }
            });
        }
        //断电挂断通话
        SipManager.instance().hangup(false);
        //断电，切换到智能控制页面
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                EventBus.getDefault().post(new PerformClickEvent("control")), 3 * 1000);
        // Key locking here requires the RFID check setting to be exactly true. Unlike the unlock
        // in powerOn, it runs on the global pool.
        if (SysState.isISEYA && Boolean.TRUE.equals(ParamStore.getRfidCheck())) {
            GlobalThreadPool.getPool().execute(() -> {
                List<AirConditionerLaFei> acs = ModuleStore.instance().findAirConditionLaFeis();
                if (!acs.isEmpty()) {
                    for (AirConditionerLaFei acLaFei : acs) {
                        acLaFei.lockKey(true);
                    }
                }
            });
        }
    }

}
