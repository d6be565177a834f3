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

    private com.google.android.gms.analytics.d analytics = null;

    private com.google.android.gms.analytics.h tracker;

    private Context context;

    private AnalyticsTracker() {
    }

    /**
     * The singleton, analytics and tracker are each created once. The context is replaced on every
     * call, so setUserDimension uses the latest caller's context.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        if (instance.analytics == null) {
            instance.analytics = com.google.android.gms.analytics.d.a((context));
        }

        if (instance.tracker == null) {
            instance.tracker = instance.analytics.a(R.xml.global_tracker);
        }

        instance.context = context;

        return instance;
    }

    /**
     * This does nothing when there is no tracker or no stored user. Otherwise it sets custom
     * dimension 1 to the user id. It returns this for chaining.
     */
    public AnalyticsTracker setUserDimension() {
        if (tracker != null) {
            DataAccess<User> userDataAccess = new DataAccess<>(context);
            User user = userDataAccess.getUser();
            if (user != null) {
                tracker.a("&cd1", user.getId());
            }
        }
        return this;
    }

    public void sendHit(Map<String, String> hitParams) {
        tracker.a(hitParams);
    }

    /** Caller names for sendHit. */
    public void send(Map<String, String> hitParams) {
        sendHit(hitParams);
    }

    public void a(Map<String, String> hitParams) {
        sendHit(hitParams);
    }

    public void setScreenName(String screenName) {
        tracker.a(screenName);
    }
}
