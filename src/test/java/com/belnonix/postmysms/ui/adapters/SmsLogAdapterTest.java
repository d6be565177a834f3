/*
 * Checks that SmsLogAdapter turns each archive message type, and a queued message, into its status
 * label. It builds one row per record and reads the row_status text.
 */
package com.belnonix.postmysms.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.db.realm.MessageQueue;
import com.belnonix.postmysms.message.MessageRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SmsLogAdapterTest {

    @Test
    public void labelsEachStatus() {
        long[] types = {600L, 500L, 501L, 801L, 900L, 901L, 902L};
        // There are eight labels for seven archive types: the last one, Pending, belongs to the
        // MessageQueue record added after the loop. Types 500, 501 and 801 all read Email Sent.
        String[] labels = {"SMS Sent", "Email Sent", "Email Sent", "Email Sent", "Contact blocked", "Text blocked",
                "Blocked at this time", "Pending"};
        ArrayList<MessageRecord> records = new ArrayList<>();
        for (long type : types) {
            Archive archive = new Archive(type, null, "555", "hi", 0L, 0L);
            archive.setMessageType(type);
            records.add(new MessageRecord(archive));
        }
        records.add(new MessageRecord(new MessageQueue(1L, null, "555", "hi", 0L, 101)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        SmsLogAdapter adapter = new SmsLogAdapter(activity, R.layout.row_log, records);
        for (int i = 0; i < labels.length; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so no
            // row is reused between records.
            assertEquals(labels[i], ((TextView) adapter.getView(i, null, list).findViewById(R.id.row_status)).getText());
        }
    }
}
