// Stand-in for Google Analytics' GoogleAnalytics: hands out trackers whose hits
// are only logged.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker from a tracker configuration resource. */
    public Tracker newTracker(int configResId) {
        // configResId is ignored here, whereas the real tracker takes its settings from that
        // resource.
        return new Tracker();
    }
}
