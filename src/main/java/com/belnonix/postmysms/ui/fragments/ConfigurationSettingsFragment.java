package com.belnonix.postmysms.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.FifthStepPanel;
import com.belnonix.postmysms.d.FourthStepPanel;
import com.belnonix.postmysms.d.SeventhStepPanel;
import com.belnonix.postmysms.d.SixthStepPanel;
import com.belnonix.postmysms.d.ThirdStepPanel;
import com.belnonix.postmysms.presenter.FilterPresenter;
import com.belnonix.postmysms.presenter.ReplyViaEmailPresenter;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Fragment for the configuration settings. It creates its presenter in onCreate and forwards
 * panel events to it.
 */
public class ConfigurationSettingsFragment extends Fragment {


    public TextView messageText;
    public SwitchCompat enableSwitch;
    public Button cancelButton;
    public Button resetButton;
    public Button testButton;
    public TextView statusText;
    public AVLoadingIndicatorView loadingIndicator;

    FilterPresenter presenter;

    public static ConfigurationSettingsFragment newInstance() {

        ConfigurationSettingsFragment fragment = new ConfigurationSettingsFragment();

        return fragment;
    }

    public ConfigurationSettingsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be set here because onCreateView calls bindViews on it.
        presenter = new ReplyViaEmailPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_configuration_settings, container, false);

        presenter.bindViews(view, true);

        return view;
    }

    /**
     * A SeventhStepPanel reloads everything. The other panel events are passed to the presenter
     * unchanged.
     */
    public void onEvent(SeventhStepPanel seventhStepPanel) {
        presenter.reloadData();
    }

    public void onEvent(FifthStepPanel fifthStepPanel) {
        presenter.onEvent(fifthStepPanel);
    }

    public void onEvent(SixthStepPanel sixthStepPanel) {
        presenter.onEvent(sixthStepPanel);
    }

    public void onEvent(ThirdStepPanel panel) {
        presenter.onEvent(panel);
    }



    public void onEvent(FourthStepPanel fourthStepPanel) {
        presenter.onEvent(fourthStepPanel);
    }



    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops a second registration when onStart runs again before
        // onDestroy has removed it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {

        super.onStop();

    }

    @Override
    public void onDestroy() {
        // Registration ends only here, not in onStop, so events still arrive between onStop and onDestroy.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }



}
