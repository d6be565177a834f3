/*
 * Drives the setup wizard in Robolectric the way a user would: it clicks buttons by id, reads
 * labels and watches the pager index move between step pages. The helpers share the activity
 * field, so each test must assign it before calling them. The long test first tries rejected
 * inputs, then the same-address warning, then goes back to enter a different target, and finally
 * finishes and checks what the wizard stored. The short test covers leaving from the first page.
 */
package com.belnonix.postmysms.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.gmailaccountmanager.GmailAccountManagerActivity;
import com.belnonix.postmysms.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationWizardPagerActivityTest {

    private ConfigurationWizardPagerActivity activity;

    /**
     * Each click is followed by draining the main looper, so posted work such as page changes and
     * toasts has run before the caller asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the forward-to address on step 1, then picks the account and grants the permission on step 2. */
    private void addresses(String to, String from) {
        ((EditText) activity.findViewById(R.id.email_where)).setText(to);
        click(R.id.next_button);
        click(R.id.choose_account_button);
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity returns started intents in launch order and consumes each one, so
        // this is the picker opened by the button click above.
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(GmailAccountManagerActivity.class.getName(), picker.getComponent().getClassName());
        // The returned account name becomes the choose button's label, which is how the next
        // assertion shows the pick was applied.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("accountName", from));
        assertEquals(from, text(R.id.choose_account_button));
        click(R.id.next_button);
        Intent permission = shadow.getNextStartedActivity();
        assertEquals(GmailPermissionActivity.class.getName(), permission.getComponent().getClassName());
        // The reply matches what the permission screen returns for TYPE 1001: result code 1001
        // with GRANTED_PERMISSION true, which lets the wizard leave step 2.
        shadow.receiveResult(permission, 1001, new Intent().putExtra("GRANTED_PERMISSION", true));
    }

    @Test
    public void userConfiguresForwardingStepByStep() {
        // AsyncTasks started by the wizard then run inline on the calling thread, so their effects
        // are visible as soon as a click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(ConfigurationWizardPagerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(View.GONE, activity.findViewById(R.id.previous_button).getVisibility());
        click(R.id.start_button);
        assertEquals(1, pager.getCurrentItem());

        ((EditText) activity.findViewById(R.id.email_where)).setText("not an address");
        // Text that is not an address keeps the pager on page 1 and only raises a toast.
        click(R.id.next_button);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.message_invalid_email), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.email_where)).setText("me@gmail.com");
        click(R.id.next_button);
        // The first click moves to page 2. The second is made with no account chosen, so the pager
        // stays at 2 and the invalid-account toast appears.
        click(R.id.next_button);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.message_invalid_account), ShadowToast.getTextOfLatestToast());
        // Stepping back to page 1 lets addresses start again from the address field.
        click(R.id.previous_button);

        // Forwarding to the same address as the sending account still reaches page 3, but there
        // the warning is shown.
        addresses("me@gmail.com", "me@gmail.com");
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.warning_message).getVisibility());

        // Once configuration has started, back moves one page instead of closing the wizard, and
        // the finish button is hidden off the last page.
        activity.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.finish_button).getVisibility());
        click(R.id.previous_button);
        assertEquals(1, pager.getCurrentItem());
        addresses("to@example.com", "me@gmail.com");
        // The forward saved by step 2 is read back from storage rather than from the views.
        DataAccess<Object> data = new DataAccess<>(activity);
        assertEquals("to@example.com", data.loadRealmForwards().get(0).getValue());
        assertEquals("me@gmail.com", text(R.id.info_from_email));
        assertEquals("to@example.com", text(R.id.info_to_email));
        assertEquals(View.GONE, activity.findViewById(R.id.warning_message).getVisibility());

        // Finishing turns the service on, records an archive entry of type 801 and closes with
        // RESULT_OK.
        click(R.id.finish_button);
        assertTrue(new Settings(activity).isServiceActive());
        assertEquals(801L, data.loadRealmArchives().get(0).getMessageType());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheFirstPageClosesAnUnconfiguredWizard() {
        activity = Robolectric.buildActivity(ConfigurationWizardPagerActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
