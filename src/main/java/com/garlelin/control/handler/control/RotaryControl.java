/*
 * Applies a rotary knob value according to the unit's role. On the master it cancels the rotary's
 * pending delayed scene task, then takes one of two paths. It either drives every light in the
 * scenes linked to this rotary to the value, posting a refresh event for each light that succeeds,
 * or it sets the rotary itself. On success, the rotary path stores the value, persists the status
 * JSON and broadcasts it to slave boards. Other units only forward the value to the master as a
 * device-control message.
 */
package com.garlelin.control.handler.control;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.event.LampRefreshEvent;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.StateStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.serialport.bean.status.RotaryStatus;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 旋钮控制
 * <p>
 * rotary：旋钮数字（调光）
 */
public class RotaryControl {

    private static final Logger logger = XLog.tag(RotaryControl.class.getSimpleName()).build();

    /**
     * @param rotary   旋钮
     * @param model    其属于场景
     * @param value    设定值
     * @param isTg     是否直接控制场景中的调光灯
     * @param callBack 设备控制回调
     */
    public static void rotary(Rotary rotary, Model model, int value, boolean isTg, IControlCallBack callBack) {
        logger.i("旋钮控制：" + value);
        if (SysState.isMaster) {
            if (rotary == null) {
                if (callBack != null) callBack.onControl(false, "rotary null");
                return;
            }
            //先通知取消当前的延时任务
            ModelControl.removeDelay(model, rotary);
            //通知灯
            if (isTg) {
                // Direct dimming path: each light is driven independently with the same value and
                // scene. The caller's callback is not invoked here, and no linked lights ends the
                // call silently.
                List<Light> lights = ModelStore.instance().getLightsInRotaryModelByRotary(rotary);
                if (lights == null || lights.isEmpty()) return;
                for (Light light : lights) {
                    LampControl.tgLamp(light, model, value, (success, message) -> {
                        if (success) {
                            LampRefreshEvent lampRefreshEvent = new LampRefreshEvent();
                            lampRefreshEvent.setLight(light);
                            EventBus.getDefault().post(lampRefreshEvent);
                        }
                    });
                }
            } else {
                // The caller's callback hears only failure here; success persists state and
                // broadcasts without calling it.
                rotary.rotary(value, (success, result) -> {
                    if (success) {
                        // 同步状态到 DB
                        RotaryStatus status = rotary.getState();
                        status.setValue(value);
                        Device device = rotary.getDevice();
                        if (device != null) {
                            // The status JSON is both stored and sent as a one-entry map keyed by
                            // device id. A missing device record skips both.
                            String statusJson = JSONObject.toJSONString(status);
                            StateStore.instance().updateDevState(device.getId(), statusJson);
                            //旋钮灯状态同步到附属主板
                            HashMap<String, String> mapTgLightStateToSlave = new HashMap<>();
                            mapTgLightStateToSlave.put(device.getId(), statusJson);
                            //主机向副机广播设备状态
                            XwHandler.instance().stateToSlave(mapTgLightStateToSlave);
                        }
                    } else {
                        if (callBack != null) callBack.onControl(false, "rotary control fail");
                    }
                });
            }
        } else {
            //副机发送控制到主机
            List<XwMqttBean.DeviceControl> deviceControls = new ArrayList<>();
            XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
            // A null rotary or device record returns without the callback. The forwarded entity
            // carries only the value, with no action.
            if (rotary == null || rotary.getDevice() == null) return;
            deviceControl.setDeviceId(rotary.getDevice().getId());
            ControlEntity controlEntity = new ControlEntity();
            controlEntity.setValue(value);
            deviceControl.setControlEntity(controlEntity);
            deviceControls.add(deviceControl);
            XwHandler.instance().controlsToMaster(deviceControls);
        }
    }
}
