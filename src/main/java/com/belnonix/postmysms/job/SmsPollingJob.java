/*
 * Runs on a schedule and sends pending emails through EmailDispatchService, with an "Initiated"
 * analytics hit before and a "Finished" hit after. schedule creates the single request under
 * "job_sms_poll" only when none exists, repeating every given number of minutes and only with a
 * connected network.
 */
package com.belnonix.postmysms.job;

import android.content.Context;
import android.util.Log;

import com.evernote.android.job.JobRequest;
import com.belnonix.postmysms.service.EmailDispatchService;
import com.belnonix.postmysms.util.AnalyticsTracker;

import java.util.concurrent.TimeUnit;

public class SmsPollingJob extends AppJob {

    private Context context;

    @Override
    protected Result onRunJob(Params params) {
        // Returns SUCCESS whenever dispatch returns; this class does not check its outcome.
        sendQueuedSms();
        Log.v("SmsPollingJob","Job run successfully");
        return Result.SUCCESS;
    }

    private Context getAppContext() {
        return context == null ? getContext() : context;
    }

    private void sendQueuedSms() {
        Log.v("SmsPollingJob","Started Sms Polling from local db queue");
        AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("SmsPollingJob").setAction("Initiated").build());
        EmailDispatchService emailDispatchService = new EmailDispatchService(getAppContext());
        emailDispatchService.dispatchPendingEmails();
        AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("SmsPollingJob").setAction("Finished").build());
    }

    /**
     * This method is called to schedule the job if it's not scheduled already
     * @param interval
     *      interval in minutes
     */
    public static void schedule(long interval) {
        // When a request is already pending, the interval passed here is ignored and only the
        // existing schedule is logged; nothing in this class cancels that request to apply a new
        // interval.
        if (isNotScheduled("job_sms_poll")) {
            Log.v("SmsPollingJob","Scheduling job_sms_poll every " + interval + " mins");
            new JobRequest.Builder("job_sms_poll")
                    .setPeriodic(TimeUnit.MINUTES.toMillis(interval))
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .build()
                    .schedule();
        } else {//already scheduled
            Log.v("SmsPollingJob","Already scheduled: job_sms_poll");
            Log.v("SmsPollingJob","Info:" + getScheduleInfo("job_sms_poll"));
        }
    }

}
