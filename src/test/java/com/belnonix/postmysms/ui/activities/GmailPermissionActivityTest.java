/*
 * Checks the Gmail permission screen in two modes. With a TYPE extra it asks for consent and
 * returns the grant to its caller. Without one it stores the grant in Settings and posts a
 * ThirdStepPanel event. GmailRule prepares account state for every test, and configure is called
 * first to set what the account already allows. Because the screen makes its request in the
 * background, open polls until the screen either finishes or starts another activity.
 */
package com.belnonix.postmysms.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.belnonix.postmysms.GmailRule;
import com.belnonix.postmysms.d.ThirdStepPanel;
import com.belnonix.postmysms.util.Settings;
import com.google.api.client.googleapis.extensions.android.gms.auth.ConsentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GmailPermissionActivityTest {
    @Rule
    public final GmailRule gmail = new GmailRule();
    /**
     * Set by onEvent while the test is registered on the event bus; stays null if no
     * ThirdStepPanel is posted.
     */
    public ThirdStepPanel posted;

    public void onEvent(ThirdStepPanel panel) {
        posted = panel;
    }

    /** Opens the screen and lets its background request come back to the main thread. */
    private static GmailPermissionActivity open(Intent intent) throws Exception {
        return open(Robolectric.buildActivity(GmailPermissionActivity.class, intent));
    }

    private static GmailPermissionActivity open(ActivityController<GmailPermissionActivity> screen) throws Exception {
        GmailPermissionActivity activity = screen.setup().get();
        // Waits at most 1000 rounds of 10 ms, about ten seconds, draining the main looper each
        // round so background results are delivered. It returns early once the screen is finishing
        // or has launched something for a result.
        for (int i = 0; i < 1000 && !activity.isFinishing()
                && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void wizardTypeAsksForConsentOnceThenReturnsTheGrant() throws Exception {
        GmailRule.configure();
        Intent wizard = new Intent().putExtra("TYPE", 1001);
        GmailPermissionActivity first = open(wizard);
        ShadowActivity.IntentForResult consent = shadowOf(first).getNextStartedActivityForResult();
        // The request code equals the TYPE value passed in.
        assertEquals(1001, consent.requestCode);
        Robolectric.buildActivity(ConsentActivity.class, consent.intent).setup();
        // Answering OK finishes the screen with the same 1001 as its result code and the grant
        // extra set.
        shadowOf(first).receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
        assertEquals(1001, shadowOf(first).getResultCode());
        assertTrue(shadowOf(first).getResultIntent().getBooleanExtra("GRANTED_PERMISSION", false));

        // A second screen opened with the same intent finds consent already given, so it returns
        // the grant without launching the consent screen again.
        GmailPermissionActivity again = open(wizard);
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertEquals(1001, shadowOf(again).getResultCode());
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("GRANTED_PERMISSION", false));
    }

    @Test
    public void refusedConsentIsNotAskedAgainWhenTheScreenResumes() throws Exception {
        GmailRule.configure();
        ActivityController<GmailPermissionActivity> screen = Robolectric.buildActivity(GmailPermissionActivity.class,
                new Intent().putExtra("TYPE", 1001));
        GmailPermissionActivity activity = open(screen);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The refusal arrives while the screen is paused, and the resume that follows must not
        // start a new request.
        screen.pause();
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        screen.resume();
        CountDownLatch requests = new CountDownLatch(1);
        // AsyncTask.execute queues on the serial executor, so once this runnable counts down, any
        // request queued earlier by the resume has run. The idle below then delivers that
        // request's result.
        AsyncTask.execute(requests::countDown);
        requests.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Because the default is true, this passes only if the extra is present and set to false.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("GRANTED_PERMISSION", true));
    }

    @Test
    public void plainTypeStoresTheGrantAndPostsThirdStep() throws Exception {
        GmailRule.configure("https://www.googleapis.com/auth/gmail.modify");
        // Registering this test lets onEvent catch the panel. Unregistering right after open keeps
        // the subscriber from outliving the test.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // An intent without TYPE selects the path that stores the modify permission and posts the
        // panel.
        open(new Intent());
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        assertTrue(new Settings(RuntimeEnvironment.getApplication()).isGmailModifyPermission());
        assertNotNull(posted);
    }
}
