/*
 * Repeatedly runs the main looper's pending tasks and checks the condition, sleeping 25 ms between
 * tries, and fails with "timed out" if it still does not hold afterwards.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the main looper until a condition holds (background tasks and server calls take a while,
 * and longer on a slow, busy machine: it waits at least a minute).
 */
final class Idle {
    static void until(Callable<Boolean> condition) throws Exception {
        // 2400 tries at 25 ms of sleep each come to at least 60 s.
        for (int i = 0; i < 2400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }
}
