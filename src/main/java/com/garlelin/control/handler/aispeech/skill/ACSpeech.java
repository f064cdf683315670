/*
 * Handles alarm voice intents and ends each handled path with a spoken reply through
 * SpeechManager. query parses the JSON context into ACBean and counts the stored alarms that match
 * its date, time or time-of-day filters. insert works out a trigger time from a relative or
 * absolute spec and rejects times past or more than a day ahead. It then creates or updates the
 * single custom alarm in AlarmStore. close and remove clear that alarm, and remove also posts a
 * RemoveAlarmEvent.
 */
package com.garlelin.control.handler.aispeech.skill;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.event.RemoveAlarmEvent;
import com.garlelin.control.handler.aispeech.bean.ACBean;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.db.entity.Alarm;
import com.garlelin.sdk.utils.DateUtil;

import org.greenrobot.eventbus.EventBus;

public class ACSpeech {

    /**
     * The filters are OR'ed, so an alarm counts once if any one of date, time or time slot
     * matches; empty filters are skipped, so with all three empty the total is 0.
     */
    public static void query(String context) {
        ACBean acBean = JSONObject.parseObject(context, ACBean.class);
        String time = acBean.getTime();
        String date = acBean.getDate();
        String timeDay = acBean.getTimeDay();
        int total = 0;
        for (Alarm alarm : AlarmStore.instance().getAlarms()) {
            boolean findAlarm = false;
            if (!TextUtils.isEmpty(date)) {
                // Compared as an eight-digit yyyyMMdd string, so date must use that exact form.
                String alarmDate = DateUtil.format(alarm.getTime(), "yyyyMMdd");
                if (alarmDate.equals(date)) {
                    findAlarm = true;
                }
            }
            if (!TextUtils.isEmpty(time)) {
                int hour = DateUtil.getHour(alarm.getTime());
                int minute = DateUtil.getMinute(alarm.getTime());
                // time must split into exactly three colon parts, as in "07:30:00"; "07:30" skips
                // this alarm entirely, even if its date already matched.
                String[] split = time.split(":");
                if (split.length != 3) {
                    continue;
                }
                String bookHour = split[0];
                String bookMinute = split[1];
                int targetHour = 0, targetMinute = 0;
                // A non-numeric part leaves that target at 0, so "xx:30:00" is compared as 00:30.
                try {
                    targetHour = Integer.parseInt(bookHour);
                    targetMinute = Integer.parseInt(bookMinute);
                } catch (Exception e) {
                }
                if (hour == targetHour && minute == targetMinute) {
                    findAlarm = true;
                }
            }
            if (!TextUtils.isEmpty(timeDay)) {
                String timeSlot = DateUtil.getTimeSlot(alarm.getTime());
                if (timeDay.equals(timeSlot)) {
                    findAlarm = true;
                }
            }
            if (findAlarm) {
                total++;
            }
        }
        if (total == 0) {
            SpeechManager.instance().tts("指定时间内未查询到闹钟");
        } else {
            SpeechManager.instance().tts("为您查询到" + total + "个闹钟");
        }
    }

    public static void later() {

    }

    /**
     * Removes the custom alarm and always speaks the confirmation, whether or not one existed.
     */
    public static void close() {
        AlarmStore.instance().removeCustomAlarm();
        SpeechManager.instance().tts("已为您关闭闹钟");
    }

    /**
     * Only types "rela" and "abso" compute a time; any other type leaves nextAlarm at 0, which the
     * past-time check below turns into a silent return.
     */
    public static void insert(String context) {
        ACBean acBean = JSONObject.parseObject(context, ACBean.class);
        String date = acBean.getDay();
        String remind = acBean.getRemind();
        String time = acBean.getTime();
        String type = acBean.getType();
        long nextAlarm = 0L;
        if ("rela".equals(type)) {
            // The seconds part is ignored; only hours and minutes feed the offset.
            String[] split = time.split(":");
            if (split.length != 3) {
                return;
            }
            String bookHour = split[0];
            String bookMinute = split[1];
            int targetHour = 0, targetMinute = 0;
            try {
                targetHour = Integer.parseInt(bookHour);
                targetMinute = Integer.parseInt(bookMinute);
            } catch (Exception e) {
            }
            // Rejects zero minutes and also "00:00:45", since seconds are dropped before this
            // check.
            if (targetHour == 0 && targetMinute < 1) {
                SpeechManager.instance().tts("闹钟时长需要大于1分钟");
                return;
            }
            // E.g. "02:05:00" gives now + 7,200,000 + 300,000 + 59,000 ms, so the alarm lands 59
            // seconds after the exact offset.
            nextAlarm = System.currentTimeMillis() + targetHour * 60 * 60 * 1000L + targetMinute * 60 * 1000L + 59 * 1000L;
        } else if ("abso".equals(type)) {
            if (TextUtils.isEmpty(date)) {
                // With no day, today's date is joined to time; if that moment has passed it moves
                // one day ahead, e.g. "07:00:00" asked at 08:00 becomes 07:00 tomorrow.
                nextAlarm = DateUtil.stringToTimeStamp(DateUtil.format(System.currentTimeMillis(), "yyyyMMdd") + time, "yyyyMMddHH:mm:ss");
                if (nextAlarm <= System.currentTimeMillis()) {
                    nextAlarm += DateUtil.DAY_MILLISECONDS;
                }
            } else {
                // With a date, up to two 12-hour steps push a past time forward, e.g. today's date
                // with "07:00:00" asked at 10:00 becomes 19:00 today after one step.
                nextAlarm = DateUtil.stringToTimeStamp(date + time, "yyyyMMddHH:mm:ss");
                if (nextAlarm <= System.currentTimeMillis()) {
                    nextAlarm += 1000 * 60 * 60 * 12;
                }
                if (nextAlarm <= System.currentTimeMillis()) {
                    nextAlarm += 1000 * 60 * 60 * 12;
                }
            }
        }
        // Past or unset times return without any spoken reply.
        if (nextAlarm <= System.currentTimeMillis()) {
            return;
        }
        // Rejects anything more than one day ahead, which also catches dated requests far in the
        // future.
        if (nextAlarm > System.currentTimeMillis() + DateUtil.DAY_MILLISECONDS) {
            SpeechManager.instance().tts("无法设置超过24小时的闹钟");
            return;
        }
        // Hour and minute are taken for the spoken reply only; seconds are not announced.
        int targetHour = DateUtil.getHour(nextAlarm);
        int targetMinute = DateUtil.getMinute(nextAlarm);
        // At most one custom alarm is kept: an existing one is overwritten in place, so a second
        // insert replaces the first instead of adding another.
        Alarm customAlarm = AlarmStore.instance().getCustomAlarm();
        if (customAlarm == null) {
            Alarm alarm = new Alarm();
            alarm.setContent(remind);
            alarm.setType(1);
            alarm.setTime(nextAlarm);
            alarm.setEnable(true);
            AlarmStore.instance().addCustomAlarm(alarm);
            SpeechManager.instance().tts("已为您设置" + targetHour + "时" + targetMinute + "分的闹钟");
        } else {
            customAlarm.setContent(remind);
            customAlarm.setType(1);
            customAlarm.setTime(nextAlarm);
            customAlarm.setEnable(true);
            AlarmStore.instance().updateCustomAlarm(customAlarm);
            SpeechManager.instance().tts("已将您的闹钟修改为" + targetHour + "时" + targetMinute + "分");
        }
    }

    /**
     * Unlike close, this posts RemoveAlarmEvent on the default EventBus before it removes the
     * custom alarm.
     */
    public static void remove() {
        EventBus.getDefault().post(new RemoveAlarmEvent());
        AlarmStore.instance().removeCustomAlarm();
        SpeechManager.instance().tts("已为您删除闹钟");
    }

}
