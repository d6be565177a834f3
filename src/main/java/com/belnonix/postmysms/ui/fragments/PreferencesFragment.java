/*
 * Shows the settings screen loaded from R.xml.preferences and adjusts it in onCreate. The polling
 * options are enabled only while reply-via-email is on and are removed entirely when remote config
 * turns polling off; the SIM slot list is filled, hidden or disabled depending on the SIM query.
 * onCreate also wires the copy-id, feedback and outgoing-SMS handlers and shows the app version
 * and user id. Later changes in the default shared preferences reach onSharedPreferenceChanged,
 * which logs analytics and reschedules or cancels polling jobs. The READ_SMS request made from the
 * outgoing-SMS checkbox is settled in onRequestPermissionsResult.
 */
package com.belnonix.postmysms.ui.fragments;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.widget.Toast;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.db.realm.User;
import com.belnonix.postmysms.job.EmailPollingFillerJob;
import com.belnonix.postmysms.job.EmailPollingJob;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.sim.SubscriptionHelper;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.FeedbackHelper;
import com.belnonix.postmysms.util.RemoteConfigValues;
import com.belnonix.postmysms.util.Settings;

/**
 * Implementing the listener lets the fragment register itself with the default shared preferences
 * in onCreate and remove itself in onDestroy.
 */
public class PreferencesFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {



    /**
     * Kept as a field because the permission result arrives in a separate callback that must set
     * this checkbox.
     */
    private CheckBoxPreference outgoingSmsPreference;

    public static PreferencesFragment newInstance() {

        PreferencesFragment fragment = new PreferencesFragment();

        return fragment;
    }

    public PreferencesFragment() {
        // Required empty public constructor
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {

        // PreferenceFragmentCompat calls onCreatePreferences from its onCreate, so the XML is
        // loaded only after this call; every findPreference below depends on that order.
        super.onCreate(savedInstanceState);

        // These keys must match the XML loaded in onCreatePreferences from R.xml.preferences.
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("pref_root_preference");

        Preference pollingEmailsFrequencyPreference = findPreference("pref_polling_frequency");
        // With reply-via-email off, the option stays visible but greyed out; the remote-config
        // check below can remove it altogether.
        pollingEmailsFrequencyPreference.setEnabled(new Settings(getActivity()).isReplyViaEmail());

        Preference speedUpPollingEmailsFrequencyPreference = findPreference("pref_speed_up_email_polling_frequency");
        speedUpPollingEmailsFrequencyPreference.setEnabled(new Settings(getActivity()).isReplyViaEmail());

        ListPreference simSlotsPreference = (ListPreference) findPreference("pref_sim_slots");



        SubscriptionHelper subscriptionHelper = SubscriptionHelper.getInstance(getContext());

        // Both polling options are removed together, so neither appears when the remote flag is
        // off.
        if (!RemoteConfigValues.isPollingPreferenceEnabled()) {
            preferenceScreen.removePreference(pollingEmailsFrequencyPreference);
            preferenceScreen.removePreference(speedUpPollingEmailsFrequencyPreference);
        }


        try {
            // A single-SIM device hides the slot list; otherwise its labels come from the slot
            // names and its stored values from the slot indices.
            if (subscriptionHelper.isSingleSim()) {
                simSlotsPreference.setEnabled(false);
                // hide
                preferenceScreen.removePreference(simSlotsPreference);
            } else {
                simSlotsPreference.setEntries(subscriptionHelper.getSimSlotNames());
                simSlotsPreference.setEntryValues(subscriptionHelper.getSimSlotIndices());
                // Like the polling options, slot choice is enabled only while reply-via-email is
                // on.
                simSlotsPreference.setEnabled(new Settings(getActivity()).isReplyViaEmail());
            }
        } catch (NoSuchMethodError | Exception error) {
            // Any failure while querying SIM details, including a missing platform method, leaves
            // the list in place but disabled.
            simSlotsPreference.setEnabled(false);
        }


        // This fragment is the listener, so onSharedPreferenceChanged runs for every key change in
        // these preferences until onDestroy unregisters it.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .registerOnSharedPreferenceChangeListener(this);


        // Bind Version or About screen
        Preference nameVersionPreference = findPreference("version");
        Preference uuidPreference = findPreference("pref_uuid");
        Preference feedbackPreference = findPreference("pref_feedback");
        outgoingSmsPreference = (CheckBoxPreference) findPreference("pref_outgoing_sms_notification");


        // Handlers
        final User user = new DataAccess<User>(getContext()).getUser();
        // The user is read once, when the screen is created, and the click handler keeps that same
        // object.
        uuidPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Nothing to copy while no user record exists.
                if (user == null) return true;
                // Copies the id to the clipboard, then confirms with a toast that shows the id.
                copyToClipboard(user.getId());
                Toast.makeText(getContext(), "Copied " + user.getId(), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        feedbackPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens feedback with the community link taken from remote config.
                FeedbackHelper.sendFeedback(getActivity(), RemoteConfigValues.getCommunityUrl());
                return true;
            }
        });

        outgoingSmsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The method returns true in both branches, so the checkbox change is always
                // accepted. The permission result in onRequestPermissionsResult then sets the final
                // state.
                if (!hasReadSmsPermission()) {
                    String[] permissions = new String[]{Manifest.permission.READ_SMS};
                    // Request code 2000 is the only code onRequestPermissionsResult handles.
                    requestPermissions(permissions, 2000);
                    return true;
                }
                return true;
            }
        });


        // The version lookup runs first, so if it throws NameNotFoundException the uuid summary is
        // also left unset.
        try {
            nameVersionPreference.setSummary(getAppNameAndVersion());
            if (user != null) {
                uuidPreference.setSummary(user.getId() + "\nTap to copy the unique id.");
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

    }

    private boolean hasReadSmsPermission() {
        // Checks the permission at runtime through ContextCompat.
        return (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate, so the fragment stops getting preference
        // changes once destroyed.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Loads the screen's preferences from R.xml.preferences.
        addPreferencesFromResource(R.xml.preferences);
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label "Unique Id" is metadata for the clip; only the text is what gets pasted.
        ClipData clip = ClipData.newPlainText("Unique Id", text);
        clipboard.setPrimaryClip(clip);
    }

    // HELPER METHODS
    private String getAppNameAndVersion() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getActivity().getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
        String appName = (String) packageManager.getApplicationLabel(applicationInfo);
        PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        // For example, versionName "2.1" and versionCode 34 with label "App" give "App v2.1(b34)".
        String appVersion = packageInfo.versionName + "(b" + packageInfo.versionCode + ")";
        return appName + " v" + appVersion;
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


        if (key.equalsIgnoreCase("pref_polling_frequency")) {
            // A missing value counts as "15". The stored string must be numeric, or parseInt
            // throws; for "30" the analytics label is "Value:30" and, with reply-via-email on,
            // polling is rescheduled to 30.
            String sharedPreference = sharedPreferences.getString(key, "15");
            int value = Integer.parseInt(sharedPreference);


            AnalyticsTracker
                    .getInstance(getActivity()).setUserDimension()
                    .sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                            .setCategory("PollingFrequency")
                            .setAction("Changed")
                            .setLabel("Value:" + value)
                            .build());

            if (new Settings(getActivity()).isReplyViaEmail()) {
                EmailPollingJob.reschedulePolling(value);
            }
        } else if (key.equalsIgnoreCase("pref_speed_up_email_polling_frequency")) {
            // A missing value counts as true, which means speed-up is on.
            boolean value = sharedPreferences.getBoolean("pref_speed_up_email_polling_frequency", true);


            AnalyticsTracker
                    .getInstance(getActivity()).setUserDimension()
                    .sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                            .setCategory("SpeedupPollingFrequency")
                            .setAction("Changed")
                            .setLabel("Value:" + value)
                            .build());

            // Only turning speed-up off has an effect here, cancelling the filler jobs; turning it
            // on schedules nothing.
            if (!value) {
                EmailPollingFillerJob.cancelFillerJobs();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2000:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and unchecks the box, undoing the change the listener had accepted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    outgoingSmsPreference.setChecked(true);
                } else {
                    outgoingSmsPreference.setChecked(false);
                }
        }
    }

}
