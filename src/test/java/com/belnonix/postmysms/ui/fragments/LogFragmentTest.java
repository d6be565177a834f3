/*
 * Checks the log page. Entries are listed newest first by added time, mixing archived and
 * still-queued messages. Clearing removes archives but keeps pending entries, and refresh reloads
 * new archives. Archives are written through the shared DataAccess field both before and after the
 * activity is built.
 */
package com.belnonix.postmysms.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.db.realm.MessageQueue;
import com.belnonix.postmysms.ui.activities.PostMySMSActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {

    private final DataAccess<Archive> data = new DataAccess<>(RuntimeEnvironment.getApplication());

    @Test
    public void showsNewestFirstClearsArchiveAndRefreshes() {
        // Added times 1000 and 3000, plus the queued message at 2000, should list in the order
        // 3000, 2000, 1000.
        archive(1L, 500L, 1000L);
        archive(2L, 901L, 3000L);
        data.saveMessageQueues(Collections.singletonList(new MessageQueue(3L, null, "557", "hi", 2000L, 101)));
        PostMySMSActivity activity = Robolectric.buildActivity(PostMySMSActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals("Text blocked", text(list, 0, R.id.row_status));
        assertEquals("Pending", text(list, 1, R.id.row_status));
        assertEquals("Email Sent", text(list, 2, R.id.row_status));
        // The sender is shown as the name followed by the number in parentheses.
        assertEquals("Ann(555)", text(list, 2, R.id.sender));
        // A DateTime built without a zone uses the default one, so the expected 07:09 holds as
        // long as the row formats in that same zone.
        assertEquals("5-Mar-2020 07:09", text(list, 2, R.id.smsReceivedDate));

        activity.findViewById(R.id.clearLog).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(data.hasArchives());
        // Only the pending queue entry remains in the list.
        assertEquals(1, list.getAdapter().getCount());
        activity.findViewById(R.id.clearLog).performClick();
        // With nothing but pending entries left, clear refuses with a toast.
        assertEquals("PENDING logs cannot be cleared", ShadowToast.getTextOfLatestToast());

        archive(4L, 600L, 4000L);
        // A new archive appears only after refresh, which gives the pending entry plus the new
        // one.
        activity.findViewById(R.id.refresh).performClick();
        assertEquals(2, list.getAdapter().getCount());
    }

    private void archive(long id, long type, long added) {
        // Every archive shares sender, number, text and received time; only the id, type and added
        // time differ.
        Archive archive = new Archive(id, "Ann", "555", "hello", added, new DateTime(2020, 3, 5, 7, 9).getMillis());
        archive.setMessageType(type);
        data.saveArchive(archive);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
