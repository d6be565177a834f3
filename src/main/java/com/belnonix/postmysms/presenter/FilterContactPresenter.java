/*
 * Lets the user block contacts: a floating button opens a contact picker restricted to phone
 * entries, the picked contacts come back through handleContactResult, and saveContacts turns each
 * into a FilterMessage stored through DataAccess unless the SMS limit check refuses the whole
 * batch. The list and its empty notice are rebuilt from storage by refresh, which bindViews, a
 * successful pick and a confirmed delete all call. The presenter keeps its widgets and adapter in
 * public fields of the fragment, so bindViews must run before the other methods touch the view.
 */
package com.belnonix.postmysms.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.db.realm.FilterMessage;
import com.belnonix.postmysms.d.SecondStepPanel;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.ui.activities.SubscriptionsActivity;
import com.belnonix.postmysms.ui.adapters.FilterContactAdapter;
import com.belnonix.postmysms.ui.fragments.FilterContactFragment;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.RemoteConfigValues;
import com.belnonix.postmysms.util.SecurityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import mx.com.quiin.contactpicker.ui.ContactPickerActivity;

public class FilterContactPresenter implements FilterPresenter, FilterContactAdapter.OnItemClickListener {

    private FilterContactFragment view;

    public FilterContactPresenter(FilterContactFragment view) {
        this.view = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestoreState(Bundle state) {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void bindViews(View rootView, boolean isRestored) {
        // These lookups must come before refresh below, because loadList writes to contactList and
        // updateEmptyState writes to icon.
        view.addButton = ButterKnife.findById(rootView, R.id.fab_add_contact);
        view.contactList = ButterKnife.findById(rootView, R.id.filter_contact_recycler_view);
        view.icon = ButterKnife.findById(rootView, R.id.filter_empty_image_view);
        view.avatarText = ButterKnife.findById(rootView,R.id.circleTextView);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getActivity());
        // A RecyclerView lays out no rows without a layout manager, so it is set before refresh
        // installs the adapter.
        view.contactList.setLayoutManager(layoutManager);
        refresh();

        view.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pickContact(v);
            }
        });
    }

    public void pickContact(View v) {

        if (android.support.v4.content.ContextCompat.checkSelfPermission(view.getActivity(),
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            // The phone item type is passed as the bound argument of the "(mimetype=?)" selection,
            // so the picker's query matches phone-number data rows.
            String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};

            Intent pickIntent = new Intent(view.getContext(), ContactPickerActivity.class);
            pickIntent.putExtra(ContactPickerActivity.CP_EXTRA_SELECTION, "(mimetype=?)");
            pickIntent.putExtra(ContactPickerActivity.CP_EXTRA_SELECTION_ARGS, selectionArgs);
            // Started from the fragment with request code 1001, the same code handleContactResult
            // accepts.
            view.startActivityForResult(pickIntent, 1001);
        } else {
            // Without READ_CONTACTS this branch only asks for the permission under request code
            // 1002 and does not open the picker.
            android.support.v4.app.ActivityCompat.requestPermissions(view.getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS},
                    1002);
        }

    }

    /**
     * Any request code other than 1001 is ignored, and a cancelled or failed pick only shows a
     * toast and stores nothing.
     */
    public void handleContactResult(int requestCode, int resultCode, Intent data) {
        // result of the contact picker started in pickContact
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns its selection as a serialized TreeSet of SimpleContact under
                // CP_SELECTED_CONTACTS, and the unchecked cast relies on that type.
                TreeSet<mx.com.quiin.contactpicker.SimpleContact>
                        selectedContacts = (TreeSet<mx.com.quiin.contactpicker.SimpleContact>) data.getSerializableExtra(ContactPickerActivity.CP_SELECTED_CONTACTS);

                // Saving comes before refresh so that the reloaded list already contains the new
                // filters.
                saveContacts(selectedContacts);

                refresh();
                for (mx.com.quiin.contactpicker.SimpleContact contact : selectedContacts) {
                    Log.e("Selected", contact.toString());
                }
            } else {
                Toast.makeText(view.getContext(), "No contacts selected", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Builds a small JSON object of the form {"name":"<display name>","number":"<number>"}; Gson
     * escapes the values, so a name containing quotes still yields valid JSON.
     */
    private String contactToJson(mx.com.quiin.contactpicker.SimpleContact contact) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("name", contact.getDisplayName());
        json.addProperty("number", contact.getCommunication());
        return json.toString();
    }

    /**
     * All or nothing: the limit check receives the size of the whole picked set. Picking 3
     * contacts calls isUnderSmsLimit(3, ...), and then either all 3 filters are saved in one
     * saveFilters call or none are.
     */
    private void saveContacts(Set<mx.com.quiin.contactpicker.SimpleContact> contacts) {
        List<FilterMessage> filterMessages = new ArrayList<>();

        for (mx.com.quiin.contactpicker.SimpleContact contact : contacts) {
            // Each filter is keyed by the contact's number from getCommunication, and its data
            // field keeps the name and number as JSON.
            FilterMessage filterMessage = FilterMessage.filterMessageForContact(contact.getCommunication());
            filterMessage.setData(contactToJson(contact));
            filterMessages.add(filterMessage);
        }


        if (SecurityUtils.isUnderSmsLimit(contacts.size(), view.getContext())) {
            new DataAccess<>(view.getActivity()).saveFilters(filterMessages);
        } else {

            // Over the limit nothing is stored. The dialog shows the allowed count from
            // RemoteConfigValues, and its positive button logs an analytics event with source
            // FilterContact before opening SubscriptionsActivity.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(view.getActivity())
                    .title("Cannot add filter")
                    .content(String.format("Sorry, you are allowed to add only %d filters, with Pro you can add unlimited filters",RemoteConfigValues.getFilterAllowed()))
                    .negativeText("Ok")
                    .positiveText(R.string.become_pro_button)
                    .cancelable(true)
                    .positiveColor(view.getActivity().getResources().getColor(R.color.primary))
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            AnalyticsTracker.getInstance(view.getActivity()).setUserDimension()
                                    .sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                            .setCategory("PurchasePro")
                                            .setAction("Become a Pro")
                                            .setLabel(String.format("Date:%s,Source:FilterContact", new Date()))
                                            .build());
                            view.getActivity().startActivity(new Intent(view.getActivity(), SubscriptionsActivity.class));


                        }

                    })

                    .show();

        }


    }

    /**
     * Queries storage on every call, and both loadList and updateEmptyState call it, so one
     * refresh reads the contact filters twice.
     */
    private List<FilterMessage> loadContactFilters() {
        // contact filter type
        return new DataAccess<>(view.getActivity()).loadFiltersByType(405201817);
    }

    private void deleteFilter(FilterMessage filterMessage) {
        new DataAccess<>(view.getActivity()).deleteFilter(filterMessage);
    }

    @Override
    public void loadList() {
        List<FilterMessage> filters = loadContactFilters();
        // Sorts in place by FilterMessage's natural ordering. A fresh adapter is built on every
        // reload, which is why the click listener is attached again each time.
        Collections.sort(filters);
        view.adapter = new FilterContactAdapter(view.getActivity(), filters);
        view.adapter.setOnItemClickListener(this);
        view.contactList.setAdapter(view.adapter);

    }


    @Override
    public void onItemClick(View v, int position) {
        // The filter is captured before the dialog opens, so a later refresh that shifts positions
        // does not change which filter is deleted.
        final FilterMessage filter = view.adapter.getItem(position);

        // Only the delete button inside a row reacts; clicks elsewhere in the item do nothing.
        if (v.getId() == R.id.btn_delete) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(view.getActivity())
                    .title("Delete")
                    .content(String.format("Do you want to delete %s ?", filter.getFilterValue()))
                    .positiveText("Yes")
                    .negativeText("No")
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            deleteFilter(filter);
                            refresh();
                        }
                    })
                    .show();

        }
    }

    /**
     * Shows the empty notice when no contact filters are saved, hides it otherwise.
     */
    @Override
    public void updateEmptyState() {
        // Reads storage rather than the adapter, so the notice follows the stored filters, and a
        // null result counts as empty.
        List<FilterMessage> messages = loadContactFilters();
        view.icon.setVisibility(messages == null || messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        // Posts a SecondStepPanel event on the default EventBus before reloading, so that
        // subscribers learn the filters changed.
        de.greenrobot.event.EventBus.getDefault().post(new SecondStepPanel());
        loadList();
        updateEmptyState();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

}
