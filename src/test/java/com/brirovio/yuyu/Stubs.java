package com.brirovio.yuyu;

import android.os.Looper;

import com.brirovio.yuyu.util.ConfigStore;

import java.util.function.BooleanSupplier;

import backend.BackendStub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in with the app pointed at it, and waiting for the app's
 * asynchronous calls.
 */
public class Stubs {

    public static BackendStub startBackend() throws Exception {
        BackendStub stub = new BackendStub().start();
        ConfigStore.putString("server_url", stub.url());
        return stub;
    }

    /**
     * Runs the main looper for half a second, for the answers to calls that have reached the
     * stand-in.
     */
    public static void settle() {
        long end = System.nanoTime() + 500_000_000L;
        waitFor(() -> System.nanoTime() > end);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
