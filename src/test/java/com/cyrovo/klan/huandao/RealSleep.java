/*
 * Replaces SystemClock.sleep during tests. A worker thread that paces itself with it blocks for
 * the real time, and then Robolectric's clock is advanced by the same amount, so frames follow
 * both clocks.
 */
package com.cyrovo.klan.huandao;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as a device has it, set for every test in robolectric.properties: the calling
 * thread really waits, then Robolectric's clock moves on. Robolectric's own sleep returns at once,
 * so the game loops paced by it would spin and race the main thread's layout.
 */
@Implements(SystemClock.class)
public class RealSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the sleeping thread can still see it. The clock
            // still advances.
            Thread.currentThread().interrupt();
        }
        // Advancing the paused clock after the real wait lets tasks due by then run at the next
        // idle.
        ShadowPausedSystemClock.sleep(millis);
    }
}
