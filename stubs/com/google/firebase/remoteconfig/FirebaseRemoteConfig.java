// Stand-in for Firebase Remote Config. fetch() reads key=value lines (java.util.Properties format)
// from the file named by the system property "postmysms.remoteconfig.file"; the fetch fails when
// the property is unset or the file cannot be read. activateFetched() makes the fetched values
// current; the getters read the current values, and a missing key gives "", 0 or false, so the
// app's defaults hold.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "postmysms.remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private Properties fetched;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The returned task is already complete when fetch returns, unlike Firebase's fetch, whose
     * task completes later after a network request.
     */
    public synchronized Task<Void> fetch() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return Tasks.forException(new IOException(FILE_PROPERTY + " is not set"));
        }
        try (Reader reader = new FileReader(path)) {
            Properties values = new Properties();
            values.load(reader);
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException ex) {
            Log.w("FirebaseRemoteConfig", "fetch failed: " + ex);
            return Tasks.forException(ex);
        }
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }

    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(active.getProperty(key, "").trim());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    public synchronized boolean getBoolean(String key) {
        String value = active.getProperty(key, "").trim().toLowerCase();
        return value.equals("1") || value.equals("true") || value.equals("t") || value.equals("yes")
                || value.equals("y") || value.equals("on");
    }
}
