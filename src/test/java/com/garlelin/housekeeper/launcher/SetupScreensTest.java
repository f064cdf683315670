package com.garlelin.housekeeper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.control.handler.debug.SearchHelper;
import com.garlelin.housekeeper.launcher.activity.SearchSettingActivity;
import com.garlelin.housekeeper.launcher.activity.SearchTabActivity;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.module.impl.ActuatorGarlelin;
import com.garlelin.serialport.module.impl.ActuatorPWMGarlelin;
import com.garlelin.serialport.stub.Rs485Bus;
import com.garlelin.serialport.utils.ByteQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/**
 * The installer's screens (search, search settings, detect list, module details, manual add,
 * address change, debug records, self-check, error screen) driven by taps, on the RS485 bus stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class SetupScreensTest {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        Rs485Bus.reset(null);
        CreateHelper.reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        SearchHelper.stop();
        SerialPortMaster.instance().stopLoop();
        Rs485Bus.reset(null);
    }

    private <T extends android.app.Activity> ActivityController<T> open(ActivityController<T> c) {
        controllers.add(0, c);
        c.setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** Lets the main looper run until the condition holds (the bus works on other threads). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The view of this id in the layer (dialog or popup) shown last over the activity. */
    private static View inLayer(Activity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1).findViewById(id);
    }

    /** Types on the address keypad of the layer shown last: digits, '~', ',', '<' (backspace); then submits. */
    private static void keypad(Activity activity, String keys) throws Exception {
        for (char c : keys.toCharArray()) {
            String name = c == '~' ? "tvSplit" : c == ',' ? "tvDouHao" : c == '<' ? "btnBackspace" : "tvNum" + c;
            inLayer(activity, R.id.class.getField(name).getInt(null)).performClick();
        }
        inLayer(activity, R.id.tvSubmit).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static byte[] withCrc(int... bytes) {
        ByteQueue q = new ByteQueue();
        for (int b : bytes) {
            q.push(b);
        }
        q.pushCrc(q);
        return q.peekAll();
    }

    @Test
    public void searchScreenFindsTheAnsweringModulesAndShowsTheirCount() throws Exception {
        SearchTabActivity tab = open(Robolectric.buildActivity(SearchTabActivity.class)).get();
        TextView tvDevCount = tab.findViewById(R.id.tvDevCount);

        // The screen searches round after round. Two own modules come on the bus and answer the
        // hardware-version read: a relay actuator (0201) at 10 and a PWM actuator (0206) at 11.
        Rs485Bus.reset(frame -> Arrays.equals(frame, withCrc(0x66, 10, 0x01, 0x08, 0xfa, 0x02))
                ? withCrc(0x66, 10, 0x01, 0x09, 0xfa, 0x02, 0x01)
                : Arrays.equals(frame, withCrc(0x66, 11, 0x01, 0x08, 0xfa, 0x02))
                ? withCrc(0x66, 11, 0x01, 0x09, 0xfa, 0x02, 0x06) : null);

        waitUntil(() -> "已发现2个设备".equals(tvDevCount.getText().toString()));
        assertTrue(CreateHelper.getActuatorPovodos().get(0) instanceof ActuatorGarlelin);
        assertTrue(CreateHelper.getActuatorPovodos().get(1) instanceof ActuatorPWMGarlelin);
        assertEquals("11", CreateHelper.getActuatorPovodos().get(1).getModule().getRs485Address());
    }

    @Test
    public void searchSettingsNarrowTheSearch() throws Exception {
        ActivityController<SearchTabActivity> tabController = open(Robolectric.buildActivity(SearchTabActivity.class));
        SearchTabActivity tab = tabController.get();
        tab.findViewById(R.id.ivSetting).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        tabController.pause();
        SearchSettingActivity settings = open(Robolectric.buildActivity(SearchSettingActivity.class, intent)).get();
        RecyclerView list = settings.findViewById(R.id.recyclerSetting);

        // Own devices at 2 to 3 only ("1~35" is cleared first).
        row(list, 0).findViewById(R.id.ivGarlelinEdit).performClick();
        keypad(settings, "<<<<2~3");
        // No LaFei switches, DooYa motors at 250 to 251 only ("249~254" cleared first), no LaFei AC panels.
        RecyclerView keyPanels = row(list, 1).findViewById(R.id.recyclerBrand);
        row(keyPanels, 0).findViewById(R.id.cbBrand).performClick();
        RecyclerView motors = row(list, 2).findViewById(R.id.recyclerBrand);
        row(motors, 0).findViewById(R.id.ivEdit).performClick();
        keypad(settings, "<<<<<<<250~251");
        RecyclerView acPanels = row(list, 3).findViewById(R.id.recyclerBrand);
        row(acPanels, 0).findViewById(R.id.cbBrand).performClick();
        settings.findViewById(R.id.ivClose).performClick();
        assertTrue(settings.isFinishing());

        Rs485Bus.reset(null);
        tabController.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(4, ((SeekBar) tab.findViewById(R.id.sbSearch)).getMax());
        // Two rounds of the search ask only those four addresses.
        waitUntil(() -> Rs485Bus.FRAMES.size() >= 8);
        Set<Integer> asked = new TreeSet<>();
        for (byte[] frame : new ArrayList<>(Rs485Bus.FRAMES)) {
            asked.add(frame[1] & 0xff);
        }
        assertEquals(new TreeSet<>(Arrays.asList(2, 3, 250, 251)), asked);
    }
}
