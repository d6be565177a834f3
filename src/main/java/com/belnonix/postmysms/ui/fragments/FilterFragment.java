package com.belnonix.postmysms.ui.fragments;

import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import a.a.b.c;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.SecondStepPanel;
import com.belnonix.postmysms.presenter.FilterPresenter;
import com.belnonix.postmysms.presenter.FilterSummaryPresenter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FilterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FilterFragment extends i {


    public TextView titleText;
    public TextView detailText;
    public TextView timeText;
    public SwitchCompat enableSwitch;
    public ViewPager pager;

    FilterPresenter presenter;

    @Override
    public void f() {
        super.f();
        // The presenter is created in a(Bundle), and both this call and the inflating overload
        // dereference it.
        presenter.onResume();
        // This guard skips a second registration when f() repeats before y().
        if (!c.a().b(this)) {
            c.a().a(this);
        }
    }

    @Override
    public void y() {
        c.a().c(this);
        super.y();
    }

    public static FilterFragment newInstance() {

        FilterFragment fragment = new FilterFragment();

        return fragment;
    }

    public FilterFragment() {
        // Required empty public constructor
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        presenter = new FilterSummaryPresenter(this);

    }



    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        view = inflater.inflate(R.layout.fragment_filter, container, false);
        presenter.bindViews(view, false);

        return view;
    }

    @Override
    public void e() {
        super.e();
    }


    /**
     * A SecondStepPanel causes a refresh only while this fragment is registered.
     */
    public void onEvent(SecondStepPanel event) {
        presenter.refresh();

    }
}
