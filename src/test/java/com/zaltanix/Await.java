package com.zaltanix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltanix.common.base.BaseConnection;
import com.zaltanix.common.connection.client.ConnectionClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, its clock moving on with real time, until a condition holds, as the app's
 * background work finishes.
 */
public final class Await {
    private Await() {
    }

    /**
     * Closes the app's link, as leaving the app does, so the next test connects anew, and lets the
     * main thread take the events that follow: EventBus keeps a main-thread post pending across
     * the looper reset between tests, and then delivers no main-thread event in that JVM.
     */
    public static void disconnect() {
        // Checked first, so getInstance is only called when a client already exists.
        if (ConnectionClient.isInstance()) ConnectionClient.getInstance().disConnect();
        settle(300);
    }

    /** The app's link as ConnectionClient keeps it to itself: null while it waits to open one. */
    public static BaseConnection link() {
        try {
            Field link = ConnectionClient.class.getDeclaredField("baseConnection");
            link.setAccessible(true);
            // The target is null because the field is static.
            return (BaseConnection) link.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for this long of real time, as the app's late answers come in. */
    public static void settle(long millis) {
        // Runs through until, which gives up at 20 s, so settling for more than about 20 s fails.
        long settled = System.currentTimeMillis() + millis;
        until("settled", () -> System.currentTimeMillis() > settled);
    }

    public static void until(String what, BooleanSupplier condition) {
        until(what, 20, condition);
    }

    public static void until(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked before the clock, so a condition that already holds never
        // fails.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Moves the looper clock 20 ms and runs due tasks, then sleeps 20 ms of real time, so
            // the two clocks advance together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
