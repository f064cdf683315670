/*
 * Exercises MqttHandler and its topic handlers end to end against a broker process on a free local
 * port. The app's MQTT client is bound to a real MqttService through Robolectric, and a plain Paho
 * peer subscribed to every topic records what the app publishes. Each test publishes as the peer,
 * then polls with waitFor until the app's reply, a bus frame captured by Rs485Bus, or a SysState
 * flag shows up. waitFor also idles the main looper, where the service delivers its callbacks.
 * Subscriptions are confirmed from the broker's log before anything is sent to them, and tearDown
 * waits for the app to see the broker's loss before it resets shared statics.
 */
package com.garlelin.control.handler.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.contants.Const;
import com.garlelin.control.handler.control.DPControl;
import com.garlelin.control.handler.control.LampControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.receiver.GarlelinReceiver;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Module;
import com.garlelin.db.entity.Param;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.SensorStatus;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.stub.Rs485Bus;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * MqttHandler and its topic handlers against a real broker: Debian's mosquitto, started here on
 * 127.0.0.1 (`mosquitto -c target/mosquitto-PORT.conf`: a listener on that port, anonymous clients,
 * subscriptions logged). A plain Paho client plays the UCC/PC, the TV and the other panel.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttHandlerTest {
    /**
     * Injected both as AndroidUtil's chipId and as SysState.masterDeviceName; the heartbeat and
     * office-door checks look for this exact text.
     */
    private static final String CHIP = "0123456789ABCDEF0123456789ABCDEF";

    private Process broker;
    private int port;
    private MqttClient peer;
    /**
     * Holds {topic, payload} pairs. Paho's callback thread fills it and the test thread reads it,
     * so every access synchronizes on the list.
     */
    private final List<String[]> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The panel's id comes from its eMMC CID file, which this machine lacks.
        Field f = AndroidUtil.class.getDeclaredField("chipId");
        f.setAccessible(true);
        // chipId is static, so the instance argument is null.
        f.set(null, CHIP);
        SysState.masterDeviceName = CHIP;
        // The serial port is opened once per sandbox (other classes may have done it).
        Field read = SerialPortMaster.class.getDeclaredField("read");
        read.setAccessible(true);
        // The private read field is used to tell whether the port was already opened by an earlier
        // class in the same sandbox.
        if (read.get(SerialPortMaster.instance()) == null) {
            SerialPortMaster.instance().start(null);
        }
        // Binding port 0 lets the OS pick a free port; the socket is closed at once so the broker
        // can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        startBroker();
        // MqttAndroidClient binds MqttService; Robolectric hands the bind the real service.
        Application app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.buildService(MqttService.class).create().startCommand(0, 1).get();
        // Without this, Robolectric would give MqttAndroidClient's bindService call no binder for
        // MqttService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent()));
        peer = new MqttClient("tcp://127.0.0.1:" + port, "peer", new MemoryPersistence());
        peer.connect();
        // The wildcard lets the peer see the app's own publications on every topic.
        peer.subscribe("#", this::collect);
    }

    @After
    public void tearDown() throws Exception {
        broker.destroy();
        // Waiting for the process to exit makes sure the connection is really gone before the app
        // is expected to notice.
        broker.waitFor();
        // The app sees the loss and drops its handlers (and their timers) itself.
        waitFor(() -> !SysState.mqttIsOk);
        // Statics outlive the test in Robolectric's sandbox: back to the defaults other classes expect.
        SysState.isMaster = SysState.isPowerOn = true;
        // Each of these flags is set to true or changed by some test, so all of them go back to
        // false.
        SysState.ownedSlave = SysState.isPublicArea = SysState.isPcACConfigV2 = SysState.isSOS = SysState.isDnd = false;
        SysState.airConfig = null;
        SysState.tvTopics = null;
    }

    private void startBroker() throws Exception {
        // The config and the log are both named by port; awaitSubscribed reads the same log path.
        File conf = new File("target/mosquitto-" + port + ".conf");
        try (FileWriter w = new FileWriter(conf)) {
            // Only subscribe and error events are logged, so the log's subscribe lines are the
            // evidence awaitSubscribed looks for.
            w.write("listener " + port + " 127.0.0.1\nallow_anonymous true\nlog_type subscribe\nlog_type error\n");
        }
        // Redirecting to the file truncates it, so after a restart the log holds only the new
        // broker's subscriptions.
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(new File("target/mosquitto-" + port + ".log")).start();
        // The broker counts as ready once a TCP connect to the port succeeds, failing after the
        // default 5 s.
        assertTrue(waitFor(() -> {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    private void collect(String topic, MqttMessage msg) {
        synchronized (received) {
            received.add(new String[]{topic, new String(msg.getPayload())});
        }
    }

    // Connects the app and waits until the broker has its subscriptions to these topics.
    private void connect(String[] topics, String... params) throws Exception {
        List<Param> list = new ArrayList<>();
        list.add(new Param("ucc_address", "tcp://127.0.0.1:" + port));
        for (int i = 0; i < params.length; i += 2) {
            // params alternate key and value; an odd count makes params[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            list.add(new Param(params[i], params[i + 1]));
        }
        // The broker address and any extra params are cached before MqttHandler starts.
        ParamStore.instance().cache(list);
        MqttHandler.instance().start();
        assertTrue(waitFor(() -> SysState.mqttIsOk));
        awaitSubscribed(topics);
    }

    private void awaitSubscribed(String... topics) throws Exception {
        File log = new File("target/mosquitto-" + port + ".log");
        for (String topic : topics) {
            assertTrue("not subscribed: " + topic, waitFor(() -> {
                try {
                    for (String line : Files.readAllLines(log.toPath())) {
                        // The leading space keeps a topic from matching a longer one that ends
                        // with it: tv/room1 does not match a line ending in xtv/room1.
                        if (line.endsWith(" " + topic)) {
                            return true;
                        }
                    }
                } catch (IOException ignored) {
                }
                // The whole log is reread on each poll; a read error simply counts as not yet
                // subscribed.
                return false;
            }));
        }
    }

    private void publish(String topic, String payload) throws Exception {
        // QoS 0 and not retained: the broker drops the message if the app has not subscribed yet,
        // which is why connect waits for subscriptions.
        peer.publish(topic, payload.getBytes(), 0, false);
    }

    private String send(String topic, String payload, String replyTopic, String text) throws Exception {
        return send(topic, payload, replyTopic, text, 5000);
    }

    /** Publishes as the peer (unless topic is null) and takes the app's message on replyTopic containing text. */
    private String send(String topic, String payload, String replyTopic, String text, long ms) throws Exception {
        // A null topic only waits for something the app publishes on its own, such as heartbeats
        // and events.
        if (topic != null) {
            publish(topic, payload);
        }
        // A one-element array, because the lambda cannot assign a local variable.
        String[] hit = new String[1];
        assertTrue("no " + text + " on " + replyTopic, waitFor(() -> {
            synchronized (received) {
                for (String[] m : received) {
                    if (m[0].equals(replyTopic) && m[1].contains(text)) {
                        // Removing the match means a later send for the same topic and text needs
                        // a fresh message. The return that follows leaves the loop before the
                        // iterator advances again.
                        received.remove(m);
                        hit[0] = m[1];
                        return true;
                    }
                }
            }
            return false;
        }, ms));
        return hit[0];
    }

    private static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 5000);
    }

    // Runs the main looper (the MQTT service's callbacks arrive there) until the condition holds.
    private static boolean waitFor(BooleanSupplier condition, long ms) {
        // With the default 5000 ms and a 20 ms pause, the condition is checked about 250 times.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Runs the main looper's pending tasks, so callbacks queued by the service have run
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    @Test
    public void connectsSubscribesAndReconnectsAfterBrokerRestart() throws Exception {
        // Set before connect so the app subscribes to the TV topic and the test can wait for that
        // subscription.
        SysState.tvTopics = "tv/room1";
        String[] topics = {PCHandler.subUccTopic, PCHandler.subIotTopic, XwHandler.slaveTopic, "tv/room1",
                OtherHandler.doorBellSubTopic};
        // otherSubTopics adds the doorbell topic to the app's subscriptions.
        connect(topics, "use_newpc", "true", "otherSubTopics", OtherHandler.doorBellSubTopic);
        String layout = "{\"type\":\"layout_config\",\"messageId\":\"m1\",\"data\":\"{}\"}";
        // A first round trip shows the handlers work before the broker is killed.
        send(PCHandler.subUccTopic, layout, "housekeeper/topic/layout_config", "\"m1\"");

        broker.destroy();
        broker.waitFor();
        assertTrue(waitFor(() -> !SysState.mqttIsOk));
        // Same port, because port is unchanged; the truncated log means awaitSubscribed below sees
        // only subscriptions made after the restart.
        startBroker();
        peer.reconnect();
        assertTrue(waitFor(peer::isConnected));
        // The peer's subscription went with the old broker (clean session, memory persistence), so
        // it subscribes again.
        peer.subscribe("#", this::collect);
        // The app tries again 30 s after the loss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(waitFor(() -> SysState.mqttIsOk));
        awaitSubscribed(topics);
        // A new messageId keeps this reply apart from the one before the restart.
        send(PCHandler.subUccTopic, layout.replace("m1", "m2"), "housekeeper/topic/layout_config", "\"m2\"");
    }

    @Test
    public void uccCommandsAreCarriedOutAndAnswered() throws Exception {
        connect(new String[]{PCHandler.subUccTopic}, "use_newpc", "true");
        loadRoom();
        String ucc = PCHandler.subUccTopic;
        String pc = "housekeeper/topic/ucc/pc";
        SysState.isMaster = true;
        SysState.isPowerOn = false;
        SysState.pmsIsCheckIn = false;
        // A known starting state, so the checkIn below is what turns the AC on.
        SysState.isPublicArea = false;

        // air_config is stored and answered; on checkIn its welcome action opens the AC (cold, 22).
        String air = "{\"welcomeAct\":\"1\",\"welcomeMode\":\"cold\",\"coldWind\":\"high\",\"coldTem\":22}";
        // The reply's status is read straight from the top-level JSON.
        assertEquals("2", json(send(ucc, msg("type", "air_config", "data", air), pc, "\"air_config\"")).getString("status"));
        assertTrue(new File(Const.LAUNCHER_CONFIG_DIR, "air.config").exists());
        publish(ucc, msg("type", "checkIn"));
        // Waits for the check-in flag and for both AC frames; sent matches only the start of each
        // recorded frame.
        assertTrue(waitFor(() -> SysState.pmsIsCheckIn && sent(3, 5, 0, 0, 0xFF, 1) && sent(3, 6, 0, 2, 0, 22)));

        // air_order without a scene drives the AC itself and closes it after executeTime minutes.
        Rs485Bus.reset(frame -> frame);
        String order = "{\"type\":\"air_order\",\"modelType\":\"hot\",\"speed\":\"high\",\"tem\":26,\"executeTime\":1}";
        String reply = send(ucc, msg("type", "air_order", "data", order), pc, "\"air_order\"");
        // Here the reply's data is itself a JSON string, so it is parsed twice.
        assertEquals("1", json(json(reply).getString("data")).getString("status"));
        assertTrue(waitFor(() -> sent(3, 6, 0, 2, 0, 26)));
        // The closing frame must not appear before executeTime has passed.
        assertFalse(sent(3, 5, 0, 0, 0xFF, 0));
        assertTrue(waitFor(() -> {
            // Each poll advances the clock by one minute, so the executeTime of 1 expires on the
            // first pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return sent(3, 5, 0, 0, 0xFF, 0);
        }));

        // Check-out in between makes the next checkIn trigger the welcome action again.
        publish(ucc, msg("type", "checkOut"));
        assertTrue(waitFor(() -> !SysState.pmsIsCheckIn));

        // air_new_config (V2) is stored and answered; the next checkIn takes its CHECKIN entry (hot, 27).
        String v2 = "{\"workModel\":[{\"model\":\"hot\",\"minTem\":16,\"maxTem\":30,\"isDefault\":true}],"
                + "\"welcomeMode\":[{\"deviceType\":\"AIR\",\"welcomeAct\":\"CHECKIN\",\"action\":\"OPEN\","
                + "\"model\":\"hot\",\"wind\":\"high\",\"tem\":27}]}";
        reply = send(ucc, msg("type", "air_new_config", "data", v2), pc, "\"air_new_config\"");
        assertEquals("2", json(reply).getString("status"));
        assertTrue(new File(Const.LAUNCHER_CONFIG_DIR, "air.config.new").exists());
        publish(ucc, msg("type", "checkIn"));
        assertTrue(waitFor(() -> SysState.pmsIsCheckIn && sent(3, 6, 0, 2, 0, 27)));
        publish(ucc, msg("type", "checkOut"));
        assertTrue(waitFor(() -> !SysState.pmsIsCheckIn));

        // Configurations are written to config/ and answered on their own topics.
        String[][] configs = {{"layout_config", "layout.config", "{}"}, {"guest_demand", "guest.demand", "{}"},
                {"demand_lexicon", "demand.lexicon", "[{\"name\":\"towel\"}]"}};
        for (String[] c : configs) {
            // Each configuration replies on its own housekeeper/topic/<type> topic, and the reply
            // is matched by its messageId.
            reply = send(ucc, msg("type", c[0], "messageId", "id-" + c[0], "data", c[2]), "housekeeper/topic/" + c[0], "id-" + c[0]);
            assertEquals("2", json(reply).getString("status"));
            assertTrue(new File(Const.LAUNCHER_CONFIG_DIR, c[1]).exists());
        }
        String dispatch = "{\"messageId\":\"d1\",\"type\":\"dispatch\",\"dispatchingInfo\":{\"tem\":26}}";
        reply = send(ucc, msg("type", "dispatch", "data", dispatch), "housekeeper/topic/dispatching", "\"d1\"");
        assertEquals("2", json(reply).getString("status"));
        // The dispatching info is kept in SysState with its tem field.
        assertEquals(26, SysState.dispatchingInfo.getTem());

        // The front desk's wake-up call becomes the front alarm.
        String morning = "{\"type\":\"morning\",\"morningId\":\"w1\",\"morningTime\":\"1893456000000\"}";
        reply = send(ucc, msg("type", "morning", "data", morning), pc, "\"morning\"");
        assertEquals("1", json(json(reply).getString("data")).getString("status"));
        // The front alarm keeps the given millisecond value unchanged.
        assertEquals(1893456000000L, AlarmStore.instance().getFrontAlarm().getTime());

        String push = "{\"msgPushId\":\"p1\",\"msgContent\":\"hello\",\"broadcast\":true}";
        send(ucc, msg("type", "message_push", "data", push), pc, "p1");
        // These two only check that a reply carrying the id arrives on the pc topic.
        send(ucc, msg("type", "confirm_service", "data", "{\"messageId\":\"s1-2\"}"), pc, "s1-2");
        String debug = "{\"messageId\":\"sd1\",\"type\":\"openStatusLight\"}";
        send(ucc, msg("type", "sensor_debug", "data", debug), "housekeeper/topic/microwave/sensor/debug", "sd1");
        // The debug order must also put a frame on the bus.
        assertTrue(sent(0x66, 7, 3, 8, 0x0c, 1));

        // Common area: only in public-area mode; scene, AC, light and curtain orders.
        SysState.isPublicArea = true;
        String area = "housekeeper/topic/common_area";
        // The accept order is answered with code 1.
        reply = send(ucc, msg("type", "common_area", "messageId", "c0", "data", "{\"type\":\"accept\"}"), area, "\"c0\"");
        assertEquals(1, json(reply).getIntValue("code"));
        // Each row holds the control type, the controlId and the expected code; the type is also
        // the assertion's message, so a failure names the row.
        String[][] orders = {{"SCENE", "none", "500"}, {"AIR", "ac1", "200"}, {"LIGHT", "light1", "200"},
                {"CURTAIN", "none", "500"}};
        for (String[] o : orders) {
            String data = "{\"type\":\"device_order\",\"data\":{\"controlType\":\"" + o[0] + "\",\"controlId\":\""
                    + o[1] + "\",\"action\":\"open\",\"mode\":\"cold\",\"wind\":\"low\",\"tem\":24}}";
            reply = send(ucc, msg("type", "common_area", "messageId", "c-" + o[0], "data", data), area, "c-" + o[0]);
            assertEquals(o[0], o[2], json(reply).getString("code"));
        }
        // The tem of 24 in the AIR order reaches the bus.
        assertTrue(sent(3, 6, 0, 2, 0, 24));
    }

    @Test
    public void legacyPcCommands() throws Exception {
        // With use_newpc false, the app listens on the legacy PC topic.
        connect(new String[]{PCHandler.subPcTopic}, "use_newpc", "false");
        String pc = PCHandler.subPcTopic;
        publish(pc, msg("type", "morning", "data", "{\"morningTime\":\"1893459600000\"}"));
        assertTrue(waitFor(() -> AlarmStore.instance().getFrontAlarm() != null
                && AlarmStore.instance().getFrontAlarm().getTime() == 1893459600000L));
        // Cleared first, so only the check-out can set it back to true.
        SysState.isFirstTimeInsertCard = false;
        publish(pc, msg("type", "checkOut"));
        assertTrue(waitFor(() -> SysState.isFirstTimeInsertCard));
    }

    @Test
    public void heartbeatAndEventsArePublished() throws Exception {
        // A tem of -99 must come out as the text asserted below, not as a number.
        SysState.tem = -99f;
        SysState.isSOS = false;
        SysState.isPowerOn = true;
        connect(new String[0], "use_newpc", "true");
        // The heartbeat is the message on the pc topic that carries this panel's id as deviceName.
        JSONObject beat = json(send(null, null, "housekeeper/topic/ucc/pc", "\"deviceName\":\"" + CHIP + "\""));
        assertEquals("online", beat.getString("status"));
        assertEquals("未知", beat.getString("tem"));
        assertTrue(beat.getBooleanValue("checkin"));

        String door = "housekeeper/topic/close/door";
        NoCardHandler.instance().onDoorMagnetic(true, false, false);
        // Opening the door while power is on is logged with type 2.
        assertEquals("2", json(send(null, null, door, "取电状态下门开")).getString("type"));
        PowerControl.powerOff(null);
        // Pulling the card logs event 0 on the same topic.
        JSONObject log = json(send(null, null, door, "拔卡断电"));
        assertEquals("0", log.getString("event"));
        SensorStatus sensor = new SensorStatus();
        // The change flag set here is what lets eventRecord publish the record.
        sensor.setChange(true);
        NoCardHandler.instance().eventRecord(sensor, "motion", "人体", "ir1", "1");
        assertEquals("motion", json(send(null, null, "housekeeper/topic/event/record", "ir1")).getString("eventType"));

        // The next beat, 5 s on, carries the new state.
        SysState.isSOS = true;
        // The 7 s window covers one beat interval with some slack.
        beat = json(send(null, null, "housekeeper/topic/ucc/pc", "\"status\":\"alarm\"", 7000));
        assertFalse(beat.getBooleanValue("checkin"));
    }

    @Test
    public void slaveSendsControlsToMasterAndMasterDrivesBusAndSendsStates() throws Exception {
        SysState.isMaster = true;
        // Master with ownedSlave set, so it takes controls from the slave topic.
        SysState.ownedSlave = true;
        connect(new String[]{XwHandler.slaveTopic});
        loadRoom();
        // The other panel (a slave) asks for the light; the master switches it and reports its state.
        publish(XwHandler.slaveTopic, msg("type", "device", "content",
                "[{\"deviceId\":\"light1\",\"controlEntity\":{\"action\":\"open\"}}]"));
        String state = send(null, null, XwHandler.masterTopic, "light1");
        assertEquals("state", json(state).getString("type"));
        assertTrue(state.contains("open"));
        // The master drove the bus for the slave's request.
        assertFalse(Rs485Bus.FRAMES.isEmpty());

        // As a slave, this panel sends its controls to the master and takes the master's states.
        SysState.isMaster = false;
        // Restarting as a slave moves the subscription to the master topic.
        MqttHandler.instance().start();
        awaitSubscribed(XwHandler.masterTopic);
        Rs485Bus.reset(frame -> frame);
        LampControl.lamp(DeviceStore.instance().getLightById("light1"), null, "close", null);
        String control = send(null, null, XwHandler.slaveTopic, "light1");
        assertEquals("device", json(control).getString("type"));
        // A slave only publishes the control; nothing reaches the bus.
        assertTrue(Rs485Bus.FRAMES.isEmpty());
        // Its door plate flags go to the master as well, check-in under its own action.
        DPControl.doorPlate(new DoorPlate(null), "open", null, null, "close", null);
        String flags = json(send(null, null, XwHandler.slaveTopic, "checkin")).getString("content");
        for (Object flag : JSON.parseArray(flags)) {
            JSONObject entity = ((JSONObject) flag).getJSONObject("controlEntity");
            // Every flag must carry a state: open for the checkin action, close for every other
            // action, as passed to doorPlate.
            assertEquals(entity.getString("action"), "checkin".equals(entity.getString("action")) ? "open" : "close",
                    entity.getString("state"));
        }
        // Cleared first, so only the master's powerOn:true can set it back.
        SysState.isPowerOn = false;
        publish(XwHandler.masterTopic, msg("type", "state", "content",
                "{\"powerOn\":true,\"states\":[{\"deviceId\":\"light1\",\"state\":\"{\\\"state\\\":\\\"close\\\"}\"}]}"));
        assertTrue(waitFor(() -> SysState.isPowerOn
                && "close".equals(DeviceStore.instance().getLightById("light1").getState().getState())));
    }

    @Test
    public void tvLinkDoorbellAndOfficeDoor() throws Exception {
        SysState.tvTopics = "tv/room1";
        SysState.isDnd = false;
        connect(new String[]{"tv/room1", PCHandler.subIotTopic, OtherHandler.doorBellSubTopic},
                "use_newpc", "true", "otherSubTopics", OtherHandler.doorBellSubTopic);
        String toTv = "housekeeper/tv/room1";
        // A tv_connect from the TV is answered with a heartBeat prefixed by the room name.
        send("tv/room1", "tv_connect:", toTv, "room1-heartBeat:");
        boolean[] online = new boolean[2];
        // online[0] records that the callback ran and online[1] records its result.
        TVHandler.instance().isTvOnline("room1", isOnline -> {
            online[0] = true;
            online[1] = isOnline;
        });
        // The query goes to the TV first; the tv_connect published next is what answers it.
        send(null, null, toTv, "room1-tvIsConnect:");
        publish("tv/room1", "tv_connect:");
        assertTrue(waitFor(() -> online[0]));
        assertTrue(online[1]);

        // The UCC rings the doorbell: acknowledged, and the bell mutes the TV.
        String iot = PCHandler.subIotTopic;
        String server = "iot/ucc/topic/server";
        String bell = "{\"type\":\"IOT\",\"data\":{\"deviceType\":\"DOORBELL\",\"action\":{\"type\":\"OPEN\"}}}";
        send(iot, bell, server, "\"code\":200");
        send(null, null, toTv, "mute");
        DPControl.stopDoorBellFromPC();
        SysState.isDnd = true;
        // With do-not-disturb on, the bell is refused with the text asserted here.
        send(iot, bell, server, "房间已打开勿扰");
        SysState.isDnd = false;
        // A message without the expected fields gets code 500.
        assertEquals(500, json(send(iot, "{\"data\":{}}", server, "数据错误")).getIntValue("code"));

        // Office door: ringing starts the door app; an answer here tells the others; another answer stops it.
        String ring = OtherHandler.doorBellSubTopic;
        publish(ring, "1");
        // shellRuns counts commands through the log, since no shell command succeeds here.
        assertTrue(waitFor(() -> shellRuns("am start -n com.garlelin.door") == 1));
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new GarlelinReceiver(), new IntentFilter("com.garlelin.ac.door"));
        app.sendBroadcast(new Intent("com.garlelin.ac.door").putExtra("doorAnswer", true).putExtra("doorHungUp", true));
        // Idling delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // Answering here publishes door:<CHIP> to the other panels and sends 1 on the hang-up
        // topic.
        send(null, null, ring, "door:" + CHIP);
        send(null, null, "/office/door/hangUp", "1");
        // Another panel's answer stops the door app.
        publish(ring, "door:other");
        assertTrue(waitFor(() -> shellRuns("am force-stop com.garlelin.door") == 1));
        // Ringing just after an answer is ignored.
        publish(ring, "1");
        publish(ring, "0");
        // A second force-stop appears while the start count stays at 1, so the ring of 1 after the
        // answer did not start the app.
        assertTrue(waitFor(() -> shellRuns("am force-stop com.garlelin.door") == 2));
        assertEquals(1, shellRuns("am start -n com.garlelin.door"));
    }

    // The room: an AC panel (B544, address 3), a relay module (address 5) with a light, a sensor (address 7).
    private static void loadRoom() {
        ModuleStore.instance().cache(JSON.parseArray("[{\"moduleCode\":\"ac\",\"moduleType\":\"AirConditioner_B544\","
                + "\"rs485Address\":\"3\",\"protocolVersion\":\"NoPoll\"},{\"moduleCode\":\"act\",\"moduleType\":\"ACT_05R\","
                + "\"rs485Address\":\"5\"},{\"moduleCode\":\"sen\",\"moduleType\":\"Sensor_Garlelin\",\"rs485Address\":\"7\"}]",
                Module.class));
        // deal is called after cache, and the devices below refer to these modules by moduleCode.
        ModuleStore.instance().deal();
        DeviceStore.instance().cache(JSON.parseArray("[{\"id\":\"ac1\",\"deviceType\":\"aircondition\",\"deviceCode\":"
                + "\"aircondition_b544\",\"show\":true,\"name\":\"{\\\"zh\\\":\\\"空调\\\"}\",\"controlList\":"
                + "\"[{\\\"moduleCode\\\":\\\"ac\\\"}]\"},{\"id\":\"light1\",\"deviceType\":\"light\",\"deviceCode\":\"light\","
                + "\"show\":true,\"name\":\"{\\\"zh\\\":\\\"灯\\\"}\",\"controlList\":\"[{\\\"moduleCode\\\":\\\"act\\\","
                + "\\\"code\\\":\\\"1\\\"}]\"}]", Device.class));
        DeviceStore.instance().deal();
        // Clears the frames recorded while loading, with an echoing responder.
        Rs485Bus.reset(frame -> frame);
    }

    // A JSON object from key/value pairs (a null value is left out).
    private static String msg(String... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o.toJSONString();
    }

    private static JSONObject json(String s) {
        return JSONObject.parseObject(s);
    }

    /**
     * Matches when any recorded frame begins with head; & 0xff makes a signed byte of -1 compare
     * equal to 0xFF.
     */
    private static boolean sent(int... head) {
        synchronized (Rs485Bus.FRAMES) {
            for (byte[] f : Rs485Bus.FRAMES) {
                if (f.length >= head.length) {
                    boolean same = true;
                    for (int i = 0; i < head.length; i++) {
                        same &= (f[i] & 0xff) == head[i];
                    }
                    if (same) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // The door app and the shell are not here: the code's own failure path logs each command it ran.
    private static int shellRuns(String command) {
        // Counts accumulate over the whole test, so later checks compare against 2.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShellUtil")) {
            n += item.msg.contains(command) ? 1 : 0;
        }
        return n;
    }
}
