/*
 * Extends the API 24 job proxy with features of API 26. It passes transient extras, adds
 * battery-not-low and storage-not-low requirements to each job built through createBaseBuilder,
 * recognises a pending job by its id alone and maps the METERED network type. Any other network
 * type goes to JobProxy24 and then to its superclass.
 */
package com.evernote.android.job.e;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;

import com.evernote.android.job.d.JobProxy24;
import com.evernote.android.job.JobRequest;

/**
 * @see JobProxy24
 */
@TargetApi(26)
public class JobProxy26 extends JobProxy24 {

    public JobProxy26(Context context) {
        super(context, "JobProxy26");
    }

    @Override
    protected JobInfo.Builder setTransientBundle(JobRequest request, JobInfo.Builder builder) {
        return builder.setTransientExtras(request.getTransientExtras());
    }

    @Override
    protected boolean isJobInfoScheduled(JobInfo jobInfo, JobRequest request) {
        // A pending job counts as scheduled when one exists with the request's job id; no other
        // field is compared.
        return jobInfo != null && jobInfo.getId() == request.getJobId();
    }

    @Override
    protected JobInfo.Builder createBaseBuilder(JobRequest request, boolean respectDeviceIdle) {
        return super.createBaseBuilder(request, respectDeviceIdle)
                .setRequiresBatteryNotLow(request.requiresBatteryNotLow())
                .setRequiresStorageNotLow(request.requiresStorageNotLow());
    }

    @Override
    protected int convertNetworkType(JobRequest.NetworkType networkType) {
        switch (networkType) {
            case METERED:
                return JobInfo.NETWORK_TYPE_METERED;

            default:
                return super.convertNetworkType(networkType);
        }
    }
}
