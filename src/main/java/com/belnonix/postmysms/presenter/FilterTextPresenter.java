/*
 * Manages text filters shown as tags. bindViews fills a TagGroup from the stored text filters and
 * listens for tags the user adds or removes. An added tag is stored by addTextFilter only if the
 * SMS limit check allows one more filter and storage accepts it as new, and a removed tag is
 * deleted by its text. The TagGroup keeps its own tag list, and refresh only posts a
 * SecondStepPanel event, so the tags are not reloaded from storage after a change.
 */
package com.belnonix.postmysms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.db.realm.FilterMessage;
import com.belnonix.postmysms.d.SecondStepPanel;
import com.belnonix.postmysms.library.TagGroup;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.ui.activities.SubscriptionsActivity;
import com.belnonix.postmysms.ui.fragments.FilterTextFragment;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.RemoteConfigValues;
import com.belnonix.postmysms.util.FeedbackHelper;
import com.belnonix.postmysms.util.SecurityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FilterTextPresenter implements FilterPresenter {

    private FilterTextFragment view;

    public FilterTextPresenter(FilterTextFragment view) {
        this.view = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {
        FeedbackHelper.track(view.getActivity());
    }

    @Override
    public void onRestoreState(Bundle state) {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void bindViews(View rootView, boolean isRestored) {
        view.tagGroup = ButterKnife.findById(rootView,R.id.filter_text_tag_group);
        // Tags appear in the order storage returns them; nothing sorts them here.
        List<String> tags = loadTextFilters();
        view.tagGroup.setTags(tags);

        view.tagGroup.setOnTagChangeListener(new TagGroup.TagChangeListener() {
            @Override
            public boolean onTagAdded(TagGroup tagGroup, String tag) {
                int beforeCount = tagGroup.getTags().length;

                // Its result is returned to the TagGroup, so a tag rejected by the limit or as a
                // duplicate is reported as not added; refresh still posts the change event either
                // way.
                boolean canAdd = addTextFilter(tag);

                refresh();
                return canAdd;
            }

            @Override
            public void onTagRemoved(TagGroup tagGroup, String tag) {
                int beforeCount = tagGroup.getTags().length;

                // Removal is not checked against the limit and always posts the change event
                // afterwards.
                removeTextFilter(tag);
                refresh();
            }
        });

    }

    /**
    * @return true if the value was added successfully
     * */
    private boolean addTextFilter(String tag) {
        FilterMessage filterMessage = FilterMessage.filterMessageForText(tag);
        // Checks for room for exactly one new filter, since one tag is added at a time.
        if (SecurityUtils.isUnderSmsLimit(1, view.getContext())){
            boolean isAdded = new DataAccess<>(view.getActivity()).saveFilter(filterMessage);
            // saveFilter returns false for a tag that is already stored, and a toast tells the
            // user so.
            if (!isAdded){
                String message = String.format("%s already added",tag);
                Toast.makeText(view.getActivity(), message, Toast.LENGTH_LONG).show();

            }
            return isAdded;
        }else{
            // The dialog does not block, so false is returned at once while the dialog is still
            // showing.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(view.getActivity())
                    .title("Cannot add filter")
                    .content(String.format("Sorry, you are allowed to add only %d filters, with Pro you can add unlimited filters",RemoteConfigValues.getFilterAllowed()))
                    .negativeText("Ok")
                    .positiveText(R.string.become_pro_button)
                    .positiveColor(view.getActivity().getResources().getColor(R.color.primary))
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            AnalyticsTracker.getInstance(view.getActivity()).setUserDimension()
                                    .sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                            .setCategory("PurchasePro")
                                            .setAction("Become a Pro")
                                            .setLabel(String.format("Date:%s,Source:FilterText", new Date()))
                                            .build());
                            view.getActivity().startActivity(new Intent(view.getActivity(), SubscriptionsActivity.class));


                        }

                    })
                    .show();
            return false;
        }

    }

    /**
     * Only the filter values are kept, so the tags carry no other filter data.
     */
    private List<String> loadTextFilters() {
        // text filter type
        List<FilterMessage> textFilters = new DataAccess<>(view.getActivity()).loadFiltersByType(405201818);
        List<String> tags = new ArrayList<>();

        for(FilterMessage text:textFilters){
            tags.add(text.getFilterValue());
        }
        return tags;
    }

    private void removeTextFilter(String tag) {
        // Builds a new FilterMessage from the tag text instead of loading the stored one, so which
        // record is removed depends on how deleteFilter matches filters.
        new DataAccess<>(view.getActivity()).deleteFilter(FilterMessage.filterMessageForText(tag));
    }

    @Override
    public void refresh() {
        de.greenrobot.event.EventBus.getDefault().post(new SecondStepPanel());
    }

    @Override
    public void loadList() {

    }

    @Override
    public void updateEmptyState() {

    }

    @Override
    public void onResume() {
        FeedbackHelper.track(view.getActivity());
    }

    @Override
    public void onPause() {
        FeedbackHelper.track(view.getActivity());
    }


}
