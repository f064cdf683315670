/*
 * Stores one IR module at bus address 9 and four devices with their cloud IR codes in the
 * database, runs LoadService in database-only mode to fill the stores, then checks where each
 * control sends its code. Devices whose control list names the module send on the RS-485 bus with
 * a CRC appended. A device with an empty control list, or a broadcast without infraCode, sends raw
 * bytes through the panel's own transmitter, logged in ETIO.SENT. Rs485Bus.reset sets how the bus
 * answers: the echo responder answers every frame, null leaves the module silent.
 */
package com.garlelin.control.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.bean.RedCodeResp;
import com.garlelin.control.handler.control.AcControl;
import com.garlelin.control.handler.control.CurtainControl;
import com.garlelin.control.handler.control.TvProjectorControl;
import com.garlelin.control.handler.data.DBApi;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.control.service.LoadService;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Module;
import com.garlelin.db.entity.Param;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.activity.InfraredActivity;
import com.garlelin.housekeeper.launcher.activity.MainActivity;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.stub.Rs485Bus;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.HexUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import et.song.jni.io.ETIO;
import et.song.jni.ir.ETGlobal;

@RunWith(RobolectricTestRunner.class)
public class IRStoreTest {
    /**
     * Static so the serial port master is started only once while this class's static state lives,
     * not once per test.
     */
    private static boolean started;

    // The IR module on the bus (address 9) that the AC, the TV and the curtain motor name.
    private static final String ON_IR1 = "[{\"moduleCode\":\"ir1\",\"address485\":\"9\",\"code\":\"1\"}]";
    // As /rcu/infrared/getCodeByDeviceName answers: an AC code library, and open/close codes.
    private static final String CLOUD = "{\"code\":\"200\",\"datas\":["
            + "{\"deviceId\":\"ac1\",\"type\":\"AIR_TABLE\",\"brandCn\":\"美的\",\"model\":\"KFR-26GW\",\"code\":\"A1 B2 C3\"},"
            + "{\"deviceId\":\"tv1\",\"type\":\"TV_TABLE\",\"code\":\"{\\\"open\\\":\\\"200101020304\\\",\\\"close\\\":\\\"200105060708\\\"}\"},"
            + "{\"deviceId\":\"pj1\",\"type\":\"PROJECTION_TABLE\",\"code\":\"{\\\"open\\\":\\\"a00111\\\",\\\"close\\\":\\\"a00322\\\"}\"},"
            + "{\"deviceId\":\"cu1\",\"type\":\"MOTOR_TABLE\",\"code\":\"{\\\"open\\\":\\\"300101020304\\\",\\\"close\\\":\\\"300105060708\\\"}\"}]}";

    @Before
    public void setUp() {
        // Each test starts with no bus responder and an empty transmitter log; tests that need
        // answers set their own responder.
        Rs485Bus.reset(null);
        ETIO.SENT.clear();
        if (!started) {
            SerialPortMaster.instance().start(null);
            started = true;
        }
        // Rows as the cloud load stores them, then read back as LoadService type 0 does.
        Module ir = new Module();
        ir.setModuleCode("ir1");
        ir.setModuleName("红外");
        ir.setModuleType("红外模块");
        ir.setRs485Address("9");
        // Saved under "1"; the device rows below point at this module through moduleCode ir1 and
        // address 9 in their control lists.
        DBApi.saveModules("1", Collections.singletonList(ir));
        DBApi.saveDevices("1", Arrays.asList(device("ac1", "aircondition", "AIR_TABLE", ON_IR1),
                device("tv1", "tv", "TV_TABLE", ON_IR1), device("pj1", "projection", "PROJECTION_TABLE", "[]"),
                device("cu1", "curtain", "MOTOR_TABLE", ON_IR1)));
        // TVs are sent to without asking the TV box whether it is on.
        DBApi.saveParams("1", Collections.singletonList(new Param("is_fake_trunoff", "true")));
        // The IR rows are parsed from the same JSON the cloud answers with, so the stores see what
        // a fetch would have saved.
        DBApi.saveIR("1", JSONObject.parseObject(CLOUD, RedCodeResp.class).getDatas());
        // Type 0 fills the stores from the rows above; the service is destroyed at once and the
        // tests read the stores without waiting for an event.
        Robolectric.buildService(LoadService.class, new Intent().putExtra("type", 0)).create().startCommand(0, 1).destroy();
    }

    private static Device device(String id, String type, String code, String controlList) {
        Device d = new Device();
        d.setId(id);
        d.setDeviceType(type);
        d.setDeviceCode(code);
        d.setControlList(controlList);
        return d;
    }

    /**
     * Builds the frame expected on the bus: the hex bytes followed by the CRC that pushCrc
     * computes over them.
     */
    private static byte[] withCrc(String hex) {
        ByteQueue q = new ByteQueue();
        q.push(HexUtil.HexStringToBytes(hex));
        q.pushCrc(q);
        return q.peekAll();
    }

    // Util.initIO (MainActivity) opens the panel's own transmitter on a thread of its own.
    private static void awaitTransmitter() throws Exception {
        // Polls every 20 ms for up to about 2 s; writing an empty array is a probe that returns a
        // negative value until the transmitter is open.
        for (int i = 0; i < 100 && (ETGlobal.mTg == null || ETGlobal.mTg.write(new byte[0], 0) < 0); i++) {
            Thread.sleep(20);
        }
        // Clears anything logged while probing, so each test's first entry is its own send.
        ETIO.SENT.clear();
    }

    @Test
    public void acCodeCarriesPowerModeSetpointAndFanOnTheBus() {
        // The echo responder answers each frame with itself, so every send counts as answered.
        Rs485Bus.reset(frame -> frame);
        AirCondition ac = DeviceStore.instance().findAcById("ac1");
        // One slot per callback, written from the lambdas.
        boolean[] ok = new boolean[2];
        AcControl.ac(ac, null, AcControl.createAcControlEntity("open", "cold", "speed_h", null, 24, 26f), false, true,
                (success, msg) -> ok[0] = success);
        assertTrue(ok[0]);
        // The cloud's code library, the power key 0xc001, then on, cold (2), 24, high (4), no swing.
        assertArrayEquals(withCrc("a1b2c3" + "c001" + "01021804" + "0000"), Rs485Bus.FRAMES.get(0));
        assertEquals("open", ac.getState().getState());

        // A module that doesn't answer: the failure reaches the caller and the state stays.
        Rs485Bus.reset(null);
        // With no responder the close gets no answer; ok[1] becomes true only if the callback
        // reports failure, and the state stays at the earlier open.
        AcControl.ac(ac, null, AcControl.createAcControlEntity("close", "cold", "speed_h", null, 24, 26f), false, true,
                (success, msg) -> ok[1] = !success);
        assertTrue(ok[1]);
        assertEquals("open", ac.getState().getState());
    }

    @Test
    public void tvOnTheBusAndProjectorOnThePanelTransmitter() throws Exception {
        Rs485Bus.reset(frame -> frame);
        Util.initIO();
        awaitTransmitter();
        boolean[] ok = new boolean[2];
        TvProjectorControl.control(DeviceStore.instance().getTVProjectorById("tv1"), null, "open", false, false,
                (success, msg) -> ok[0] = success);
        // tv1's open code goes to the bus as a frame with CRC, because its control list names ir1.
        assertArrayEquals(withCrc("200101020304"), Rs485Bus.FRAMES.get(0));
        // The projector names no module: its code goes out of the panel's own transmitter.
        TvProjectorControl.control(DeviceStore.instance().getTVProjectorById("pj1"), null, "close", false, false,
                (success, msg) -> ok[1] = success);
        // On the transmitter the code goes out as raw bytes, with no CRC added.
        assertArrayEquals(HexUtil.HexStringToBytes("a00322"), ETIO.SENT.get(0));
        assertTrue(ok[0] && ok[1]);
    }

    @Test
    public void irCurtainMotorCodeGoesOnTheBus() {
        Rs485Bus.reset(frame -> frame);
        boolean[] ok = new boolean[1];
        CurtainControl.curtain(DeviceStore.instance().getCurtainById("cu1"), null, "close", (success, msg) -> ok[0] = success);
        // The curtain motor's close code, with CRC, is the first frame on the bus.
        assertArrayEquals(withCrc("300105060708"), Rs485Bus.FRAMES.get(0));
        assertTrue(ok[0]);
    }

    @Test
    public void infraSelectBroadcastSendsTheCodeAndAnswers() throws Exception {
        Rs485Bus.reset(frame -> frame);
        // MainActivity is set up so the transmitter opens before the broadcasts are sent.
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitTransmitter();
        Application app = RuntimeEnvironment.getApplication();
        // Without infraCode: the panel's transmitter.
        app.sendBroadcast(new Intent("com.garlelin.infra.select").putExtra("code", "0a0b0c"));
        // Idling the main looper delivers the broadcast before the log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(HexUtil.HexStringToBytes("0a0b0c"), ETIO.SENT.get(0));
        // With infraCode: the IR module at that 485 address.
        app.sendBroadcast(new Intent("com.garlelin.infra.select").putExtra("code", "0a0b0c0d0e0f").putExtra("infraCode", 9));
        shadowOf(Looper.getMainLooper()).idle();
        // infraCode 9 matches the module's 485 address, so this code goes to the bus with a CRC
        // instead.
        assertArrayEquals(withCrc("0a0b0c0d0e0f"), Rs485Bus.FRAMES.get(0));
        int answers = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.garlelin.infra.send.SUCCESS".equals(i.getAction())) {
                assertEquals("红外发送成功，请查看设备是否正确响应", i.getStringExtra("message"));
                answers++;
            }
        }
        // Each of the two sends, by either path, answers with one success broadcast.
        assertEquals(2, answers);
    }

    @Test
    public void infraredScreenSendsItsTestCode() throws Exception {
        Rs485Bus.reset(frame -> frame);
        // As a module search that found an IR module at 9 does; DetectPtr opens its screen so.
        CreateHelper.createInfraredGarlelin(9);
        // The screen is opened at the last found entry, the one just created.
        List<?> found = CreateHelper.getInfraredPovodos();
        InfraredActivity screen = Robolectric.buildActivity(InfraredActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfraredActivity.class).putExtra("position", found.size() - 1)).setup().get();
        screen.findViewById(R.id.btnSendIR).performClick();
        // Polls up to 100 times, 20 ms apart, idling the looper so the toast posted after the send
        // can appear.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The test button sends exactly one frame on the bus.
        assertEquals(1, Rs485Bus.FRAMES.size());
    }
}
