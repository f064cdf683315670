/*
 * Holds at most two alarms, a front alarm and a custom alarm, in a lazily created singleton and
 * keeps the Alarm table in step with them. Each mutator first sets its field, then inserts,
 * updates or deletes the row in a DAO transaction, then posts an AlarmRefreshEvent on the default
 * EventBus so listeners reload. cache only sets the fields: it writes nothing to the database and
 * posts no event.
 */
package com.garlelin.control.store;

import com.garlelin.control.event.AlarmRefreshEvent;
import com.garlelin.db.DBFactory;
import com.garlelin.db.entity.Alarm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmStore {
    private static AlarmStore instance;
    private Alarm customAlarm;
    private Alarm frontAlarm;

    public static AlarmStore instance() {
        if(instance == null) {
            instance = new AlarmStore();
        }
        return instance;
    }
    public void cache(Alarm customAlarm, Alarm frontAlarm) {
        this.customAlarm = customAlarm;
        this.frontAlarm = frontAlarm;
    }

    /**
     * The front alarm comes before the custom one and null alarms are skipped. A new list is built
     * on each call, so the result is empty when neither alarm is cached.
     */
    public List<Alarm> getAlarms() {
        List<Alarm> alarms = new ArrayList<>();
        if(frontAlarm != null) {
            alarms.add(frontAlarm);
        }
        if(customAlarm != null) {
            alarms.add(customAlarm);
        }
        return alarms;
    }

    public Alarm getFrontAlarm() {
        return frontAlarm;
    }
    public Alarm getCustomAlarm() {
        return customAlarm;
    }

    /**
     * update custom alarm
     * @param customAlarm alarm
     */
    public void updateCustomAlarm(Alarm customAlarm) {
        this.customAlarm = customAlarm;
        update(customAlarm);
    }

    /**
     * update front alarm
     * @param frontAlarm alarm
     */
    public void updateFrontAlarm(Alarm frontAlarm) {
        this.frontAlarm = frontAlarm;
        update(frontAlarm);
    }

    /**
     * add alarm
     * @param frontAlarm alarm
     */
    public void addFrontAlarm(Alarm frontAlarm) {
        this.frontAlarm = frontAlarm;
        add(frontAlarm);
    }

    /**
     * add alarm
     * @param customAlarm alarm
     */
    public void addCustomAlarm(Alarm customAlarm) {
        this.customAlarm = customAlarm;
        add(customAlarm);
    }

    /**
     * Each remove posts its own event, so clearing both alarms posts two events, and posts none
     * when neither alarm is set.
     */
    public void removeAllAlarm() {
        removeCustomAlarm();
        removeFrontAlarm();
    }

    public void removeFrontAlarm() {
        // With no cached alarm there is nothing to delete, so the method returns without touching
        // the database or posting an event.
        if(frontAlarm == null) {
            return;
        }
        DBFactory.instance().getDaoSession().getAlarmDao().deleteInTx(frontAlarm);
        frontAlarm = null;
        EventBus.getDefault().post(new AlarmRefreshEvent());
    }

    public void removeCustomAlarm() {
        if(customAlarm == null) {
            return;
        }
        DBFactory.instance().getDaoSession().getAlarmDao().deleteInTx(customAlarm);
        customAlarm = null;
        EventBus.getDefault().post(new AlarmRefreshEvent());
    }

    /**
     * update to db
     * @param alarm alarm
     */
    private void update(Alarm alarm) {
        DBFactory.instance().getDaoSession().getAlarmDao().updateInTx(alarm);
        EventBus.getDefault().post(new AlarmRefreshEvent());
    }

    /**
     * add to db
     * @param alarm alarm
     */
    private void add(Alarm alarm) {
        DBFactory.instance().getDaoSession().getAlarmDao().insertInTx(alarm);
        EventBus.getDefault().post(new AlarmRefreshEvent());
    }
}
