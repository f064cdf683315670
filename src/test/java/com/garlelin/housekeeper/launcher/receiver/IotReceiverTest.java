/*
 * Sends broadcasts shaped like the IoT app's into the launcher and checks what follows: device
 * states, bus frames, EventBus events, started services and activities, requests to the cloud and
 * broadcasts back to the IoT app. setUp echoes every bus frame, turns power on and loads A1 with a
 * lamp and a curtain and B1 with an air conditioner, plus the use_card_power param. The firmware
 * and traffic tests start local HTTPS or WebSocket servers from a keystore under target. They wait
 * on what those servers record, and stop them in finally blocks so a failure leaves no server
 * running.
 */
package com.garlelin.housekeeper.launcher.receiver;

import static com.garlelin.housekeeper.launcher.Panel.frame;
import static com.garlelin.housekeeper.launcher.StartChain.withCrc;
import static com.garlelin.housekeeper.launcher.Panel.await;
import static com.garlelin.housekeeper.launcher.Panel.device;
import static com.garlelin.housekeeper.launcher.Panel.module;
import static com.garlelin.housekeeper.launcher.Panel.param;
import static com.garlelin.housekeeper.launcher.Panel.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.contants.Const;
import com.garlelin.control.event.IotStateEvent;
import com.garlelin.control.event.SelfCheckEvent;
import com.garlelin.control.service.LoadService;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.Panel;
import com.garlelin.housekeeper.launcher.activity.DebugActivity;
import com.garlelin.sdk.socket.WebSocketManager;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.stub.Rs485Bus;
import com.garlelin.serialport.utils.HexUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.CheckDataServer;
import standin.CloudServer;

/** Commands of the IoT app, through IotReceiver and ThingDeal to the controls, the bus and the cloud. */
@RunWith(RobolectricTestRunner.class)
public class IotReceiverTest {

    @Before
    public void setUp() throws Exception {
        Rs485Bus.reset(frame -> frame);
        // Starts powered so the card-removal event in panelEventsFromTheIotApp can be seen turning
        // power off.
        SysState.isPowerOn = true;
        // A1 at address 5 holds lamp L1 on code 1 and the curtain on relays 3 (open) and 4
        // (close); B1 at address 3 carries the air conditioner.
        Panel.load(Arrays.asList(module("A1", "强电模块", "5"), module("B1", "AirConditioner_B544", "3")),
                Arrays.asList(
                        device("L1", "light", "light", "卧室灯", "[{\"moduleCode\":\"A1\",\"code\":\"1\",\"address485\":\"5\"}]"),
                        device("C1", "curtain", "curtain", "窗帘", "[{\"moduleCode\":\"A1\",\"code\":\"3\",\"operationCode\":\"open\"},"
                                + "{\"moduleCode\":\"A1\",\"code\":\"4\",\"operationCode\":\"close\"}]"),
                        device("AC1", "aircondition", "aircondition", "空调", "[{\"moduleCode\":\"B1\"}]")),
                Collections.emptyList(), Collections.singletonList(param("use_card_power", "true")));
    }

    /**
     * The type names the action, the topic is copied into any reply (checked below), and result
     * holds the JSON payload, which may be null. Idling the main looper delivers the broadcast
     * before this returns.
     */
    private static void iot(String type, String topic, String result) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("topic", topic);
        bundle.putString("result", result);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.garlelin.action.IotToLauncher").putExtra("bundle", bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The order object is turned into JSON text, and that text is encoded again as a JSON string.
     * So params.orders holds a quoted string and not a nested object, which is the shape the
     * receiver expects.
     */
    private static String control(String deviceType, String deviceId, String params) {
        JSONObject order = new JSONObject();
        order.put("deviceType", deviceType);
        order.put("deviceId", deviceId);
        order.put("params", params);
        return "{\"params\":{\"orders\":" + JSON.toJSONString(order.toJSONString()) + "}}";
    }

    /**
     * Scans every broadcast sent back to the IoT app so far and returns the first with this type,
     * or null; a repeated type therefore always yields its earliest reply.
     */
    private static Bundle reply(String type) {
        for (Bundle bundle : sent("com.garlelin.action.LauncherToIot")) {
            if (type.equals(bundle.getString("type"))) {
                return bundle;
            }
        }
        return null;
    }

    @Test
    public void commandsDriveDevicesPortsAndTheBus() throws Exception {
        Light light = DeviceStore.instance().getLightById("L1");
        AirCondition ac = DeviceStore.instance().findAcById("AC1");
        iot("action_iot_control_device", "T1", control("light", "L1", "{\"operation\":\"open\"}"));
        await(() -> "open".equals(light.getState().getState()));
        iot("action_iot_control_device", "T1", control("curtain", "C1", "{\"operation\":\"close\"}"));
        // The mirror of the speech test's open frame: relay 3 without the high bit (off), relay 4
        // with it (on).
        await(() -> frame(0x66, 5, 3, 9, 1, 0x03, 0x84));
        iot("action_iot_control_device", "T1", control("aircondition", "AC1",
                "{\"operation\":\"open\",\"model\":\"cold\",\"speed\":\"speed_h\",\"tem\":\"24\"}"));
        await(() -> ac.getState().getTem() == 24 && "open".equals(ac.getState().getState()));

        // A single high port takes one module address and interface code; batchclose takes both
        // lists as JSON-array strings inside params. The second command closes interfaces 1 and 2
        // of module 5 in one frame.
        iot("action_control_high_port", "T1", "{\"params\":{\"operation\":\"open\",\"moduleAddress\":\"5\",\"interfaceCode\":\"2\"}}");
        await(() -> frame(0x82));
        iot("action_control_high_port", "T1",
                "{\"params\":{\"operation\":\"batchclose\",\"moduleAddressList\":\"[\\\"5\\\"]\",\"interfaceCodeList\":\"[\\\"1\\\",\\\"2\\\"]\"}}");
        await(() -> frame(0x66, 5, 3, 9, 1, 0x01, 0x02));

        // The state query has no payload. The reply under the same topic carries a snapshot whose
        // lamps and airs arrays reflect the commands above.
        iot("action_iot_device_state", "T2", null);
        await(() -> reply("action_iot_device_state") != null);
        Bundle state = reply("action_iot_device_state");
        assertEquals("T2", state.getString("topic"));
        JSONObject snapshot = JSON.parseObject(state.getString("result"));
        assertEquals("open", snapshot.getJSONArray("lamps").getJSONObject(0).getString("state"));
        assertEquals(24, snapshot.getJSONArray("airs").getJSONObject(0).getIntValue("tem"));

        // The module at the far end answers the frame passed through.
        Rs485Bus.reset(frame -> withCrc(frame[0], frame[1], 0x55));
        // The hex text "0903" goes onto the bus unchanged as bytes {9, 3}. The reply's result is
        // the hex of the module's answer.
        iot("send485cmd", "T3", "0903");
        await(() -> reply("send485cmd") != null);
        assertArrayEquals(new byte[]{9, 3}, Rs485Bus.FRAMES.get(0));
        assertEquals("T3", reply("send485cmd").getString("topic"));
        assertArrayEquals(withCrc(9, 3, 0x55), HexUtil.HexStringToBytes(reply("send485cmd").getString("result")));
    }

    /**
     * EventBus subscriber that records both event types as short strings, in arrival order.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void receiveEvent(IotStateEvent event) {
            got.add("iot " + event.isSuccess());
        }

        @Subscribe
        public void receiveEvent(SelfCheckEvent event) {
            got.add("selfCheck " + event.getData());
        }
    }

    @Test
    public void panelEventsFromTheIotApp() {
        Application app = RuntimeEnvironment.getApplication();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Connect success gives "iot true". The app check from "cloud" gives "selfCheck start"
            // and starts LoadService with type 1. Card removal posts nothing seen here but clears
            // isPowerOn.
            iot("action_iot_connect_success", null, null);
            iot("action_iot_app_check", null, "cloud");
            iot("action_iot_card_removal", null, null);
        } finally {
            // Unregistering in finally keeps a failing test from leaving this subscriber on the
            // default bus.
            EventBus.getDefault().unregister(events);
        }
        assertEquals(Arrays.asList("iot true", "selfCheck start"), events.got);
        Intent load = shadowOf(app).getNextStartedService();
        assertEquals(LoadService.class.getName(), load.getComponent().getClassName());
        assertEquals(1, load.getIntExtra("type", 0));
        assertEquals("cloud", load.getStringExtra("from"));
        assertFalse(SysState.isPowerOn);

        // The payload nests three levels: result JSON, a params string, and inside it another
        // params string with debugStatus. Opening debug starts DebugActivity and replies code 200,
        // with datas echoing the status.
        iot("action_iot_sensor_debug", "T4", JSON.toJSONString(Collections.singletonMap("params",
                "{\"operation_type\":\"debugStatus\",\"params\":\"{\\\"debugStatus\\\":\\\"open\\\"}\"}")));
        assertEquals(DebugActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        JSONObject answer = JSON.parseObject(reply("action_iot_sensor_debug").getString("result"));
        assertEquals("200", answer.getString("code"));
        assertEquals("open", JSON.parseObject(answer.getString("datas")).getString("debugStatus"));
    }

    @Test
    public void moduleUpdateFlashesFirmwareFromTheCloud() throws Exception {
        // The firmware is 400 ASCII bytes cycling a to z. Its MD5 in lowercase hex is what
        // getModules announces.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            text.append((char) ('a' + i % 26));
        }
        byte[] firmware = text.toString().getBytes(StandardCharsets.US_ASCII);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(firmware)) {
            md5.append(String.format("%02x", b));
        }
        // Module 5 as it answers the OTA steps: versions, start, chunks, MD5 check, execute.
        byte[] flashed = new byte[firmware.length];
        byte[][] checked = new byte[1][];
        // Replies are chosen by frame shape only: a two-byte frame, a six-byte frame not starting
        // with 0x66, function byte 1, or function 4 with sub-command 2 or 3. Any other frame gets
        // no reply.
        Rs485Bus.reset(f -> {
            int n = f.length;
            if (n == 2) {
                return withCrc(0x66, 5, 4, 7, 4);
            } else if (n == 6 && f[0] != 0x66) {
                return withCrc(0x66, 5, 4, 8, 1, 1);
            } else if (f[0] == 0x66 && f[2] == 1) {
                return f[4] == (byte) 0xfa ? withCrc(0x66, 5, 1, 9, 0xfa, 0x0a, 0x01) : withCrc(0x66, 5, 1, 9, 0xfc, 0x00, 0x01);
            } else if (f[0] == 0x66 && f[2] == 4 && f[4] == 2) {
                // A chunk carries its offset little-endian in bytes 5 and 6, for example 0x80 0x01
                // is 384, and its data from byte 7 up to the two CRC bytes, hence n - 9. The reply
                // echoes the offset bytes.
                System.arraycopy(f, 7, flashed, (f[5] & 0xff) | (f[6] & 0xff) << 8, n - 9);
                return withCrc(0x66, 5, 4, 10, 2, 1, f[5], f[6]);
            } else if (f[0] == 0x66 && f[2] == 4 && f[4] == 3) {
                // Everything between the five header bytes and the CRC is kept, to be compared
                // with the raw MD5 digest below.
                checked[0] = Arrays.copyOfRange(f, 5, n - 2);
                return withCrc(0x66, 5, 4, 8, 3, 1);
            }
            return null;
        });
        CloudServer cloud = CloudServer.start("target/cloud.jks");
        try {
            // A1 is announced at address 5 with a file URL and the MD5 above. The bin path serves
            // the text itself, and callBackResult accepts the outcome reports.
            cloud.answer("/rcucloud/rcu/getModules", "{\"code\":\"200\",\"datas\":[{\"moduleCode\":\"A1\",\"moduleType\":\"强电模块\","
                    + "\"rs485Address\":\"5\",\"softVersion\":\"0002\",\"hardwareVersion\":\"0A01\",\"fileUrl\":\"/bin/a1.bin\",\"md5\":\"" + md5 + "\"}]}");
            cloud.answer("/rcucloud/bin/a1.bin", text.toString());
            cloud.answer("/rcucloud/rcu/order/callBackResult", "{\"code\":\"200\"}");
            iot("action_module_update", "T5", "{\"params\":{\"orderId\":\"O1\"}}");
            List<String> results = new ArrayList<>();
            // The list is rebuilt on each poll because requests() is read again each time. The
            // bodies are URL-encoded forms, so they are decoded before matching.
            await(() -> {
                results.clear();
                for (CloudServer.Request r : cloud.requests()) {
                    if (r.path.endsWith("/order/callBackResult")) {
                        results.add(URLDecoder.decode(r.body, StandardCharsets.UTF_8));
                    }
                }
                return results.size() == 2;
            });
            assertTrue(results.get(0).contains("orderId=O1"));
            // The outcome is parsed from just after "result=" (7 characters) to the end of the
            // body. One module, state 1, address "5".
            JSONArray outcome = JSON.parseArray(results.get(1).substring(results.get(1).indexOf("result=") + 7));
            assertEquals(1, outcome.size());
            assertEquals(1, outcome.getJSONObject(0).getIntValue("state"));
            assertEquals("5", outcome.getJSONObject(0).getString("address485"));
            // Equal images mean every chunk landed at the offset it named.
            assertArrayEquals(firmware, flashed);
            assertArrayEquals(MessageDigest.getInstance("MD5").digest(firmware), checked[0]);
            // The bin file is fetched exactly once.
            assertEquals(1, cloud.requests().stream().filter(r -> r.path.endsWith("a1.bin")).count());
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void collectedBusTrafficStreamsToTheCloud() throws Exception {
        // The manager gets its URL before the collect command asks for a connection.
        WebSocketManager.instance().init(Const.URL_WEB_SOCKET);
        CheckDataServer server = CheckDataServer.start("target/cloud.jks");
        try {
            // msg gives the host and token the room. The connection path carries the token, as the
            // next assert shows.
            iot("action_iot_485_collect", null, "{\"msg\":\"127.0.0.1\",\"token\":\"R101\"}");
            await(() -> SysState.is485Upload);
            assertTrue(server.connections.get(0).startsWith("/rcucloud/cloud/checkData R101 "));
            // With upload on, the frame out and the echo from setUp's responder are streamed as
            // two messages.
            iot("send485cmd", "T6", "0903");
            // Sent (type 0) and received (type 1) frames, hex in data.
            await(() -> server.messages.size() == 2);
            JSONObject out = JSON.parseObject(server.messages.get(0));
            JSONObject in = JSON.parseObject(server.messages.get(1));
            assertEquals(0, out.getIntValue("type"));
            assertEquals("0903", out.getString("data"));
            assertEquals(1, in.getIntValue("type"));
            assertEquals("0903", in.getString("data"));
        } finally {
            server.stop(1000);
        }
        // Stopping the server drops the connection, and upload must then switch off.
        await(() -> !SysState.is485Upload);
    }
}
