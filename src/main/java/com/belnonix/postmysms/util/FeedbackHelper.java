/*
 * Keeps a use counter and an asked flag in PreferenceStore. track increments the counter.
 * showFeedback returns at once unless the flag is unset and the counter has reached 20. In that
 * case it sets the flag and shows a dialog whose positive button opens the remote-config community
 * URL through sendFeedback. sendFeedback also sets the flag, so feedback sent from anywhere else
 * stops the prompt too.
 */
package com.belnonix.postmysms.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belnonix.postmysms.R;

/**
 * Counts uses of the app (track) and, once there have been enough, asks once for feedback
 * (showFeedback); feedback is given on the community page.
 */
public class FeedbackHelper {
    private static final int USES_BEFORE_ASKING = 20;

    public static void track(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        // The counter is stored as a string. A missing value counts as zero, so the first call
        // writes 1, then 2, and so on. A non-numeric stored value makes parseInt throw.
        String count = store.getString("FEEDBACK_USE_COUNT");
        store.putString("FEEDBACK_USE_COUNT", String.valueOf(count == null ? 1 : Integer.parseInt(count) + 1));
    }

    public static void showFeedback(final Activity activity) {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        String count = store.getString("FEEDBACK_USE_COUNT");
        // The dialog needs a count of at least 20; at 19 it returns.
        if (store.getBoolean("FEEDBACK_ASKED") || count == null || Integer.parseInt(count) < USES_BEFORE_ASKING) {
            return;
        }
        // The flag is set before the dialog appears, so dismissing it with "Not now" still means
        // it is never shown again.
        store.putBoolean("FEEDBACK_ASKED", true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("How do you like the app? Tell us on the community page.")
                .setPositiveButton("Give feedback", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendFeedback(activity, RemoteConfigValues.getCommunityUrl());
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendFeedback(Context context, String url) {
        PreferenceStore.getInstance(context).putBoolean("FEEDBACK_ASKED", true);
        openUrl(context, url);
    }
}
