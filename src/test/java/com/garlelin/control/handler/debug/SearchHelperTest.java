/*
 * Runs one full module search against a stubbed RS-485 bus and checks what it reports and records.
 * The stub answers exactly two frames and stays silent for the rest. SearchHelper reports each
 * address it tries, and each module it finds, through a Handler on a separate thread. The test
 * drains those messages from a queue until the end marker, then checks the created modules and how
 * many addresses are still pending.
 */
package com.garlelin.control.handler.debug;

import static com.garlelin.housekeeper.launcher.StartChain.withCrc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.stub.Rs485Bus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchHelperTest {

    @After
    public void tearDown() {
        // Stops the search even when an assertion fails before the test's own stop, so no round
        // keeps running into later tests.
        SearchHelper.stop();
    }

    @Test
    public void searchFindsTheModulesThatAnswerAndReportsThem() throws Exception {
        // The serial master and the default configuration must be in place before the address list
        // is narrowed and the bus stub is installed.
        SerialPortMaster.instance().start(null);
        ConfigHelper.init();
        // As the search setting screen does: own devices only at addresses 1 to 3.
        ConfigHelper.devTypes.get(0).setAddresses(Arrays.asList(1, 2, 3));

        // An actuator (hardware version 0201) at 2 answers the version read; a DooYa motor at 250
        // echoes its poll. Everything else is silent.
        byte[] versionRead = withCrc(0x66, 2, 0x01, 0x08, 0xfa, 0x02);
        byte[] versionReply = withCrc(0x66, 2, 0x01, 0x09, 0xfa, 0x02, 0x01);
        byte[] dooYaPoll = withCrc(0x55, 250, 0xfe, 0x01, 0x05, 0x01);
        // The responder returns the reply frame for the version read, echoes the poll unchanged,
        // and returns null, meaning no answer, for every other frame.
        Rs485Bus.reset(frame -> Arrays.equals(frame, versionRead) ? versionReply
                : Arrays.equals(frame, dooYaPoll) ? frame : null);

        // Own devices 1-3, LaFei panels 1-10, DooYa motors 249-254, LaFei AC panels 60-65.
        assertEquals(25, SearchHelper.getNoSearchModuleCount("all"));

        HandlerThread thread = new HandlerThread("search");
        thread.start();
        LinkedBlockingQueue<Message> messages = new LinkedBlockingQueue<>();
        SearchHelper.init(new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles msg once handleMessage returns, so a copy is queued for the
                // test thread.
                messages.add(Message.obtain(msg));
            }
        });
        SearchHelper.search("all");

        List<Object> searching = new ArrayList<>();
        List<Object> found = new ArrayList<>();
        while (true) {
            // Each wait is bounded at 20 s; a null poll fails the test instead of hanging it.
            Message msg = messages.poll(20, TimeUnit.SECONDS);
            assertNotNull(msg);
            // what == 2 marks a found module; a message whose obj equals the empty string ends the
            // loop; any other message is a progress report.
            if (msg.what == 2) {
                found.add(msg.obj);
            } else if ("".equals(msg.obj)) {
                break;
            } else {
                searching.add(msg.obj);
            }
        }
        SearchHelper.stop();
        thread.quit();

        // One progress message is expected per pending address, 25, the same count asserted before
        // the search.
        assertEquals(25, searching.size());
        assertEquals(Arrays.asList("garlelin", "MotorDooYa"), found);
        assertEquals(2, CreateHelper.getAllModulesCount());
        assertEquals("2", CreateHelper.getActuatorPovodos().get(0).getModule().getRs485Address());
        assertEquals("0201", CreateHelper.getActuatorPovodos().get(0).getModule().getHardwareVersion());
        assertEquals("250", CreateHelper.getMotorDooYas().get(0).getModule().getRs485Address());
        // The silent addresses stay pending for the next round.
        assertFalse(ConfigHelper.motorDooYaAddresses.get(251));
        // 25 pending minus the 2 modules that answered leaves 23.
        assertEquals(23, SearchHelper.getNoSearchModuleCount("all"));
    }
}
