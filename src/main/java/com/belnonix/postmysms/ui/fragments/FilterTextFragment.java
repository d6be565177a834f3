package com.belnonix.postmysms.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
public class FilterTextFragment extends Fragment {
    private String extraParam1;
    private String extraParam2;

    /**
     * Creating the presenter at field initialization makes it available from construction onward,
     * before onCreate.
     */
    FilterPresenter presenter = new FilterTextPresenter(this);

    public TagGroup tagGroup;

    @Override
    public void onStart() {
        super.onStart();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            extraParam1 = getArguments().getString("param1");
            extraParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filter_text, container, false);
        presenter.bindViews(view, false);

        return view;
    }
    @Override
    public void onStop() {
        super.onStop();
        // onStop is forwarded after super.onStop(), and onPause after super.onPause().
        presenter.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }


}
