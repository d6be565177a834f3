/*
 * Polls Gmail on a schedule and turns new emails into reply SMS messages. A run may first queue
 * one-shot filler jobs between periodic runs. It then reads the stored history id, fetches the
 * messages added since it, and for each forwardable one saves an incoming message to the reply
 * queue and dispatches pending SMS. pollEmails is protected so EmailPollingFillerJob reuses it
 * without the filler scheduling. The static methods create or replace the single periodic request
 * under "job_email_poll", taking the interval in minutes from the "pref_polling_frequency"
 * preference, default "15".
 */
package com.belnonix.postmysms.job;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;

import com.evernote.android.job.JobRequest;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Configuration;
import com.belnonix.postmysms.message.SimpleEmail;
import com.belnonix.postmysms.service.GmailMailService;
import com.belnonix.postmysms.service.ReplyMessageQueueSource;
import com.belnonix.postmysms.service.SMSDispatchService;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.PreferenceStore;
import com.belnonix.postmysms.util.Settings;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EmailPollingJob extends AppJob{

    private Context context;

    /**
     * Fillers are queued before the poll, so they exist even if the poll fails; SUCCESS is
     * returned whenever pollEmails returns, whatever it found or failed on inside its try block.
     */
    @Override
    protected Result onRunJob(Params params) {
        if (shouldSpeedUpPolling()) {
            Log.v("JobEmailPolling","Initiating the Filler job");
            scheduleFillerJobs();
        }
        pollEmails("JobEmailPolling");
        Log.v("JobEmailPolling","Job run successfully");
        return Result.SUCCESS;
    }

    /**
     * Speed-up applies only when replies via email are on; then the
     * "pref_speed_up_email_polling_frequency" switch decides, and it counts as true when never
     * set.
     */
    private boolean shouldSpeedUpPolling() {
        Settings settings = new Settings(getAppContext());
        if (!settings.isReplyViaEmail()) return false;
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        return sharedPrefs.getBoolean("pref_speed_up_email_polling_frequency",true);
    }

    /**
     * Splits the polling period into 5-minute steps and schedules an exact one-shot filler at each
     * step before the next periodic run. Example: "15" gives 15/5-1 = 2 fillers at +5 and +10
     * minutes; "30" gives 5 fillers, at +5 through +25; "12" gives 12/5-1 = 1 filler at +5; "5"
     * gives none. A non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private void scheduleFillerJobs() {
        // Without this cancel, each periodic run would add its fillers on top of those still
        // pending from the previous run.
        EmailPollingFillerJob.cancelFillerJobs();//drop the filler jobs scheduled earlier
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        String pollingFrequency = sharedPrefs.getString("pref_polling_frequency", "15");
        long freq = (Integer.parseInt(pollingFrequency) / 5)-1;
        for (int i = 0; i < freq; i++) {
            EmailPollingFillerJob.schedule(((i+1) * 5 * 60 * 1000L));//filler polls 5 minutes apart
        }
    }

    /**
     * Uses the context field when set, otherwise the context the job framework supplies.
     */
    private Context getAppContext() {
        return context == null ? getContext() : context;
    }

    /**
     * The tag only chooses the analytics category, so filler and periodic polls report separately.
     * The service is built for the from address in the stored configuration and asks for the
     * gmail.modify scope.
     */
    protected void pollEmails(String jobTag) {
        Log.v("JobEmailPolling","Started Email Polling");
        AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(jobTag).setAction("Initiated").build());

        DataAccess<Configuration> configurationDataAccess = new DataAccess<>(getAppContext());
        Configuration configuration = configurationDataAccess.loadRealmConfiguration();
        GmailMailService service = new GmailMailService(getAppContext(),configuration.getFromEmail(),new String[]{"https://www.googleapis.com/auth/gmail.modify"});
        try {
            PreferenceStore store = PreferenceStore.getInstance(getAppContext());
            String historyId = store.getString("historyId");
            // A null from ensureHistoryId ends the poll at the next line with no further analytics
            // hit.
            historyId = service.ensureHistoryId(historyId);
            if (historyId == null) return;
            Log.v("JobEmailPolling","HistoryId: "+historyId);
            List<SimpleEmail> newEmails = service.fetchNewMessages(historyId);
            Log.v("JobEmailPolling","Got " + newEmails.size() + " emails , now checking the emails which are to be sent as Reply messages(SMS)");
            // The "No new emails" hit is sent only for an empty list; a non-empty list reports
            // once per forwarded email below.
            if (newEmails != null && newEmails.size() == 0) {
                AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory(jobTag)
                        .setAction("Advance")
                        .setLabel("Status:No new emails to process")
                        .build());
            }

            // Emails that fail isForwardable are skipped without any hit.
            for(SimpleEmail email : newEmails) {
                if(email.isForwardable(getAppContext())) {
                    AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                            .setCategory(jobTag)
                            .setAction("Advance")
                            .setLabel("Status:Got a new email to send as SMS message")
                            .build());
                    Log.v("JobEmailPolling","Sending this email " + email.getSubject() + " as a reply sms");
                    // Each email is saved to the reply queue before dispatch, and
                    // dispatchPendingSms runs once per forwardable email, so the queue is sent
                    // after every save rather than once at the end.
                    ReplyMessageQueueSource queueSource = new ReplyMessageQueueSource(getAppContext());
                    queueSource.saveQueueItem(email.toIncomingMessage(getAppContext()));
                    SMSDispatchService smsDispatchService = new SMSDispatchService(getAppContext());
                    smsDispatchService.dispatchPendingSms();
                    AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(jobTag).setAction("Success").build());
                }
            }

        } catch (com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException eae) {
            // This catch must come before the general Exception catch, which would otherwise also
            // match it; it records that the Gmail modify permission is missing.
            eae.printStackTrace();
            Settings settings = new Settings(getAppContext());
            settings.setGmailModifyPermission(false);
            AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                    .setCategory(jobTag)
                    .setAction("Failed")
                    .setLabel("Status:" + eae.getMessage())
                    .build());
        }catch (Exception e) {
            // Any other failure, including a runtime exception from the loop above, ends the poll
            // with a "Failed" hit carrying the exception message.
            e.printStackTrace();
            AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                    .setCategory(jobTag)
                    .setAction("Failed")
                    .setLabel("Status:HistoryId is null? , "+e.getMessage())
                    .build());
        }
    }


    public static void cancelPolling() {
        com.evernote.android.job.JobManager.instance().cancelAllForTag("job_email_poll");
    }

    /**
     * This method is called to schedule the job if it's not scheduled already
     * @param interval
     *      interval in minutes
     */
    public static void schedulePolling(int interval) {
        // When a request already exists this only logs, so a different interval passed here is
        // ignored. Example: 15 becomes 900,000 ms, and runs need a connected network.
        if (isNotScheduled("job_email_poll")) {
            Log.v("JobEmailPolling","Scheduling job_email_poll every " + interval + " mins");
            new JobRequest.Builder("job_email_poll")
                    .setPeriodic(TimeUnit.MINUTES.toMillis(interval))
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .build()
                    .schedule();
        } else {//already scheduled
            Log.v("JobEmailPolling","Already scheduled job_email_poll");
            Log.v("JobEmailPolling","Info:" + getScheduleInfo("job_email_poll"));
        }
    }

    /**
     * This is called to cancel the job and reschedule it.
     * @param interval
     *      interval in minutes
     */
    public static void reschedulePolling(int interval) {
        // Cancelling must come first; otherwise schedulePolling finds the old request and keeps
        // its interval.
        cancelPolling();
        schedulePolling(interval);
    }

    /**
     * Re-Schedule email polling according to the user preference
     */
    public static void rescheduleFromPreferences(Context context) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String pollingFrequency = sharedPrefs.getString("pref_polling_frequency", "15");
        // This is the same preference and default as the filler count uses, so the periodic
        // interval and the filler spacing stay in step.
        int interval = Integer.parseInt(pollingFrequency);
        reschedulePolling(interval);
    }

    /**
     * Schedule email polling according to the user preference
     */
    public static void scheduleFromPreferences(Context context) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String pollingFrequency = sharedPrefs.getString("pref_polling_frequency", "15");
        int interval = Integer.parseInt(pollingFrequency);
        // Leaves an existing request untouched; call rescheduleFromPreferences after the
        // preference changes.
        schedulePolling(interval);
    }
}
