/*
 * Switches a generic device on or off according to the unit's role. On the master unit it cancels
 * the device's pending delayed scene task and drives the device. On success it writes the new
 * state into the device status, the state store and a map meant for slave boards. On any other
 * unit it only wraps the action in a device-control message for the master. The caller's callback
 * is told the outcome only on the master path.
 */
package com.garlelin.control.handler.control;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.ControlEntity;
import com.garlelin.control.handler.mqtt.XwHandler;
import com.garlelin.control.handler.mqtt.bean.XwMqttBean;
import com.garlelin.control.store.StateStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.impl.OtherDevice;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他设备控制
 */
public class OtherControl {

    private static final Logger logger = XLog.tag(OtherControl.class.getSimpleName()).build();

    /**
     * 开关
     */
    public static void other(OtherDevice otherDevice, Model model, String action, IControlCallBack callBack) {
        logger.i("其他设备控制：" + action);
        if (SysState.isMaster) {
            if (otherDevice == null) {
                if (callBack != null) callBack.onControl(false, "otherDevice null");
                return;
            }
            //先通知取消当前的延时任务
            ModelControl.removeDelay(model, otherDevice);
            //设备状态同步到附属主板
            HashMap<String, String> mapLampStateToSlave = new HashMap<>();
            // Only the success branch records state. The callback is still told the result either
            // way, with an empty message.
            otherDevice.turn(action, (success, message) -> {
                if (success) {
                    // 同步状态到 DB
                    BaseStatus status = otherDevice.getState();
                    status.setState(action);
                    Device device = otherDevice.getDevice();
                    // A device without a database record keeps its in-memory status but is neither
                    // persisted nor queued for slaves.
                    if (device != null) {
                        String statusJson = JSONObject.toJSONString(status);
                        StateStore.instance().updateDevState(device.getId(), statusJson);
                        mapLampStateToSlave.put(device.getId(), statusJson);
                    }
                }
                if (callBack != null) callBack.onControl(success, "");
            });
            //设备状态同步到附属主板
            if (!mapLampStateToSlave.isEmpty()) {
                //主机向副机广播设备状态
                XwHandler.instance().stateToSlave(mapLampStateToSlave);
            }
        } else {
            List<XwMqttBean.DeviceControl> deviceControls = new ArrayList<>();
            XwMqttBean.DeviceControl deviceControl = new XwMqttBean.DeviceControl();
            // A null device or device record ends the call here without calling the callback,
            // since the message needs the device id.
            if (otherDevice == null || otherDevice.getDevice() == null) return;
            deviceControl.setDeviceId(otherDevice.getDevice().getId());
            ControlEntity controlEntity = new ControlEntity();
            controlEntity.setAction(action);
            deviceControl.setControlEntity(controlEntity);
            deviceControls.add(deviceControl);
            XwHandler.instance().controlsToMaster(deviceControls);
        }
    }
}
