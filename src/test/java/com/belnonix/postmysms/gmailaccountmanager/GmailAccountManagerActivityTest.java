/*
 * Checks that the activity, once set up, starts an account chooser for a result with request code
 * 1000. When the chooser returns an account name, the activity must finish with RESULT_OK and pass
 * that name back in the accountName extra.
 */
package com.belnonix.postmysms.gmailaccountmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GmailAccountManagerActivityTest {

    @Test
    public void returnsTheAccountPickedInTheChooser() {
        ActivityController<GmailAccountManagerActivity> screen =
                Robolectric.buildActivity(GmailAccountManagerActivity.class).setup();
        GmailAccountManagerActivity activity = screen.get();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, chooser.requestCode);
        // The result arrives between pause and resume, as it does when a chooser closes over a
        // paused activity. The following resume must not open a second chooser, which the null
        // check below confirms.
        screen.pause();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@gmail.com"));
        screen.resume();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("me@gmail.com", shadowOf(activity).getResultIntent().getStringExtra("accountName"));
    }
}
