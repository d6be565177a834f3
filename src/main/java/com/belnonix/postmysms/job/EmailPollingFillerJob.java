package com.belnonix.postmysms.job;

import android.util.Log;

import com.evernote.android.job.c_2;
import com.evernote.android.job.i;
import com.evernote.android.job.m;

import java.util.Date;

/**
 * One-shot extra poll. It reuses pollEmails but overrides a(), so a filler never schedules further
 * fillers.
 */
public class EmailPollingFillerJob extends EmailPollingJob {

    @Override
    protected c_2.b_2 a(c_2.a_2 params) {
        pollEmails("EmailPollingFillerJob");
        Log.v("EmailPollingFillerJob","Job run successfully");
        return c_2.b_2.SUCCESS;
    }

    /**
     * Cancels all scheduled filler jobs.
     */
    public static void cancelFillerJobs() {
        // Cancels by tag, so every pending filler is dropped at once.
        i.a().c("job_email_poll_filler");
    }

    /**
     * delay is in milliseconds from now, e.g. 300000 runs in 5 minutes.
     */
    public static void schedule(long delay) {
        Log.v("EmailPollingFillerJob","Scheduling job_email_poll_filler for " + new Date(System.currentTimeMillis()+delay));
        new m.b_2("job_email_poll_filler")
                .a(delay)
                .a()
                .D();
    }
}
