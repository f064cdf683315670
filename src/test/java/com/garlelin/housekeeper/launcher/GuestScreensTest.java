package com.garlelin.housekeeper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.garlelin.housekeeper.launcher.activity.AlarmRemindActivity;
import com.garlelin.housekeeper.launcher.activity.DialActivity;
import com.garlelin.housekeeper.launcher.activity.SipActivity;
import com.garlelin.housekeeper.launcher.activity.MainActivity;
import com.garlelin.housekeeper.launcher.activity.SearchTabActivity;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.serialport.stub.Rs485Bus;
import com.weigan.loopview.LoopView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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
        return StartChain.runUntil(() -> {
            synchronized (Rs485Bus.FRAMES) {
                for (byte[] f : Rs485Bus.FRAMES) {
                    if (Arrays.equals(f, frame)) {
                        return true;
                    }
                }
            }
            return false;
        }, 5000);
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
        StartChain.launch(MainActivity.class, 60000);
        assertEquals(Arrays.asList("SplashActivity", "LoadActivity", "MainActivity", "LoadActivity", "MainActivity"),
                screens());
        String main = StartChain.SCREENS.get(4);
        assertTrue(main, main.contains("[回家]") && main.contains("[海景酒店 · 0808]"));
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
        String remind = StartChain.reached(AlarmRemindActivity.class, 150000);
        assertTrue(remind, remind.contains("[" + time + "]"));
        assertTrue(System.currentTimeMillis() / 60000 == at.getTimeInMillis() / 60000);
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
