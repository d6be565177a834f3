// Adapter: shortened name i for android-job's JobManager (a final class, so i wraps the instance).
package com.evernote.android.job;

import java.util.HashSet;
import java.util.Set;

public final class i {

    private final JobManager manager;

    private i(JobManager manager) {
        this.manager = manager;
    }

    /** JobManager.instance() */
    public static i a() {
        return new i(JobManager.instance());
    }

    /** getAllJobRequestsForTag(String) */
    public Set<m> a(String tag) {
        Set<m> requests = new HashSet<>();
        for (JobRequest request : manager.getAllJobRequestsForTag(tag)) {
            requests.add(new m(request));
        }
        return requests;
    }

    /** cancelAllForTag(String) */
    public int c(String tag) {
        return manager.cancelAllForTag(tag);
    }
}
