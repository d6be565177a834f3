/*
 * Checks the subscription on a schedule and stores whether the user holds a valid purchase. The
 * job thread posts the billing query to the main looper, then waits on a one-count latch until the
 * query's callback has saved the result in Settings, turning off reply via email when no purchase
 * is found. scheduleLicenseCheck creates the single periodic request under "job_license_check"
 * only if none exists.
 */
package com.belnonix.postmysms.job;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evernote.android.job.JobRequest;
import com.belnonix.postmysms.App;
import com.belnonix.postmysms.service.SubscriptionChecker;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.Settings;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LicenseCheckJob extends AppJob {

    private Context context;

    /**
     * Returns SUCCESS once verifyLicense returns, whether a purchase was found or not.
     */
    @Override
    protected Result onRunJob(Params params) {
        Log.v("LicenseCheckerJob", "Running LicenseCheckerJob");
        verifyLicense();
        Log.v("LicenseCheckerJob", "Job run successfully");
        return Result.SUCCESS;
    }

    private Context getAppContext() {
        return context == null ? getContext() : context;
    }

    private void verifyLicense() {
        AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("LicenseCheckerJob").setAction("Start").build());
        // The subscription callback counts this down once, and the await below blocks the job's
        // thread until then.
        final CountDownLatch latch = new CountDownLatch(1);
        //verify purchases via android billing library
        verifyPurchases(latch);
        try {
            // If interrupted, the wait ends early and the "JobFinished" hit is still sent,
            // possibly before the callback has stored a result.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("LicenseCheckerJob").setAction("JobFinished").build());
        Log.v("LicenseCheckerJob", "LicenseCheckJob completed");
    }

    private void verifyPurchases(final CountDownLatch latch) {
        Log.v("LicenseCheckerJob", "Verifying purchases");
        try {
            // The checker is built and run on the main thread while the job thread waits on the
            // latch.
            new Handler(getAppContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("LicenseCheckerJob").setAction("Advance").build());
                    SubscriptionChecker checker = new SubscriptionChecker(App.getInstance().getBillingClient());
                    checker.checkSubscription(new SubscriptionChecker.SubscriptionCallback() {
                        @Override
                        public void onResult(boolean isPurchased, Exception exception) {
                            Log.v("LicenseCheckerJob", "isPurchased:" + isPurchased);
                            AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("LicenseCheckerJob").setAction("Finished").setLabel("isPurchased:" + isPurchased).build());
                            // Settings is built on the application instance, not the job's
                            // context.
                            Settings settings = new Settings(App.getInstance());
                            settings.setValidSubscription(isPurchased);
                            if (!isPurchased)
                                settings.disableReplyViaEmail();
                            // Counting down last means the await in verifyLicense returns only
                            // after the settings are written.
                            latch.countDown();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // This catch covers only failures while creating the Handler or posting to it;
            // exceptions thrown later inside run() happen on the main thread and are not caught
            // here.
            e.printStackTrace();
            AnalyticsTracker.getInstance(getAppContext()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("LicenseCheckerJob").setAction("Failed").setLabel("Error:" + e.getMessage()).build());
        }
    }

    /**
     * This method is called to schedule the job if it's not scheduled already
     * @param interval
     *      interval in hours
     */
    public static void scheduleLicenseCheck(long interval) {
        // The interval is in hours, e.g. 24 becomes 86,400,000 ms; an existing request keeps its
        // original interval, since this only logs when it finds one.
        if (isNotScheduled("job_license_check")) {
            Log.v("LicenseCheckerJob","Scheduling job_license_check every " + interval + " hrs");
            new JobRequest.Builder("job_license_check")
                    .setPeriodic(TimeUnit.HOURS.toMillis(interval))
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .build()
                    .schedule();
        } else {//already scheduled
            Log.v("LicenseCheckerJob","Already scheduled job_license_check");
            Log.v("LicenseCheckerJob","Info:" + getScheduleInfo("job_license_check"));
        }
    }
}
