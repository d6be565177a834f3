/*
 * Checks the reply-via-email switch on the configuration page against the subscription state.
 * While a valid subscription is stored, the switch is usable and toggles the setting. Posting a
 * FifthStepPanel makes the page recheck the subscription. Once the Play Store answer marks it
 * invalid, the switch is disabled and the become-pro entry appears and opens the subscription
 * screen.
 */
package com.belnonix.postmysms.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.belnonix.postmysms.PlayStoreHost;
import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.FifthStepPanel;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Configuration;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.ui.activities.PostMySMSActivity;
import com.belnonix.postmysms.ui.activities.SubscriptionsActivity;
import com.belnonix.postmysms.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationSettingsFragmentTest {

    @Test
    public void replyViaEmailNeedsTheSubscriptionThatTheRecheckFindsMissing() throws Exception {
        PlayStoreHost.bind();
        DataAccess<Object> data = new DataAccess<>(RuntimeEnvironment.getApplication());
        // A configuration and a forward are saved before the activity is built, so the main screen
        // opens already configured.
        data.saveConfiguration(new Configuration(1L, "me@gmail.com"));
        data.saveForwards(Collections.singletonList(new Forward(2L, "to@example.com", 1, 1L)));
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        settings.setValidSubscription(true);

        PostMySMSActivity activity = Robolectric.buildActivity(PostMySMSActivity.class).setup().get();
        SwitchCompat replyViaEmail = activity.findViewById(R.id.reply_via_email);
        View becomePro = activity.findViewById(R.id.become_pro);
        assertTrue(replyViaEmail.isEnabled());
        assertEquals(View.GONE, becomePro.getVisibility());
        // Reply via email starts on, so one click turns it off.
        assertTrue(settings.isReplyViaEmail());
        replyViaEmail.performClick();
        assertFalse(settings.isReplyViaEmail());

        de.greenrobot.event.EventBus.getDefault().post(new FifthStepPanel());
        // The recheck runs asynchronously, so idleUntil waits until Settings records the
        // subscription as invalid before the views are checked.
        PlayStoreHost.idleUntil(() -> !settings.isValidSubscription());
        assertFalse(replyViaEmail.isEnabled());
        assertEquals(View.VISIBLE, becomePro.getVisibility());
        becomePro.performClick();
        assertEquals(SubscriptionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
