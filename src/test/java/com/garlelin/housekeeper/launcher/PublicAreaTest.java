package com.garlelin.housekeeper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.GroupStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.activity.LoadActivity;
import com.garlelin.housekeeper.launcher.activity.PublicActivity;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.serialport.stub.Rs485Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A public-area panel (room info commonArea "1") from the start chain, with its configuration from the cloud
 * stand-in (cloud/public.json): its screens and their controls, down to the RS485 bus stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = RealTimeSleep.class)
public class PublicAreaTest {
    private PublicActivity panel;

    @Before
    public void setUp() throws Exception {
        // A fresh process: nothing known of the room yet.
        SysState.roomInfo = null;
        SysState.isPublicArea = false;
        SysState.isAuthorization = true;
        SysState.isLoadServiceRunning = false;
        ModuleStore.instance().cache(null);
        ModuleStore.instance().deal();
        DeviceStore.instance().cache(null);
        DeviceStore.instance().deal();
        ModelStore.instance().cache(null);
        ModelStore.instance().deal();
        GroupStore.instance().cache(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());

        StartChain.standIns(true);
        JSONObject area;
        try (InputStream in = PublicAreaTest.class.getResourceAsStream("/cloud/public.json")) {
            area = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (String path : area.keySet()) {
            StartChain.cloud.answer(path, JSON.toJSONString(area.get(path)));
        }
        // First start: the configuration comes from the cloud, and the main screen learns from the room info that
        // this is a public area (it stores it and asks the system to restart the app).
        StartChain.launch(LoadActivity.class, 100);
        assertTrue(StartChain.runUntil(() -> !SPHelper.instance().getData("roomInfo", "").isEmpty()
                && !DeviceStore.instance().getIDevices().isEmpty() && !SysState.isLoadServiceRunning
                && !(StartChain.top() instanceof LoadActivity), 30000));
        StartChain.run(500);
        // The restart.
        while (StartChain.top() != null) {
            StartChain.top().finish();
            StartChain.step();
        }
        StartChain.SCREENS.clear();
        panel = StartChain.launch(PublicActivity.class, 30000);
    }

    @After
    public void tearDown() {
        SysState.isAuthorization = true;
        StartChain.stop();
    }

    private static boolean sent(byte[] frame) {
        synchronized (Rs485Bus.FRAMES) {
            for (byte[] f : Rs485Bus.FRAMES) {
                if (Arrays.equals(f, frame)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertSent(int... frame) {
        byte[] f = StartChain.withCrc(frame);
        assertTrue(Arrays.toString(f), StartChain.runUntil(() -> sent(f), 5000));
    }

    /** A finger drags the slider to value. */
    private void drag(int id, int value) {
        SeekBar bar = panel.findViewById(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        listener.onStopTrackingTouch(bar);
        StartChain.run(300);
    }

    @Test
    public void loadEndsInPublicActivity() {
        // The restart: Splash -> Load -> the public-area screen, as the stored room info says.
        List<String> screens = new ArrayList<>();
        for (String screen : StartChain.SCREENS) {
            screens.add(screen.substring(0, screen.indexOf(':')));
        }
        assertEquals(Arrays.asList("SplashActivity", "LoadActivity", "PublicActivity"), screens);
    }

    @Test
    public void sceneRuns() {
        StartChain.tap("迎宾");
        // The lobby lamp (relay 1 of actuator 5) on.
        assertSent(0x66, 5, 3, 8, 1, 0x81);
    }

    @Test
    public void lampGroupSwitchesAndDims() {
        StartChain.tap("Light");
        StartChain.tap("大堂");
        StartChain.tap("大堂灯");
        assertSent(0x81);                 // relay 1 on
        StartChain.tap("筒灯");           // the dimmer dialog
        drag(R.id.sbBrightness, 60);
        assertSent(2, 60, 1);             // PWM channel 2 of module 9 to 60, speed 1
    }

    @Test
    public void acPageSetsModeAndSetpoint() {
        // The AC panel reports hot, 24: cool, then one degree up.
        StartChain.tap("AC");
        StartChain.tap(R.id.btnCool);
        assertSent(3, 6, 0, 7, 0, 2);
        StartChain.tap(R.id.ivIncrease);
        assertSent(3, 6, 0, 2, 0, 25);
    }

    @Test
    public void curtainOpensToAPosition() {
        StartChain.tap("Curtain");
        drag(R.id.sbPercent, 40);
        assertSent(0x55, 7, 0xFE, 3, 4, 40);   // DOOYA motor 7 to 40 %
    }

    @Test
    public void expiredLicenceRefusesTheControls() {
        SysState.isAuthorization = false;
        StartChain.tap("迎宾");
        StartChain.tap("Light");
        StartChain.tap("大堂灯");
        StartChain.tap("AC");
        StartChain.tap(R.id.btnCool);
        StartChain.tap("Curtain");
        StartChain.tap(R.id.btnOpen);
        StartChain.run(1000);
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(panel.getString(R.string.auth_expires), ShadowToast.getTextOfLatestToast());
        assertFalse(sent(StartChain.withCrc(0x66, 5, 3, 8, 1, 0x81)));
        assertFalse(sent(StartChain.withCrc(0x81)));
        assertFalse(sent(StartChain.withCrc(3, 6, 0, 7, 0, 2)));
        assertFalse(sent(StartChain.withCrc(0x55, 7, 0xFE, 3, 1)));
    }
}
