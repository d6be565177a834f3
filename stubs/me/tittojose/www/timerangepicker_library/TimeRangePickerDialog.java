// Stand-in for the time-range picker dialog TimeRangePickerDialog
// (me.tittojose.www.timerangepicker_library, served by no registry here): a dialog with two
// TimePickers, start and end; OK hands start hour, start minute, end hour and end minute to the
// OnTimeRangeSelectedListener.
package me.tittojose.www.timerangepicker_library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

public class TimeRangePickerDialog extends DialogFragment {

    /** Receives the chosen range. */
    public interface OnTimeRangeSelectedListener {
        void onTimeRangeSelected(int startHour, int startMinute, int endHour, int endMinute);
    }

    private OnTimeRangeSelectedListener callback;
    private boolean is24HourView;

    /** A picker that reports to callback, showing 24-hour time when is24HourView is set. */
    public static TimeRangePickerDialog newInstance(OnTimeRangeSelectedListener callback, boolean is24HourView) {
        TimeRangePickerDialog picker = new TimeRangePickerDialog();
        picker.callback = callback;
        picker.is24HourView = is24HourView;
        return picker;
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
                            callback.onTimeRangeSelected(startPicker.getCurrentHour(), startPicker.getCurrentMinute(),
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
