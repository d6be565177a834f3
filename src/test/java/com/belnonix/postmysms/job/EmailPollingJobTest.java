/*
 * Runs the email polling jobs the way the job scheduler would. It checks that a reply to a
 * forwarded SMS, sent from the forward address with the app tag in its subject, goes out as an SMS
 * to the number in the subject and is archived. Setup configures the Gmail rule with the modify
 * scope, registers a phone SMS service, turns on replies by email and schedules polling. Other
 * tests cover SMS dispatch below API 22 and clearing a history id that is refused.
 */
package com.belnonix.postmysms.job;

import static com.belnonix.postmysms.GmailRule.FORWARD;
import static com.belnonix.postmysms.GmailRule.ME;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;
import com.belnonix.postmysms.GmailRule;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.message.IncomingMessage;
import com.belnonix.postmysms.service.ReplyMessageQueueSource;
import com.belnonix.postmysms.service.SMSDispatchService;
import com.belnonix.postmysms.util.PreferenceStore;
import com.belnonix.postmysms.util.Settings;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.util.JobCat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmailPollingJobTest {
    @Rule
    public final GmailRule gmail = new GmailRule();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preference store where the test plants a historyId value that the poll must clear.
     */
    private final PreferenceStore store = PreferenceStore.getInstance(app);

    @Before
    public void schedule() {
        GmailRule.configure("https://www.googleapis.com/auth/gmail.modify");
        // The phone's SMS service, answering defaults (SmsManager.divideMessage asks it for the SIM).
        ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDelegatingProxy(ISms.class,
                new Object() { public IBinder asBinder() { return new Binder(); } }));
        new Settings(app).enableReplyViaEmail();
        // Schedules the polling jobs with 15; run() later finds them by tag, so this must happen
        // before any test runs a job.
        EmailPollingJob.schedulePolling(15);
    }

    /** Runs a scheduled job as android-job's platform services do. */
    private void run(String tag) {
        // Takes the first request for the tag, so the tag must already be scheduled, or next()
        // throws.
        int id = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next().getJobId();
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), id);
        // Fetches the stored request for that id and runs it through android-job's common path,
        // the same one its platform services use.
        common.executeJobRequest(common.getPendingRequest(true, true), null);
    }

    @Test
    public void replyFromTheForwardAddressBecomesAnSms() throws Exception {
        // The first poll runs before the mails exist, and the filler poll after them handles the
        // new ones.
        run("job_email_poll");
        String subject = "Re: [PostMySMS] SMS Received from: Home (+15550100)";
        // Only this mail qualifies. The next one comes from another address, and the third lacks
        // the app tag in its subject.
        gmail.send(FORWARD, ME, subject, "On my way\r\n\r\nOn Monday " + ME + " wrote:\r\n> Hi");
        gmail.send("other@example.com", ME, subject, "Not from the forward address");
        gmail.send(FORWARD, ME, "Lunch?", "No app tag");
        run("job_email_poll_filler");

        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+15550100", sms.getDestinationAddress());
        // The quoted part, from the blank line on, is cut away, so a single SMS part remains.
        assertEquals("[On my way]", sms.getParts().toString());
        List<Archive> archives = new DataAccess<>(app).loadRealmArchives();
        assertEquals(1, archives.size());
        // One archive row with type 600 for the single SMS sent.
        assertEquals(600, archives.get(0).getMessageType());
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("job_email_poll_filler").size()); // 2nd of 2
    }

    @Test
    public void replySentThroughTheDefaultSmsManagerBelowApi22() {
        new ReplyMessageQueueSource(app).saveQueueItem(new IncomingMessage("Home", "+15550100", "On my way"));
        int sdk = Build.VERSION.SDK_INT;
        // Sets SDK_INT to 21 so dispatch takes its branch for releases below 22. The finally
        // restores the real value even if dispatch throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            new SMSDispatchService(app).dispatchPendingSms();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(600, new DataAccess<>(app).loadRealmArchives().get(0).getMessageType());
    }

    @Test
    public void refusedHistoryIdIsDropped() {
        // The poll must clear a stored history id that is refused, as this one is, rather than
        // keep it.
        store.putString("historyId", "999999");
        run("job_email_poll");
        assertNull(store.getString("historyId"));
    }
}
