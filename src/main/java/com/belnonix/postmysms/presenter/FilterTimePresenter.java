/*
 * Drives a fragment that lists the filters stored under one type code, lets the user add
 * time-range filters and delete listed ones. bindViews wires the RecyclerView and the add button,
 * then refresh posts a SecondStepPanel event, rebuilds the adapter from stored filters and toggles
 * the empty-state icon. New ranges from the picker are saved through DataAccess after a limit
 * check, and each add attempt or delete ends with another refresh. All state lives in fields of
 * the fragment, which this presenter writes directly.
 */
package com.belnonix.postmysms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.SecondStepPanel;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.FilterMessage;
import com.belnonix.postmysms.ui.activities.SubscriptionsActivity;
import com.belnonix.postmysms.ui.adapters.FilterTimeAdapter;
import com.belnonix.postmysms.ui.fragments.FilterTimeFragment;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.RemoteConfigValues;
import com.belnonix.postmysms.util.SecurityUtils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Date;
import java.util.List;

public class FilterTimePresenter implements FilterPresenter, FilterTimeAdapter.TimeClickListener {
    private FilterTimeFragment view;

    public FilterTimePresenter(FilterTimeFragment view) {
        this.view = view;
    }

    @Override
    public void bindViews(View rootView, boolean refresh) {
        // These fragment fields are filled before refresh(), which reads view.timeList and
        // view.icon.
        view.timeList = ButterKnife.findById(rootView, R.id.filter_time_recycler_view);
        view.icon = ButterKnife.findById(rootView, R.id.filter_empty_image_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getHostContext());
        view.timeList.setLayoutManager(layoutManager);

        refresh();

        final FloatingActionButton fab = ButterKnife.findById(rootView, R.id.fab_add_time);
        // The picker opens with true as the second argument to newInstance; onTimeRangeSelected
        // adds the filter and then refreshes whether or not it was saved.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.tittojose.www.timerangepicker_library.TimeRangePickerDialog.newInstance(new me.tittojose.www.timerangepicker_library.TimeRangePickerDialog.OnTimeRangeSelectedListener() {
                    @Override
                    public void onTimeRangeSelected(int startHour, int startMinute, int endHour, int endMinute) {
                        addTimeFilter(startHour, startMinute, endHour, endMinute);
                        refresh();
                    }
                }, true).show(view.getDialogFragmentManager(), "Timepickerdialog");
            }
        });
    }

    /**
     * The filter is built first but saved only when SecurityUtils.isUnderSmsLimit(1, ...) passes;
     * otherwise a dialog shows the RemoteConfigValues.getFilterAllowed() count and offers the
     * subscriptions screen. saveFilter returns false when a filter with the same value and type
     * exists, which leads to the toast.
     */
    private void addTimeFilter(int startHour, int startMinute, int endHour, int endMinute) {
        FilterMessage newTime = FilterMessage.filterMessageForTime(startHour, startMinute, endHour, endMinute);
        if (SecurityUtils.isUnderSmsLimit(1, view.getAppContext())) {
            boolean wasSaved = new DataAccess<FilterMessage>(view.getHostContext()).saveFilter(newTime);
            if (!wasSaved) {
                Toast.makeText(view.getHostContext(), "Selected time duration exists.", Toast.LENGTH_LONG).show();
            }
        } else {
            new MaterialDialog.Builder(view.getHostContext())
                    .title("Cannot add filter")
                    .content(String.format("Sorry, you are allowed to add only %d filters, with Pro you can add unlimited filters", RemoteConfigValues.getFilterAllowed()))
                    .negativeText("Ok")
                    .positiveText(R.string.become_pro_button)
                    .positiveColor(view.getHostContext().getResources().getColor(R.color.primary))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The tap is logged as a PurchasePro event, labelled with the current
                            // date and the source FilterTime, before SubscriptionsActivity starts.
                            AnalyticsTracker.getInstance(view.getHostContext()).setUserDimension().sendHit(new HitBuilders.EventBuilder()
                                    .setCategory("PurchasePro")
                                    .setAction("Become a Pro")
                                    .setLabel(String.format("Date:%s,Source:FilterTime", new Date()))
                                    .build());

                            Intent payNow = new Intent(view.getHostContext(), SubscriptionsActivity.class);
                            view.getHostContext().startActivity(payNow);
                        }
                    })
                    .show();
        }
    }

    /**
     * Lists only filters whose filterType equals this constant, highest id first; a filter saved
     * with any other type never shows here.
     */
    private List<FilterMessage> loadFilters() {
        return new DataAccess<FilterMessage>(view.getHostContext()).loadFiltersByType(405201819);
    }

    private void deleteFilter(FilterMessage filterMessage) {
        new DataAccess<FilterMessage>(view.getHostContext()).deleteFilter(filterMessage);
    }

    /**
     * A fresh adapter is built on every call, with this presenter as its click listener, so item
     * clicks come back to onItemClick.
     */
    @Override
    public void showData() {
        List<FilterMessage> filterMessages = loadFilters();
        view.adapter = new FilterTimeAdapter(view.getHostContext(), filterMessages);
        view.adapter.setOnItemClickListener(this);
        view.timeList.setAdapter(view.adapter);
    }

    /**
     * Only the delete button is handled; other clicked views fall through the switch. After
     * confirmation the filter is removed by value and type, not by id, and the list refreshes.
     */
    @Override
    public void onItemClick(View v, int position) {
        final FilterMessage filter = view.adapter.getItem(position);
        switch (v.getId()) {
            case R.id.btn_delete:
                new MaterialDialog.Builder(view.getHostContext())
                        .title("Delete")
                        .content(String.format("Do you want to delete %s ?", filter.getFilterValue()))
                        .positiveText("Yes")
                        .negativeText("No")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                deleteFilter(filter);
                                refresh();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Queries the filters again instead of reading the adapter; the empty-state icon shows when
     * the list is null or empty and is hidden otherwise.
     */
    @Override
    public void updateView() {
        List<FilterMessage> filterMessages = loadFilters();
        view.icon.setVisibility(filterMessages != null && !filterMessages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refresh() {
        // The SecondStepPanel event goes out before the list is rebuilt, on every refresh,
        // including the first one from bindViews.
        de.greenrobot.event.EventBus.getDefault().post(new SecondStepPanel());
        showData();
        updateView();
    }

    /**
     * The lifecycle and event callbacks are empty; this presenter acts only through bindViews,
     * refresh and the click listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
