/*
 * Sends each IoT channel broadcast on by its "type" string. An app check posts a starting
 * SelfCheckEvent and starts LoadService, unless SysState marks it as already running. A sensor
 * debug request opens DebugActivity or posts a closing DebugEvent, then always hands the request
 * to SensorDebugService. Every other type goes to ThingDeal with its topic and raw payload.
 * Logging runs on GlobalThreadPool rather than in onReceive itself.
 */
package com.garlelin.housekeeper.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.event.DebugEvent;
import com.garlelin.control.event.SelfCheckEvent;
import com.garlelin.control.handler.iot.ThingDeal;
import com.garlelin.control.handler.iot.bean.IotDebugBean;
import com.garlelin.control.handler.iot.bean.IotSensorDebugBean;
import com.garlelin.control.handler.iot.thing.SensorDebugService;
import com.garlelin.control.service.LoadService;
import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.activity.DebugActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.SensorGarlelinParam;

import org.greenrobot.eventbus.EventBus;

/**
 * IOT通道推送事件监听
 */
public class IotReceiver extends BroadcastReceiver {
    private final Logger logger = XLog.tag("IotReceiver").build();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        String type = bundle.getString("type");
        String data = bundle.getString("result");
        String topic = bundle.getString("topic");

        GlobalThreadPool.getPool().execute(() -> logger.i("IOT收到指令：" + type + "---" + data + "---" + topic));

        if ("action_iot_app_check".equals(type)) {
            // A repeated check while the service is running is ignored entirely: no event is
            // posted and no second start happens.
            if (SysState.isLoadServiceRunning) {
                return;
            }

            //发送请求加载界面
            SelfCheckEvent selfCheckEvent = new SelfCheckEvent();
            selfCheckEvent.setData("start");
            EventBus.getDefault().post(selfCheckEvent);

            //开启服务
            Intent intent1 = new Intent(App.instance(), LoadService.class);
            // The raw payload goes to LoadService as "from", together with type 1.
            intent1.putExtra("type", 1);
            intent1.putExtra("from", data);
            App.instance().startService(intent1);

        } else if ("action_iot_sensor_debug".equals(type)) {//传感器调试命令
            // The payload is nested JSON three levels deep: data holds IotDebugBean, its params
            // string holds IotSensorDebugBean, and that bean's params string holds
            // SensorGarlelinParam with the debug status. Only a null at this outer level stops the
            // handling.
            IotDebugBean iotDebugBean = JSON.parseObject(data, IotDebugBean.class);
            if (iotDebugBean == null) {
                return;
            }

            // Any failure in the inner parsing, such as a null IotSensorDebugBean, is logged here,
            // and SensorDebugService.start still runs with the outer bean.
            try {
                String iotSensorDebugStr = iotDebugBean.getParams();
                IotSensorDebugBean iotSensorDebugBean = JSON.parseObject(iotSensorDebugStr, IotSensorDebugBean.class);
                SensorGarlelinParam sensorGarlelinParam = JSON.parseObject(iotSensorDebugBean.getParams(), SensorGarlelinParam.class);
                if (sensorGarlelinParam != null) {
                    // Any status other than exactly "open", including null, closes debug mode.
                    if ("open".equals(sensorGarlelinParam.getDebugStatus())) {
                        Intent debugIntent = new Intent(App.instance(), DebugActivity.class);
                        // NEW_TASK is needed because the activity is started from the application
                        // context and not from an activity.
                        debugIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.instance().startActivity(debugIntent);
                    } else {
                        DebugEvent closeDebugEvent = new DebugEvent();
                        closeDebugEvent.setClose(true);
                        EventBus.getDefault().post(closeDebugEvent);
                    }
                }
            } catch (Exception e) {
                logger.e(e);
            }

            SensorDebugService.start(type, topic, iotDebugBean);
        } else {
            ThingDeal.deal(type, topic, data);
        }
    }
}
