package com.jalribex.freetime.hunter;

import android.os.Looper;

import backend.BackendRule;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the replies a screen still waits for arrive before the test ends (test helper): a reply
 * delivered after the test would run in the next test's main looper. Call it from an @After.
 */
public final class Settle {
    private Settle() {}

    /** Idles the main looper until the stand-in has had no new request for 300 ms (at most 5 s). */
    public static void quiet(BackendRule backend) {
        long end = System.currentTimeMillis() + 5_000;
        int seen = backend.requests().size();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            int now = backend.requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
