/*
 * Lists contact filters in a RecyclerView, one row per FilterMessage from the list passed to the
 * constructor. Each row shows the raw filter value, plus a name and a one-letter avatar taken from
 * the filter's JSON data. Taps on a row and on its delete button both go to one optional listener,
 * which receives the view tapped and the adapter position. getItem resolves that position back to
 * its filter.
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
import com.belnonix.postmysms.library.MaterialColors;
import com.google.gson.JsonParser;
import com.owater.library.CircleTextView;

import java.util.List;

public class FilterContactAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<FilterMessage> messages;
    private FilterContactAdapter.OnItemClickListener listener;
    public interface OnItemClickListener {
        /**
         * The view passed lets a listener tell a tap on the delete button from a tap on the row
         * itself.
         */
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ContactViewHolder rows.
        bindContactViewHolder((ContactViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is not used; every row has the same layout.
        return createContactViewHolder(viewGroup, viewType);
    }

    public class ContactViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView nameText;
        TextView descriptionText;
        CircleTextView avatarText;
        Button deleteButton;

        ContactViewHolder(View parent) {
            super(parent);
            this.nameText = (TextView) parent.findViewById(R.id.filter_contact_text);
            this.descriptionText = (TextView) parent.findViewById(R.id.filter_contact_description);
            this.avatarText = (CircleTextView) parent.findViewById(R.id.circleTextView);
            this.deleteButton = (Button) parent.findViewById(R.id.btn_delete);
            this.deleteButton.setOnClickListener(this);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a removal is still
            // waiting for layout, and listeners receive that value as it is.
            if (listener != null)
                listener.onItemClick(view, getAdapterPosition());
        }
    }

    public FilterContactAdapter(Context context, List<FilterMessage> items) {
        inflater = LayoutInflater.from(context);
        messages = items;
    }

    public FilterContactAdapter.ContactViewHolder createContactViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only to supply layout params.
        View contactView = inflater.inflate(R.layout.row_filter_contact, parent, false);
        return new FilterContactAdapter.ContactViewHolder(contactView);
    }

    public void bindContactViewHolder(FilterContactAdapter.ContactViewHolder item, int position) {
        FilterMessage message = messages.get(position);
        item.descriptionText.setText(message.getFilterValue());
        // The name and avatar come from the filter's data and are cleared when it has none. The
        // description is always the raw filter value.
        if (message.getData() != null) {
            // The contact name is stored in the JSON data of the filter
            String name = JsonParser.parseString(message.getData()).getAsJsonObject().get("name").getAsString();
            item.nameText.setText(name);

            // A name starting with a digit, such as a bare number, shows ?; otherwise the first
            // character is upper-cased, so anna shows A.
            String initials = Character.isDigit(name.charAt(0)) ? "?" : String.format("%c", name.charAt(0)).toUpperCase();
            item.avatarText.setText(initials);
            item.avatarText.setTextColor(MaterialColors.getColor("500"));
        } else {
            // Clearing both texts keeps a recycled row from showing the previous contact's name
            // and initial.
            item.nameText.setText("");
            item.avatarText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public FilterMessage getItem(int position) {
        return messages.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
