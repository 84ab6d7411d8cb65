/*
 * Polls a condition up to 200 times, 100 ms apart (about 20 seconds), idling the main looper
 * before each check, and fails the test naming what timed out.
 */
package com.cyvara.email;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waits for the app's background work, running the main looper meanwhile. */
public final class Wait {
    private Wait() {
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }
}
