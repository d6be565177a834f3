package com.belnonix.postmysms.ui.fragments;

import android.os.Bundle;
import android.support.v4.a.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.library.TagGroup;
import com.belnonix.postmysms.presenter.FilterPresenter;
import com.belnonix.postmysms.presenter.FilterTextPresenter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FilterTextFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FilterTextFragment extends i {
    private String extraParam1;
    private String extraParam2;

    /**
     * Creating the presenter at field initialization makes it available from construction onward,
     * before a(Bundle).
     */
    FilterPresenter presenter = new FilterTextPresenter(this);

    public TagGroup tagGroup;

    @Override
    public void f() {
        super.f();
        presenter.onResume();
    }

    public static FilterTextFragment newInstance() {
        FilterTextFragment fragment = new FilterTextFragment();

        return fragment;
    }

    public FilterTextFragment() {
        // Required empty public constructor
    }


    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        if (j() != null) {
            extraParam1 = j().getString("param1");
            extraParam2 = j().getString("param2");
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filter_text, container, false);
        presenter.bindViews(view, false);

        return view;
    }
    @Override
    public void g() {
        super.g();
        // onStop is forwarded after super.g(), and onPause after super.x().
        presenter.onStop();
    }

    @Override
    public void x() {
        super.x();
        presenter.onPause();
    }


}
