package com.belnonix.postmysms.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.SeventhStepPanel;
import com.belnonix.postmysms.presenter.FilterPresenter;
import com.belnonix.postmysms.presenter.LogPresenter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LogFragment extends Fragment {


    FilterPresenter presenter;
    public ListView logList;
    public View emptyView;
    public Button exportButton;
    public Button clearButton;
    public Button refreshButton;

    public LogFragment() {
        // Required empty public constructor
    }



    public Context getHostContext() {
        return getActivity();
    }

    public static LogFragment newInstance() {
        LogFragment fragment = new LogFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The presenter is created here because onStart and onCreateView both use it.
        presenter = new LogPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_log, container, false);
        presenter.bindViews(view, true);

        return view;
    }

    @Override
    public void onResume() {
        // onResume and onPause only log before calling super. Reloading happens in onStart.
        Log.e("DEBUG", "onResume of LogFragment");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of LogFragment");

        super.onPause();
    }

    public void onEvent(SeventhStepPanel seventhStepPanel) {
        presenter.reloadData();

    }


    @Override
    public void onStart() {
        super.onStart();
        // The data is reloaded before registration, so the list is filled even if no event comes.
        presenter.reloadData();
        // Registration has no guard, so it must stay paired with the removal in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();

    }




}
