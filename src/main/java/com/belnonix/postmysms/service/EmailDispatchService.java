/*
 * Emails queued incoming messages to the first configured forward address through the Gmail API,
 * either as an intent service or run directly through the context constructor. Each run loads the
 * configuration, the forward list and the queue, then sends the items one by one. A sent item is
 * archived, dequeued and recorded with its Gmail thread id; a failed item is given status 101 and
 * stays queued. An authorization error stops the run after launching the consent screen, and an
 * account error also posts a reconfigure notification. Each outcome is reported to analytics.
 */
package com.belnonix.postmysms.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.db.realm.MessageQueue;
import com.belnonix.postmysms.message.IncomingMessage;
import com.belnonix.postmysms.ui.activities.ConfigurationWizardPagerActivity;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.EmailUtils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.List;

public class EmailDispatchService  extends IntentService {

    /**
     * Set only by the context constructor; while it is null the service's own application context
     * is used.
     */
    private Context context = null;

    public EmailDispatchService(){
        super("EmailDispatchService");
    }

    /**
     * Lets callers run dispatchPendingEmails synchronously on their own thread with a supplied
     * context, without the system starting the service.
     */
    public EmailDispatchService(Context context) {
        this();
        this.context = context;
    }

    /**
     * Posts a notification that opens the configuration wizard. The notification id is fixed at
     * 12345, so repeated failures replace one notification instead of stacking. It goes through
     * the given context, as a service built with the context constructor has no base context.
     */
    private void notifyAccountUnavailable(Context context)
    {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(context.getResources().getString(R.string.app_name) + ": Gmail Account Unavailable")
                        .setContentText("Please reconfigure to continue.");
        Intent resultIntent = new Intent(context, ConfigurationWizardPagerActivity.class);
        resultIntent.putExtra("NOTIFICATION_ID", 12345 );
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
// Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(this.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(12345, mBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the intent service's worker thread and never reads the intent, so every start
        // processes the whole queue.
        dispatchPendingEmails();
    }

    public void dispatchPendingEmails()
    {
        String emailDestination = "";
        // The injected context comes first, so the method also works on an instance the system
        // never attached, where getApplicationContext would have no base context to delegate to.
        Context targetContext = this.context != null? this.context : this.getApplicationContext();

        DataAccess dataAccess = new DataAccess<>(targetContext);
        DispatchQueue dispatchQueue = new MessageQueueSource(targetContext);
        // When forwarding is not configured, nothing is loaded or sent and queued items stay as
        // they are.
        if(dataAccess.isForwardingConfigured())
        {
            String email = dataAccess.loadRealmConfiguration().getFromEmail();
            // The configured from address is both the account the Gmail credential signs in as and
            // the From header of every message sent.
            String sendEmail = email;
            List<Forward> emailForwarders = dataAccess.loadRealmForwards();
            List<MessageQueue> messageQueues =
                    (List<MessageQueue>) dispatchQueue.loadQueue();

            // Only the Gmail compose scope is requested, which covers sending; a missing grant
            // shows up per item as UserRecoverableAuthIOException.
            GmailMailService mailService =
                    new GmailMailService(
                            targetContext,
                            sendEmail,
                            new String[]
                                {"https://www.googleapis.com/auth/gmail.compose"}
                    );

            // Only the first forward entry is used, as the destination for all items.
            emailDestination = emailForwarders.get(0).getValue();
            for(MessageQueue item : messageQueues)
            {
                try{
                    // The whole chain runs before any bookkeeping, so a throw while building the
                    // title, body or MIME message, or during the send, skips the archive and save
                    // steps below and lands in the catch blocks.
                    com.google.api.services.gmail.model.Message message =
                        (com.google.api.services.gmail.model.Message)
                                mailService.sendMessageAsMe(
                                        mailService.createMimeMessage(
                                                emailDestination,
                                                sendEmail,
                                                mailService.buildNotificationTitle(new IncomingMessage(item)),
                                                mailService.buildEmailBody(new IncomingMessage(item))
                                        )
                                );
                    // Archiving happens only after Gmail accepted the message, and the thread id
                    // from Gmail's response is saved with the sender record.
                    dataAccess.archiveAndDequeueReply(new IncomingMessage(item));
                    dataAccess.saveSmsWithSender(new IncomingMessage(item), message.getThreadId());
                    AnalyticsTracker
                            .getInstance(targetContext)
                            .setUserDimension()
                            .sendHit(
                                    new HitBuilders.EventBuilder()
                                    .setCategory("EmailDispatch")
                                    .setAction("Success")
                                    .setLabel("to:" + EmailUtils.getEmailDomain(emailDestination))
                                    .build()
                            );
                }
                catch(com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException userRecoverableException){
                    // The account needs user consent, so the exception's own intent is launched
                    // below to show the grant screen.
                    AnalyticsTracker
                            .getInstance(targetContext)
                            .setUserDimension()
                            .sendHit(
                                    new HitBuilders.EventBuilder()
                                    .setCategory("EmailDispatch")
                                    .setAction("Failed.ToRecover")
                                    .setLabel("Error:" + userRecoverableException.getMessage())
                                    .build()
                            );
                    // Wrapping the intent in a PendingIntent lets it be started from this service
                    // context, which has no activity task to launch into directly.
                    PendingIntent pendingIntent =
                        PendingIntent.getActivity(
                                targetContext,
                                1001,
                                userRecoverableException.getIntent(),
                                0
                        );
                    try{
                        pendingIntent.send();
                        AnalyticsTracker
                                .getInstance(targetContext)
                                .setUserDimension()
                                .sendHit(
                                        new HitBuilders.EventBuilder()
                                        .setCategory("EmailDispatch")
                                        .setAction("Success.RequestAuthorization")
                                        .build()
                                );
                        // Ends the whole run once consent is requested: this item keeps its
                        // current status, and it and every later item stay queued for the next
                        // start.
                        break;
                    }
                    catch(PendingIntent.CanceledException e1)
                    {
                        e1.printStackTrace();
                        // If the consent screen cannot be launched, the item is marked 101 and the
                        // run still stops, leaving later items untouched.
                        item.setMessageForwardStatus(101);
                            dataAccess.updateMessageQueue(item);
                            AnalyticsTracker
                                    .getInstance(targetContext)
                                    .setUserDimension()
                                    .sendHit(
                                            new HitBuilders.EventBuilder()
                                            .setCategory("EmailDispatch")
                                            .setAction("Failed")
                                            .setLabel("Error:" + e1.getMessage())
                                            .build()
                                    );
                        break;
                    }
                }
                catch(IllegalArgumentException e)
                {
                    // Catches IllegalArgumentException and its subclasses. The item is marked 101,
                    // the reconfigure notification is posted and the loop moves on to the next
                    // item.
                    e.printStackTrace();
                    item.setMessageForwardStatus(101);
                    dataAccess.updateMessageQueue(item);
                    notifyAccountUnavailable(targetContext);
                    AnalyticsTracker
                            .getInstance(targetContext)
                            .setUserDimension()
                            .sendHit(
                                    new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                    .setCategory("EmailDispatch")
                                    .setAction("Failed")
                                    .setLabel("Error:" + e.getMessage())
                                    .build()
                            );
                }
                catch(Exception ex)
                {
                    // Any other failure marks the item 101 without a notification and continues
                    // with the next item, so one bad item does not block the rest.
                    ex.printStackTrace();
                    item.setMessageForwardStatus(101);
                    dataAccess.updateMessageQueue(item);
                    AnalyticsTracker
                            .getInstance(targetContext)
                            .setUserDimension()
                            .sendHit(
                                    new HitBuilders.EventBuilder()
                                    .setCategory("EmailDispatch")
                                    .setAction("Failed")
                                    .setLabel("Error:" + ex.getMessage())
                                    .build()
                            );

                }
            }

        }
    }

}
