package com.belnonix.postmysms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.User;
import com.belnonix.postmysms.util.Settings;
import com.evernote.android.job.JobManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startPreparesStoreUserAndJobs() {
        App app = (App) RuntimeEnvironment.getApplication();
        User user = new DataAccess<User>(app).getUser();
        assertNotNull(user);
        assertFalse(user.getId().isEmpty());
        JobManager jobs = JobManager.instance();
        assertEquals(1, jobs.getAllJobRequestsForTag("job_license_check").size());
        assertEquals(1, jobs.getAllJobRequestsForTag("job_sms_poll").size());
        assertTrue(jobs.getAllJobRequestsForTag("job_email_poll").isEmpty());
    }

    @Test
    public void startSchedulesEmailPollingOnlyWithReplyViaEmail() {
        App app = (App) RuntimeEnvironment.getApplication();
        String userId = new DataAccess<User>(app).getUser().getId();
        new Settings(app).enableReplyViaEmail();
        app.onCreate();
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("job_email_poll").size());
        assertEquals(userId, new DataAccess<User>(app).getUser().getId());
    }

    @Test
    public void billingListenerNoticesChangedPurchases() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchases Changed", ShadowToast.getTextOfLatestToast());
    }
}
