/*
 * Wraps the app's default SharedPreferences in one shared instance that reads and writes string
 * and boolean values by key, committing each write synchronously.
 */
package com.belnonix.postmysms.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private boolean ready = true;
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static PreferenceStore instance = new PreferenceStore ();
    private Context context;

    private PreferenceStore() {}

    /**
     * Replaces the shared context on every call, so the store uses whichever context its latest
     * caller passed.
     */
    public static PreferenceStore getInstance (Context context) {
        PreferenceStore.instance.context = context;
        return instance;
    }

    private SharedPreferences getPreferences () {
        return android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences (context);
    }

    public void putString (String key, String val) {
        SharedPreferences mPrefs = getPreferences ();
        SharedPreferences.Editor editor = mPrefs.edit ();
        editor.putString (key, val);
        // commit blocks until the value is written to storage; its success result is ignored here.
        editor.commit ();
    }

    public void putBoolean (String key, Boolean val) {
        SharedPreferences mPrefs = getPreferences ();
        SharedPreferences.Editor editor = mPrefs.edit ();
        // A null val is unboxed here and throws NullPointerException.
        editor.putBoolean (key, val);
        editor.commit ();
    }

    public void remove (String key) {
        SharedPreferences mPrefs = getPreferences();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public String getString (String key) {
        SharedPreferences mPrefs = getPreferences ();
        // A key that was never written gives null.
        return mPrefs.getString (key, null);
    }

    public Boolean getBoolean (String key) {
        SharedPreferences mPrefs = getPreferences ();
        // A key that was never written gives false; getBooleanOr lets the caller choose that
        // default instead.
        return mPrefs.getBoolean (key, false);
    }

    public Boolean getBooleanOr (String key, boolean def) {
        SharedPreferences mPrefs = getPreferences ();
        return mPrefs.getBoolean (key, def);
    }
}
