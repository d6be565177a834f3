/*
 * Observes change notifications from the SMS provider. On each one it queries sent rows newer than
 * both lastSmsId and startedAt and queues each row through MessageQueueSource as an
 * IncomingMessage. It then starts EmailDispatchService once if anything was queued. The two fields
 * are this observer's only state, and they carry over between calls.
 */
package com.belnonix.postmysms.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.belnonix.postmysms.message.IncomingMessage;
import com.belnonix.postmysms.service.ContactNameLookup;
import com.belnonix.postmysms.service.EmailDispatchService;
import com.belnonix.postmysms.service.MessageQueueSource;
import com.belnonix.postmysms.util.Settings;

/**
 * Watches content://sms. Each SMS sent (type 2) while the outgoing-SMS notice and the service are
 * both on is queued once as a 501 "You replied to" message and the email dispatch is started.
 */
public class OutgoingSMSListener extends ContentObserver {

    private final Context context;
    /** SMS dated before this (sent before this observer, or while the notice was off) are skipped. */
    private long startedAt = System.currentTimeMillis();
    /** Highest SMS id already handled; the provider signals several changes for one SMS. */
    private long lastSmsId = -1;

    public OutgoingSMSListener(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        Settings settings = new Settings(context);
        if (!settings.isOutgoingSmsNotificationEnabled() || !settings.isServiceActive()) {
            // Either setting being off resets the window, so an SMS sent while the service alone
            // is off is also never forwarded later.
            startedAt = System.currentTimeMillis();
            return;
        }

        // Selects only sent rows with an id above the last one handled and a date at or after
        // startedAt, oldest id first, so lastSmsId ends at the highest id read; e.g. lastSmsId 41
        // and SMS 42 notified three times: the first call queues 42, the next two find no rows.
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://sms"),
                new String[]{"_id", "address", "body", "date"},
                "type = ? AND _id > ? AND date >= ?",
                new String[]{"2", String.valueOf(lastSmsId), String.valueOf(startedAt)},
                "_id ASC");
        // A null cursor leaves lastSmsId unchanged, so the same rows are looked for again on the
        // next change.
        if (cursor == null) return;

        boolean queued = false;
        MessageQueueSource queueSource = new MessageQueueSource(context);
        while (cursor.moveToNext()) {
            lastSmsId = cursor.getLong(0);
            String number = cursor.getString(1);
            IncomingMessage message = new IncomingMessage(
                    new ContactNameLookup(context).findContactName(number), number, cursor.getString(2));
            // The provider's sent date is kept as dateAdded, unlike the incoming receiver, which
            // uses the time of handling.
            message.setDateAdded(cursor.getLong(3));
            message.setMessageType(501L);
            queueSource.saveQueueItem(message);
            queued = true;
        }
        cursor.close();

        // The dispatch service is started once per change however many rows were queued, and not
        // at all when none were.
        if (queued) {
            context.startService(new Intent(context, EmailDispatchService.class));
        }
    }
}
