package com.belnonix.postmysms.job;

import com.evernote.android.job.c_2;
import com.evernote.android.job.i;
import com.evernote.android.job.m;

import java.util.Date;
import java.util.Set;

public abstract class AppJob extends c_2 {

    protected static boolean isNotScheduled(String jobTag) {
        // Any pending request with the tag, periodic or one-off, counts as scheduled.
        Set<m> jobRequest = i.a().a(jobTag);
        return jobRequest.isEmpty();
    }

    protected static String getScheduleInfo(String jobTag) {
        Set<m> jobRequest = i.a().a(jobTag);
        if (!jobRequest.isEmpty()) {
            // When several requests share the tag, only one is described, taken in the set's
            // iteration order.
            if (jobRequest.iterator().hasNext()) {
                m request = jobRequest.iterator().next();
                Date startedAt = new Date(request.A());
                Date scheduledAt = new Date(request.A() + request.j());
                return "Job last ran at " + startedAt + " and is scheduled to run at " + scheduledAt;
            }
        }
        // Returns null when nothing is scheduled. Callers concatenate it and log "Info:null".
        return null;
    }
}
