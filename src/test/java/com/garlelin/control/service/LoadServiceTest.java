/*
 * Runs LoadService under Robolectric against a local HTTP server that answers each request path
 * with the matching entry of /cloud/room.json, then checks the stores it fills. Each test empties
 * the process-wide stores, serves some or all paths, and calls load(). load() starts the service
 * and runs the main looper until onLoadDone, reached through EventBus, counts the latch down. The
 * tests cover a cloud load followed by a database-only load, a fallback to rows already in the
 * database when one fetch fails, and a self-check started by broadcast whose report is read back
 * from the server's request log.
 */
package com.garlelin.control.service;

import static com.garlelin.housekeeper.launcher.StartChain.withCrc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.bean.GroupResp;
import com.garlelin.control.event.LoadDoneEvent;
import com.garlelin.control.handler.data.DBApi;
import com.garlelin.control.handler.data.SerialPortApi;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.GroupStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Device;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.serialport.module.impl.ActuatorGarlelin;
import com.garlelin.serialport.stub.Rs485Bus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.CloudServer;

/** The configuration load (LoadService) against the cloud stand-in, and the self-check report. */
@RunWith(RobolectricTestRunner.class)
public class LoadServiceTest {
    /**
     * Both a key of room.json and the path the device list is fetched from, so it can be left
     * unanswered.
     */
    private static final String DEVICES = "/rcucloud/rcu/getDevices";
    /**
     * Static so the serial bus is started only once for as long as this class's static state
     * lives.
     */
    private static boolean busStarted;

    private CloudServer cloud;
    /**
     * Maps each request path to the response body served for it; the activation test checks that
     * every key is requested.
     */
    private JSONObject room;
    /**
     * Counted down by onLoadDone; load() replaces it after each wait, so a second load in one test
     * waits for its own event.
     */
    private CountDownLatch loaded;

    @Before
    public void setUp() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/cloud/room.json")) {
            room = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        cloud = CloudServer.start("target/cloud.jks");
        // The stores and the running flag are static and outlive a single test, so they are reset
        // before each one.
        emptyStores();
        SysState.isLoadServiceRunning = false;
        loaded = new CountDownLatch(1);
        // Registered only after the latch exists, so an event can only count down this test's
        // latch.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        cloud.stop();
    }

    @Subscribe
    public void onLoadDone(LoadDoneEvent event) {
        loaded.countDown();
    }

    /**
     * Answers every path in room except the given ones; an excepted path gets no answer, which the
     * fallback test uses as a failed fetch.
     */
    private void serve(String... except) {
        for (Map.Entry<String, Object> e : room.entrySet()) {
            if (!Arrays.asList(except).contains(e.getKey())) {
                cloud.answer(e.getKey(), JSON.toJSONString(e.getValue()));
            }
        }
    }

    /** Runs LoadService on this start intent until LoadDoneEvent; the system then destroys the stopped service. */
    private void load(Intent intent) throws Exception {
        ServiceController<LoadService> service = Robolectric.buildService(LoadService.class, intent).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 30000;
        // Each pass waits 20 ms for the event, then runs whatever the service posted to the main
        // looper; the loop ends when the event arrives or after 30 s.
        while (!loaded.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("LoadDoneEvent", 0, loaded.getCount());
        service.destroy();
        loaded = new CountDownLatch(1);
    }

    /**
     * The type extra picks the load: the tests use 2 for a load from the cloud and 0 for one from
     * the database only.
     */
    private static Intent start(int type, String from) {
        return new Intent(App.instance(), LoadService.class).putExtra("type", type).putExtra("from", from);
    }

    /**
     * Checks one value in each of the module, device, group, model and param stores, plus the link
     * from device d2 to module M1.
     */
    private static void assertRoomLoaded() {
        assertTrue(ModuleStore.instance().findIModule("M1") instanceof ActuatorGarlelin);
        assertEquals(2, DeviceStore.instance().getLampsByGroupId("g1").size());
        assertEquals("M1", DeviceStore.instance().getLightById("d2").getDevice().getControlDevices().get(0).getModuleCode());
        assertEquals("卧室", GroupStore.instance().getLampGroups().get(0).getName());
        assertEquals("明亮", ModelStore.instance().getVisibleModels().get(0).getName().getZh());
        assertEquals("杭州", ParamStore.city);
    }

    @Test
    public void activationLoadsFromCloudAndNextStartFromDatabase() throws Exception {
        serve();
        load(start(2, null));
        assertRoomLoaded();
        assertEquals("拨打8000联系前台", ParamStore.helpText);
        assertEquals("8101", SysState.phoneNumber);
        List<String> paths = new ArrayList<>();
        for (CloudServer.Request r : cloud.requests()) {
            paths.add(r.path);
        }
        assertTrue(paths.containsAll(room.keySet()));

        // Next boot (SplashActivity -> LoadActivity without extras): type 0, the database only.
        emptyStores();
        // Request count before the database-only load; it must not grow, so type 0 may make no
        // cloud request.
        int asked = cloud.requests().size();
        load(start(0, null));
        assertRoomLoaded();
        assertEquals("拨打8000联系前台", ParamStore.helpText);
        assertEquals("8101", SysState.phoneNumber);
        assertEquals(asked, cloud.requests().size());
    }

    /** The stores are process-wide: empty them as a fresh start finds them. */
    private static void emptyStores() {
        // Module, device and model stores are cached empty and then deal() is called on each; the
        // group and param stores take empty lists.
        ModuleStore.instance().cache(null);
        ModuleStore.instance().deal();
        DeviceStore.instance().cache(null);
        DeviceStore.instance().deal();
        ModelStore.instance().cache(null);
        ModelStore.instance().deal();
        GroupStore.instance().cache(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        ParamStore.instance().cache(new ArrayList<>());
        // These static fields are set by the load apart from the store caches, so they are cleared
        // separately.
        ParamStore.helpText = null;
        SysState.phoneNumber = null;
    }

    @Test
    public void failedFetchFallsBackToStoredCopy() throws Exception {
        // A copy stored by an earlier load.
        DBApi.saveDevices("1", JSON.parseArray(room.getJSONArray(DEVICES).toJSONString(), Device.class));
        DBApi.saveDeviceGroup(room.getJSONObject("/rcucloud/rcu/params/getDeviceGroup")
                .getObject("datas", GroupResp.Datas.class));
        // With the device path unanswered, assertRoomLoaded can only pass if the devices come from
        // the rows saved above.
        serve(DEVICES);   // the device list now fails (404)
        load(start(2, null));
        assertRoomLoaded();
    }

    @Test
    public void cloudSelfCheckPostsReport() throws Exception {
        // The main screen has the bus open; module 1 answers the software-version query with 01 02.
        if (!busStarted) {
            SerialPortApi.instance().start();
            busStarted = true;
        }
        // Only 8-byte frames starting 0x66 with 0xfc in byte 4 get a reply, which carries the
        // address from byte 1; every other frame gets none. The reply ends in 01 02, which the
        // report must show as 0102.
        Rs485Bus.reset(frame -> frame.length == 8 && frame[0] == 0x66 && frame[4] == (byte) 0xfc
                ? withCrc(0x66, frame[1], 0x01, 0x08, 0x02, 0x01, 0x02) : null);
        serve();
        // The IoT app asks for a self-check from the cloud.
        Bundle bundle = new Bundle();
        bundle.putString("type", "action_iot_app_check");
        bundle.putString("result", "cloud");
        App.instance().sendBroadcast(new Intent("com.garlelin.action.IotToLauncher").putExtra("bundle", bundle));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast leads to a started service; the intent it was started with is taken from
        // the shadow and run through load().
        Intent started = shadowOf(App.instance()).getNextStartedService();
        assertNotNull(started);
        load(started);

        String report = null;
        long end = System.currentTimeMillis() + 10000;
        // The report may arrive after load() returns, so the request log is polled every 20 ms for
        // up to 10 s; the last matching request wins.
        while (report == null && System.currentTimeMillis() < end) {
            for (CloudServer.Request r : cloud.requests()) {
                if (r.path.equals("/rcucloud/rcu/log/checkResult")) {
                    // The body arrives URL-encoded and is decoded before the text checks.
                    report = URLDecoder.decode(r.body, "UTF-8");
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(report);
        assertTrue(report, report.contains("模块配置更新成功|设备配置更新成功|模式配置更新成功|参数配置更新成功|"));
        assertTrue(report, report.contains("强电模块1：0102|"));
        assertTrue(report, report.contains("读卡错误次数：0|"));
    }

}
