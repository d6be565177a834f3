/*
 * Maps each tag used by this package's schedule methods to a new instance of the matching job
 * class; any other tag yields null.
 */
package com.belnonix.postmysms.job;

import com.evernote.android.job.Job;

public class JobCreator implements com.evernote.android.job.JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case "job_email_poll":
                return new EmailPollingJob();
            case "job_sms_poll":
                return new SmsPollingJob();
            case "job_license_check":
                return new LicenseCheckJob();
            case "job_email_poll_filler":
                return new EmailPollingFillerJob();
            default:
                return null;
        }
    }
}
