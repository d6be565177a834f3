/*
 * Keeps one lazily built Google Analytics tracker for the process, configured from the
 * global_tracker XML resource. Callers get it through getInstance, can attach the stored user's id
 * with setUserDimension, and then send hits or screen names.
 */
package com.belnonix.postmysms.util;

import android.content.Context;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.User;

import java.util.Map;

/**
 * Global Tracker Singleton
 */
public class AnalyticsTracker {
    private static AnalyticsTracker instance;

    private com.google.android.gms.analytics.GoogleAnalytics analytics = null;

    private com.google.android.gms.analytics.Tracker tracker;

    private Context context;

    private AnalyticsTracker() {
    }

    /**
     * Builds the singleton, its analytics and its tracker only on first use. Each call replaces
     * the stored context, which setUserDimension later uses to read the user.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        if (instance.analytics == null) {
            instance.analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context);
        }

        if (instance.tracker == null) {
            instance.tracker = instance.analytics.newTracker(R.xml.global_tracker);
        }

        instance.context = context;

        return instance;
    }

    /**
     * When a user exists, sets custom dimension 1 to the user's id for later hits. Returns this so
     * that a sendHit can be chained.
     */
    public AnalyticsTracker setUserDimension() {
        if (tracker != null) {
            DataAccess<User> userDataAccess = new DataAccess<>(context);
            User user = userDataAccess.getUser();
            if (user != null) {
                tracker.set("&cd1", user.getId());
            }
        }
        return this;
    }

    public void sendHit(Map<String, String> hitParams) {
        tracker.send(hitParams);
    }

    public void setScreenName(String screenName) {
        tracker.setScreenName(screenName);
    }
}
