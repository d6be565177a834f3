/*
 * Checks the subscription screen once PlayStoreHost is bound. The yearly price is shown, a refused
 * purchase is reported in a toast, the terms link opens the remote-config URL, and try later
 * closes the screen.
 */
package com.belnonix.postmysms.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.TextView;

import com.belnonix.postmysms.PlayStoreHost;
import com.belnonix.postmysms.R;
import com.belnonix.postmysms.util.RemoteConfigValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsActivityTest {

    @Test
    public void showsYearlyPriceAndReportsTheRefusedPurchase() throws Exception {
        PlayStoreHost.bind();
        SubscriptionsActivity activity = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        TextView price = activity.findViewById(R.id.yearly_price);
        // The price arrives asynchronously, so idleUntil keeps draining work until the label reads
        // the expected text.
        PlayStoreHost.idleUntil(() -> price.getText().toString().equals("$9.99 / year"));

        activity.findViewById(R.id.buy).performClick();
        // Waits for any toast to appear, then checks that it is the payment failure message.
        PlayStoreHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment failed:"));

        activity.findViewById(R.id.terms_conditions_text).performClick();
        // The terms link starts a view intent whose data is the URL from RemoteConfigValues.
        assertEquals(Uri.parse(RemoteConfigValues.getTermsUrl()), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.try_later).performClick();
        assertTrue(activity.isFinishing());
    }
}
