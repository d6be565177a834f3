// Stand-in for the contact picker library's screen (mx.com.quiin.contactpicker, served by no
// registry here): lists the phone's contact data rows chosen by the CP_EXTRA_SELECTION and
// CP_EXTRA_SELECTION_ARGS extras with a check box each, and on Done returns the checked ones as a
// TreeSet of SimpleContact in the CP_SELECTED_CONTACTS extra (RESULT_OK), or RESULT_CANCELED when
// none is checked.
package mx.com.quiin.contactpicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import mx.com.quiin.contactpicker.SimpleContact;

public class ContactPickerActivity extends Activity {

    public static final String CP_SELECTED_CONTACTS = "CP_SELECTED_CONTACTS";
    public static final String CP_EXTRA_SELECTION = "CP_EXTRA_SELECTION";
    public static final String CP_EXTRA_SELECTION_ARGS = "CP_EXTRA_SELECTION_ARGS";

    private final List<SimpleContact> contacts = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContacts(getIntent().getStringExtra(CP_EXTRA_SELECTION),
                getIntent().getStringArrayExtra(CP_EXTRA_SELECTION_ARGS));

        List<String> labels = new ArrayList<>();
        for (SimpleContact contact : contacts) {
            labels.add(contact.getDisplayName() + "\n" + contact.getCommunication());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));

        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChosen();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(doneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void loadContacts(String selection, String[] selectionArgs) {
        Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                selection, selectionArgs, ContactsContract.Data.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                contacts.add(new SimpleContact(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
    }

    private void returnChosen() {
        TreeSet<SimpleContact> chosen = new TreeSet<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int index = 0; index < checked.size(); index++) {
            if (checked.valueAt(index)) {
                chosen.add(contacts.get(checked.keyAt(index)));
            }
        }
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(CP_SELECTED_CONTACTS, chosen));
        }
        finish();
    }
}
