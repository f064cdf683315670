/*
 * Tests the serial-port master and the module drivers directly against Rs485Bus, without the
 * launcher. Each driver is built from a Module made by module(), the bus responder is set per
 * case, and the recorded frames are checked byte for byte or replies are fed straight into
 * pollCallBack. SerialPortMaster is started once per test class through a static flag, because its
 * instance outlives each test. Tests that hand modules to putPollModules wait on a latch fired
 * from a callback, and tearDown calls stopPolling so no poll loop runs into the next test.
 * Callbacks are Proxy objects that act on one method by name and return null for the rest.
 */
package com.garlelin.serialport;

import static com.garlelin.housekeeper.launcher.Panel.device;
import static com.garlelin.housekeeper.launcher.Panel.stopPolling;
import static com.garlelin.housekeeper.launcher.StartChain.withCrc;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.garlelin.db.entity.Module;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IPollModuleCallback;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.ActuatorGarlelin;
import com.garlelin.serialport.module.impl.AirConditionerA6;
import com.garlelin.serialport.module.impl.AirConditionerB544;
import com.garlelin.serialport.module.impl.AirConditionerEK224;
import com.garlelin.serialport.module.impl.AirConditionerLaFeiD8VRV;
import com.garlelin.serialport.module.impl.AirConditionerMideaMJV;
import com.garlelin.serialport.module.impl.AirConditionerTeLing;
import com.garlelin.serialport.module.impl.AirConditionerTianJia;
import com.garlelin.serialport.module.impl.DAG_A7_20;
import com.garlelin.serialport.module.impl.KeyPanelBW;
import com.garlelin.serialport.module.impl.KeyPanelGraBroad;
import com.garlelin.serialport.module.impl.KeyPanelKongGang;
import com.garlelin.serialport.module.impl.KeyPanelSHBroad;
import com.garlelin.serialport.stub.Rs485Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SerialPortMasterTest {
    /**
     * Static because JUnit builds a new test instance per method; only a static can remember that
     * start already ran.
     */
    private static boolean started;

    @Before
    public void setUp() {
        // Clears the recorded frames and leaves no responder from an earlier test, so modules
        // polled without a new responder get no replies.
        Rs485Bus.reset(null);
        if (!started) {
            SerialPortMaster.instance().start(null);
            started = true;
        }
    }

    @After
    public void tearDown() throws Exception {
        stopPolling();
    }

    /**
     * The name is "m" plus the address; the code and the RS-485 address are the same string, and
     * each module gets a timeout of 50.
     */
    private static Module module(String address) {
        Module m = new Module();
        m.setModuleName("m" + address);
        m.setModuleCode(address);
        m.setRs485Address(address);
        m.setTimeout(50);
        return m;
    }

    @Test
    public void actuatorPowerWritesCrcAndChecksReply() {
        ActuatorGarlelin actuator = new ActuatorGarlelin(module("5"));
        boolean[] ok = new boolean[2];
        // A module that echoes the frame answers with a good CRC.
        Rs485Bus.reset(frame -> frame);
        // The callback has already run when power returns, so it is checked without waiting.
        actuator.power("1", "open", (success, msg) -> ok[0] = success);
        // Its CRC16 (Modbus), low byte first, as worked out apart from the code.
        assertArrayEquals(new byte[]{(byte) 0x81, 0x7f, 0x20}, Rs485Bus.FRAMES.get(0));
        assertTrue(ok[0]);

        // Flipping the low bit of the last byte spoils the CRC, and the control must report
        // failure.
        Rs485Bus.reset(frame -> new byte[]{frame[0], frame[1], (byte) (frame[2] ^ 1)});
        actuator.power("1", "open", (success, msg) -> ok[1] = success);
        assertFalse(ok[1]);
    }

    @Test
    public void polledKeyPanelReportsPressedKey() throws Exception {
        KeyPanelGraBroad panel = new KeyPanelGraBroad(module("1"));
        byte[] poll = panel.createPollData();
        // The broadcast read of register 0x100b, and its CRC as worked out apart from the code.
        assertArrayEquals(new byte[]{(byte) 0xff, 3, 0x10, 0x0b, 0, 1, (byte) 0xe4, (byte) 0xd6}, poll);
        // Panel 2 answers the broadcast poll with key 4 pressed.
        byte[] reply = withCrc(2, 3, 2, 0, 0, 4);
        // Only the exact poll frame is answered; every other frame gets no reply.
        Rs485Bus.reset(frame -> java.util.Arrays.equals(frame, poll) ? reply : null);
        CountDownLatch got = new CountDownLatch(1);
        int[] key = new int[2];
        panel.setPollModuleCallback((IPollModuleCallback) Proxy.newProxyInstance(
                IPollModuleCallback.class.getClassLoader(), new Class[]{IPollModuleCallback.class},
                (p, m, a) -> {
                    if (m.getName().equals("onKey")) {
                        // onKey's third and fourth arguments are the panel address and the key,
                        // here 2 and 4 from the reply.
                        key[0] = (Integer) a[2];
                        key[1] = (Integer) a[3];
                        got.countDown();
                    }
                    return null;
                }));
        SerialPortMaster.instance().putPollModules(Collections.singletonList((IPollModule) panel), false);
        assertTrue(got.await(5, TimeUnit.SECONDS));
        assertArrayEquals(new int[]{2, 4}, key);
    }

    @Test
    public void acPanelWritesRegistersAndPollUpdatesItsStatus() throws Exception {
        AirConditionerB544 ac = new AirConditionerB544(module("3"));
        // Writes are echoed; the poll (function 4) is answered: open, room 22, set 24, hot, medium.
        byte[] reply = withCrc(3, 4, 20, 0, 1, 0, 22, 0, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 3, 0, 0);
        // Function byte 4 gets the status reply; every other frame is echoed.
        Rs485Bus.reset(frame -> frame[1] == 4 ? reply : frame);
        boolean[] ok = new boolean[1];
        // The control writes four frames; the second sets register 2 to 26 with function 6.
        ac.control("open", "cold", "speed_h", 26, (success, msg) -> ok[0] = success);
        assertTrue(ok[0]);
        assertEquals(4, Rs485Bus.FRAMES.size());
        assertArrayEquals(withCrc(3, 6, 0, 2, 0, 26), Rs485Bus.FRAMES.get(1));

        CountDownLatch got = new CountDownLatch(1);
        Object[] state = new Object[4];
        ac.setPollModuleCallback((IPollModuleCallback) Proxy.newProxyInstance(
                IPollModuleCallback.class.getClassLoader(), new Class[]{IPollModuleCallback.class},
                (p, m, a) -> {
                    if (m.getName().equals("onAirCondition")) {
                        // Arguments 3 to 6 are power state, mode, speed and setpoint.
                        System.arraycopy(a, 3, state, 0, 4);
                        got.countDown();
                    }
                    return null;
                }));
        SerialPortMaster.instance().putPollModules(Collections.singletonList((IPollModule) ac), false);
        assertTrue(got.await(5, TimeUnit.SECONDS));
        // Polling stops before the next step, so no poll frame is counted as a control write.
        stopPolling();
        assertArrayEquals(new Object[]{"open", "hot", "speed_m", 24}, state);
        // The panel already is as asked, so nothing more goes out.
        Rs485Bus.reset(frame -> frame);
        ac.control("open", "hot", "speed_m", 24, (success, msg) -> ok[0] = success);
        assertEquals(0, Rs485Bus.FRAMES.size());
    }

    @Test
    public void otherAcPanelsKeepTheirOwnRegistersAndChecks() {
        // A Midea panel's reply with a good CRC is read: cold, set (100 - 50) / 2 = 25, room 23.
        AirConditionerMideaMJV midea = new AirConditionerMideaMJV(module("3"));
        Object[] state = new Object[4];
        midea.setPollModuleCallback((IPollModuleCallback) Proxy.newProxyInstance(
                IPollModuleCallback.class.getClassLoader(), new Class[]{IPollModuleCallback.class},
                (p, m, a) -> {
                    if (m.getName().equals("onAirCondition")) {
                        // This callback keeps arguments 3, 4, 6 and 7, skipping argument 5.
                        state[0] = a[3];
                        state[1] = a[4];
                        state[2] = a[6];
                        state[3] = a[7];
                    }
                    return null;
                }));
        midea.pollCallBack(withCrc(0, 4, 26, 0, 0, 0, 1, 0, 0, 0, 100, 0, 96));
        assertArrayEquals(new Object[]{"open", "cold", 25, 23}, state);

        // A D8 VRV panel takes its speed in register 0x32; 0x34 holds only the setpoint.
        AirConditionerLaFeiD8VRV vrv = new AirConditionerLaFeiD8VRV(module("4"));
        Rs485Bus.reset(frame -> frame);
        vrv.control("open", "cold", "speed_h", 26, (success, msg) -> { });
        // Speed high goes out as value 2 in register 0x32, and register 0x34 is written once.
        assertTrue(Rs485Bus.FRAMES.stream().anyMatch(f -> java.util.Arrays.equals(f, withCrc(4, 6, 0, 0x32, 0, 2))));
        assertEquals(1, Rs485Bus.FRAMES.stream().filter(f -> f[3] == 0x34).count());

        // A TeLing panel answers its eight-register read with 16 data bytes: open, cold, high, set 25.
        AirConditionerTeLing teLing = new AirConditionerTeLing(module("5"));
        teLing.setPollModuleCallback((IPollModuleCallback) Proxy.newProxyInstance(
                IPollModuleCallback.class.getClassLoader(), new Class[]{IPollModuleCallback.class},
                (p, m, a) -> {
                    if (m.getName().equals("onAirCondition")) {
                        System.arraycopy(a, 3, state, 0, 4);
                    }
                    return null;
                }));
        teLing.pollCallBack(withCrc(5, 3, 16, 0, 1, 0, 1, 0, 0, 0, 3, 0, 0, 0, 250, 0, 0, 0, 230));
        assertArrayEquals(new Object[]{"open", "cold", "speed_h", 25}, state);
        // A new setpoint is one register write of 260 tenths.
        Rs485Bus.reset(frame -> frame);
        // 26 degrees is 260 tenths, 0x0104, sent as high byte 1 and low byte 4.
        teLing.control("open", "cold", "speed_h", 26, null);
        assertArrayEquals(withCrc(5, 6, 0, 0xA3, 1, 4), Rs485Bus.FRAMES.get(0));
        // A TianJia panel is read with function 3: four registers from 0.
        assertArrayEquals(withCrc(6, 3, 0, 0, 0, 4), new AirConditionerTianJia(module("6")).createPollData());

        // An A6 panel that misses the power write reports the control as failed, though later writes land.
        AirConditionerA6 a6 = new AirConditionerA6(module("7"));
        // Writes to register 0 get no reply. All four frames still go out, so the control
        // continues past the failure.
        Rs485Bus.reset(frame -> frame[3] == 0 ? null : frame);
        boolean[] ok = {true};
        a6.control("open", "cold", "speed_h", 26, (success, msg) -> ok[0] = success);
        assertEquals(4, Rs485Bus.FRAMES.size());
        assertFalse(ok[0]);
    }

    @Test
    public void highChannelsOfKeyPanelsAndDimmersGoOut() {
        // BW panel: key 128 (bit 7) on beside the always-set bit 6.
        KeyPanelBW bw = new KeyPanelBW(module("8"));
        Key key = new Key(device("K8", "k", "k_key", "key", "[{moduleCode:'8',code:'128'}]"));
        bw.addIDevice(key);
        Rs485Bus.reset(frame -> frame);
        bw.key(key, "open", null);
        // The last byte is a plain sum rather than a CRC: 8 + 6 + 0xc0 = 206.
        assertArrayEquals(new byte[]{8, 6, (byte) 0xc0, 0, (byte) (8 + 6 + 0xc0)}, Rs485Bus.FRAMES.get(0));

        // SH panels: the backlight goes off with true and back on (bit 7) with false.
        KeyPanelSHBroad sh = new KeyPanelSHBroad(module("16"));
        // FRAMES still holds the BW frame at index 0, so the two LED frames land at 1 and 2.
        sh.addIDevice(new Key(device("K16", "k", "k_key", "key", "[{moduleCode:'16',address485:'16',code:'1'}]")));
        sh.led(true, null);
        sh.led(false, null);
        assertEquals(0, Rs485Bus.FRAMES.get(1)[1]);
        assertEquals((byte) 0x80, Rs485Bus.FRAMES.get(2)[1]);

        // A7-20 gateways: dimmable channel 45 takes the third brightness slot, and lamp 1 of
        // another gateway stays out of this one's frame.
        new DAG_A7_20(module("10")).power("1", "open", null);
        DAG_A7_20 gateway = new DAG_A7_20(module("9"));
        gateway.percent(null, "45", 50, null);
        assertEquals(125, Rs485Bus.FRAMES.get(4)[9] & 0xff);
        assertEquals(0, Rs485Bus.FRAMES.get(4)[6] | Rs485Bus.FRAMES.get(4)[7]);
    }

    @Test
    public void silentModuleGoesOfflineAfterElevenMisses() throws Exception {
        ActuatorGarlelin actuator = new ActuatorGarlelin(module("7"));
        CountDownLatch offline = new CountDownLatch(1);
        int[] polls = new int[1];
        // Records how many frames had gone out when the offline state was reported.
        actuator.setModuleStatusChangeListener(m -> {
            if ("offline".equals(m.getModuleStatus().getState())) {
                polls[0] = Rs485Bus.FRAMES.size();
                offline.countDown();
            }
        });
        SerialPortMaster.instance().putPollModules(Collections.singletonList((IPollModule) actuator), false);
        assertTrue(offline.await(10, TimeUnit.SECONDS));
        assertEquals("offline", actuator.getModuleStatus().getState());
        // With no responder, eleven unanswered polls were sent before the module went offline.
        assertEquals(11, polls[0]);

        // An EK224 panel back on the line with its last state comes online again.
        AirConditionerEK224 ek = new AirConditionerEK224(module("6"));
        byte[] status = withCrc(6, 3, 10, 0, 1, 0, 250, 0, 1, 0, 0, 0, 1);
        ek.pollCallBack(status);
        // Eleven missed replies after a good one take the panel offline; one good reply brings it
        // back online.
        for (int i = 0; i < 11; i++) {
            ek.pollCallBack(null);
        }
        assertEquals("offline", ek.getModuleStatus().getState());
        ek.pollCallBack(status);
        assertEquals("online", ek.getModuleStatus().getState());

        // A KongGang key panel counts one-byte replies as misses.
        KeyPanelKongGang kongGang = new KeyPanelKongGang(module("5"));
        for (int i = 0; i < 11; i++) {
            // Single-byte replies are fed directly, and eleven of them count as eleven misses.
            kongGang.pollCallBack(new byte[]{62});
        }
        assertEquals("offline", kongGang.getModuleStatus().getState());
    }
}
