package com.garlelin.housekeeper.launcher;

import static org.junit.Assert.assertTrue;

import com.garlelin.housekeeper.launcher.activity.MainActivity;
import com.garlelin.serialport.stub.Rs485Bus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The start chain and the guest screens, each opened from the chain and used as a guest would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = RealTimeSleep.class)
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

    @Test
    public void controlTabReachesTheBus() throws Exception {
        StartChain.standIns(true);
        MainActivity main = StartChain.launch(MainActivity.class, 60000);
        StartChain.tap(main.getString(R.string.lamp));
        StartChain.tap("床头灯");
        assertTrue("lamp on", sent(StartChain.withCrc(0x81)));
        StartChain.tap(R.id.btnClose);
        System.out.println(StartChain.describe(StartChain.top()));
        StartChain.tap(main.getString(R.string.curtain));
        System.out.println(StartChain.describe(StartChain.top()));
        StartChain.tap(R.id.btnOpen);
        StartChain.run(1000);
        StartChain.tap(R.id.btnClose);
        StartChain.tap(main.getString(R.string.air_condition));
        System.out.println(StartChain.describe(StartChain.top()));
        StartChain.tap(R.id.ivIncrease);
        StartChain.run(1000);
        StartChain.tap(R.id.btnClose);
        StartChain.tap("回家");
        StartChain.run(1000);
        StartChain.tap(main.getString(R.string.dnd));
        StartChain.run(1000);
        System.out.println(StartChain.describe(StartChain.top()));
        synchronized (Rs485Bus.FRAMES) { for (byte[] f : Rs485Bus.FRAMES) { String h = com.garlelin.serialport.utils.HexUtil.encodeHexStr(f); if (!h.startsWith("6606030801") && !h.startsWith("66060108") && !h.startsWith("030400") && !h.startsWith("6605F4")) System.out.println("F " + h); } }
    }
}
