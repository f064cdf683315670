package com.garlelin.housekeeper.launcher;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as on a device: the thread waits that long. (Robolectric's clock only jumps ahead, so a
 * thread that sleeps in a loop would run the clock, and every delayed task, hours ahead in seconds.) The
 * clock itself follows real time through StartChain.step().
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealTimeSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
