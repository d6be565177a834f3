// Stand-in for Play services' availability checks (GooglePlayServicesUtil): Play services always
// reports itself available (status 0).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** Missing, update required, disabled or invalid. */
    public static boolean isUserRecoverableError(int status) {
        return status == 1 || status == 2 || status == 3 || status == 9;
    }

    public static Dialog getErrorDialog(int status, Activity activity, int requestCode) {
        // A dialog is made for any status here, whereas the real method returns null when the
        // status is not user-recoverable.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is not available (status " + status + ").")
                .create();
    }
}
