/*
 * Runs minute-based work off the system ACTION_TIME_TICK broadcast. Each tick first posts a
 * TimeRefreshEvent. During the 10 o'clock hour it deletes old logs at 10:00 and checks the
 * authorization expiry every ten minutes. It then handles due alarms through dealAlarm and
 * scheduled models through dealJobs. All of this state lives in shared stores: SysState,
 * ParamStore, AlarmStore and ModelStore.
 */
package com.garlelin.housekeeper.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.JobBean;
import com.garlelin.control.event.TimeRefreshEvent;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.mqtt.PCHandler;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Alarm;
import com.garlelin.db.entity.Model;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.activity.AlarmRemindActivity;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.XLogger;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统时间变化监听广播
 */
public class TimeTickReceiver extends BroadcastReceiver {
    private final Logger logger = XLog.tag("TimeTickReceiver").build();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action do nothing.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            //分发一次时间改变广播
            TimeRefreshEvent timeRefreshEvent = new TimeRefreshEvent();
            EventBus.getDefault().post(timeRefreshEvent);

            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            //每天早上10点，定时删除旧日志
            if (hour == 10) {
                if (minute == 0) {
                    XLogger.deleteOldLogs();
                }

                // The expiry check runs six times, at 10:00, 10:10 and so on up to 10:50.
                if (minute == 0 || minute == 10 || minute == 20 || minute == 30 || minute == 40 || minute == 50) {
                    // 非永久日期
                    if (!"permanent".equalsIgnoreCase(SysState.expireDay)) {
                        // A zero timestamp means no expiry time is known. Then authorization is
                        // requested whenever tagExpire is false. With a known timestamp it is
                        // requested only once that time has passed and tagExpire is still false.
                        if (SysState.expireDateTimeStamp != 0L) {
                            // 已到期
                            if (SysState.expireDateTimeStamp < System.currentTimeMillis() && !SysState.tagExpire) {
                                HttpApi.getAuthorizationTime(1, null);
                            }
                        } else {
                            // 未设置过到期时间
                            if (!SysState.tagExpire) {
                                HttpApi.getAuthorizationTime(1, null);
                            }
                        }
                    }
                }
            }

            //处理闹钟
            dealAlarm();

            //每分钟处理定时任务
            dealJobs();
        }

    }

    /**
     * 每分钟处理定时任务
     */
    private void dealJobs() {
        // With no jobs there is nothing to schedule, so a null or empty list simply returns.
        if (ParamStore.jobBeans == null || ParamStore.jobBeans.isEmpty()) {
            return;
        }

        for (JobBean jobBean : ParamStore.jobBeans) {
            String modelId = jobBean.getModelId();
            String schTime = jobBean.getSchTime();

            //时间戳相差时间 yyyyMMdd HH:mm
            long scheduledAt = DateUtil.stringToTimeStamp(DateUtil.format(System.currentTimeMillis(), "yyyyMMdd") + " " + schTime, "yyyyMMdd HH:mm");
            long now = System.currentTimeMillis();
            long diff = scheduledAt - now;

            //在-10秒到30秒区间内
            if (diff > -10000 && diff <= 30000) {
                Model model = ModelStore.instance().findModelByID(modelId);
                // A job whose model id is not in ModelStore is skipped without any log.
                if (model != null) {
                    ModelControl.executeModel(model);
                }
            }
        }
    }

    /**
     * 处理闹钟
     */
    private void dealAlarm() {
        // Both alarms are measured against this one timestamp, taken once per tick.
        long currentTimeMillis = System.currentTimeMillis();

        //前台闹钟
        Alarm frontAlarm = AlarmStore.instance().getFrontAlarm();
        if (frontAlarm != null) {
            long alarmTime = frontAlarm.getTime();

            //如果前台闹钟过期，直接删除
            if (alarmTime < (currentTimeMillis - DateUtil.MINUTE_MILLISECONDS)) {
                logger.i("前台闹钟(过期)：" + JSON.toJSONString(frontAlarm));

                AlarmStore.instance().removeFrontAlarm();
            }

            //与时间差小于59秒，就作出反应
            if (Math.abs(currentTimeMillis - alarmTime) <= 59000) {
                Boolean rfidCheck = ParamStore.getRfidCheck();
                // A null RFID setting counts as "don't check the card", the same as false.
                if (rfidCheck == null || !rfidCheck) {
                    logger.i("前台闹钟(不检查插卡)：" + JSON.toJSONString(frontAlarm));

                    Intent intent = new Intent(App.instance(), AlarmRemindActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // AlarmRemindActivity gets type 2 for the front alarm and type 1 for the
                    // custom alarm.
                    intent.putExtra("type", 2);
                    App.instance().startActivity(intent);
                } else {
                    if (SysState.isPowerOn) {
                        logger.i("前台闹钟(检查插卡已取电)：" + JSON.toJSONString(frontAlarm));

                        Intent intent = new Intent(App.instance(), AlarmRemindActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", 2);
                        App.instance().startActivity(intent);
                    } else {
                        //插卡检测,当时间到了发现没有给电会进行回执反馈
                        PCHandler.instance().publishFrontAlarmResult(frontAlarm.getMorningId(), "9");

                        frontAlarm.setEnable(false);
                        AlarmStore.instance().removeFrontAlarm();
                    }
                }
            }
        }

        //自定义闹钟
        Alarm customAlarm = AlarmStore.instance().getCustomAlarm();
        if (customAlarm != null) {
            long alarmTime = customAlarm.getTime();

            //如果自定义闹钟过期，直接删除
            if (alarmTime < (currentTimeMillis - DateUtil.MINUTE_MILLISECONDS)) {
                logger.i("自定义闹钟(过期删除)：" + JSON.toJSONString(customAlarm));

                AlarmStore.instance().removeCustomAlarm();
                // Returning here ends only the alarm handling; onReceive still calls dealJobs
                // afterwards.
                return;
            }

            //与时间差不超过60秒，就作出反应
            if (Math.abs(currentTimeMillis - alarmTime) <= DateUtil.MINUTE_MILLISECONDS) {
                Boolean rfidCheck = ParamStore.getRfidCheck();
                if (rfidCheck == null || !rfidCheck) {
                    logger.i("前台闹钟(不检查插卡)：" + JSON.toJSONString(customAlarm));

                    Intent intent = new Intent(App.instance(), AlarmRemindActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", 1);
                    App.instance().startActivity(intent);
                } else {
                    if (SysState.isPowerOn) {
                        logger.i("自定义闹钟(检查插卡已取电)：" + JSON.toJSONString(customAlarm));

                        Intent intent = new Intent(App.instance(), AlarmRemindActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", 1);
                        App.instance().startActivity(intent);

                    } else {
                        logger.i("自定义闹钟(检查插卡未取电删除)：" + JSON.toJSONString(customAlarm));

                        // Unlike the front alarm, a custom alarm without card power is only
                        // removed: nothing is published and it is not disabled.
                        AlarmStore.instance().removeCustomAlarm();
                    }
                }
            }
        }
    }
}
