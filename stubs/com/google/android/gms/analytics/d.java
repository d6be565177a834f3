// Stand-in for Google Analytics' GoogleAnalytics (shortened name d): hands out trackers whose hits
// are only logged.
package com.google.android.gms.analytics;

import android.content.Context;

public class d {
    private static d instance;

    /** getInstance */
    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    /** newTracker from a tracker configuration resource */
    public h a(int configResId) {
        return new h();
    }
}
