/*
 * Checks that the settings page, once it gets the subscription step event, starts mail dispatch of
 * a welcome email. When sent, that email reaches the forward address with the Pro subject and
 * thank-you text. The SixthStepPanel event is handed to ConfigurationSettingsFragment directly,
 * where the subscription check would post it.
 */
package com.belnonix.postmysms.presenter;

import static com.belnonix.postmysms.GmailRule.FORWARD;
import static com.belnonix.postmysms.GmailRule.header;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belnonix.postmysms.GmailRule;
import com.belnonix.postmysms.d.SixthStepPanel;
import com.belnonix.postmysms.service.EmailDispatchService;
import com.belnonix.postmysms.ui.activities.PostMySMSActivity;
import com.belnonix.postmysms.ui.fragments.ConfigurationSettingsFragment;
import com.google.api.services.gmail.model.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyViaEmailPresenterTest {
    @Rule
    public final GmailRule gmail = new GmailRule();

    @Test
    public void checkedSubscriptionMailsTheWelcomeEmail() throws Exception {
        GmailRule.configure("https://www.googleapis.com/auth/gmail.compose");
        // setup drives the activity to resumed, so its fragments are attached and can be found
        // below.
        PostMySMSActivity activity = Robolectric.buildActivity(PostMySMSActivity.class).setup().get();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof ConfigurationSettingsFragment) { // as the subscription check posts it
                ((ConfigurationSettingsFragment) page).onEvent(new SixthStepPanel());
            }
        }
        // Robolectric only records started services, so the test builds the service from that
        // intent and dispatches directly.
        Intent service = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(EmailDispatchService.class, service).create().get().dispatchPendingEmails();

        Message mail = gmail.lastInbox(FORWARD);
        assertEquals("Your PostMySMS Pro Subscription", header(mail, "Subject"));
        // The body is decoded from Gmail's URL-safe Base64 as UTF-8 text.
        assertTrue(new String(mail.getPayload().getBody().decodeData(), "UTF-8")
                .startsWith("Thank you for subscribing to PostMySMS Pro.<br/><br/>"));
    }
}
