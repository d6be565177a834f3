/*
 * Billing helpers for tests. bind tells Robolectric that bindService with the store's billing
 * intent connects to the binder of a locally set-up InAppBillingService. idleUntil drives the main
 * looper until a condition holds or 20 seconds pass. bind has to run before the code under test
 * binds, so that its intent finds the mapping.
 */
package com.belnonix.postmysms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The host's part for billing, as the phone's store would do it: Checkout's bind intent reaches the
 * Play billing stand-in. Checkout answers on the main looper, so tests run it until a condition holds.
 */
public final class PlayStoreHost {

    /**
     * Not instantiable; only static helpers.
     */
    private PlayStoreHost() {
    }

    public static void bind() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.setupService(InAppBillingService.class).onBind(bind));
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Checks the condition first, so a condition already true returns at once. Otherwise it
        // fails with "timed out" once 20,000 ms have passed, and until then idles the looper and
        // sleeps 10 ms per round.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
