/*
 * Checks the licence check job when the store holds a Pro purchase that the licence server
 * refuses. The test binds the Play Store host, sets the postmysms.license.url property to the
 * started licence server, grants the first Pro SKU, and marks the subscription valid with replies
 * by email on. It then runs the scheduled job off the main thread. The job must still succeed, yet
 * clear both settings and log the failed validation.
 */
package com.belnonix.postmysms.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingService;
import com.belnonix.postmysms.PlayStoreHost;
import com.belnonix.postmysms.products.ProductSkus;
import com.belnonix.postmysms.purchase.LicenseServer;
import com.belnonix.postmysms.util.Settings;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckJobTest {

    @Test
    public void jobStoresNoSubscriptionWhenTheLicenceServerRefusesThePurchase() throws Exception {
        PlayStoreHost.bind();
        // Set before the job runs so that its licence request goes to the server started here.
        System.setProperty("postmysms.license.url", LicenseServer.start());
        InAppBillingService.givePurchase(ProductSkus.proSkus.get(0));
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        settings.setValidSubscription(true);
        settings.enableReplyViaEmail();

        // As android-job's platform service does: the request runs off the main thread.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag("job_license_check").iterator().next();
        AtomicReference<Job.Result> result = new AtomicReference<>();
        // The job thread publishes its result through an AtomicReference so the main thread sees
        // it once set.
        new Thread(() -> result.set(new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"),
                request.getJobId()).executeJobRequest(request, null))).start();
        // Waits on the main thread until the job thread has stored a result.
        PlayStoreHost.idleUntil(() -> result.get() != null);

        // The job reports SUCCESS even though the purchase was refused; the refusal shows only in
        // the settings and the log.
        assertEquals(Job.Result.SUCCESS, result.get());
        assertFalse(settings.isValidSubscription());
        assertFalse(settings.isReplyViaEmail());
        assertTrue(ShadowLog.getLogsForTag("PurchaseVerifier").stream()
                .anyMatch(log -> log.msg.equals("Purchase Validation failed")));
    }
}
