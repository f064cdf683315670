/*
 * Routes IoT messages to a handler chosen by their type string. Upgrade, device-control,
 * state-query, high-port and send485cmd work is queued on GlobalThreadPool so the caller returns
 * at once. Card removal, connection-state events and the 485 collection setup run on the calling
 * thread. Two cases talk back: send485cmd writes raw bytes to the serial port and returns the
 * reply through IotManager, and action_iot_485_collect opens a WebSocket whose callbacks set
 * SysState.is485Upload and start serial uploads. Types with no case are ignored.
 */
package com.garlelin.control.handler.iot;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.aidl.iot.IotManager;
import com.garlelin.control.event.IotStateEvent;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.data.SerialPortApi;
import com.garlelin.control.handler.iot.thing.ControlService;
import com.garlelin.control.handler.iot.thing.DeviceStateService;
import com.garlelin.control.handler.iot.thing.ModuleUpdateService;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.sdk.socket.WebSocketListener;
import com.garlelin.sdk.socket.WebSocketManager;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.utils.HexUtil;

import org.greenrobot.eventbus.EventBus;

public class ThingDeal {
    private static final Logger logger = XLog.tag("ThingDeal").build();

    /**
     * An empty or null type returns at once. msg and topic are read only by the cases that need
     * them, and only action_iot_device_state and send485cmd use topic.
     */
    public static void deal(String type, String topic, String msg){
        if(TextUtils.isEmpty(type)){
            return;
        }

        switch (type){
            case "action_module_assign_upgrade":{
                GlobalThreadPool.getPool().execute(() -> {
                    //分配升级任务
                    ModuleUpdateService.assignUpgradeModule(msg);
                });
            }
                break;
            case "action_module_update":{
                GlobalThreadPool.getPool().execute(() -> {
                    //模块升级任务
                    ModuleUpdateService.upgradeModule(msg);
                });
            }
                break;
            case "action_iot_control_device":{
                GlobalThreadPool.getPool().execute(() -> {
                    //设备控制
                    ControlService.control(msg);
                });
            }
                break;
            case "action_iot_device_state":{

                GlobalThreadPool.getPool().execute(() -> {
                    //设备状态查询
                    DeviceStateService.upload(topic);
                });
            }
                break;
            case "action_iot_card_removal":{
                //拔卡
                Boolean noCard = ParamStore.getIsNoCard();
                if(noCard!=null&&noCard){
                    if("0".equals(ParamStore.noCardLogic)
                            ||"1".equals(ParamStore.noCardLogic)){
                        NoCardHandler.instance().removalCard();
                    }
                }
            }
            break;
            case "action_control_high_port":{
                //高点位控制
                GlobalThreadPool.getPool().execute(() -> {
                    ControlService.controlHighPort(msg);
                });
            }
                break;
            case "send485cmd":{

                //485指令透传
                byte[] data = HexUtil.HexStringToBytes(msg);
                GlobalThreadPool.getPool().execute(() -> {
                    // An interrupted write is dropped and no reply is sent.
                    try {
                        byte[] response = SerialPortMaster.instance().write(data,150,0);
                        // A null response sends nothing back; the Bundle echoes type and topic so
                        // the receiver can match the hex result to its request.
                        if(response!=null){
                            Bundle bundle = new Bundle();
                            bundle.putString("type",type);
                            bundle.putString("topic",topic);
                            bundle.putString("result", HexUtil.encodeHexStr(response));
                            IotManager.instance().sendMessage(bundle);
                        }
                    } catch (InterruptedException e) {
                    }
                });

            }
            break;
            case "action_iot_connect_success":{
                // Subscribers are told the IoT link is up; action_iot_not_exist posts false
                // through the same event type.
                EventBus.getDefault().post(new IotStateEvent(true));
            }
            break;
            case "action_iot_not_exist":{
                EventBus.getDefault().post(new IotStateEvent(false));
            }
            break;

            case "action_iot_485_collect":{
                // msg must be a JSON object holding non-empty msg and token fields, otherwise no
                // socket is started.
                JSONObject json = JSON.parseObject(msg);
                if(json!=null&&json.containsKey("msg")&&json.containsKey("token")){
                    String ip = json.getString("msg");
                    String token = json.getString("token");
                    if(!TextUtils.isEmpty(ip)&&!TextUtils.isEmpty(token)){

                        //打开串口数据上传通道
                        String chip_id = AndroidUtil.getChipId();
                        // Only token and the chip id are passed to the socket. The listener keeps
                        // SysState.is485Upload in step with the connection.
                        WebSocketManager.instance().start(token,chip_id, new WebSocketListener() {
                            @Override
                            public void onConnected() {
                                logger.e("socket连接成功");
                                // The flag is set before startUpload is called, so upload code
                                // already sees it as true.
                                SysState.is485Upload = true;
                                //开启485上报
                                SerialPortApi.instance().startUpload();
                            }

                            @Override
                            public void onError(String errMsg) {
                                logger.e("socket连接失败");
                                // Error and close both clear the flag but make no call into
                                // SerialPortApi.
                                SysState.is485Upload = false;
                            }

                            @Override
                            public void onMessage(String msg) {
                                // Incoming socket text is only logged.
                                logger.e("socket"+msg);

                            }

                            @Override
                            public void onClose() {
                                logger.e("socket连接关闭");
                                SysState.is485Upload =false;
                            }
                        });


                    }
                }
            }
            break;
        }
    }
}
