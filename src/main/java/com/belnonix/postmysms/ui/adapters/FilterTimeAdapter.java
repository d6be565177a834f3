/*
 * Lists time-range filters in a RecyclerView, one row per FilterMessage, showing the stored range
 * text and, below it, the length of that range in words. Taps on a row and on its delete button go
 * to the same optional TimeClickListener, together with the view tapped and the adapter position.
 * getItem resolves that position back to its filter.
 */
package com.belnonix.postmysms.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.db.realm.FilterMessage;
import com.belnonix.postmysms.util.TimeRangeParser;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.PeriodFormat;
import org.joda.time.Period;

public class FilterTimeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<FilterMessage> messages;
    private TimeClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createTimeViewHolder is the only source of holders.
        bindTimeViewHolder((TimeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createTimeViewHolder(viewGroup, viewType);
    }

    public class TimeViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView timeText;
        TextView descriptionText;
        Button deleteButton;

        TimeViewHolder(View parent) {
            super(parent);
            this.timeText = (TextView) parent.findViewById(R.id.filter_time_text);
            this.descriptionText = (TextView) parent.findViewById(R.id.filter_time_description);
            this.deleteButton = (Button) parent.findViewById(R.id.btn_delete);
            this.deleteButton.setOnClickListener(this);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored.
            if (listener != null)
                listener.onItemClick(view, getAdapterPosition());
        }
    }

    public FilterTimeAdapter(Context context, List<FilterMessage> items) {
        inflater = LayoutInflater.from(context);
        messages = items;
    }

    public FilterTimeAdapter.TimeViewHolder createTimeViewHolder(ViewGroup parent, int type) {
        View timeView = inflater.inflate(R.layout.row_filter_time, parent, false);
        return new FilterTimeAdapter.TimeViewHolder(timeView);
    }

    public void bindTimeViewHolder(FilterTimeAdapter.TimeViewHolder item, int position) {
        FilterMessage message = messages.get(position);
        item.timeText.setText(message.getFilterValue());
        // The parser's result is read as a start at index 0 and an end at index 1, so it must hold
        // at least two values for the stored filter text.
        DateTime[] timeRanges = TimeRangeParser.parseTimeRanges(message.getFilterValue());
        Period interval = new Period(timeRanges[0], timeRanges[1]);
        // PeriodFormat.getDefault prints the period in English words, so a range from 08:00 to
        // 17:30 shows as 9 hours and 30 minutes.
        item.descriptionText.setText(PeriodFormat.getDefault().print(interval));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public FilterMessage getItem(int position) {
        return messages.get(position);
    }

    public void setOnItemClickListener(TimeClickListener listener) {
        this.listener = listener;
    }

    public interface TimeClickListener {
        void onItemClick(View view, int position);
    }
}
