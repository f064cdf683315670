package com.garlelin.housekeeper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.db.DBFactory;
import com.garlelin.db.entity.Alarm;
import com.garlelin.db.entity.Param;
import com.garlelin.housekeeper.launcher.activity.AlarmRemindActivity;
import com.garlelin.housekeeper.launcher.activity.DialActivity;
import com.garlelin.housekeeper.launcher.activity.IncomingActivity;
import com.garlelin.housekeeper.launcher.activity.SipActivity;
import com.garlelin.housekeeper.launcher.activity.MainActivity;
import com.garlelin.housekeeper.launcher.activity.SearchTabActivity;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.serialport.stub.Rs485Bus;
import com.weigan.loopview.LoopView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The start chain and the guest screens, each opened from the chain and used as a guest would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-port", shadows = RealTimeSleep.class)
public class GuestScreensTest {

    @After
    public void tearDown() {
        StartChain.stop();
    }

    private static boolean sent(byte[] frame) {
        return sent(frame, 5000);
    }

    private static boolean sent(byte[] frame, long timeoutMs) {
        return StartChain.runUntil(() -> {
            synchronized (Rs485Bus.FRAMES) {
                for (byte[] f : Rs485Bus.FRAMES) {
                    if (Arrays.equals(f, frame)) {
                        return true;
                    }
                }
            }
            return false;
        }, timeoutMs);
    }

    private static List<String> screens() {
        List<String> names = new ArrayList<>();
        for (String screen : StartChain.SCREENS) {
            names.add(screen.substring(0, screen.indexOf(':')));
        }
        return names;
    }

    @Test
    public void splashGoesToSearchOnANewPanelAndThroughLoadToMainOnAConfiguredOne() throws Exception {
        StartChain.standIns(false);
        StartChain.launch(SearchTabActivity.class, 30000);
        assertEquals(Arrays.asList("SplashActivity", "SearchTabActivity"), screens());
        StartChain.stop();

        // IotConstant.txt on the panel, its configuration in the cloud. The local database is empty, so
        // MainActivity sends it back to LoadActivity for a load from the cloud.
        StartChain.standIns(true);
        long start = System.currentTimeMillis();
        MainActivity shown = StartChain.launch(MainActivity.class, 60000);
        assertEquals(Arrays.asList("SplashActivity", "LoadActivity", "MainActivity", "LoadActivity", "MainActivity"),
                screens());
        String main = StartChain.SCREENS.get(4);
        assertTrue(main, main.contains("[回家]"));
        // The hotel and room come from the cloud, possibly after the screen is first drawn.
        assertTrue(StartChain.describe(shown), StartChain.runUntil(
                () -> StartChain.texts(shown.getWindow().getDecorView()).contains("海景酒店 · 0808"), 5000));
        // The screen that sent the panel to the reload is gone, and so is its idle timer: touched every 2 s, the
        // panel stays on the More tab past 20 s from the start.
        assertEquals(1, StartChain.alive(MainActivity.class));
        StartChain.tap(R.id.layoutMore);
        while (System.currentTimeMillis() < start + 25000) {
            long t = SystemClock.uptimeMillis();
            shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 10, 10, 0));
            StartChain.run(2000);
        }
        assertTrue(StartChain.texts(shown.getWindow().getDecorView()).contains(shown.getString(R.string.language_switch)));
    }

    @Test
    public void controlTabReachesTheBus() throws Exception {
        StartChain.standIns(true);
        MainActivity main = StartChain.launch(MainActivity.class, 60000);
        StartChain.tap(main.getString(R.string.lamp));
        StartChain.tap("床头灯");
        // Relay 1 on (the actuator's frame head is blank in the code).
        assertTrue("lamp", sent(StartChain.withCrc(0x81)));
        StartChain.tap(R.id.btnClose);
        StartChain.tap(main.getString(R.string.curtain));
        StartChain.tap(R.id.btnOpen);
        // Relay 3 (open) on, relay 4 (close) off.
        assertTrue("curtain", sent(StartChain.withCrc(0x66, 5, 3, 9, 1, 0x83, 0x04)));
        StartChain.tap(R.id.btnClose);
        StartChain.tap(main.getString(R.string.air_condition));
        StartChain.tap(R.id.ivIncrease);
        // The panel was at 24: register 2 set to 25.
        assertTrue("setpoint", sent(StartChain.withCrc(3, 6, 0, 2, 0, 25)));
        StartChain.tap(R.id.btnClose);
        StartChain.tap("回家");
        assertTrue("scene", sent(StartChain.withCrc(0x66, 5, 3, 8, 1, 0x82)));
        StartChain.tap(main.getString(R.string.dnd));
        assertTrue("dnd", sent(StartChain.withCrc(0x66, 6, 3, 8, 2, 0x82)));
    }

    @Test
    public void otherDevicesPageSwitchesASocketAtTheFirstTap() throws Exception {
        StartChain.standIns(true);
        // A socket on relay 7, and the control layout whose more-button lists the other devices.
        JSONArray devices = StartChain.panel.getJSONArray("/rcucloud/rcu/getDevices");
        devices.add(JSON.parseObject("{\"id\":\"J1\",\"deviceType\":\"jack\",\"deviceCode\":\"jack\",\"show\":true,"
                + "\"name\":{\"zh\":\"插座\"},\"controlList\":[{\"moduleCode\":\"1\",\"address485\":\"5\",\"code\":\"7\"}]}"));
        StartChain.cloud.answer("/rcucloud/rcu/getDevices", devices.toJSONString());
        JSONObject params = StartChain.panel.getJSONObject("/rcucloud/rcu/params/getRoomHkParams");
        params.getJSONArray("datas").add(JSON.parseObject("{\"key\":\"control_ui_num\",\"value\":\"2\"}"));
        StartChain.cloud.answer("/rcucloud/rcu/params/getRoomHkParams", params.toJSONString());
        StartChain.launch(MainActivity.class, 60000);
        StartChain.tap(R.id.controlMore);
        StartChain.tap(R.id.switchOther);
        // Relay 7 on.
        assertTrue(sent(StartChain.withCrc(0x87)));
    }

    @Test
    public void wakeUpAlarmRingsAtItsMinute() throws Exception {
        StartChain.standIns(true);
        MainActivity main = StartChain.launch(MainActivity.class, 60000);
        StartChain.tap(main.getString(R.string.alarm));
        StartChain.tap(R.id.ivAddCustom);
        // The earliest the picker takes: half past a minute, at least a minute ahead.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.SECOND, 30 + 60);
        turn(R.id.lvHour, at.get(Calendar.HOUR_OF_DAY));
        turn(R.id.lvMinute, at.get(Calendar.MINUTE));
        StartChain.tap(R.id.btnSubmit);
        String time = String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        assertTrue(StartChain.texts(main.getWindow().getDecorView()).contains(time));
        // A front-desk wake-up call from an hour ago, set after the last tick before the alarm: the alarm's tick
        // clears it and still rings the guest's own alarm.
        StartChain.run(at.getTimeInMillis() / 60000 * 60000 - 58000 - System.currentTimeMillis());
        AlarmStore.instance().addFrontAlarm(new Alarm(null, "M1", 2, System.currentTimeMillis() - 3600000, "", true));
        String remind = StartChain.reached(AlarmRemindActivity.class, 150000);
        assertTrue(remind, remind.contains("[" + time + "]"));
        assertTrue(System.currentTimeMillis() / 60000 == at.getTimeInMillis() / 60000);
    }

    @Test
    public void sceneScheduledForTheMinuteRunsAtItsTick() throws Exception {
        StartChain.standIns(true);
        StartChain.launch(MainActivity.class, 60000);
        // The cloud's params with a timetable: 回家 (relay 2 on) at the next tick's minute, 睡眠 (relay 1 off) a minute later.
        long next = (System.currentTimeMillis() / 60000 + 1) * 60000;
        List<Param> params = DBFactory.instance().getDaoSession().getParamDao().loadAll();
        params.add(new Param("jobsch_list", "[{\"modelId\":\"M1\",\"schTime\":\"" + DateUtil.format(next, "HH:mm")
                + "\"},{\"modelId\":\"M2\",\"schTime\":\"" + DateUtil.format(next + 60000, "HH:mm") + "\"}]"));
        ParamStore.instance().cache(params);
        Rs485Bus.FRAMES.clear();
        assertTrue(sent(StartChain.withCrc(0x66, 5, 3, 8, 1, 0x82), next + 10000 - System.currentTimeMillis()));
        assertFalse(sent(StartChain.withCrc(0x66, 5, 3, 8, 1, 0x01), 2000));
    }

    @Test
    public void phoneTabRegistersAndDials() throws Exception {
        StartChain.standIns(true);
        StartChain.launch(MainActivity.class, 60000);
        StartChain.tap(R.id.layoutPhone);
        // Registered with the PBX: the keypad opens.
        assertTrue(StartChain.view(R.id.layoutDial).isEnabled());
        StartChain.tap("前台");
        String dial = StartChain.reached(DialActivity.class, 5000);
        assertTrue(dial, dial.contains("[8000]"));
        // The front desk picks up: the call screen; the guest hangs up and is back on the phone tab.
        StartChain.pbx.remoteAnswer();
        assertNotNull(StartChain.reached(SipActivity.class, 5000));
        StartChain.tap(R.id.ivHangup);
        assertTrue(StartChain.top() instanceof MainActivity);
        // The front desk calls: one incoming screen, with its name from the address book; the guest refuses it.
        StartChain.pbx.incoming("\"Reception\" <sip:8000@pbx>");
        String incoming = StartChain.reached(IncomingActivity.class, 5000);
        assertTrue(incoming, incoming.contains("[前台] [8000]"));
        StartChain.run(1000);
        assertEquals(1, StartChain.alive(IncomingActivity.class));
        StartChain.tap(R.id.ivHangup);
        assertTrue(StartChain.top() instanceof MainActivity);
    }

    @Test
    public void languageChangeIsSavedAndRestartsTheApp() throws Exception {
        StartChain.standIns(true);
        MainActivity main = StartChain.launch(MainActivity.class, 60000);
        StartChain.tap(R.id.layoutMore);
        StartChain.tap(main.getString(R.string.language_switch));
        int before = StartChain.SCREENS.size();
        StartChain.tap("English");
        assertEquals("en", SPHelper.instance().getData("language", ""));
        assertEquals(Integer.valueOf(0), StartChain.exitStatus);
        // The launcher starts the app anew, and the lamps now go by their English names.
        main = StartChain.waitFor(MainActivity.class, 60000);
        assertTrue(StartChain.SCREENS.get(before).startsWith("SplashActivity:"));
        StartChain.tap(main.getString(R.string.lamp));
        assertTrue(StartChain.describe(main), StartChain.describe(main).contains("[Bed lamp]"));
    }

    @Test
    public void tvPageListsChannelsSwitchesThemAndThePower() throws Exception {
        StartChain.standIns(true);
        // The room's TV (电视, on its own MQTT topic, named after the panel) and its channel list; the UCC on the
        // new protocol.
        String chip = StartChain.CHIP_ID;
        JSONArray devices = StartChain.panel.getJSONArray("/rcucloud/rcu/getDevices");
        devices.add(JSON.parseObject("{\"id\":\"TV1\",\"deviceType\":\"tv\",\"deviceCode\":\"PROJECTION_NOT_TABLE\","
                + "\"speechAlias\":\"电视\",\"show\":false,\"name\":{\"zh\":\"电视\"},\"controlList\":[]}"));
        StartChain.cloud.answer("/rcucloud/rcu/getDevices", devices.toJSONString());
        JSONObject params = StartChain.panel.getJSONObject("/rcucloud/rcu/params/getRoomHkParams");
        params.getJSONArray("datas").add(JSON.parseObject("{\"key\":\"use_newpc\",\"value\":\"true\"}"));
        StartChain.cloud.answer("/rcucloud/rcu/params/getRoomHkParams", params.toJSONString());
        StartChain.cloud.answer("/rcucloud/tv/getTvMqtt", "{\"code\":\"200\",\"datas\":\"tv/" + chip + "\"}");
        StartChain.cloud.answer("/tv.xml", "<tv><item><channel>1</channel><zhName>新闻</zhName><enName>News</enName></item>"
                + "<item><channel>5</channel><zhName>体育</zhName><enName>Sports</enName></item></tv>");
        MainActivity main = StartChain.launch(MainActivity.class, 60000);
        // The TV and the UCC on the broker; the TV answers each online check.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        MqttClient peer = new MqttClient(params.getJSONArray("datas").getJSONObject(0).getString("value"), "tv",
                new MemoryPersistence());
        peer.connect();
        peer.subscribe("#", (topic, msg) -> {
            String text = new String(msg.getPayload(), StandardCharsets.UTF_8);
            heard.add(topic + " " + text);
            if (text.equals(chip + "-tvIsConnect:")) {
                peer.publish("tv/" + chip, new MqttMessage("tv_connect:".getBytes()));
            }
        });
        // The UCC puts the TV remote on the More tab.
        JSONObject push = new JSONObject();
        push.put("type", "layout_config");
        push.put("messageId", "tv");
        push.put("data", "{\"more\":{\"emqxLayoutInfo\":[{\"layoutIndex\":1,\"type\":\"tv_control\",\"label\":\"电视遥控\","
                + "\"iconUri\":\"/upload/tv.png\"}]}}");
        assertTrue(StartChain.runUntil(() -> {
            try {
                peer.publish("housekeeper/topic/client/ucc/" + chip, new MqttMessage(push.toJSONString().getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            StartChain.run(1000);
            return heard(heard, "housekeeper/topic/layout_config", "\"tv\"", 0);
        }, 30000));
        StartChain.tap(R.id.layoutMore);
        StartChain.tap("电视遥控");
        assertTrue(StartChain.runUntil(() -> StartChain.texts(main.getWindow().getDecorView()).contains("体育"), 5000));
        StartChain.tap("体育");
        assertTrue(heard(heard, "housekeeper/tv/" + chip, "\"name\":\"5\"", 5000));
        View power = StartChain.view(R.id.ivPower);
        StartChain.tap(R.id.ivPower);
        assertTrue(heard(heard, "housekeeper/tv/" + chip, "ACTION_SHUTDOWN", 5000));
        assertTrue(StartChain.runUntil(power::isEnabled, 5000));
        StartChain.run(1000);
        assertNull(StartChain.exitStatus);
        peer.disconnect();
    }

    private static boolean heard(List<String> heard, String topic, String text, long timeoutMs) {
        return StartChain.runUntil(() -> {
            synchronized (heard) {
                for (String m : heard) {
                    if (m.startsWith(topic + " ") && m.contains(text)) {
                        return true;
                    }
                }
            }
            return false;
        }, timeoutMs);
    }

    /** Drags the wheel, as a finger does, until it shows the value. */
    private static void turn(int wheel, int value) {
        LoopView view = StartChain.view(wheel);
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        int step = value >= view.getSelectedItem() ? -1 : 1;
        while (view.getSelectedItem() != value) {
            y += step;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        StartChain.run(300);
    }
}
