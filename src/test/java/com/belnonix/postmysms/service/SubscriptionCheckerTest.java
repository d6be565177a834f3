/*
 * Checks that SubscriptionChecker, given the app's billing client and a store with no purchase,
 * calls back exactly once with false and the message NOT SUBSCRIBED.
 */
package com.belnonix.postmysms.service;

import static org.junit.Assert.assertEquals;

import com.belnonix.postmysms.App;
import com.belnonix.postmysms.PlayStoreHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionCheckerTest {

    // A purchase the licence server refuses is LicenseCheckJobTest's.
    @Test
    public void reportsEachSkuOnceAsNotSubscribedWhenTheStoreHasNoPurchase() throws Exception {
        PlayStoreHost.bind();
        List<String> results = new ArrayList<>();
        new SubscriptionChecker(((App) RuntimeEnvironment.getApplication()).getBillingClient()).checkSubscription(
                (subscribed, e) -> results.add(subscribed + " " + (e == null ? null : e.getMessage())));
        // Waits for the first callback; any other already delivered would fail the single-item
        // check.
        PlayStoreHost.idleUntil(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("false NOT SUBSCRIBED"), results);
    }
}
