/*
 * Shows the time filter screen: it inflates the time filter layout and hands it to a
 * FilterTimePresenter for binding. The presenter is built in the constructor, so it exists before
 * any lifecycle callback. The presenter can reach the host through the three accessors, all of
 * which go through getActivity() and so only work while the fragment is attached.
 */
package com.belnonix.postmysms.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.presenter.FilterPresenter;
import com.belnonix.postmysms.presenter.FilterTimePresenter;
import com.belnonix.postmysms.ui.adapters.FilterTimeAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FilterTimeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FilterTimeFragment extends Fragment {
    /**
     * Filled from the optional "param1" and "param2" arguments; newInstance sets no arguments, so
     * both stay null for fragments made through it.
     */
    private String extraParam1;
    private String extraParam2;

    /**
     * Created in the constructor rather than onCreate, so a fragment the framework rebuilds with
     * the empty constructor also gets one.
     */
    public FilterPresenter presenter;

    public RecyclerView timeList;
    public ImageView icon;
    public FilterTimeAdapter adapter;

    public Context getHostContext() {
        // Returns null before the fragment is attached or after it is detached.
        return getActivity();
    }

    public Context getAppContext() {
        // When the fragment is detached, getActivity() is null and this throws a
        // NullPointerException.
        return getActivity().getApplicationContext();
    }

    public FragmentManager getDialogFragmentManager() {
        // Returns the activity's support fragment manager, not this fragment's child manager.
        return getActivity().getSupportFragmentManager();
    }

    public static FilterTimeFragment newInstance() {
        FilterTimeFragment fragment = new FilterTimeFragment();

        return fragment;
    }

    public FilterTimeFragment() {
        presenter = new FilterTimePresenter(this);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment comes from newInstance, hence the check.
        if (getArguments() != null) {
            extraParam1 = getArguments().getString("param1");
            extraParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filter_time, container, false);
        presenter.bindViews(view, false);

        return view;
    }
}
