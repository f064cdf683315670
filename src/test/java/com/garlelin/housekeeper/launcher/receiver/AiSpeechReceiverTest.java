/*
 * Drives the launcher end to end under Robolectric with broadcasts shaped like the speech app's,
 * then checks the effect on device state, bus frames, the alarm and service stores and the last
 * reply spoken back. setUp loads a fixed panel of modules, four devices, one scene and a stored
 * hotel introduction, marks the card as inserted and starts MainActivity, which must exist before
 * any broadcast because it takes the speech events. Each step sends one broadcast and idles the
 * main looper, then polls with await where the result lands later. tearDown winds the activity
 * down and drains the looper.
 */
package com.garlelin.housekeeper.launcher.receiver;

import static com.garlelin.housekeeper.launcher.Panel.frame;
import static com.garlelin.housekeeper.launcher.Panel.await;
import static com.garlelin.housekeeper.launcher.Panel.device;
import static com.garlelin.housekeeper.launcher.Panel.module;
import static com.garlelin.housekeeper.launcher.Panel.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ServiceStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.DBFactory;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.Module;
import com.garlelin.db.entity.QueryService;
import com.garlelin.housekeeper.launcher.Panel;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.activity.MainActivity;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.stub.Rs485Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Speech commands from the speech app, through AiSpeechReceiver, the main screen, the card check and SkillDeal to the controls. */
@RunWith(RobolectricTestRunner.class)
public class AiSpeechReceiverTest {

    /**
     * Kept so tearDown can pause, stop and destroy the activity, and so the refusal test can read
     * its string resources.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Every frame on the bus is answered with itself, so writes to modules are acknowledged.
        Rs485Bus.reset(frame -> frame);
        // A type "5" scene whose one command closes L1; the model intent later finds it by the
        // name inside this JSON name map.
        Model reading = new Model();
        reading.setId("M1");
        reading.setModelName("{\"zh\":\"阅读\"}");
        reading.setModelType("5");
        reading.setShow("1");
        // The params value is a JSON text nested as a string inside the command list, hence the
        // double escaping.
        reading.setModelCmdVoList("[{\"params\":\"{\\\"operation\\\":\\\"close\\\"}\",\"modelCmdOrder\":{\"deviceId\":\"L1\"}}]");
        // The gateway's poll (which the main screen starts) is built from its config.
        Module gateway = module("G1", "弱电模块", "6");
        gateway.setParams("{\"config\":\"00\"}");
        // Module A1 sits at address 5, B1 at 3 and G1 at 6; the curtain uses A1 relays 3 for open
        // and 4 for close, and the doorplate uses G1 code 2.
        Panel.load(Arrays.asList(module("A1", "强电模块", "5"), module("B1", "AirConditioner_B544", "3"), gateway),
                Arrays.asList(
                        device("L1", "light", "light", "卧室灯", "[{\"moduleCode\":\"A1\",\"code\":\"1\"}]"),
                        device("C1", "curtain", "curtain", "窗帘", "[{\"moduleCode\":\"A1\",\"code\":\"3\",\"operationCode\":\"open\"},"
                                + "{\"moduleCode\":\"A1\",\"code\":\"4\",\"operationCode\":\"close\"}]"),
                        device("AC1", "aircondition", "aircondition", "卧室空调", "[{\"moduleCode\":\"B1\"}]"),
                        device("D1", "doorplate", "doorplate", "门牌", "[{\"moduleCode\":\"G1\",\"code\":\"2\",\"operationCode\":\"dndst\"}]")),
                Collections.singletonList(reading), Collections.emptyList());
        // The stored type "2" entry that the hotel query falls back to when the main screen's
        // cloud query fails.
        QueryService intro = new QueryService();
        intro.setType("2");
        intro.setTextSrc("酒店位于湖边");
        DBFactory.instance().getDaoSession().getQueryServiceDao().insert(intro);
        // Commands run only with a card in; withoutCardCommandIsRefused clears this before
        // sending.
        SysState.isCardInserted = true;
        // The main screen takes the speech commands (receiveEvent(SpeechEvent)).
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        // Runs whatever the teardown posted so it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bundle carries the fixed what code, the intent name as command and the slot JSON as
     * data. Idling the main looper delivers the broadcast to the receiver before this returns.
     */
    private static void speech(String intent, String slot) {
        Bundle bundle = new Bundle();
        bundle.putInt("what", 109);
        bundle.putString("command", intent);
        bundle.putString("data", slot);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.garlelin.action.SpeechToLauncher").putExtra("bundle", bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the last bundle in the sent list, so it reflects the most recent reply, or null if
     * nothing went back yet.
     */
    private static String lastTts() {
        List<Bundle> tts = sent("com.garlelin.action.LauncherToSpeech");
        return tts.isEmpty() ? null : tts.get(tts.size() - 1).getString("tts");
    }

    @Test
    public void commandsReachTheControls() throws Exception {
        Light light = DeviceStore.instance().getLightById("L1");
        speech("guestcontrol.lamp", "{\"name\":\"灯\",\"action\":\"open\"}");
        await(() -> "open".equals(light.getState().getState()));
        assertEquals("正在为您打开灯", lastTts());

        AirCondition ac = DeviceStore.instance().findAcById("AC1");
        speech("guestcontrol.air", "{\"name\":\"空调\",\"value\":\"26\"}");
        await(() -> ac.getState().getTem() == 26 && "open".equals(ac.getState().getState()));

        // Relay 3 (open) on, relay 4 (close) off, in one frame to module 5.
        speech("guestcontrol.curtain", "{\"action\":\"open\"}");
        await(() -> frame(0x66, 5, 3, 9, 1, 0x83, 0x04));

        // L1 was opened at the start of this test, so seeing it closed proves the scene's command
        // ran.
        speech("guestcontrol.model", "{\"modelName\":\"阅读\"}");
        await(() -> "close".equals(light.getState().getState()));

        speech("garlelin.door.disturb", "{\"action\":\"open\"}");
        await(() -> SysState.isDnd);
        assertTrue(frame(0x66, 6, 3, 8, 2, 0x82));

        // Checked without await: the alarm is already stored once the looper has been idled.
        speech("com.garlelin.clock.add", "{\"type\":\"rela\",\"time\":\"0:30:00\",\"remind\":\"开会\"}");
        assertEquals("开会", AlarmStore.instance().getCustomAlarm().getContent());
        assertTrue(lastTts().startsWith("已为您"));

        // The main screen's query of the cloud fails here and falls back to the stored copy, on a pool thread.
        await(() -> ServiceStore.instance().getQueryServiceByType("2") != null);
        speech("com.garlelin.hotel.query", "{\"need\":\"酒店介绍\"}");
        assertEquals("酒店位于湖边", lastTts());
    }

    @Test
    public void withoutCardCommandIsRefused() throws Exception {
        SysState.isCardInserted = false;
        speech("guestcontrol.lamp", "{\"name\":\"灯\",\"action\":\"open\"}");
        // A fixed pause rather than await, because the check is that nothing happens.
        Thread.sleep(200);
        assertEquals(main.get().getString(R.string.insert_card_tip), lastTts());
        // The lamp must stay unswitched, both on the bus and in its stored state.
        assertFalse(frame(0x66, 5, 3, 8, 1, 0x81));
        assertFalse("open".equals(DeviceStore.instance().getLightById("L1").getState().getState()));
    }
}
