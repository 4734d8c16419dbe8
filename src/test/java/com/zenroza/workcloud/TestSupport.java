package com.zenroza.workcloud;

import android.os.Looper;

import com.zenroza.workcloud.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the server stand-in, and waiting for replies that Volley delivers on the
 * main looper.
 */
public final class TestSupport {

    public interface Condition {
        boolean holds();
    }

    private TestSupport() {
    }

    /**
     * The server stand-in, started once and back to its seed data.
     */
    public static StubServer server() {
        StubServer server = StubServer.startOnce();
        server.reset();
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
