package com.belnonix.postmysms.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.i;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import a.a.b.c;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.SeventhStepPanel;
import com.belnonix.postmysms.presenter.FilterPresenter;
import com.belnonix.postmysms.presenter.LogPresenter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LogFragment extends i {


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
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);


        // The presenter is created here because f() and the inflating overload both use it.
        presenter = new LogPresenter(this);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_log, container, false);
        presenter.bindViews(view, true);

        return view;
    }

    @Override
    public void w() {
        // w() and x() only log before calling super. Reloading happens in f().
        Log.e("DEBUG", "onResume of LogFragment");
        super.w();
    }

    @Override
    public void x() {
        Log.e("DEBUG", "OnPause of LogFragment");

        super.x();
    }

    public void onEvent(SeventhStepPanel seventhStepPanel) {
        presenter.reloadData();

    }


    @Override
    public void f() {
        super.f();
        // The data is reloaded before registration, so the list is filled even if no event comes.
        presenter.reloadData();
        // Registration has no guard, so it must stay paired with the removal in g().
        c.a().a(this);
    }

    @Override
    public void g() {
        c.a().c(this);
        super.g();

    }




}
