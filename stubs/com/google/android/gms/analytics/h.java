// Stand-in for Google Analytics' Tracker (shortened name h): keeps the set fields and logs each hit
// with android.util.Log (tag "Analytics"); nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class h {
    private final Map<String, String> fields = new HashMap<>();

    /** set */
    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** setScreenName */
    public void a(String screenName) {
        fields.put("&cd", screenName);
    }

    /** send */
    public void a(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(fields);
        all.putAll(hit);
        Log.i("Analytics", "hit " + all);
    }
}
