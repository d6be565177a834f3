// Adapter: shortened name android.support.v4.a.i for the support library's
// android.support.v4.app.Fragment. The lifecycle callbacks hand on to the shortened methods the
// app's fragments override, and those hand back to the real Fragment through super.
package android.support.v4.a;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        f();
    }

    public void f() {
        super.onStart();
    }

    @Override
    public void onResume() {
        w();
    }

    public void w() {
        super.onResume();
    }

    @Override
    public void onPause() {
        x();
    }

    public void x() {
        super.onPause();
    }

    @Override
    public void onStop() {
        g();
    }

    public void g() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        y();
    }

    public void y() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        e();
    }

    public void e() {
        super.onDetach();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public Bundle j() {
        return getArguments();
    }

    public Context m() {
        return getContext();
    }

    public FragmentActivity n() {
        return getActivity();
    }

    public Resources o() {
        return getResources();
    }

    public FragmentManager q() {
        return getChildFragmentManager();
    }
}
