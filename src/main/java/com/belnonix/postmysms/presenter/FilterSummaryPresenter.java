/*
 * Drives the filter summary screen. bindViews finds the header texts and switch and fills the
 * counts through refresh, then wires a tabbed ViewPager of filter pages and a switch that turns
 * filtering on or off in Settings. loadList reads every stored filter, counts them by type into
 * three captions and reports the totals to analytics. refresh must run after the text views are
 * assigned, because loadList writes into them.
 */
package com.belnonix.postmysms.presenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.db.realm.FilterMessage;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.ui.adapters.FilterPagerAdapter;
import com.belnonix.postmysms.ui.fragments.FilterFragment;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.FeedbackHelper;
import com.belnonix.postmysms.util.Settings;

import java.util.List;

public class FilterSummaryPresenter implements FilterPresenter {

    FilterFragment view = null;

    public FilterSummaryPresenter(FilterFragment view){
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
        view.pager = ButterKnife.findById(rootView, R.id.filter_pager);
        view.detailText = ButterKnife.findById(rootView,R.id.filter_contacts_count);
        view.timeText = ButterKnife.findById(rootView,R.id.filter_time_range);
        view.titleText = ButterKnife.findById(rootView,R.id.filter_words_count);
        view.enableSwitch = ButterKnife.findById(rootView,R.id.filter_switch);
        // Must follow the findById calls above, since loadList sets text on titleText, timeText
        // and detailText.
        refresh();


        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        FilterPagerAdapter adapter = new FilterPagerAdapter(view.getContext(),view.getChildFragmentManager());
        view.pager.setAdapter(adapter);
        view.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires on every scroll callback, so tracking is called many times during a single
                // swipe.
                FeedbackHelper.track(view.getActivity());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Settings settings = new Settings(view.getActivity());
        // The saved state is applied before the listener is attached, so this setChecked does not
        // write the setting back.
        view.enableSwitch.setChecked(settings.isFilterActive());
        view.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked){

                    new Settings(view.getActivity()).enableFilter();

                }else {
                    new Settings(view.getActivity()).disableFilter();

                }
            }
        });

        // Linked after the pager has its adapter, because setupWithViewPager builds the tabs from
        // that adapter.
        TabLayout tabLayout = ButterKnife.findById(rootView, R.id.filter_tabs);
        tabLayout.setupWithViewPager(view.pager);
        view.pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void loadList(){
        List<FilterMessage> filters = new DataAccess<>(view.getActivity()).loadAllFilters();
        // Filters whose type matches none of the three codes below add only to this total. For
        // example, 2 contact filters, 1 text filter, no time filters and one other filter give the
        // label Contact:2,Words:1,Time:0,Total:4.
        int filtersCount = filters.size();
        int contactsCount =  0;
        int textsCount = 0;
        int timesCount = 0;

        // count filters per type: contact, text, time frame
        for (FilterMessage filter:filters){

            if (filter.getFilterType() == 405201817){
                contactsCount++;
            }else if (filter.getFilterType() == 405201818){
                textsCount++;
            }else if (filter.getFilterType() == 405201819){
                timesCount++;
            }
        }

        view.titleText.setText(String.format("%d filter words added",textsCount));
        view.timeText.setText(String.format("%d time ranges added",timesCount));
        view.detailText.setText(String.format("%d contacts/numbers blocked",contactsCount));
        // The analytics hit is sent on every refresh, not only when the screen is first shown.
        AnalyticsTracker.getInstance(view.getActivity()).setUserDimension()
                .sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("Filter Summary")
                        .setAction("Filter Count")
                        .setLabel(String.format("Contact:%d,Words:%d,Time:%d,Total:%d",
                                contactsCount,textsCount,timesCount,filtersCount))
                        .build());
    }



    @Override
    public void refresh() {
        loadList();
        updateEmptyState();
    }

    @Override
    public void updateEmptyState() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

}
