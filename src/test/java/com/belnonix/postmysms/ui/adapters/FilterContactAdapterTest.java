/*
 * Checks that a contact-filter row holder reused for a second filter keeps no text from the first.
 * Binding one holder to position 0 and then to position 1 mirrors how a RecyclerView recycles
 * rows.
 */
package com.belnonix.postmysms.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.db.realm.FilterMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterContactAdapterTest {

    @Test
    public void rowReusedForAFilterWithoutDataShowsNoEarlierContact() {
        FilterMessage anna = FilterMessage.filterMessageForContact("555");
        // Only the first filter gets name and number data; the second has a number alone.
        anna.setData("{\"name\":\"anna\",\"number\":\"555\"}");
        FilterMessage number = FilterMessage.filterMessageForContact("556");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterContactAdapter adapter = new FilterContactAdapter(activity, Arrays.asList(anna, number));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // After rebinding, the description shows the second number, while the name and the initial
        // circle are empty rather than showing anna's.
        assertEquals("556", text(row, R.id.filter_contact_description));
        assertEquals("", text(row, R.id.filter_contact_text));
        assertEquals("", text(row, R.id.circleTextView));
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
