// Stand-in for the time-range picker dialog known here as me.a.a.a.b_2 (served by no registry
// here): a dialog with two TimePickers, start and end; OK hands start hour, start minute, end
// hour and end minute to the callback.
package me.a.a.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

public class b_2 extends DialogFragment {

    /** Receives the chosen range. */
    public interface a_2 {
        void a(int startHour, int startMinute, int endHour, int endMinute);
    }

    private a_2 callback;
    private boolean is24HourView;

    /** A picker that reports to callback, showing 24-hour time when is24HourView is set. */
    public static b_2 a(a_2 callback, boolean is24HourView) {
        b_2 picker = new b_2();
        picker.callback = callback;
        picker.is24HourView = is24HourView;
        return picker;
    }

    /** Shows the dialog. */
    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TimePicker startPicker = newPicker();
        final TimePicker endPicker = newPicker();

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(newLabel("Start time"));
        layout.addView(startPicker);
        layout.addView(newLabel("End time"));
        layout.addView(endPicker);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);

        return new AlertDialog.Builder(getActivity())
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.a(startPicker.getCurrentHour(), startPicker.getCurrentMinute(),
                                    endPicker.getCurrentHour(), endPicker.getCurrentMinute());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private TimePicker newPicker() {
        TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(is24HourView);
        return picker;
    }

    private TextView newLabel(String text) {
        TextView label = new TextView(getActivity());
        label.setText(text);
        return label;
    }
}
