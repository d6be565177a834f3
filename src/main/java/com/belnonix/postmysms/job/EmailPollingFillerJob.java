package com.belnonix.postmysms.job;

import android.util.Log;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.Date;

/**
 * One-shot extra poll. It reuses pollEmails but overrides onRunJob(), so a filler never schedules further
 * fillers.
 */
public class EmailPollingFillerJob extends EmailPollingJob {

    @Override
    protected Result onRunJob(Params params) {
        pollEmails("EmailPollingFillerJob");
        Log.v("EmailPollingFillerJob","Job run successfully");
        return Result.SUCCESS;
    }

    /**
     * Cancels all scheduled filler jobs.
     */
    public static void cancelFillerJobs() {
        // Cancels by tag, so every pending filler is dropped at once.
        JobManager.instance().cancelAllForTag("job_email_poll_filler");
    }

    /**
     * delay is in milliseconds from now, e.g. 300000 runs in 5 minutes.
     */
    public static void schedule(long delay) {
        Log.v("EmailPollingFillerJob","Scheduling job_email_poll_filler for " + new Date(System.currentTimeMillis()+delay));
        new JobRequest.Builder("job_email_poll_filler")
                .setExact(delay)
                .build()
                .schedule();
    }
}
