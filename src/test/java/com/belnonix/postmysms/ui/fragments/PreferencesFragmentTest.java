/*
 * Exercises the settings page of the main screen once the app is configured. A temporary
 * properties file turns on the polling-frequency preference; its path is passed through a system
 * property that is set only while the application's onCreate and its posted work run. The test
 * then checks that changing the frequency reschedules the poll job and that the speed-up entry
 * cancels the filler job. It also checks that a refused READ_SMS leaves the outgoing-notification
 * box unchecked, and that the id, version and feedback entries work.
 */
package com.belnonix.postmysms.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;

import com.belnonix.postmysms.App;
import com.belnonix.postmysms.R;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Configuration;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.job.EmailPollingFillerJob;
import com.belnonix.postmysms.ui.activities.PostMySMSActivity;
import com.belnonix.postmysms.util.RemoteConfigValues;
import com.belnonix.postmysms.util.Settings;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFragmentTest {

    @Test
    public void userChangesSettingsOnPageFour() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        File config = File.createTempFile("remoteconfig", ".properties");
        config.deleteOnExit();
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("POLLING_FREQUENCY_PREFERENCE_ENABLED=true\n");
        }
        System.setProperty("postmysms.remoteconfig.file", config.getPath());
        DataAccess<Object> data = new DataAccess<>(app);
        data.saveConfiguration(new Configuration(1L, "me@gmail.com"));
        data.saveForwards(Collections.singletonList(new Forward(2L, "to@example.com", 1, 1L)));
        // onCreate runs again only after the configuration is saved and the property is set, so
        // both are in place when it reads them.
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The property is cleared once the looper has drained, so it does not leak into other
        // tests.
        System.clearProperty("postmysms.remoteconfig.file");
        // Scheduling a filler job first gives the speed-up click below something to cancel.
        EmailPollingFillerJob.schedule(300000L);

        PostMySMSActivity activity = Robolectric.buildActivity(PostMySMSActivity.class).setup().get();
        new Settings(app).enableReplyViaEmail();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Item 3 of the navigation is the settings page.
        navigation.setSelectedItemId(navigation.getMenu().getItem(3).getItemId());
        PreferencesFragment settings = null;
        // If several PreferencesFragment instances are present, the last one found is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreferencesFragment) settings = (PreferencesFragment) fragment;
        }

        ((ListPreference) settings.findPreference("pref_polling_frequency")).setValue("30");
        Set<JobRequest> polls = JobManager.instance().getAllJobRequestsForTag("job_email_poll");
        assertEquals(1, polls.size());
        // Exactly one poll job remains, with an interval of 30 * 60 * 1000 = 1,800,000 ms.
        assertEquals(30 * 60 * 1000L, polls.iterator().next().getIntervalMs());

        settings.findPreference("pref_speed_up_email_polling_frequency").performClick();
        // The speed-up entry leaves no filler job scheduled.
        assertTrue(JobManager.instance().getAllJobRequestsForTag("job_email_poll_filler").isEmpty());

        CheckBoxPreference outgoing = (CheckBoxPreference) settings.findPreference("pref_outgoing_sms_notification");
        outgoing.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_SMS, request.requestedPermissions[0]);
        // The request is answered as denied, so the checkbox must end up unchecked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(outgoing.isChecked());

        settings.findPreference("pref_uuid").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking the id entry puts the stored user id on the clipboard as the first clip item.
        assertEquals(data.getUser().getId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals("PostMySMS v1.0(b1)", settings.findPreference("version").getSummary().toString());

        settings.findPreference("pref_feedback").performClick();
        // Feedback opens a view intent whose data is the community URL from RemoteConfigValues.
        assertEquals(RemoteConfigValues.getCommunityUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
