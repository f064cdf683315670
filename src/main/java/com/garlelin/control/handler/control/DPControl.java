/*
 * Drives door plates (do-not-disturb, sweep, hold-on and check-in flags, RGB colour) and the
 * doorbell. On the master unit, doorPlate and doorPlateRGB send the command to the hardware. On
 * success they write the new DoorPlateStatus into StateStore and push it to slaves. On a
 * non-master unit they instead publish the request over MQTT through XwHandler. dnd, sweep and
 * holdOn run on GlobalThreadPool: they first try a door-plate model from ModelStore, then fall
 * back to calling doorPlate on every door plate. SysState flags hold the shared door-plate state
 * and change only after a successful master control.
 */
package com.garlelin.control.handler.control;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.R;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.contants.Const;
import com.garlelin.control.event.ControlRefreshEvent;
import com.garlelin.control.event.NumberCallEvent;
import com.garlelin.control.handler.aispeech.bean.SCBean;
import com.garlelin.control.handler.aispeech.bean.SpeechPCBean;
import com.garlelin.control.handler.mqtt.PCHandler;
import com.garlelin.control.handler.mqtt.TVHandler;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.GuestDemand;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.ServiceStore;
import com.garlelin.control.store.StateStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.SoundPoolUtil;
import com.garlelin.db.entity.CallService;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.status.DoorPlateStatus;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IModule;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

public class DPControl {
    private static final Logger logger = XLog.tag("DPControl").build();
    /**
     * Set by init; doorBell needs it to start the visual doorbell service and skips that step
     * while it is null.
     */
    private static Application app;

    public static void init(Application app) {
        DPControl.app = app;
    }


    /**
     * A non-master unit with a door plate only forwards r, g, b to the master via doorplateRGBSync
     * and never calls the callback; otherwise a null plate or a plate without a device is reported
     * as failure through the callback.
     */
    public static void doorPlateRGB(DoorPlate doorPlate, int r, int g, int b, IControlCallBack controlCallBack) {
        logger.i("门牌RGB调色:" + r+ "--" +g+"--"+ b);
        if (!SysState.isMaster && doorPlate != null) {
            doorplateRGBSync(doorPlate, r, g, b);
            return;
        }

        if (doorPlate == null) {
            if (controlCallBack != null) {
                controlCallBack.onControl(false, "doorplate null");
            }
            return;
        }
        Device device = doorPlate.getDevice();
        if (device == null) {
            if (controlCallBack != null) {
                controlCallBack.onControl(false, "doorplate device null");
            }
            return;
        }

        // Collects the serialized status per device id; it stays empty when the command fails, so
        // nothing is sent to slaves in that case.
        HashMap<String, String> stateMap = new HashMap<>();
        doorPlate.control(r, g, b, (success, msg) -> {
            if (success) {
                DoorPlateStatus dpStatus = doorPlate.getState();
                // The colour is written into the plate's status before serializing, so StateStore
                // and the slave copy carry the full status with the new RGB values.
                dpStatus.setRed(r);
                dpStatus.setGreen(g);
                dpStatus.setBlue(b);
                String devState = JSONObject.toJSONString(dpStatus);
                StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(dpStatus));
                stateMap.put(device.getId(), devState);
            }

            if (controlCallBack != null) {
                controlCallBack.onControl(success, msg);
            }

            if (!stateMap.isEmpty()) {
                XwHandler.instance().stateToSlave(stateMap);
            }
        });
    }
    /**
     * Condition strings map to flags like this: an empty or null string keeps the current SysState
     * value, "open" turns the flag on and any other text turns it off. For example checkCond
     * "close" with dndCond "" gives check false and leaves dnd as SysState.isDnd. A non-master
     * unit resolves the flags the same way and publishes them through doorplateSync without
     * calling the callback.
     */
    public static void doorPlate(DoorPlate doorPlate, String checkCond, String dndCond, String sweepCond, String holdOnCond, IControlCallBack controlCallBack) {
        logger.i("门牌控制:check-" + checkCond + "-,dnd-" + dndCond + "-,sweep-" + sweepCond + "-,holdOn-" + holdOnCond);
        if (!SysState.isMaster && doorPlate != null) {
            boolean check = SysState.isCheck;
            boolean dnd = SysState.isDnd;
            boolean sweep = SysState.isSweep;
            boolean holdOn = SysState.isHoldOn;
            if (!TextUtils.isEmpty(checkCond)) {
                check = "open".equals(checkCond);
            }
            if (!TextUtils.isEmpty(dndCond)) {
                dnd = "open".equals(dndCond);
            }
            if (!TextUtils.isEmpty(sweepCond)) {
                sweep = "open".equals(sweepCond);
            }
            if (!TextUtils.isEmpty(holdOnCond)) {
                holdOn = "open".equals(holdOnCond);
            }
            doorplateSync(doorPlate, check, dnd, sweep, holdOn);
            return;
        }

        if (doorPlate == null) {
            if (controlCallBack != null) {
                controlCallBack.onControl(false, "doorplate null");
            }
            return;
        }
        Device device = doorPlate.getDevice();
        if (device == null) {
            if (controlCallBack != null) {
                controlCallBack.onControl(false, "doorplate device null");
            }
            return;
        }

        HashMap<String, String> stateMap = new HashMap<>();

        boolean oldCheck = SysState.isCheck;
        boolean oldDnd = SysState.isDnd;
        boolean oldSweep = SysState.isSweep;
        boolean oldHoldOn = SysState.isHoldOn;
        boolean check = oldCheck;
        boolean dnd = oldDnd;
        boolean sweep = oldSweep;
        boolean holdOn = oldHoldOn;
        if (!TextUtils.isEmpty(checkCond)) {
            check = "open".equals(checkCond);
        }
        if (!TextUtils.isEmpty(dndCond)) {
            dnd = "open".equals(dndCond);
        }
        if (!TextUtils.isEmpty(sweepCond)) {
            sweep = "open".equals(sweepCond);
        }
        if (!TextUtils.isEmpty(holdOnCond)) {
            holdOn = "open".equals(holdOnCond);
        }

        // Effectively final copies for the callback lambda, since check, dnd, sweep and holdOn are
        // reassigned above and cannot be captured directly.
        boolean check_ = check;
        boolean dnd_ = dnd;
        boolean sweep_ = sweep;
        boolean holdOn_ = holdOn;

        doorPlate.control(check, dnd, sweep, holdOn, (success, msg) -> {
            if (success) {
                // SysState is updated only after the hardware reports success, so a failed command
                // leaves the shared flags unchanged.
                SysState.isDnd = dnd_;
                SysState.isSweep = sweep_;
                SysState.isHoldOn = holdOn_;
                SysState.isCheck = check_;

                DoorPlateStatus dpStatus = doorPlate.getState();
                dpStatus.setCheck(SysState.isCheck);
                dpStatus.setHoldOn(SysState.isHoldOn);
                dpStatus.setSweep(SysState.isSweep);
                dpStatus.setDND(SysState.isDnd);
                // Every successful flag change marks the status "open", whichever flags were set.
                dpStatus.setState("open");

                String stateStr = JSONObject.toJSONString(dpStatus);
                StateStore.instance().updateDevState(device.getId(), JSONObject.toJSONString(dpStatus));
                stateMap.put(device.getId(), stateStr);

                // ReverseControl.dpReverse gets the plate only after the new state has been
                // stored.
                ReverseControl.dpReverse(doorPlate);
            }

            if (controlCallBack != null) {
                controlCallBack.onControl(success, msg);
            }
            if (!stateMap.isEmpty()) {
                XwHandler.instance().stateToSlave(stateMap);
            }
        });
    }

    private static void doorplateRGBSync(DoorPlate doorplate, int r, int g, int b) {
        // Wraps one DeviceControl carrying the RGB values in an XwMqttBean of type "device" and
        // publishes it; the device id stays unset when the plate has no device.
        XwMqttBean sendBean = new XwMqttBean();
        sendBean.setType("device");

        List<XwMqttBean.DeviceControl> deviceControls = new ArrayList<>();
        Device dpDev = doorplate.getDevice();
        XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
        ControlEntity controlEntity = new ControlEntity();
        controlEntity.setRed(r);
        controlEntity.setGreen(g);
        controlEntity.setBlue(b);
        if (dpDev != null) {
            deviceControl.setDeviceId(dpDev.getId());
        }
        deviceControl.setControlEntity(controlEntity);
        deviceControls.add(deviceControl);
        sendBean.setContent(JSONObject.toJSONString(deviceControls));
        XwHandler.instance().publish(JSONObject.toJSONString(sendBean));
    }

    /**
     * 此方法同步门牌状态(勿扰、清扫、请稍后)
     */
    private static void doorplateSync(DoorPlate doorplate, boolean check, boolean dnd, boolean sweep, boolean holdOn) {
        // Sends four flags in one message, one DeviceControl each with actions "dndst", "cleanup",
        // "wait" and "checkin" and state "open" or "close", so the receiver gets a full snapshot
        // rather than only the changed flag.
        XwMqttBean sendBean = new XwMqttBean();
        sendBean.setType("device");

        List<XwMqttBean.DeviceControl> deviceControls = new ArrayList<>();
        Device dpDev = doorplate.getDevice();
        // 同步勿扰
        XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
        ControlEntity controlEntity = new ControlEntity();
        controlEntity.setAction("dndst");
        controlEntity.setState(dnd ? "open" : "close");
        if (dpDev != null) {
            deviceControl.setDeviceId(dpDev.getId());
        }
        deviceControl.setControlEntity(controlEntity);
        deviceControls.add(deviceControl);

        // 同步清扫
        XwMqttBean.DeviceControl deviceControl1 = new XwMqttBean.DeviceControl();
        ControlEntity controlEntity1 = new ControlEntity();
        controlEntity1.setAction("cleanup");
        controlEntity1.setState(sweep ? "open" : "close");
        if (dpDev != null) {
            deviceControl1.setDeviceId(dpDev.getId());
        }
        deviceControl1.setControlEntity(controlEntity1);
        deviceControls.add(deviceControl1);

        // 同步请稍后
        XwMqttBean.DeviceControl deviceControl2 = new XwMqttBean.DeviceControl();
        ControlEntity controlEntity2 = new ControlEntity();
        controlEntity2.setAction("wait");
        controlEntity2.setState(holdOn ? "open" : "close");
        if (dpDev != null) {
            deviceControl2.setDeviceId(dpDev.getId());
        }
        deviceControl2.setControlEntity(controlEntity2);
        deviceControls.add(deviceControl2);

        // Check-in goes out as the fourth entry of the same list.
        XwMqttBean.DeviceControl deviceControl3 = new XwMqttBean.DeviceControl();
        ControlEntity controlEntity3 = new ControlEntity();
        controlEntity3.setAction("checkin");
        controlEntity3.setState(check ? "open" : "close");
        if (dpDev != null) {
            deviceControl3.setDeviceId(dpDev.getId());
        }
        deviceControl3.setControlEntity(controlEntity3);
        deviceControls.add(deviceControl3);

        sendBean.setContent(JSONObject.toJSONString(deviceControls));
        XwHandler.instance().publish(JSONObject.toJSONString(sendBean));
    }

    /**
     * 勿扰
     */
    public static HashSet<IModule> dnd(boolean open) {
        logger.i("勿扰---" + open);

        HashSet<IModule> result = new HashSet<>();
        // Type "19" is looked up to turn do-not-disturb on and "21" to turn it off; with no such
        // model every door plate is driven directly, with check-in set opposite to dnd and sweep
        // and hold-on closed.
        Model dndModel = null;
        if (open) {
            dndModel = ModelStore.instance().findDPModelByType("19");
        } else {
            dndModel = ModelStore.instance().findDPModelByType("21");
        }
        Model finalDndModel = dndModel;
        GlobalThreadPool.getPool().execute(() -> {
            if (finalDndModel != null) {
                ModelControl.executeModel(finalDndModel);
            } else {
                List<DoorPlate> doorPlates = DeviceStore.instance().getDoorplates();
                for (DoorPlate doorPlate : doorPlates) {
                    String dndCond = open ? "open" : "close";
                    String checkCond = open ? "close" : "open";
                    // Each plate that succeeds posts its own ControlRefreshEvent, so N plates can
                    // post up to N events.
                    doorPlate(doorPlate, checkCond, dndCond, "close", "close", (success, msg) -> {
                        if (success) {
                            EventBus.getDefault().post(new ControlRefreshEvent());
                        }
                    });
                }
            }
        });
        // Returned empty, without waiting for the pool task.
        return result;
    }

    /**
     * 清扫
     */
    public static void sweep(boolean open) {
        logger.i("清扫---" + open);
        // Sweep uses model type "18" to start and "20" to cancel.
        Model sweepModel = ModelStore.instance().findDPModelByType("20");
        Model sweepModelStart = ModelStore.instance().findDPModelByType("18");

        // The PC message is built before the pool task so every branch below can publish the same
        // payload; messageId is set only when the start model exists.
        SCBean scBean = new SCBean();
        scBean.setGoods(open ? "清理" : "取消清理");
        scBean.setNeed("服务");

        SpeechPCBean speechPCBean = new SpeechPCBean();
        speechPCBean.setType("service");
        speechPCBean.setAction("service");
        speechPCBean.setDeviceName(AndroidUtil.getChipId());
        speechPCBean.setService("服务");
        speechPCBean.setIsCancelService(!open);
        speechPCBean.setData(JSONObject.toJSONString(scBean));
        if (sweepModelStart != null) {
            speechPCBean.setMessageId(sweepModelStart.getId() + "-" + AndroidUtil.getChipId());
        }
        Model finalSweepModelStart = sweepModelStart;
        Model finalSweepModel = sweepModel;
        GlobalThreadPool.getPool().execute(() -> {
            if (open) {
                if (finalSweepModelStart != null) {
                    ModelControl.executeModel(finalSweepModelStart);
                    // When SysState.guestDemand is set, its service settings decide the
                    // notification and the CallService record is not consulted.
                    if (SysState.guestDemand != null) {
                        GuestDemand.DemandConfig service = SysState.guestDemand.getService();
                        if (service != null && service.isEnable()) {
                            scBean.setCategoryType("清理");
                            String replyType = service.getNotifyType();
                            if ("0".equals(replyType)) {
                                // Re-serializes scBean because its category type changed after
                                // speechPCBean's data was first set; without this the PC would
                                // receive the earlier data.
                                speechPCBean.setData(JSONObject.toJSONString(scBean));
                                PCHandler.instance().publish(JSONObject.toJSONString(speechPCBean));
                            } else if ("1".equals(replyType)) {
                                // Notify type "1" posts a NumberCallEvent with the configured
                                // phone number instead of publishing to the PC.
                                NumberCallEvent numberCallEvent = new NumberCallEvent();
                                numberCallEvent.setNumber(service.getNotifyPhone());
                                EventBus.getDefault().post(numberCallEvent);
                            }
                        }
                    } else {
                        // Without guest-demand settings, the CallService of type "0" decides:
                        // reply type "1" publishes to the PC and "2" does nothing.
                        CallService callService = ServiceStore.instance().getCallServiceByType("0");
                        if (callService != null) {
                            String replyType = callService.getReplyType();
                            if ("1".equals(replyType)) {
                                PCHandler.instance().publish(JSONObject.toJSONString(speechPCBean));
                            } else if ("2".equals(replyType)) {
                                // 暂不处理
                            }
                        }
                    }
                    // Returning here skips the direct door-plate fallback whenever the start model
                    // exists, even if no notification was sent.
                    return;
                }
            } else {
                if (finalSweepModel != null) {
                    // Cancelling through the model executes it and always publishes to the PC,
                    // with no reply-type check.
                    ModelControl.executeModel(finalSweepModel);
                    PCHandler.instance().publish(JSONObject.toJSONString(speechPCBean));
                    return;
                }
            }

            // 模板不存在
            List<DoorPlate> doorPlates = DeviceStore.instance().getDoorplates();
            for (DoorPlate doorPlate : doorPlates) {
                String sweepCond = open ? "open" : "close";
                String checkCond = open ? "close" : "open";
                String holdOnCond = "close";
                String dndCond = "close";

                doorPlate(doorPlate, checkCond, dndCond, sweepCond, holdOnCond, (success, msg) -> {
                    if (success) {
                        EventBus.getDefault().post(new ControlRefreshEvent());
                        PCHandler.instance().publish(JSONObject.toJSONString(speechPCBean));
                    }
                });
            }
        });
    }

    /**
     * 请稍后
     */
    public static void holdOn(boolean open) {
        logger.i("请稍后---" + open);
        // Hold-on uses model type "15" to turn on and "11" to turn off; the fallback sets hold-on
        // per open, check-in opposite, and dnd and sweep closed.
        Model holdOnModel = null;
        if (open) {
            holdOnModel = ModelStore.instance().findDPModelByType("15");
        } else {
            holdOnModel = ModelStore.instance().findDPModelByType("11");
        }
        Model finalHoldOnModel = holdOnModel;
        GlobalThreadPool.getPool().execute(() -> {
            if (finalHoldOnModel != null) {
                ModelControl.executeModel(finalHoldOnModel);
            } else {
                List<DoorPlate> doorPlates = DeviceStore.instance().getDoorplates();
                for (DoorPlate doorPlate : doorPlates) {
                    String checkCond = open ? "close" : "open";
                    String holdOnCond = open ? "open" : "close";
                    doorPlate(doorPlate, checkCond, "close", "close", holdOnCond, (success, msg) -> {
                        if (success) {
                            EventBus.getDefault().post(new ControlRefreshEvent());
                        }
                    });
                }
            }
        });
    }

    /**
     * 门铃响
     */
    public static void doorBell() {

        logger.i("---门铃响---" + ParamStore.doorbellDND +"----" + SysState.isDnd);
        // With ParamStore.doorbellDND on, an active do-not-disturb silences the bell completely,
        // including the visual doorbell service.
        if (ParamStore.doorbellDND) {
            if (SysState.isDnd) {
                return;
            }
        }

        playDoorBellVoice();

        // For the visual door plate, the room code and the ParamStore connection values are passed
        // to a service in another package.
        if (SysState.isKeDingVisualDp) {
            Intent intent = new Intent("com.garlelin.action.doorbell");
            intent.putExtra("roomCode", SysState.roomCode);
            intent.putExtra("keDingProjectId", ParamStore.keDingProjectId);
            intent.putExtra("kedingMac", ParamStore.keDingMac);
            intent.putExtra("DoorBellHttpUrl", ParamStore.keDingUrl);
            intent.setPackage("com.garlelin.zlmediakit");
            if (app != null) {
                // From API 26 Android restricts starting background services, so
                // startForegroundService is used there and startService below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    app.startForegroundService(intent);
                } else {
                    app.startService(intent);
                }
            }
        }
    }

    /**
     * Mutes the TV around playback; a bell file at Const.LAUNCHER_BELL_PATH takes precedence over
     * the bundled R.raw.bell sound.
     */
    private static void playDoorBellVoice() {
        TVHandler.instance().mute();
        File bellFile = new File(Const.LAUNCHER_BELL_PATH);
        if (bellFile.exists()) {
            SoundPoolUtil.create().playVoiceFile(Const.LAUNCHER_BELL_PATH, 100);
        } else {
            SoundPoolUtil.create().playVoiceRes(R.raw.bell, 100);
        }
        TVHandler.instance().unMute();
    }

    /**
     * Holds only the most recent doorBellFromPC task; starting another overwrites it, so
     * stopDoorBellFromPC can cancel only the latest.
     */
    private static Future<?> doorBellFuture;

    public static void doorBellFromPC() {
        doorBellFuture = GlobalThreadPool.getPool().submit(() -> {
            // Rings six times: five rings in the loop separated by pauses of 2000, 6000, 2000,
            // 6000 and 2000 ms (18 s in total), then one more after the loop.
            int[] timeSpeeches = new int[]{2000,6000,2000,6000,2000};
            int index = 0;
            while (index <5) {
                int speech = timeSpeeches[index];
                playDoorBellVoice();
                try {
                    Thread.sleep(speech);
                } catch (InterruptedException e) {
                    break;
                }
                index++;
            }
            playDoorBellVoice();
        });
    }

    public static void stopDoorBellFromPC() {
        // Does nothing if doorBellFromPC has never been called.
        if (doorBellFuture != null) {
            doorBellFuture.cancel(true);
        }
    }
}
