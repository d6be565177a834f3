package com.belnonix.postmysms.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.SecondStepPanel;
import com.belnonix.postmysms.presenter.FilterPresenter;
import com.belnonix.postmysms.presenter.FilterSummaryPresenter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FilterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FilterFragment extends Fragment {


    public TextView titleText;
    public TextView detailText;
    public TextView timeText;
    public SwitchCompat enableSwitch;
    public ViewPager pager;

    FilterPresenter presenter;

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is created in onCreate, and both this call and onCreateView
        // dereference it.
        presenter.onResume();
        // This guard skips a second registration when onStart repeats before onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static FilterFragment newInstance() {

        FilterFragment fragment = new FilterFragment();

        return fragment;
    }

    public FilterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new FilterSummaryPresenter(this);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        view = inflater.inflate(R.layout.fragment_filter, container, false);
        presenter.bindViews(view, false);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * A SecondStepPanel causes a refresh only while this fragment is registered.
     */
    public void onEvent(SecondStepPanel event) {
        presenter.refresh();

    }
}
