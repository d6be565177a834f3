/*
 * Robolectric test of outgoing SMS capture. SmsProvider is an in-memory SQLite content provider
 * under the sms authority that notifies observers on every insert and update. send records a
 * message the way the phone does: inserted with type 4, then updated to type 2. The test checks
 * that only a message sent while the outgoing-notice preference is on gets queued, only once
 * despite two notifications, and that EmailDispatchService is started.
 */
package com.belnonix.postmysms.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.MessageQueue;
import com.belnonix.postmysms.service.EmailDispatchService;
import com.belnonix.postmysms.util.PreferenceStore;
import com.belnonix.postmysms.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OutgoingSMSListenerTest {

    /** The phone's SMS store: content://sms, telling its observers of each insert and update. */
    public static class SmsProvider extends ContentProvider {
        /**
         * create(null) gives an in-memory database for each provider instance, so every test
         * starts with an empty table.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Keeps address, body, date and type, with _id as the row key that update relies on.
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, type INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query reads the whole sms table with the given selection, whatever row the uri
            // names.
            return db.query("sms", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the uri with the new row id appended and notifies observers of that row.
            Uri row = ContentUris.withAppendedId(uri, db.insert("sms", null, values));
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates only the row whose id is the uri's last segment, ignoring selection and
            // args, then notifies observers of that row.
            int count = db.update("sms", values, "_id = ?", new String[]{uri.getLastPathSegment()});
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes nothing and reports 0 rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachSmsSentWhileTheNoticeIsOnIsQueuedOnceAs501() throws Exception {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        new Settings(app).enableService();
        // The service is on but the preference is still unset, so this send must start nothing.
        send("5550101", "while off");
        assertNull(shadowOf(app).getNextStartedService());

        PreferenceStore.getInstance(app).putBoolean("pref_outgoing_sms_notification", true);
        // A received SMS (type 1) stored while the notice is on must not be queued.
        app.getContentResolver().insert(Uri.parse("content://sms"), sms("5550103", "received", 1));
        send("5550102", "on my way");

        List<String> queued = new ArrayList<>();
        for (MessageQueue q : new DataAccess<MessageQueue>(app).loadRealmMessageQueues()) {
            queued.add(q.getMessageType() + " " + q.getSenderNumber() + " " + q.getBody());
        }
        // One entry only: the insert and the later update of the same message must not queue it
        // twice.
        assertEquals(Collections.singletonList("501 5550102 on my way"), queued);
        assertEquals(EmailDispatchService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Sends an SMS as the phone records it: in the outbox (type 4) first, then sent (type 2). */
    private void send(String to, String body) throws InterruptedException {
        // The insert notifies observers of the new row, and the update to type 2 notifies again.
        Uri row = app.getContentResolver().insert(Uri.parse("content://sms"), sms(to, body, 4));
        ContentValues sent = new ContentValues();
        sent.put("type", 2);
        app.getContentResolver().update(row, sent, null, null);
        Thread.sleep(2); // the observer runs after the SMS is stored
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ContentValues sms(String address, String body, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        // The current time in milliseconds is stored as the SMS date.
        values.put("date", System.currentTimeMillis());
        values.put("type", type);
        return values;
    }
}
