package com.garlelin.housekeeper.launcher;

import static com.garlelin.housekeeper.launcher.StartChain.withCrc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.control.bean.SelfCheckBean;
import com.garlelin.control.handler.data.SerialPortApi;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.control.service.LoadService;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.db.DBFactory;
import com.garlelin.db.entity.Module;
import com.garlelin.db.entity.Version;
import com.garlelin.control.handler.debug.SearchHelper;
import com.garlelin.housekeeper.launcher.activity.DebugActivity;
import com.garlelin.housekeeper.launcher.activity.DetectActivity;
import com.garlelin.housekeeper.launcher.activity.DetectAddActivity;
import com.garlelin.housekeeper.launcher.adapter.BrandAdapter;
import com.garlelin.housekeeper.launcher.adapter.ModuleAdapter;
import com.garlelin.housekeeper.launcher.adapter.StringAdapter;
import com.garlelin.housekeeper.launcher.fragment.AboutFragment;
import com.garlelin.housekeeper.launcher.fragment.AdminFragment;
import com.garlelin.housekeeper.launcher.fragment.MoreFragment;
import com.garlelin.housekeeper.launcher.fragment.SelfCheckFragment;
import com.garlelin.housekeeper.launcher.activity.ErrorActivity;
import com.garlelin.housekeeper.launcher.activity.MainActivity;
import com.garlelin.housekeeper.launcher.activity.SearchSettingActivity;
import com.garlelin.housekeeper.launcher.activity.SetAddressActivity;
import com.garlelin.housekeeper.launcher.activity.SearchTabActivity;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.ActuatorGarlelin;
import com.garlelin.serialport.module.impl.ActuatorPWMGarlelin;
import com.garlelin.serialport.stub.Rs485Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.CloudServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The installer's screens (search, search settings, detect list, module details, manual add,
 * address change, debug records, self-check, error screen) driven by taps, on the RS485 bus stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class SetupScreensTest {
    /**
     * Every controller opened by a test, newest first, since open() inserts at index 0; tearDown
     * walks this list, so later screens are destroyed before the screens that started them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The serial port as the search screen leaves it open (once per sandbox: it is a singleton).
        Field write = SerialPortMaster.class.getDeclaredField("write");
        // write is a private field of the SerialPortMaster singleton; while it is null the port
        // has not been opened in this sandbox, so SerialPortApi.start runs only on the first test
        // and later tests reuse the open port.
        write.setAccessible(true);
        if (write.get(SerialPortMaster.instance()) == null) {
            SerialPortApi.instance().start();
        }
        // With a null responder no frame gets an answer; each test that needs replies installs its
        // own responder later.
        Rs485Bus.reset(null);
        // No modules found yet (reset keeps some families, so the rest are deleted as the detect
        // list does).
        CreateHelper.reset();
        // Each module still known to CreateHelper after reset is removed one by one, so every test
        // starts with an empty detect list.
        for (IPollModule m : CreateHelper.getAllIModules()) {
            CreateHelper.removeIPollModule(m);
        }
        // The search configuration, which searchSettingsNarrowTheSearch edits and
        // setAddressScreenRewritesAModuleAddress reads through garlelinAddresses, is initialised
        // again before each test.
        ConfigHelper.init();
        // cache(null) followed by deal() empties the store's modules, the same pairing
        // PublicAreaTest uses to reset the stores.
        ModuleStore.instance().cache(null);
        ModuleStore.instance().deal();
    }

    @After
    public void tearDown() throws Exception {
        // Newest screens go first, and each passes through pause, stop and destroy, so their
        // lifecycle callbacks run in the order a device would use.
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        // Runs the work the destroyed screens posted before the search and the poll thread are
        // stopped.
        ShadowLooper.idleMainLooper();
        SearchHelper.stop();
        // stopPolling joins the poll thread, so once it returns no thread adds frames to the bus;
        // only then does the final reset clear it for the next test.
        Panel.stopPolling();
        Rs485Bus.reset(null);
    }

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards runs what
     * those callbacks posted, such as list fills and dialogs.
     */
    private <T extends Activity> ActivityController<T> open(ActivityController<T> c) {
        controllers.add(0, c);
        c.setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** Lets the main looper run until the condition holds (the bus works on other threads). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 30 s of real time, three times the 10 s limit of Panel.await, because the
        // bus threads need real time to poll and answer.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each sleep, so a condition that never holds fails
            // with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // The looper is idled after each sleep so that results posted by the bus threads reach
            // the views before the condition is checked again.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The view of this id in the layer (dialog or popup) shown last over the activity. */
    private static View inLayer(Activity activity, int id) {
        // A dialog or popup is added as a further child of the decor view, so the last child is
        // the layer opened last and the id is looked up only inside it.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1).findViewById(id);
    }

    /** Types on the address keypad of the layer shown last: digits, '~', ',', '<' (backspace); then submits. */
    private static void keypad(Activity activity, String keys) throws Exception {
        for (char c : keys.toCharArray()) {
            // Maps each key to a view id name that is looked up by reflection on R.id; for example
            // "<<<<2~3" presses btnBackspace four times, then tvNum2, tvSplit and tvNum3. Any
            // other character becomes tvNum plus that character, and getField then throws.
            String name = c == '~' ? "tvSplit" : c == ',' ? "tvDouHao" : c == '<' ? "btnBackspace" : "tvNum" + c;
            inLayer(activity, R.id.class.getField(name).getInt(null)).performClick();
        }
        // Submit is tapped after the last key, then the looper is idled so the dialog's result
        // reaches the screen.
        inLayer(activity, R.id.tvSubmit).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so the list is
        // scrolled and the layout pass is run before the row is fetched.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void searchScreenFindsTheAnsweringModulesAndShowsTheirCount() throws Exception {
        // The tab screen starts searching as soon as it is resumed, and the responder is installed
        // only afterwards; the rounds that follow ask the addresses again and reach modules 10 and
        // 11.
        SearchTabActivity tab = open(Robolectric.buildActivity(SearchTabActivity.class)).get();
        TextView tvDevCount = tab.findViewById(R.id.tvDevCount);

        // The screen searches round after round. Two own modules come on the bus and answer the
        // hardware-version read: a relay actuator (0201) at 10 and a PWM actuator (0206) at 11.
        Rs485Bus.reset(frame -> Arrays.equals(frame, withCrc(0x66, 10, 0x01, 0x08, 0xfa, 0x02))
                ? withCrc(0x66, 10, 0x01, 0x09, 0xfa, 0x02, 0x01)
                : Arrays.equals(frame, withCrc(0x66, 11, 0x01, 0x08, 0xfa, 0x02))
                ? withCrc(0x66, 11, 0x01, 0x09, 0xfa, 0x02, 0x06) : null);

        // The count label is updated on the main thread from search results; the wait ends when it
        // shows two modules.
        waitUntil(() -> "已发现2个设备".equals(tvDevCount.getText().toString()));
        // CreateHelper lists the actuators in this order: the relay actuator found at 10 first,
        // the PWM actuator found at 11 second. The address is stored as a string.
        assertTrue(CreateHelper.getActuatorPovodos().get(0) instanceof ActuatorGarlelin);
        assertTrue(CreateHelper.getActuatorPovodos().get(1) instanceof ActuatorPWMGarlelin);
        assertEquals("11", CreateHelper.getActuatorPovodos().get(1).getModule().getRs485Address());

        // The hidden gesture (left, left, right, left, right) and the admin password open system Settings.
        for (int id : new int[]{R.id.btnLeft, R.id.btnLeft, R.id.btnRight, R.id.btnLeft, R.id.btnRight}) {
            tab.findViewById(id).performClick();
        }
        // The gesture opens the password dialog, which exists only after this idle; inLayer then
        // finds its input field and submit button.
        ShadowLooper.idleMainLooper();
        ((EditText) inLayer(tab, R.id.etInput)).setText(ParamStore.adminPwd);
        inLayer(tab, R.id.btnSubmit).performClick();
        // The right password starts an intent with Settings.ACTION_SETTINGS, read here from the
        // application's queue of started activities.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void searchSettingsNarrowTheSearch() throws Exception {
        ActivityController<SearchTabActivity> tabController = open(Robolectric.buildActivity(SearchTabActivity.class));
        SearchTabActivity tab = tabController.get();
        tab.findViewById(R.id.ivSetting).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        // The tab is paused while settings are open; resuming it at the end is what makes it
        // search again with the edited settings.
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
        // Seven backspaces clear the seven characters of "249~254" before 250~251 is typed.
        keypad(settings, "<<<<<<<250~251");
        RecyclerView acPanels = row(list, 3).findViewById(R.id.recyclerBrand);
        row(acPanels, 0).findViewById(R.id.cbBrand).performClick();
        settings.findViewById(R.id.ivClose).performClick();
        assertTrue(settings.isFinishing());

        // Clears the frames sent so far, so FRAMES afterwards holds only frames from the narrowed
        // search.
        Rs485Bus.reset(null);
        tabController.resume();
        ShadowLooper.idleMainLooper();
        // The slider's maximum is the number of addresses to ask: two from 2~3 plus two from
        // 250~251 gives 4.
        assertEquals(4, ((SeekBar) tab.findViewById(R.id.sbSearch)).getMax());
        // Two rounds of the search ask only those four addresses.
        waitUntil(() -> Rs485Bus.FRAMES.size() >= 8);
        Set<Integer> asked = new TreeSet<>();
        for (byte[] frame : new ArrayList<>(Rs485Bus.FRAMES)) {
            // Byte 1 of each frame is the address; & 0xff turns 250 and 251 back into positive
            // ints, since Java bytes are signed.
            asked.add(frame[1] & 0xff);
        }
        assertEquals(new TreeSet<>(Arrays.asList(2, 3, 250, 251)), asked);
    }

    private static int dotOf(View row) {
        // The status dot is compared by the resource id its drawable was created from, read
        // through the Robolectric drawable shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.ivPoint)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detectListShowsModulesOnlineAndOffline() throws Exception {
        // Found before: a relay actuator at 2, which answers its poll, and an infrared module at 4,
        // which is silent.
        CreateHelper.createActuatorGarlelin(2, "0201");
        CreateHelper.createInfraredGarlelin(4);
        // Only frames that start with 0x66 for address 2 are answered, so the module at 4 never
        // replies.
        Rs485Bus.reset(frame -> frame[0] == 0x66 && frame[1] == 2 ? withCrc(0x66, 2, 0, 0, 0, 0) : null);

        DetectActivity detect = open(Robolectric.buildActivity(DetectActivity.class)).get();
        RecyclerView modules = detect.findViewById(R.id.recyclerModule);
        // The list has one row more than the modules, as in detailScreensSendTheirControlFrames
        // (found.size() + 1). Row 0 must show the running dot and row 1 the error dot; the wait
        // repeats until the polls have set both.
        waitUntil(() -> modules.getAdapter().getItemCount() == 3
                && dotOf(row(modules, 0)) == R.mipmap.ic_point_running
                && dotOf(row(modules, 1)) == R.mipmap.ic_point_error);
        assertEquals("执行器20R", ((TextView) row(modules, 0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("4", ((TextView) row(modules, 1).findViewById(R.id.tvAddress)).getText().toString());
    }

    /** Taps the module's row in the detect list and opens the detail screen it starts. */
    private Activity openDetail(DetectActivity detect, IPollModule module) throws Exception {
        // The list takes one tap per 800 ms.
        Thread.sleep(800);
        RecyclerView list = detect.findViewById(R.id.recyclerModule);
        // The row is found from the module's index in the adapter data, so the tap lands on the
        // right module whatever order the list uses.
        row(list, ((ModuleAdapter) list.getAdapter()).getData().indexOf(module)).performClick();
        Intent intent = shadowOf(detect).getNextStartedActivity();
        // The detail screen is built from the class named in the started intent, so this one
        // helper opens the detail screen of any module family.
        return open(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent)).get();
    }

    private static void waitForFrame(byte[] frame) throws InterruptedException {
        waitUntil(() -> {
            // The bus threads add to FRAMES while it is read, so it is walked under its own lock,
            // as Panel.frame does, and matched on exact content.
            synchronized (Rs485Bus.FRAMES) {
                for (byte[] f : Rs485Bus.FRAMES) {
                    if (Arrays.equals(f, frame)) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    @Test
    public void detailScreensSendTheirControlFrames() throws Exception {
        // One module of each family is created, so that each family's detail screen can be opened
        // below.
        CreateHelper.createActuatorGarlelin(2, "0201");
        CreateHelper.createActuatorPWMGarlelin(3);
        CreateHelper.createInfraredGarlelin(4);
        CreateHelper.createSensorGarlelin(5);
        CreateHelper.createKeyPanelLaFei(6);
        CreateHelper.createMotorDooYa(250);
        CreateHelper.createAirConditionerLaFei(60);
        CreateHelper.createAirConditionerBW(7);
        List<IPollModule> found = CreateHelper.getAllIModules();
        // The modules echo every control frame; polls go unanswered.
        Set<String> polls = new TreeSet<>();
        // Poll frames are stored by their Arrays.toString text, because byte arrays compare by
        // identity; the responder can then recognise a poll by its content.
        for (IPollModule m : CreateHelper.getAllBroadModules(new ArrayList<>(found))) {
            polls.add(Arrays.toString(m.createPollData()));
        }
        // Every frame that is not one of the polls comes back unchanged as its own answer.
        Rs485Bus.reset(frame -> polls.contains(Arrays.toString(frame)) ? null : frame);
        DetectActivity detect = open(Robolectric.buildActivity(DetectActivity.class)).get();
        RecyclerView list = detect.findViewById(R.id.recyclerModule);
        // Waits until the list holds every created module plus its extra row before any row is
        // tapped.
        waitUntil(() -> list.getAdapter().getItemCount() == found.size() + 1);

        // Relay 1 on.
        openDetail(detect, CreateHelper.getActuatorPovodos().get(0)).findViewById(R.id.tvNum1).performClick();
        waitForFrame(withCrc(0x81));
        // PWM channel 1 one step up, to 20.
        openDetail(detect, CreateHelper.getActuatorPovodos().get(1)).findViewById(R.id.tvSb1).performClick();
        waitForFrame(withCrc(1, 20, 0));
        // Key 1 LED on.
        openDetail(detect, CreateHelper.getKeyPanelLaFeis().get(0)).findViewById(R.id.btnKey1).performClick();
        waitForFrame(withCrc(6, 1));
        // Curtain motor open.
        openDetail(detect, CreateHelper.getMotorDooYas().get(0)).findViewById(R.id.btnOpen).performClick();
        waitForFrame(withCrc(0x55, 250, 0xfe, 0x03, 0x01));
        // Sensor LED on.
        openDetail(detect, CreateHelper.getSensorPovodos().get(0)).findViewById(R.id.cbLed).performClick();
        waitForFrame(withCrc(0x66, 5, 3, 8, 0x0c, 1));
        // AC setpoint one up from 25.
        openDetail(detect, CreateHelper.getAirconditionerLaFeis().get(0)).findViewById(R.id.btnAddTem).performClick();
        waitForFrame(withCrc(60, 6, 0, 0x36, 0, 26));
        // The same on a BangWei panel (its own frame: open, cold, low speed, 26, XOR check).
        openDetail(detect, CreateHelper.getAirconditionerBWs().get(0)).findViewById(R.id.btnAddTem).performClick();
        // Built by hand instead of with withCrc, because this frame ends in an XOR check byte
        // instead of a CRC.
        waitForFrame(new byte[]{(byte) 0xfb, 6, 0, 7, (byte) 0xa1, 0x13, 26, (byte) 0xaf});
        // The test IR code goes out.
        Activity infrared = openDetail(detect, CreateHelper.getInfraredPovodos().get(0));
        infrared.findViewById(R.id.btnSendIR).performClick();
        // No frame is matched for the IR code; the screen's success toast is the only signal
        // waited for.
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the entry with this text from the popup list shown last. */
    private static void pick(Activity activity, String text) {
        RecyclerView list = (RecyclerView) inLayer(activity, R.id.recyclerString);
        // Idling first lets the popup list fill. If the text is missing, indexOf returns -1 and
        // row() fails.
        ShadowLooper.idleMainLooper();
        row(list, ((StringAdapter) list.getAdapter()).getData().indexOf(text)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void moduleAddedByHandIsCreatedAndListed() throws Exception {
        DetectActivity detect = open(Robolectric.buildActivity(DetectActivity.class)).get();
        detect.findViewById(R.id.tvAddDevice).performClick();
        Intent intent = shadowOf(detect).getNextStartedActivity();
        DetectAddActivity add = open(Robolectric.buildActivity(DetectAddActivity.class, intent)).get();

        add.findViewById(R.id.spinnerDevice).performClick();
        // The device type is picked before the brand, because the choices in the brand popup can
        // depend on the type already chosen.
        pick(add, "空调面板");
        add.findViewById(R.id.spinnerBrand).performClick();
        pick(add, "维特");
        add.findViewById(R.id.tvAddress).performClick();
        keypad(add, "7");
        add.findViewById(R.id.btnSure).performClick();
        // The add screen finishes once the module has been created, so the wait ends at that
        // point.
        waitUntil(add::isFinishing);
        assertEquals("7", CreateHelper.getAirconditionerWeiTes().get(0).getModule().getRs485Address());

        // Hands the add screen's result code and data to the detect screen, as onActivityResult
        // would receive them on a device.
        shadowOf(detect).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The list turns to the WeiTe panels, with the new one in it.
        RecyclerView brands = detect.findViewById(R.id.recyclerBrand);
        // The brand list starts with "all", followed by the type of the newly added WeiTe panel;
        // that entry is checked, so the module list is narrowed to it.
        assertEquals(Arrays.asList("all", "WT_8905"), typesOf((BrandAdapter) brands.getAdapter()));
        assertTrue(((BrandAdapter) brands.getAdapter()).getItem(1).isChecked());
        RecyclerView modules = detect.findViewById(R.id.recyclerModule);
        assertEquals("7", ((TextView) row(modules, 0).findViewById(R.id.tvAddress)).getText().toString());
    }

    private static List<String> typesOf(BrandAdapter adapter) {
        List<String> types = new ArrayList<>();
        for (RecyclerItem item : adapter.getData()) {
            types.add(item.getType());
        }
        return types;
    }

    @Test
    public void setAddressScreenRewritesAModuleAddress() throws Exception {
        CreateHelper.createActuatorGarlelin(2, "0201");
        // The module takes the new address from the broadcast and echoes it.
        byte[] setTo9 = withCrc(0x66, 0xff, 9);
        Rs485Bus.reset(frame -> Arrays.equals(frame, setTo9) ? withCrc(0x66, 0xff, 0x01, 0x07, 9) : null);
        DetectActivity detect = open(Robolectric.buildActivity(DetectActivity.class)).get();
        Activity actuator = openDetail(detect, CreateHelper.getActuatorPovodos().get(0));

        actuator.findViewById(R.id.btnSetAddress).performClick();
        // Typing the address in the detail screen's keypad starts the SetAddressActivity intent
        // that is read next.
        keypad(actuator, "9");
        Intent intent = shadowOf(actuator).getNextStartedActivity();
        SetAddressActivity setAddress = open(Robolectric.buildActivity(SetAddressActivity.class, intent)).get();
        View btnDone = setAddress.findViewById(R.id.btnDone);
        // btnDone becomes visible once the echo has arrived; by then the module's stored address
        // has been changed to "9".
        waitUntil(() -> btnDone.getVisibility() == View.VISIBLE);
        assertEquals("9", CreateHelper.getActuatorPovodos().get(0).getModule().getRs485Address());
        // The entry for the old address 2 in garlelinAddresses now reads FALSE.
        assertEquals(Boolean.FALSE, ConfigHelper.garlelinAddresses.get(2));

        btnDone.performClick();
        // The result is delivered with no data; only the result code reaches the detail screen.
        shadowOf(actuator).receiveResult(intent, shadowOf(setAddress).getResultCode(), null);
        // The detail screen closes 3 s later and the detect list reloads when shown again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(actuator.isFinishing());
        assertFalse(DetectActivity.refresh);
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the type that is visible; a fragment that has been added
        // but hidden does not count, and with no match the test fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Taps the row named so in a list of RecyclerItems. */
    private static void tapItem(RecyclerView list, String name) {
        // The adapter's data is read as RecyclerItems and the first item with this name is tapped;
        // a missing name fails the test.
        List<?> items = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(((RecyclerItem) items.get(i)).getName())) {
                row(list, i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** More → device info → long press on the device name → admin password: the admin menu. */
    private RecyclerView openAdminMenu(MainActivity main) throws Exception {
        main.findViewById(R.id.layoutMore).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView more = shown(main, MoreFragment.class).getView().findViewById(R.id.moreRecycler);
        // The More list is filled after the fragment is shown, so the wait ends only once it has
        // items.
        waitUntil(() -> more.getAdapter().getItemCount() > 0);
        tapItem(more, main.getString(R.string.device_info));
        // The admin password dialog opens on a long press, not on a tap.
        shown(main, AboutFragment.class).getView().findViewById(R.id.tvDeviceName).performLongClick();
        ShadowLooper.idleMainLooper();
        ((EditText) inLayer(main, R.id.etInput)).setText(ParamStore.adminPwd);
        inLayer(main, R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();
        return shown(main, AdminFragment.class).getView().findViewById(R.id.recycler);
    }

    @Test
    public void debugScreenListsLiveRecords() throws Exception {
        // The room has a GRA key panel; a key on the panel at 2 is being pressed.
        Module panel = new Module();
        panel.setModuleCode("kp1");
        panel.setModuleName("开关面板");
        panel.setModuleType("KeyPanel_GRA");
        panel.setRs485Address("1");
        // One GRA key panel at address 1 is placed in ModuleStore, so get(0) below is its only
        // poll module.
        ModuleStore.instance().cache(new ArrayList<>(Arrays.asList(panel)));
        ModuleStore.instance().deal();
        byte[] poll = ModuleStore.instance().getPollModules().get(0).createPollData();
        // Only that panel's poll frame is answered, with the reply that the debug screen turns
        // into its latest record.
        Rs485Bus.reset(frame -> Arrays.equals(frame, poll) ? withCrc(2, 3, 2, 0, 0, 4) : null);

        MainActivity main = open(Robolectric.buildActivity(MainActivity.class)).get();
        tapItem(openAdminMenu(main), "设备调试");
        // The admin menu starts the debug screen through the application, so the intent is read
        // from the application shadow instead of from the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DebugActivity debug = open(Robolectric.buildActivity(DebugActivity.class, intent)).get();
        RecyclerView records = debug.findViewById(R.id.recyclerRecord);
        waitUntil(() -> records.getAdapter().getItemCount() > 0);
        assertEquals("开关2按键4", ((TextView) debug.findViewById(R.id.tvLastRecord)).getText().toString());
    }

    @Test
    public void selfCheckRunsAndListsItsResults() throws Exception {
        // The panel holds room R1's modules and devices as the cloud has them (versions 5 and 6); the
        // cloud has newer versions of the rest.
        DBFactory.instance().getDaoSession().getVersionDao().insertOrReplace(new Version("rcuRoomId", "R1"));
        // The local versions for module (5) and device (6) equal the cloud's answer below; no
        // local parameter version is stored.
        DBFactory.instance().getDaoSession().getVersionDao().insertOrReplace(new Version("module", "5"));
        DBFactory.instance().getDaoSession().getVersionDao().insertOrReplace(new Version("device", "6"));
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class)).get();
        RecyclerView admin = openAdminMenu(main);
        CloudServer cloud = CloudServer.start("target/cloud.jks");
        ServiceController<LoadService> load = null;
        try {
            cloud.answer("/rcucloud/rcu/getVersions",
                    "{\"rcuRoomHouseKeeperId\":\"R1\",\"moduleVersion\":5,\"deviceConfigVersion\":6}");
            tapItem(admin, "自检");
            // The self-check starts LoadService. Robolectric does not run started services, so the
            // test builds the service itself from the started intent.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            load = Robolectric.buildService(LoadService.class, intent).create().startCommand(0, 1);

            BaseQuickAdapter<?, ?> results = (BaseQuickAdapter<?, ?>) ((RecyclerView) shown(main, SelfCheckFragment.class)
                    .getView().findViewById(R.id.recyclerSelfCheck)).getAdapter();
            List<String> lines = new ArrayList<>();
            waitUntil(() -> {
                // The lines are rebuilt from the adapter on each check, with failed results
                // prefixed by "!", until the completion line appears.
                lines.clear();
                for (Object bean : results.getData()) {
                    lines.add((((SelfCheckBean) bean).isSuccess() ? "" : "!") + ((SelfCheckBean) bean).getResult());
                }
                return lines.contains("自检完成");
            });
            assertEquals("检查版本...", lines.get(0));
            assertTrue(lines.contains("模块版本相同，无需更新"));
            assertTrue(lines.contains("参数版本不同，需要更新"));
            // Nothing answers the parameter request: a failed line, shown red.
            assertTrue(lines.contains("!参数数据更新失败"));
        } finally {
            if (load != null) {
                load.destroy();
            }
            cloud.stop();
        }
    }

    @Test
    public void errorScreenShowsAfterRepeatedDataErrors() throws Exception {
        // No devices in memory: each start of the main screen is a data error. The first three
        // reload the data (LoadActivity); then it gives up and shows the error screen.
        ActivityController<MainActivity> main = open(Robolectric.buildActivity(MainActivity.class));
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Collects every intent started since the previous cycle; each pause, stop, restart,
            // start and resume cycle then makes the screen check its data again.
            for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            main.pause().stop().restart().start().resume();
            ShadowLooper.idleMainLooper();
        }
        List<String> screens = new ArrayList<>();
        // The first four screens started, in order, are expected to be three reloads followed by
        // the error screen.
        for (Intent intent : started.subList(0, 4)) {
            screens.add(intent.getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".activity.LoadActivity", ".activity.LoadActivity", ".activity.LoadActivity",
                ".activity.ErrorActivity"), screens);
        // Opens the error screen from the fourth intent, as the system would start it.
        ErrorActivity error = open(Robolectric.buildActivity(ErrorActivity.class, started.get(3))).get();
        assertTrue(error.findViewById(R.id.btnReboot).isShown());
    }
}
