/*
 * Renders the message log in a list, where each row shows a status badge, the sender, the body and
 * the send time of one MessageRecord. getView reuses recycled rows and keeps their four TextViews
 * in a holder stored as the row tag, so findViewById runs only when a row is first inflated. The
 * status text and its background color come from the record's forward status and message type
 * code.
 */
package com.belnonix.postmysms.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.message.MessageRecord;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SmsLogAdapter extends ArrayAdapter<MessageRecord> {

    ArrayList<MessageRecord> items = null;

    /**
     * objects must be an ArrayList because it is cast to one, and context must be an Activity
     * because getView casts it to inflate rows.
     */
    public SmsLogAdapter(Context context, int resource, List<MessageRecord> objects) {
        super(context, resource, objects);
        this.rowLayoutId = resource;
        this.context = context;
        this.items = (ArrayList<MessageRecord>)objects;
    }

    private class SmsLogViewHolder {
        public TextView statusText;
        public TextView senderText;
        public TextView contentText;
        public TextView dateText;
    }

    int rowLayoutId;
    Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SmsLogViewHolder holder;
        if (row == null)
        {
            row = ((Activity)context).getLayoutInflater().inflate(rowLayoutId, parent, false);
            holder = new SmsLogViewHolder();
            holder.statusText = (TextView)row.findViewById(R.id.row_status);
            holder.senderText = (TextView)row.findViewById(R.id.sender);
            holder.contentText = (TextView)row.findViewById(R.id.content);
            holder.dateText = (TextView)row.findViewById(R.id.smsReceivedDate);
            row.setTag(holder);
        }
        else
        {
            holder = (SmsLogViewHolder)row.getTag();
        }

        MessageRecord item = items.get(position);
        // A non-null forward status always shows Pending whatever the type. Otherwise type 600 is
        // labelled SMS and any other type Email. Types 500, 501, 600, 700, 800 and 801 show SMS
        // Sent or Email Sent, 901 shows Text blocked, 902 shows Blocked at this time, and every
        // other type shows Contact blocked.
        if (item.getForwardStatus() == null) {
            String type = "Email";
            if (item.getMessageType() == 600L)
                type = "SMS";
            // These message types were sent; all others were blocked
            if (item.getMessageType() == 600L || item.getMessageType() == 500L
                    || item.getMessageType() == 700L
                    || item.getMessageType() == 800L
                    || item.getMessageType() == 801L
                    || item.getMessageType() == 501L) {
                holder.statusText.setText(String.format("%s %s", type, "Sent"));
                holder.statusText.setBackground(context.getResources().getDrawable(R.color.sent));
            }
            else {
                String statusText = "Contact blocked";
                if (item.getMessageType() == 901L)
                    statusText = "Text blocked";
                else if (item.getMessageType() == 902L)
                    statusText = "Blocked at this time";
                holder.statusText.setText(statusText);
                holder.statusText.setBackground(context.getResources().getDrawable(R.color.blocked));
            }
        } else {
            holder.statusText.setText("Pending");
            holder.statusText.setBackground(context.getResources().getDrawable(R.color.pending));
        }

        // With no name only the number is shown; otherwise the number follows the name in
        // parentheses with no space, as in Ann(12345).
        String sender = item.getSenderName() == null ? item.getSenderNumber(): item.getSenderName() + "(" + item.getSenderNumber() + ")";

        DateTime dateTime = new DateTime(item.getDateSent());
        // Day and year are not padded and the month is its short name in the default locale, while
        // hour and minute are zero-padded, so a message on day 3 at 9:05 starts with 3- and ends
        // with 09:05.
        String strDateTime = String.format("%d-%s-%d %02d:%02d", dateTime.getDayOfMonth(),dateTime.toString("MMM"), dateTime.getYear(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());

        holder.senderText.setText(sender);
        holder.contentText.setText(item.getBody());
        holder.dateText.setText(strDateTime);

        return row;
    }
}
