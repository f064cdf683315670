/*
 * Routes a TV or projector request to one of three paths: a direct turn on the local TV_Projector,
 * an infrared code via sendTvData, or a device-control message published through XwHandler by
 * publishTvControls. The choice depends on the device's belongMaster value, its device code,
 * SysState.isMaster, and whether a model of type "2" is running. Many branches first ask TVHandler
 * whether the TV is online and answer "already open/closed" through the callback instead of
 * sending a redundant command. Results reach the caller only through the optional
 * IControlCallBack, and branches that merely publish a message never call it.
 */
package com.garlelin.control.handler.control;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.handler.mqtt.TVHandler;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean;
import com.garlelin.control.store.IRStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.dev.impl.TV_Projector;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.ArrayList;
import java.util.List;

public class TvProjectorControl {

    /**
     * Returns silently, without calling callback, when tvProjector or its device is null. When
     * isDelay is false, any delayed task for this model and device is cancelled first. isMQTT
     * matters only for a device with controlDevices on the master, where true selects the IR path
     * instead of publishing.
     */
    public static void control(TV_Projector tvProjector, Model model, String action, boolean isMQTT, boolean isDelay, IControlCallBack callback) {
        if (tvProjector == null) {
            return;
        }
        // Every path adds at most one DeviceControl here before publishing. The list is captured
        // by the lambdas below, so it must stay effectively final.
        List<XwMqttBean.DeviceControl> xwDevControlData = new ArrayList<>();
        Device device = tvProjector.getDevice();
        if (device == null) return;

        if (!isDelay) {
            // 删除延迟任务
            ModelControl.removeDelay(model, tvProjector);
        }
        String belongMaster = device.getBelongMaster();
        // Taken when belongMaster is non-empty and not "1". An empty or "1" value falls through to
        // the final else-if chain, which splits on SysState.isMaster.
        if (!TextUtils.isEmpty(belongMaster) && !"1".equals(belongMaster)) {
            // PROJECTION_NOT_TABLE has its own power handling: "close" is handled on its own, and
            // every other action, not only "open", takes the open sequence in the else branch.
            if ("PROJECTION_NOT_TABLE".equals(device.getDeviceCode())) {
                if ("close".equals(action)) {
                    // 模板自动全关时，只发送关闭状态到盒子
                    if (model != null && "2".equals(model.getModelType())) {
                        // For model type "2", a master turns the projector off and reports the
                        // result, while a non-master only publishes the close with no callback.
                        // Both then return, so the generic close below is skipped.
                        if (SysState.isMaster) {
                            tvProjector.turn("close", (success, msg) -> {
                                if (success) {
                                    if (callback != null) callback.onControl(true, null);
                                } else {
                                    if (callback != null) callback.onControl(false, "控制失败");
                                }
                            });
                        } else {
                            XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
                            devControl.setDeviceId(device.getId());
                            ControlEntity controlEntity = new ControlEntity();
                            controlEntity.setAction(action);
                            devControl.setControlEntity(controlEntity);
                            xwDevControlData.add(devControl);
                            publishTvControls(xwDevControlData);
                        }
                        return;
                    }
                    // Outside model type "2", a master publishes the close. A non-master sends the
                    // fixed ACTION_SHUTDOWN JSON through TVHandler and reports success at once,
                    // without waiting for any reply.
                    if (SysState.isMaster) {
                        XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
                        devControl.setDeviceId(device.getId());
                        ControlEntity controlEntity = new ControlEntity();
                        controlEntity.setAction(action);
                        devControl.setControlEntity(controlEntity);
                        xwDevControlData.add(devControl);
                        publishTvControls(xwDevControlData);
                    } else {
                        TVHandler.instance().publish("{\"action\":\"ACTION_SHUTDOWN\",\"changeLocalVolume\":false,\"controlType\":\"sys\",\"deviceName\":\"投影\"}");
                        if (callback != null) callback.onControl(true, null);
                    }
                } else {
                    // Open on the master is a power cycle: close first, then open only after that
                    // close succeeds. A failed close reports failure and never attempts the open.
                    if (SysState.isMaster) {
                        tvProjector.turn("close", (isSuccess, msg) -> {
                            if (isSuccess) {
                                // 关闭后延迟ParamStore.notTableCloseDelayTime秒在执行打开动作
                                new Handler(Looper.getMainLooper()).postDelayed(() -> GlobalThreadPool.getPool().execute(() -> {
                                    tvProjector.turn("open", (success, msg1) -> {
                                        if (success) {
                                            if (callback != null) callback.onControl(true, null);
                                        } else {
                                            if (callback != null) callback.onControl(false, "控制失败");
                                        }
                                    });
                                }), ParamStore.notTableCloseDelayTime * 1000L);
                            } else {
                                if (callback != null) callback.onControl(false, "控制失败");
                            }
                        });
                    } else {
                        // A non-master checks online state for this chip id. If the TV is on, it
                        // fails with an already-on message; otherwise it announces the wait by
                        // speech and publishes the action, without a callback.
                        TVHandler.instance().isTvOnline(AndroidUtil.getChipId(), (isOn) -> {
                            if (isOn) {
                                if (callback != null) callback.onControl(false, "已经开机");
                            } else {
                                SpeechManager.instance().tts("即将为您打开投影，请耐心等待" + ParamStore.notTableCloseDelayTime + "秒");
                                XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
                                devControl.setDeviceId(device.getId());
                                ControlEntity controlEntity = new ControlEntity();
                                controlEntity.setAction(action);
                                devControl.setControlEntity(controlEntity);
                                xwDevControlData.add(devControl);
                                publishTvControls(xwDevControlData);
                            }
                        });
                    }
                }
            } else {
                // The two device kinds mirror each other. With a non-empty controlDevices list,
                // the master uses IR only when isMQTT is true and a non-master always publishes.
                // Without the list, the master always publishes and a non-master always uses IR.
                List<ControlDevice> controlDevices = device.getControlDevices();
                if (controlDevices != null && !controlDevices.isEmpty()) {
                    if (SysState.isMaster) {
                        if (isMQTT) {
                            sendTvData(tvProjector, device.getDeviceCode(), device.getId(), action, callback);
                        } else {
                            XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
                            devControl.setDeviceId(device.getId());
                            ControlEntity controlEntity = new ControlEntity();
                            controlEntity.setAction(action);
                            devControl.setControlEntity(controlEntity);
                            xwDevControlData.add(devControl);
                            publishTvControls(xwDevControlData);
                        }
                    } else {
                        // ParamStore.tvIsFakeOff skips the online check, so the action is
                        // published even when it matches the current power state.
                        if (ParamStore.tvIsFakeOff) {
                            XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
                            devControl.setDeviceId(device.getId());
                            ControlEntity controlEntity = new ControlEntity();
                            controlEntity.setAction(action);
                            devControl.setControlEntity(controlEntity);
                            xwDevControlData.add(devControl);
                            publishTvControls(xwDevControlData);
                        } else {
                            // 模板自动全关
                            if (model != null && "2".equals(model.getModelType())) {
                                XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
                                devControl.setDeviceId(device.getId());
                                ControlEntity controlEntity = new ControlEntity();
                                controlEntity.setAction(action);
                                devControl.setControlEntity(controlEntity);
                                xwDevControlData.add(devControl);
                                publishTvControls(xwDevControlData);
                            } else {
                                // Open while online, or close while offline, is reported as a
                                // failure with an already-open or already-closed message; the
                                // other two combinations publish the action.
                                TVHandler.instance().isTvOnline(AndroidUtil.getChipId(), (isOn) -> {
                                    if (isOn && "open".equals(action)) {
                                        if (callback != null) callback.onControl(false, "已经打开");
                                    } else if (!isOn && "close".equals(action)) {
                                        if (callback != null) callback.onControl(false, "已经关闭");
                                    } else {
                                        XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
                                        devControl.setDeviceId(device.getId());
                                        ControlEntity controlEntity = new ControlEntity();
                                        controlEntity.setAction(action);
                                        devControl.setControlEntity(controlEntity);
                                        xwDevControlData.add(devControl);
                                        publishTvControls(xwDevControlData);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    if (SysState.isMaster) {
                        XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
                        devControl.setDeviceId(device.getId());
                        ControlEntity controlEntity = new ControlEntity();
                        controlEntity.setAction(action);
                        devControl.setControlEntity(controlEntity);
                        xwDevControlData.add(devControl);
                        publishTvControls(xwDevControlData);
                    } else {
                        if (ParamStore.tvIsFakeOff) {
                            sendTvData(tvProjector, device.getDeviceCode(), device.getId(), action, callback);
                        } else if (model != null && "2".equals(model.getModelType())) {
                            sendTvData(tvProjector, device.getDeviceCode(), device.getId(), action, callback);
                        } else {
                            // Same duplicate check as above, but the surviving cases send the IR
                            // code instead of publishing.
                            TVHandler.instance().isTvOnline(AndroidUtil.getChipId(), (isOn) -> {
                                if (isOn && "open".equals(action)) {
                                    if (callback != null) callback.onControl(false, "已经打开");
                                } else if (!isOn && "close".equals(action)) {
                                    if (callback != null) callback.onControl(false, "已经关闭");
                                } else {
                                    sendTvData(tvProjector, device.getDeviceCode(), device.getId(), action, callback);
                                }
                            });
                        }
                    }
                }
            }
        } else if (SysState.isMaster) {
            String deviceCode = device.getDeviceCode();
            if ("PROJECTION_NOT_TABLE".equals(deviceCode)) {
                // 模板自动全关
                if (model != null && "2".equals(model.getModelType())) {
                    // Model type "2" turns the projector off whatever action was passed, and
                    // reports the turn result.
                    tvProjector.turn("close", (success, msg) -> {
                        if (success) {
                            if (callback != null) callback.onControl(true, null);
                        } else {
                            if (callback != null) callback.onControl(false, "控制失败");
                        }
                    });
                } else {
                    // Online state picks the outcome. Online+open fails as already open;
                    // online+close sends ACTION_SHUTDOWN and reports success; offline+open runs
                    // the spoken notice and the close-wait-open cycle; offline+close fails as
                    // already closed. An action that is neither "open" nor "close" gets no
                    // callback at all.
                    TVHandler.instance().isTvOnline(AndroidUtil.getChipId(), (isOn) -> {
                        if (isOn) {
                            if ("open".equals(action)) {
                                if (callback != null) callback.onControl(false, "已经打开");
                            } else if ("close".equals(action)) {
                                TVHandler.instance().publish("{\"action\":\"ACTION_SHUTDOWN\",\"changeLocalVolume\":false,\"controlType\":\"sys\",\"deviceName\":\"投影\"}");
                                if (callback != null) callback.onControl(true, null);
                            }
                        } else if ("open".equals(action)) {
                            SpeechManager.instance().tts("即将为您打开投影，请耐心等待" + ParamStore.notTableCloseDelayTime + "秒");
                            // Even when the TV is offline, close is sent first; open follows only
                            // after it succeeds and the delay elapses.
                            tvProjector.turn("close", (isSuccess, msg) -> {
                                if (isSuccess) {
                                    // 关闭后延迟ParamStore.notTableCloseDelayTime秒在执行打开动作
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> GlobalThreadPool.getPool().execute(() -> {
                                        tvProjector.turn("open", (success, msg1) -> {
                                            if (success) {
                                                if (callback != null) callback.onControl(true, null);
                                            } else {
                                                if (callback != null) callback.onControl(false, "控制失败");
                                            }
                                        });
                                    }), ParamStore.notTableCloseDelayTime * 1000L);
                                } else {
                                    if (callback != null) callback.onControl(false, "控制失败");
                                }
                            });
                        } else if ("close".equals(action)) {
                            if (callback != null) callback.onControl(false, "已经关闭");
                        }
                    });
                }
            } else {
                // Other device codes on the master: fake-off mode sends the IR code immediately
                // and returns, skipping the online check.
                if (ParamStore.tvIsFakeOff) {
                    sendTvData(tvProjector, deviceCode, device.getId(), action, callback);
                    return;
                }
                TVHandler.instance().isTvOnline(AndroidUtil.getChipId(), (isOn) -> {
                    if (isOn && "open".equals(action)) {
                        if (callback != null) callback.onControl(false, "已经打开");
                    } else if (!isOn && "close".equals(action)) {
                        if (callback != null) callback.onControl(false, "已经关闭");
                    } else {
                        sendTvData(tvProjector, deviceCode, device.getId(), action, callback);
                    }
                });
            }
        } else {
            // A non-master with empty or "1" belongMaster publishes every device code and action,
            // with no online check and no callback.
            XwMqttBean.DeviceControl devControl = new XwMqttBean.DeviceControl();
            devControl.setDeviceId(device.getId());
            ControlEntity controlEntity = new ControlEntity();
            controlEntity.setAction(action);
            devControl.setControlEntity(controlEntity);
            xwDevControlData.add(devControl);
            publishTvControls(xwDevControlData);
        }
    }

    /**
     * Sends nothing for an empty list. Otherwise fastjson serialises the list into the content
     * field of an XwMqttBean of type "device", then serialises the whole bean, so content is a
     * JSON string nested inside the outer JSON.
     */
    private static void publishTvControls(List<XwMqttBean.DeviceControl> devControlData) {
        if (!devControlData.isEmpty()) {
            XwMqttBean xwMqttBean = new XwMqttBean();
            xwMqttBean.setType("device");
            xwMqttBean.setContent(JSONObject.toJSONString(devControlData));
            XwHandler.instance().publish(JSONObject.toJSONString(xwMqttBean));
        }
    }

    /**
     * Looks up an IR code keyed by device id. PROJECTION_TABLE reads the projector table and
     * TV_TABLE the TV table; any other device code leaves data null.
     */
    private static void sendTvData(TV_Projector tvProjector, String deviceCode, String deviceId, String action, IControlCallBack callback) {
        if ("close".equals(action)) {
            // 关闭TV静音
            TVHandler.instance().unMute();
        }
        // 投影用投影开机码，TV用TV开机码
        byte[] data = null;
        if ("PROJECTION_TABLE".equals(deviceCode)) {
            // The flag is true only for "open", so any other action, not just "close", requests
            // the off code.
            data = IRStore.instance().getEtPJTValue(deviceId, "open".equals(action));
        } else if ("TV_TABLE".equals(deviceCode)) {
            data = IRStore.instance().getEtTVValue(deviceId, "open".equals(action));
        }
        // When a code is found, the caller's callback goes to sendIR, so the reported result comes
        // from the IR send. A null code fails with a not-found message and sends nothing.
        if (data != null) {
            tvProjector.sendIR(data, callback);
        } else {
            if (callback != null) callback.onControl(false, "未找到对应红外码");
        }
    }

}
