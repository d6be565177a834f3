// Adapter: shortened name android.support.v7.preference.f for the support library's
// android.support.v7.preference.PreferenceFragmentCompat. The callbacks hand on to the shortened
// methods the app's preference fragment overrides, and those hand back to the real class.
package android.support.v7.preference;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class f extends PreferenceFragmentCompat {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        a(savedInstanceState, rootKey);
    }

    public abstract void a(Bundle savedInstanceState, String rootKey);

    @Override
    public void onResume() {
        w();
    }

    public void w() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        y();
    }

    public void y() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public Preference a(CharSequence key) {
        return findPreference(key);
    }

    public void d(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }

    public Context m() {
        return getContext();
    }

    public FragmentActivity n() {
        return getActivity();
    }
}
