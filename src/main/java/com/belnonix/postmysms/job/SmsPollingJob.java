package com.belnonix.postmysms.job;

import android.content.Context;
import android.util.Log;

import com.evernote.android.job.c_2;
import com.evernote.android.job.m;
import com.belnonix.postmysms.service.EmailDispatchService;
import com.belnonix.postmysms.util.AnalyticsTracker;

import java.util.concurrent.TimeUnit;

/**
 * Periodic job under "job_sms_poll". Each run dispatches whatever EmailDispatchService has
 * pending.
 */
public class SmsPollingJob extends AppJob {

    private Context context;

    @Override
    protected c_2.b_2 a(c_2.a_2 params) {
        // Always reports SUCCESS, unless dispatch throws.
        sendQueuedSms();
        Log.v("SmsPollingJob","Job run successfully");
        return c_2.b_2.SUCCESS;
    }

    private Context getAppContext() {
        return context == null ? i() : context;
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
        // Does nothing if a request with this tag exists, so a new interval applies only after the
        // existing one is cancelled.
        if (isNotScheduled("job_sms_poll")) {
            Log.v("SmsPollingJob","Scheduling job_sms_poll every " + interval + " mins");
            new m.b_2("job_sms_poll")
                    .b(TimeUnit.MINUTES.toMillis(interval))
                    .a(m.d.CONNECTED)
                    .a()
                    .D();
        } else {//already scheduled
            Log.v("SmsPollingJob","Already scheduled: job_sms_poll");
            Log.v("SmsPollingJob","Info:" + getScheduleInfo("job_sms_poll"));
        }
    }

}
