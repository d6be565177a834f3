package com.belnonix.postmysms.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.presenter.FilterContactPresenter;
import com.belnonix.postmysms.presenter.FilterPresenter;
import com.belnonix.postmysms.ui.adapters.FilterContactAdapter;
import com.owater.library.CircleTextView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FilterContactFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FilterContactFragment extends Fragment {
    private String extraParam1;
    private String extraParam2;

    public FilterContactAdapter adapter;
    /**
     * The presenter is built with the fragment in the field initializer, so it exists before
     * onCreate or onCreateView runs.
     */
    FilterPresenter presenter = new FilterContactPresenter(this);
    public RecyclerView contactList;
    public FloatingActionButton addButton;
    public CircleTextView avatarText;
    public ImageView icon;


    public FilterContactFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FilterContactFragment.
     */
    public static FilterContactFragment newInstance() {
        FilterContactFragment fragment = new FilterContactFragment();

        return fragment;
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


        View view = inflater.inflate(R.layout.fragment_filter_contact, container, false);
        // The false flag is passed here, where the configuration fragments pass true.
        presenter.bindViews(view, false);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        ((FilterContactPresenter) presenter).handleContactResult(requestCode, resultCode, data);
    }



}
