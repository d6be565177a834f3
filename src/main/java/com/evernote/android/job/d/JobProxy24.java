package com.evernote.android.job.d;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.evernote.android.job.JobRequest;

/**
 * @see com.evernote.android.job.v21.JobProxy21
 */
@TargetApi(value = 24)
public class JobProxy24 extends com.evernote.android.job.v21.JobProxy21 {

    public JobProxy24(Context context) {
        this(context, "JobProxy24");
    }

    public JobProxy24(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Flex is expected to be handled natively at this API level, so reaching here passes a warning
     * to mCat; the request still goes through the superclass path.
     */
    @Override
    public void plantPeriodicFlexSupport(JobRequest request) {
        mCat.w("plantPeriodicFlexSupport called although flex is supported");
        super.plantPeriodicFlexSupport(request);
    }

    @Override
    public boolean isPlatformJobScheduled(JobRequest request) {
        // Any exception from the pending-job query goes to mCat.e and the request is reported as not
        // scheduled.
        try {
            JobScheduler scheduler = getJobScheduler();
            JobInfo pendingJob = scheduler.getPendingJob(request.getJobId());
            return isJobInfoScheduled(pendingJob, request);

        } catch (Exception e) {
            mCat.e(e);
        }

        return false;
    }

    @Override
    protected JobInfo.Builder createBuilderPeriodic(JobInfo.Builder builder, long intervalMs, long flexMs) {
        return builder.setPeriodic(intervalMs, flexMs);
    }

    @Override
    protected int convertNetworkType(JobRequest.NetworkType networkType) {
        switch (networkType) {
            case NOT_ROAMING:
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;

            default:
                return super.convertNetworkType(networkType);
        }
    }
}
