package com.evernote.android.job.e;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;

import com.evernote.android.job.d.JobProxy24;
import com.evernote.android.job.m;

/**
 * @see JobProxy24
 */
@TargetApi(26)
public class JobProxy26 extends JobProxy24 {

    public JobProxy26(Context context) {
        super(context, "JobProxy26");
    }

    @Override
    protected JobInfo.Builder a(m request, JobInfo.Builder builder) {
        return builder.setTransientExtras(request.C());
    }

    @Override
    protected boolean a(JobInfo jobInfo, m request) {
        return jobInfo != null && jobInfo.getId() == request.c();
    }

    @Override
    protected JobInfo.Builder a(m request, boolean respectDeviceIdle) {
        return super.a(request, respectDeviceIdle)
                .setRequiresBatteryNotLow(request.o())
                .setRequiresStorageNotLow(request.p());
    }

    @Override
    protected int a(m.d networkType) {
        switch (networkType) {
            case METERED:
                return JobInfo.NETWORK_TYPE_METERED;

            default:
                return super.a(networkType);
        }
    }
}
