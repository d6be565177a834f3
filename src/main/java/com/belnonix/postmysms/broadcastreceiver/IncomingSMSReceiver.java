/*
 * Turns one SMS broadcast into an IncomingMessage named through ContactNameLookup, then passes it
 * either through FilteredMessage with the StoredFilterSource rules or straight to
 * MessageQueueSource. Settings are read anew on each broadcast, so switching the service or the
 * filters takes effect from the next SMS.
 */
package com.belnonix.postmysms.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.belnonix.postmysms.message.FilteredMessage;
import com.belnonix.postmysms.message.IncomingMessage;
import com.belnonix.postmysms.service.ContactNameLookup;
import com.belnonix.postmysms.service.EmailDispatchService;
import com.belnonix.postmysms.service.MessageQueueSource;
import com.belnonix.postmysms.service.StoredFilterSource;
import com.belnonix.postmysms.util.Settings;

/**
 * Receives each incoming SMS (its parts joined) while the service is on: a message the stored
 * filters block is archived with its blocked type, any other is queued as a 500 message and the
 * email dispatch is started.
 */
public class IncomingSMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Settings settings = new Settings(context);
        // While the service is off the intent is not read at all, so such an SMS is neither queued
        // nor archived.
        if (!settings.isServiceActive()) return;

        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            body.append(part.getMessageBody());
        }
        // The sender number comes from the first part only, while the body above joins every
        // part's text in the order the intent lists them.
        String number = parts[0].getOriginatingAddress();
        IncomingMessage message = new IncomingMessage(
                new ContactNameLookup(context).findContactName(number), number, body.toString());
        // The stored date is the time this device handled the broadcast, not the timestamp carried
        // inside the SMS.
        message.setDateAdded(System.currentTimeMillis());
        message.setMessageType(500L);

        MessageQueueSource queueSource = new MessageQueueSource(context);
        if (settings.isFilterActive()) {
            FilteredMessage filtered = new FilteredMessage(message).applyFilters(new StoredFilterSource(context));
            if (filtered.isMatched()) {
                queueSource.saveArchive(filtered);
                // A matched message is archived and never queued, so no email is dispatched for
                // it.
                return;
            }
        }
        queueSource.saveQueueItem(message);
        context.startService(new Intent(context, EmailDispatchService.class));
    }
}
