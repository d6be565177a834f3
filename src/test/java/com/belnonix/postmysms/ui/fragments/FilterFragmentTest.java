/*
 * Walks the filters page as a user would: toggling filtering, adding and deleting contact filters
 * through the permission and contact-picker flow, adding and removing filter words, adding and
 * deleting a time range, and hitting the limit that leads to the subscription screen. Sub-pages
 * are found as child fragments of FilterFragment. The helpers play the user's part by answering
 * picker results and dialogs, then draining the main looper so saved changes reach the views and
 * storage. The steps depend on each other, because counts and the final total carry over from
 * earlier actions.
 */
package com.belnonix.postmysms.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnonix.postmysms.R;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.FilterMessage;
import com.belnonix.postmysms.ui.activities.PostMySMSActivity;
import com.belnonix.postmysms.ui.activities.SubscriptionsActivity;
import com.belnonix.postmysms.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TreeSet;

import mx.com.quiin.contactpicker.SimpleContact;

@RunWith(RobolectricTestRunner.class)
public class FilterFragmentTest {

    @Test
    public void userAddsAndRemovesContactWordAndTimeFilters() {
        PostMySMSActivity activity = Robolectric.buildActivity(PostMySMSActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        FilterFragment filters = find(activity.getSupportFragmentManager(), FilterFragment.class);
        DataAccess<FilterMessage> data = new DataAccess<>(activity);

        // Filtering starts on, so one click turns it off in Settings.
        filters.enableSwitch.performClick();
        assertFalse(new Settings(activity).isFilterActive());

        FilterContactFragment contacts = find(filters.getChildFragmentManager(), FilterContactFragment.class);
        // Without READ_CONTACTS granted, the add button only requests the permission. The second
        // click, after the grant, opens the picker.
        contacts.addButton.performClick();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts.addButton.performClick();
        // Four contacts are returned, and the first row shows anna with initial A, so rows do not
        // follow the order given here.
        pickContacts(activity, new SimpleContact("bob", "556"), new SimpleContact("anna", "555"), new SimpleContact("cy", "557"), new SimpleContact("dan", "558"));
        View row = row(contacts.contactList, 0);
        assertEquals("anna", ((TextView) row.findViewById(R.id.filter_contact_text)).getText().toString());
        assertEquals("A", ((TextView) row.findViewById(R.id.circleTextView)).getText().toString());
        assertEquals("4 contacts/numbers blocked", filters.detailText.getText().toString());
        // Deleting asks for confirmation first; after confirming, 3 of the 4 contacts remain.
        row.findViewById(R.id.btn_delete).performClick();
        confirm();
        assertEquals(3, contacts.contactList.getAdapter().getItemCount());

        FilterTextFragment words = find(filters.getChildFragmentManager(), FilterTextFragment.class);
        // Child 1 of the tag group is the text input for new words.
        EditText input = (EditText) words.tagGroup.getChildAt(1);
        type(input, "loan");
        // Typing the same word twice adds only one tag and shows the duplicate toast.
        type(input, "loan");
        assertEquals("loan already added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, words.tagGroup.getTags().length);
        assertEquals("1 filter words added", filters.titleText.getText().toString());
        ((ViewGroup) words.tagGroup.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, data.loadFiltersByType(405201818).size());

        filters.pager.setCurrentItem(2);
        // Idling lets the time page be created before it is looked up.
        idle();
        FilterTimeFragment times = find(filters.getChildFragmentManager(), FilterTimeFragment.class);
        pickTime(activity, 22, 0, 6, 30);
        // A second identical range is refused with a toast, so the list keeps one row.
        pickTime(activity, 22, 0, 6, 30);
        assertEquals("Selected time duration exists.", ShadowToast.getTextOfLatestToast());
        row = row(times.timeList, 0);
        assertEquals("22:00-06:30", ((TextView) row.findViewById(R.id.filter_time_text)).getText().toString());
        // The range crosses midnight: 22:00 to 24:00 is 2 hours, plus 6 hours 30 up to 06:30,
        // which gives 8 hours and 30 minutes.
        assertEquals("8 hours and 30 minutes",
                ((TextView) row.findViewById(R.id.filter_time_description)).getText().toString());
        row.findViewById(R.id.btn_delete).performClick();
        confirm();
        assertEquals(0, times.timeList.getAdapter().getItemCount());

        contacts.addButton.performClick();
        // With 3 contacts already stored, picking 3 more shows the limit dialog, whose positive
        // button offers the pro upgrade.
        pickContacts(activity, new SimpleContact("a", "1"), new SimpleContact("b", "2"), new SimpleContact("c", "3"));
        MaterialDialog limit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.become_pro_button),
                limit.getActionButton(DialogAction.POSITIVE).getText().toString());
        limit.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(SubscriptionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only the 3 earlier contacts remain stored: the word and the range were deleted, and the
        // new picks were not saved.
        assertEquals(3, data.loadAllFilters().size());
    }

    /**
     * Returns the first shown fragment of the given type, failing the test with the type's name if
     * there is none.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so a measure and a 1000 by 1000
        // layout are forced. Without them, findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static void type(EditText input, String word) {
        input.setText(word);
        // IME_ACTION_DONE is the editor action that submits the typed word.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private static void pickContacts(Activity activity, SimpleContact... picked) {
        // Answers the picker launched by the last add click with the given contacts, wrapped in a
        // TreeSet under the CP_SELECTED_CONTACTS extra.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("CP_SELECTED_CONTACTS", new TreeSet<>(Arrays.asList(picked))));
        idle();
    }

    private static void pickTime(Activity activity, int startHour, int startMinute, int endHour, int endMinute) {
        activity.findViewById(R.id.fab_add_time).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's first child holds the pickers: child 1 sets the start time and child 3 the
        // end time.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        ((TimePicker) pickers.getChildAt(1)).setHour(startHour);
        ((TimePicker) pickers.getChildAt(1)).setMinute(startMinute);
        ((TimePicker) pickers.getChildAt(3)).setHour(endHour);
        ((TimePicker) pickers.getChildAt(3)).setMinute(endMinute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
