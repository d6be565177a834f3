/*
 * Robolectric tests of App startup. They cover the stored user, the android-job schedule, stored
 * data surviving a second start, remote config taking effect only after activation, the OneSignal
 * push handlers, and the billing broadcast. Each test gets the already started application and
 * calls onCreate again to act as a restart, so job requests are counted by tag to catch
 * duplicates. run executes one scheduled request on a worker thread while this thread idles the
 * main looper. hits gathers the Analytics log lines so a test can search them.
 */
package com.belnonix.postmysms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.db.realm.Configuration;
import com.belnonix.postmysms.db.realm.FilterMessage;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.db.realm.MessageQueue;
import com.belnonix.postmysms.db.realm.User;
import com.belnonix.postmysms.util.SecurityUtils;
import com.belnonix.postmysms.util.Settings;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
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
        // Exactly one request per tag, so scheduling twice would show as 2. Email polling has no
        // request while reply-via-email is off.
        assertEquals(1, jobs.getAllJobRequestsForTag("job_license_check").size());
        assertEquals(1, jobs.getAllJobRequestsForTag("job_sms_poll").size());
        assertTrue(jobs.getAllJobRequestsForTag("job_email_poll").isEmpty());
    }

    @Test
    public void startSchedulesEmailPollingOnlyWithReplyViaEmail() {
        App app = (App) RuntimeEnvironment.getApplication();
        String userId = new DataAccess<User>(app).getUser().getId();
        // After enabling reply-via-email, a second start adds the email poll. The user id must not
        // change, so a restart does not create a new user.
        new Settings(app).enableReplyViaEmail();
        app.onCreate();
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("job_email_poll").size());
        assertEquals(userId, new DataAccess<User>(app).getUser().getId());
    }

    @Test
    public void storedDataKeptAcrossRestart() {
        App app = (App) RuntimeEnvironment.getApplication();
        DataAccess<Object> data = new DataAccess<>(app);
        String userId = data.getUser().getId();
        // One row of every stored kind is saved, then onCreate runs again; each value must read
        // back unchanged.
        data.saveConfiguration(new Configuration(1L, "me@gmail.com"));
        data.saveForwards(Collections.singletonList(new Forward(2L, "to@example.com", 1, 1L)));
        data.saveMessageQueue(new MessageQueue(3L, "Ann", "+100", "hi", 10L, 101));
        data.saveArchive(new Archive(4L, "Bob", "+200", "yo", 20L, 30L));
        data.saveFilter(FilterMessage.filterMessageForText("spam"));
        app.onCreate();
        assertEquals("me@gmail.com", data.loadRealmConfiguration().getFromEmail());
        assertEquals("to@example.com", data.loadFirstRealmForward().getValue());
        assertEquals(Integer.valueOf(101), data.loadRealmMessageQueues().get(0).getMessageForwardStatus());
        assertEquals(30L, data.loadRealmArchives().get(0).getDateSent());
        assertEquals("spam", data.loadAllFilters().get(0).getFilterValue());
        assertEquals(userId, data.getUser().getId());
    }

    @Test
    public void scheduledJobsRunThroughAndroidJob() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        new DataAccess<Object>(app).saveConfiguration(new Configuration(1L, "me@gmail.com"));
        new Settings(app).enableReplyViaEmail();
        app.onCreate();
        JobManager jobs = JobManager.instance();
        // Interval checks: 23 hours is 82,800,000 ms and 30 minutes is 1,800,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(23), request("job_license_check").getIntervalMs());
        assertEquals(TimeUnit.MINUTES.toMillis(30), request("job_sms_poll").getIntervalMs());
        assertEquals(Job.Result.SUCCESS, run(app, "job_sms_poll"));
        // Each email poll drops the earlier fillers by tag and schedules two (15 min polling).
        assertEquals(Job.Result.SUCCESS, run(app, "job_email_poll"));
        assertEquals(Job.Result.SUCCESS, run(app, "job_email_poll"));
        // Two polls still leave two fillers, not four, because the second poll replaced the first
        // one's. Running one filler then leaves one.
        assertEquals(2, jobs.getAllJobRequestsForTag("job_email_poll_filler").size());
        assertEquals(Job.Result.SUCCESS, run(app, "job_email_poll_filler"));
        assertEquals(1, jobs.getAllJobRequestsForTag("job_email_poll_filler").size());
    }

    @Test
    public void remoteConfigValuesApplyOnceActivated() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Idling delivers the startup's posted work, including the analytics hit that reports the
        // default frequency of 30.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hits().contains("Frequency:30"));
        // Under the default remote values, a check with 6 fails.
        assertFalse(SecurityUtils.isUnderSmsLimit(6, app));
        File values = new File(app.getFilesDir(), "remote.properties");
        Files.write(values.toPath(), "SMS_POLLING_FREQUENCY_IN_MINS=45\nFILTER_ALLOWED=8\n".getBytes());
        // The file named by this property supplies the remote values. The finally block empties
        // the file, fetches and activates again, and clears the property, so later tests see the
        // defaults.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, values.getPath());
        try {
            app.onCreate();
            // Straight after onCreate the old limit still holds; the new values apply only once
            // the looper runs the activation.
            assertFalse(SecurityUtils.isUnderSmsLimit(6, app));
            shadowOf(Looper.getMainLooper()).idle();
            // After idling, FILTER_ALLOWED=8 is active and the check with 8 passes.
            assertTrue(SecurityUtils.isUnderSmsLimit(8, app));
            // The new polling frequency of 45 is reported only by a further start, once the values
            // are active.
            app.onCreate();
            assertTrue(hits().contains("Frequency:45"));
        } finally {
            Files.write(values.toPath(), new byte[0]);
            FirebaseRemoteConfig.getInstance().fetch();
            FirebaseRemoteConfig.getInstance().activateFetched();
            System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        }
    }

    @Test
    public void pushReachesReceivedAndOpenedHandlers() throws Exception {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.notificationID = "n1";
        // The payload carries customkey and openURL, which the handlers log.
        payload.additionalData = new org.json.JSONObject().put("customkey", "k").put("openURL", "https://example.com");
        OSNotification notification = new OSNotification(payload);
        OneSignal.deliverReceived(notification);
        OneSignal.deliverOpened(new OSNotificationOpenResult(notification, new OSNotificationAction(OSNotificationAction.ActionType.ActionTaken, "reply")));
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) {
            lines.add(item.msg);
        }
        // The received handler logs the id and customkey. The opened handler logs customkey again,
        // then the URL and the button id, so customkey appears twice.
        assertEquals(Arrays.asList("NotificationID received: n1", "customkey set with value: k",
                "customkey set with value: k", "openURL to webview with URL value: https://example.com",
                "Button pressed with id: reply"), lines);
    }

    /**
     * Takes the first request for the tag; next() throws NoSuchElementException when none is
     * scheduled.
     */
    private static JobRequest request(String tag) {
        return JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
    }

    /** Runs the tag's request as android-job's JobService does, serving the main looper for up to 2 s. */
    private static Job.Result run(App app, String tag) throws Exception {
        JobRequest request = request(tag);
        // executeJobRequest blocks until the job ends, so it runs on its own thread while this
        // thread serves the main looper for any work the job posts there.
        FutureTask<Job.Result> run = new FutureTask<>(() ->
                new JobProxy.Common(app, new JobCat(tag), request.getJobId()).executeJobRequest(request, null));
        new Thread(run).start();
        // Idles the looper every 10 ms for at most 2000 ms. A job still running after that returns
        // null, which fails the SUCCESS assertions.
        for (long end = System.currentTimeMillis() + 2000; !run.isDone() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return run.isDone() ? run.get() : null;
    }

    private static String hits() {
        // Joins every Analytics log message with newlines, so contains can look for a single hit.
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void billingListenerNoticesChangedPurchases() {
        // The billing listener should react to this broadcast with a toast once the looper runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchases Changed", ShadowToast.getTextOfLatestToast());
    }
}
