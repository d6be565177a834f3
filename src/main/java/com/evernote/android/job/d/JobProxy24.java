package com.evernote.android.job.d;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.evernote.android.job.m;

/**
 * @see com.evernote.android.job.v21.a_2
 */
@TargetApi(value = 24)
public class JobProxy24 extends com.evernote.android.job.v21.a_2 {

    public JobProxy24(Context context) {
        this(context, "JobProxy24");
    }

    public JobProxy24(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Flex is expected to be handled natively at this API level, so reaching here passes a warning
     * to b; the request still goes through the superclass path.
     */
    @Override
    public void c(m request) {
        b.c("plantPeriodicFlexSupport called although flex is supported");
        super.c(request);
    }

    @Override
    public boolean d(m request) {
        // Any exception from the pending-job query goes to b.a and the request is reported as not
        // scheduled.
        try {
            JobScheduler scheduler = a();
            JobInfo pendingJob = scheduler.getPendingJob(request.c());
            return a(pendingJob, request);

        } catch (Exception e) {
            b.a(e);
        }

        return false;
    }

    @Override
    protected JobInfo.Builder b(JobInfo.Builder builder, long intervalMs, long flexMs) {
        return builder.setPeriodic(intervalMs, flexMs);
    }

    @Override
    protected int a(m.d networkType) {
        switch (networkType) {
            case NOT_ROAMING:
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;

            default:
                return super.a(networkType);
        }
    }
}
