/*
 * Checks that rows written through the session, AlarmStore and StateStore survive closing and
 * reopening the database. It also checks that after clear() no session is handed out and that a
 * new init builds a new session reading from the file. tearDown clears the factory after each
 * test, so the next one starts with no open session.
 */
package com.garlelin.db;


import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.StateStore;
import com.garlelin.db.dao.DaoSession;
import com.garlelin.db.entity.Alarm;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Module;
import com.garlelin.db.entity.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBFactoryTest {

    @After
    public void tearDown() {
        DBFactory.instance().clear();
    }

    @Test
    public void storedRowsAreReadBackAfterReopen() throws Exception {
        DBFactory.instance().init(RuntimeEnvironment.getApplication());
        DaoSession session = DBFactory.instance().getDaoSession();

        // As DBApi.saveModules / saveDevices do.
        Module module = new Module();
        module.setModuleCode("7");
        module.setModuleType("强电模块");
        module.setRs485Address("3");
        module.setRetry(1);
        // deleteAll before insertInTx leaves exactly one module row, which get(0) after reopening
        // relies on.
        session.getModuleDao().deleteAll();
        session.getModuleDao().insertInTx(Collections.singletonList(module));
        Device device = new Device();
        device.setId("d1");
        device.setDeviceType("light");
        device.setControlList("[{\"moduleCode\":\"7\",\"address485\":\"3\",\"code\":\"2\"}]");
        session.getDeviceDao().deleteAll();
        session.getDeviceDao().insertInTx(Collections.singletonList(device));

        // A guest alarm added and then moved: the update finds the row by the id the insert gave.
        Alarm alarm = new Alarm();
        alarm.setType(1);
        alarm.setTime(1000L);
        alarm.setEnable(true);
        // The update must find the row inserted by addCustomAlarm; after reopening there is still
        // one alarm, with the later time.
        AlarmStore.instance().addCustomAlarm(alarm);
        alarm.setTime(2000L);
        AlarmStore.instance().updateCustomAlarm(alarm);

        // StateStore writes through an async session; wait for the row.
        StateStore.instance().updateDevState("d1", "{\"state\":\"on\"}");
        // Polls up to 100 times, 50 ms apart, until the async write shows up in the table.
        for (int i = 0; i < 100 && session.getStateDao().count() == 0; i++) {
            Thread.sleep(50);
        }

        // Closing and reopening makes every value below come from the file rather than from
        // objects of the first session.
        DBFactory.instance().clear();
        DBFactory.instance().init(RuntimeEnvironment.getApplication());
        DaoSession reopened = DBFactory.instance().getDaoSession();

        Module m = reopened.getModuleDao().loadAll().get(0);
        assertEquals("3", m.getRs485Address());
        assertEquals(1, m.getRetry());
        Device d = reopened.getDeviceDao().loadAll().get(0);
        assertEquals("7", d.getControlDevices().get(0).getModuleCode());
        List<Alarm> alarms = reopened.getAlarmDao().loadAll();
        assertEquals(1, alarms.size());
        assertEquals(2000L, alarms.get(0).getTime());
        assertTrue(alarms.get(0).getEnable());
        State state = reopened.getStateDao().loadAll().get(0);
        // Written by updateDevState for device d1, not set by the test.
        assertEquals(2, state.getType());
        assertEquals("{\"state\":\"on\"}", state.getStatus());
    }

    @Test
    public void clearLeavesNoStaleSession() {
        DBFactory.instance().init(RuntimeEnvironment.getApplication());
        DaoSession first = DBFactory.instance().getDaoSession();
        Alarm alarm = new Alarm();
        alarm.setType(2);
        first.getAlarmDao().insert(alarm);

        DBFactory.instance().clear();
        // After clear() the factory hands out no session until init is called again.
        assertNull(DBFactory.instance().getDaoSession());

        DBFactory.instance().init(RuntimeEnvironment.getApplication());
        DaoSession second = DBFactory.instance().getDaoSession();
        assertNotSame(first, second);
        // Loaded fresh from the file, not the instance cached by the closed session.
        Alarm loaded = second.getAlarmDao().load(alarm.getId());
        assertNotSame(alarm, loaded);
        assertEquals(2, loaded.getType());
    }
}
