/*
 * Base class for this package's jobs, giving subclasses two lookups on the job manager's pending
 * requests for a tag: one to avoid scheduling a tag twice and one to log its timing.
 */
package com.belnonix.postmysms.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.Date;
import java.util.Set;

public abstract class AppJob extends Job {

    /**
     * True when the job manager holds no request for the tag, so callers schedule only then.
     */
    protected static boolean isNotScheduled(String jobTag) {
        Set<JobRequest> jobRequest = JobManager.instance().getAllJobRequestsForTag(jobTag);
        return jobRequest.isEmpty();
    }

    /**
     * Reads only the first request in the set and estimates the next run as its last run time plus
     * its interval; returns null when the tag has no request.
     */
    protected static String getScheduleInfo(String jobTag) {
        Set<JobRequest> jobRequest = JobManager.instance().getAllJobRequestsForTag(jobTag);
        if (!jobRequest.isEmpty()) {
            if (jobRequest.iterator().hasNext()) {
                JobRequest request = jobRequest.iterator().next();
                Date startedAt = new Date(request.getLastRun());
                Date scheduledAt = new Date(request.getLastRun() + request.getIntervalMs());
                return "Job last ran at " + startedAt + " and is scheduled to run at " + scheduledAt;
            }
        }
        return null;
    }
}
