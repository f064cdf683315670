package com.garlelin.housekeeper.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.garlelin.control.handler.data.SerialPortApi;
import com.garlelin.control.service.LoadService;
import com.garlelin.db.DBFactory;
import com.garlelin.db.dao.DaoSession;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.Module;
import com.garlelin.db.entity.Param;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.stub.Rs485Bus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A configured panel for the tests that go through receivers to the controls: the configuration is put
 * into the DB and loaded into the stores by LoadService with type 0 (a local load), and the serial
 * port is started as MainActivity starts it, through SerialPortApi (once per JVM: one per test class).
 */
public class Panel {
    private static boolean started;

    public static void load(List<Module> modules, List<Device> devices, List<Model> models, List<Param> params) {
        DaoSession dao = DBFactory.instance().getDaoSession();
        dao.getModuleDao().insertInTx(modules);
        dao.getDeviceDao().insertInTx(devices);
        dao.getModelDao().insertInTx(models);
        dao.getParamDao().insertInTx(params);
        Robolectric.buildService(LoadService.class, new Intent().putExtra("type", 0)).create().startCommand(0, 1).destroy();
        if (!started) {
            SerialPortApi.instance().start();
            started = true;
        }
    }

    public static Module module(String code, String type, String address) {
        Module m = new Module();
        m.setModuleCode(code);
        m.setModuleName(code);
        m.setModuleType(type);
        m.setRs485Address(address);
        return m;
    }

    /** controlList: the JSON list of the device's control points on the modules. */
    public static Device device(String id, String type, String code, String alias, String controlList) {
        Device d = new Device();
        d.setId(id);
        d.setDeviceType(type);
        d.setDeviceCode(code);
        d.setName("{\"zh\":\"" + alias + "\"}");
        d.setSpeechAlias(alias);
        d.setShow(true);
        d.setControlList(controlList);
        return d;
    }

    public static Param param(String key, String value) {
        Param p = new Param();
        p.setKey(key);
        p.setValue(value);
        return p;
    }

    /** The bundles of the broadcasts sent so far with this action. */
    public static List<Bundle> sent(String action) {
        List<Bundle> bundles = new ArrayList<>();
        for (Intent intent : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                bundles.add(intent.getBundleExtra("bundle"));
            }
        }
        return bundles;
    }

    /** Runs the main looper until the condition holds (work of the pool threads included), 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Stops the bus poll and waits for the poll thread's current pass to end, so that no other thread polls. */
    public static void stopPolling() throws Exception {
        Field f = SerialPortMaster.class.getDeclaredField("pollThread");
        f.setAccessible(true);
        Thread t = (Thread) f.get(SerialPortMaster.instance());
        SerialPortMaster.instance().stopLoop();
        if (t != null) {
            t.join();
        }
    }

    /** Whether a frame that starts with these bytes went out on the bus. */
    public static boolean frame(int... bytes) {
        synchronized (Rs485Bus.FRAMES) {
            for (byte[] f : Rs485Bus.FRAMES) {
                boolean same = f.length >= bytes.length;
                for (int i = 0; same && i < bytes.length; i++) {
                    same = (f[i] & 0xff) == bytes[i];
                }
                if (same) {
                    return true;
                }
            }
        }
        return false;
    }
}
