/*
 * Switches a jack to a requested action, either by driving it directly or by handing the request
 * to the master over XwHandler. On the master it calls ModelControl.removeDelay for the jack, then
 * issues jack.turn. On success it writes the action into the jack's status, stores the serialized
 * status in StateStore under the device id and pushes it to slaves. The callback learns the
 * outcome. On a slave it sends the device id and action to the master and changes no local state.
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
import com.garlelin.serialport.dev.impl.Jack;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JackControl {
    private static final Logger logger = XLog.tag("JackControl").build();


    public static void jack(Jack jack, Model model, String action, IControlCallBack iControlCallBack) {
        logger.i("插座控制："+action);
        // The master drives the device itself; a slave forwards the control to the master
        if (SysState.isMaster) {
            // Filled only when the turn succeeds and the jack has a device, so the push at the end
            // of the callback sends nothing on failure or for a jack without a device.
            HashMap<String, String> map = new HashMap<>();
            // Runs on every master call, before the turn is issued, whether or not the turn later
            // succeeds.
            ModelControl.removeDelay(model, jack);
            jack.turn(action, (b, bean) -> {
                if(b){
                    BaseStatus jackStatus = jack.getState();
                    jackStatus.setState(action);
                    Device device = jack.getDevice();
                    if (device != null) {
                        // Serialized once with fastjson, so StateStore and the slaves receive the
                        // identical JSON string.
                        String deviceState = JSONObject.toJSONString(jackStatus);
                        StateStore.instance().updateDevState(device.getId(), deviceState);
                        map.put(device.getId(), deviceState);
                    }
                    if(iControlCallBack!=null) iControlCallBack.onControl(true,"");
                }else{
                    if(iControlCallBack!=null) iControlCallBack.onControl(false,"控制失败");
                }
                if (!map.isEmpty()) XwHandler.instance().stateToSlave(map);
            });
        } else {
            List<XwMqttBean.DeviceControl> controls = new ArrayList<>();
            // A jack without a device has no id to address on the master, so nothing is sent.
            if(jack.getDevice()==null)return;
            XwMqttBean.DeviceControl control = new XwMqttBean.DeviceControl();
            control.setDeviceId(jack.getDevice().getId());
            ControlEntity entity = new ControlEntity();
            entity.setAction(action);
            control.setControlEntity(entity);
            controls.add(control);
            // The callback is never invoked on this path, so the caller gets no result for a
            // forwarded control.
            XwHandler.instance().controlsToMaster(controls);
        }
    }
}
