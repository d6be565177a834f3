/*
 * Sends queued reply texts as SMS, either as an intent service or synchronously through the
 * context constructor. When forwarding is configured, each run loads the reply queue and sends
 * each item through the SmsManager that SimManager provides. A sent item is retyped 600, archived
 * and dequeued, while a failure marks it 101 and keeps it queued. Outcomes go to analytics, and a
 * success is labelled with the domain of the first forward address.
 */
package com.belnonix.postmysms.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.ReplyMessageQueue;
import com.belnonix.postmysms.message.IncomingMessage;
import com.belnonix.postmysms.sim.SimManager;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.EmailUtils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class SMSDispatchService  extends IntentService {

    private Context context = null;

    public SMSDispatchService(){
        super("SMSDispatchService");
    }

    public SMSDispatchService(Context context)
    {
        this();
        this.context = context;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        dispatchPendingSms();
    }

    public void dispatchPendingSms()
    {
        String emailSender = "";
        // Falls back to the application context only when no context was injected through the
        // constructor.
        Context targetContext = this.context != null? this.context : this.getApplicationContext();
        DataAccess dataAccess = new DataAccess<>(targetContext);
        DispatchQueue dispatchQueue = new ReplyMessageQueueSource(targetContext);
        // Read before the configuration check and used only for the analytics label on success.
        emailSender = dataAccess.loadFirstRealmForward().getValue();
        if(dataAccess.isForwardingConfigured())
        {
            List<ReplyMessageQueue> messageQueues =
                    (List<ReplyMessageQueue>) dispatchQueue.loadQueue();

            for(ReplyMessageQueue item : messageQueues)
            {
                try{
                    SmsManager sms =
                            SimManager.getInstance(targetContext).getSmsManager();
                    // divideMessage splits a long body into parts that each fit one SMS, so a
                    // short body also goes through the multipart call as a single part.
                    ArrayList<String> parts =
                            sms.divideMessage(
                                    item.getBody()
                            );
                    // No sent or delivery intents are passed, so the item is archived as soon as
                    // the call returns, without waiting for any radio result.
                    sms.sendMultipartTextMessage(
                            item.getSenderNumber(), null, parts, null, null
                    );
                    // The type is changed before archiving so that the archived copy carries 600.
                    item.setMessageType(600);
                    dataAccess.archiveAndDequeueSms(new IncomingMessage(item));
                    Log.v("SMSDispatchService", "Reply SMS sent-" + item);
                    AnalyticsTracker
                            .getInstance(targetContext)
                            .setUserDimension()
                            .sendHit(
                                    new HitBuilders.EventBuilder()
                                    .setCategory("SMSDispatch")
                                    .setAction("Success")
                                    .setLabel("RepliedVia:" + EmailUtils.getEmailDomain(emailSender))
                                    .build()
                            );

                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                    // Any failure marks the item 101, updates it in place and continues with the
                    // next item; this failure hit is sent without setUserDimension.
                    item.setMessageForwardStatus(101);
                    dataAccess.updateReplyMessageQueue(item);
                    AnalyticsTracker
                            .getInstance(targetContext)
                            .sendHit(
                                    new HitBuilders.EventBuilder()
                                    .setCategory("SMSDispatch")
                                    .setAction("Failed")
                                    .setLabel("Error:" + ex.getMessage())
                                    .build()
                            );
                }
            }

        }
    }

}
