/*
 * Connects the main activity's service switch to stored settings and, on create, tags the device
 * for push messaging and analytics. onCreate makes sure a User exists, sends a tag derived from
 * the first forward when one is configured, and attaches the switch listener; updateView and
 * refresh copy the stored service state onto the switch.
 */
package com.belnonix.postmysms.presenter;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.db.realm.User;
import com.belnonix.postmysms.ui.activities.PostMySMSActivity;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.SecurityUtils;
import com.belnonix.postmysms.util.Settings;
import com.google.android.gms.analytics.HitBuilders;
import com.onesignal.OneSignal;

import java.util.UUID;

public class MainPresenter implements FilterPresenter {
    private PostMySMSActivity activity;

    public MainPresenter(PostMySMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateView() {
        // Once onCreate has attached the listener, a setChecked that changes the switch also fires
        // it, which writes the same state back to Settings.
        activity.switchCompat.setChecked(new Settings(activity).isServiceActive());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Create a user with a random uuid on first start
        DataAccess<User> realm = new DataAccess<User>(activity);
        User user = realm.getUser();
        if (user == null) {
            String uuid = UUID.randomUUID().toString();
            realm.saveUser(new User(uuid));
            // The new uuid is also sent as a OneSignal tag, only on this first creation.
            OneSignal.sendTag("uuid", uuid);
        }

        Forward forward;
        // The assignment inside the condition runs only when a configuration exists; the tag value
        // is the MD5 hex of the first forward's value, and the analytics label records Success or
        // Failed.
        if (realm.hasRealmConfiguration() && (forward = realm.loadFirstRealmForward()) != null) {
            OneSignal.sendTag("user", SecurityUtils.md5Hex(forward.getValue()));
            AnalyticsTracker.getInstance(activity).setUserDimension().sendHit(new HitBuilders.EventBuilder()
                    .setCategory("Push")
                    .setAction("UserTagged")
                    .setLabel("Success")
                    .build());
        } else {
            AnalyticsTracker.getInstance(activity).setUserDimension().sendHit(new HitBuilders.EventBuilder()
                    .setCategory("Push")
                    .setAction("UserTagged")
                    .setLabel("Failed")
                    .build());
        }

        // The listener only writes to Settings; it does not call updateView.
        activity.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    new Settings(activity).enableService();
                } else {
                    new Settings(activity).disableService();
                }
            }
        });
    }

    @Override
    public void bindViews(View rootView, boolean commit) {

    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void showData() {

    }

    @Override
    public void refresh() {
        updateView();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
