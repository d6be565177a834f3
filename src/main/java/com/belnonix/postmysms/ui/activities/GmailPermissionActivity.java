/*
 * Asks the user for Gmail access for the configured sending address and reports the outcome in one
 * of two ways, chosen by the TYPE extra. With TYPE 1001 it returns an activity result (code 1001
 * plus a GRANTED_PERMISSION flag) to its caller. Otherwise it stores the flag in Settings and
 * posts ThirdStepPanel or FourthStepPanel on EventBus. Each resume runs requestAuthToken on a
 * background thread. A successful ensureHistoryId counts as a grant, while a
 * UserRecoverableAuthIOException opens the consent screen, whose answer arrives in
 * onActivityResult and finishes the activity.
 */
package com.belnonix.postmysms.ui.activities;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.FourthStepPanel;
import com.belnonix.postmysms.d.ThirdStepPanel;
import com.belnonix.postmysms.service.GmailMailService;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.Settings;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Activity that requests the Gmail permission from the user.
 */
public class GmailPermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gmail_permisson);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume except the return from the consent screen, whose result has
        // already finished this activity. The service call must stay off the main thread, so UI
        // work inside it goes through runOnUiThread.
        if (isFinishing()) return;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                requestAuthToken();
            }
        });
    }
    private int getRequestedType()
    {
        // Without a TYPE extra this is 0, which selects reporting through Settings and EventBus.
        return getIntent().getIntExtra("TYPE", 0);
    }
    private void returnGrantedResult()
    {
        // Reports a grant to the caller with result code 1001 rather than RESULT_OK; the caller
        // finishes the activity afterwards.
        Intent intent = new Intent();
        intent.putExtra("GRANTED_PERMISSION", true);
        setResult(1001, intent);
    }
    public void requestAuthToken() {
        DataAccess dataAccess = new DataAccess<>(getApplicationContext());
        // The modify scope is the default; TYPE 1001 asks for the compose and read-only scopes
        // instead.
        String[] scopes = new String[] { "https://www.googleapis.com/auth/gmail.modify"};
        if (getRequestedType() == 1001) {
            scopes = new String[]{"https://www.googleapis.com/auth/gmail.compose", "https://www.googleapis.com/auth/gmail.readonly"};
        }

        // Without a configured forwarding account nothing is requested, no result is set and the
        // activity stays open.
        if (dataAccess.isForwardingConfigured())
        {
            String email = dataAccess.loadRealmConfiguration().getFromEmail();
            GmailMailService service = new GmailMailService(this, email, scopes);
            try {
                // Returning without an exception is taken to mean the scopes are granted.
                service.ensureHistoryId(null);
                // The result and finish are handed to the main thread because this method runs on
                // a background thread started from onResume.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getRequestedType() == 1001)
                            returnGrantedResult();
                        else
                            notifyPermissionResult(true);
                        finish();
                    }
                });
            }
            catch (UserRecoverableAuthIOException authException) {
                AnalyticsTracker.getInstance(getApplicationContext()).setUserDimension().sendHit(
                        new HitBuilders.EventBuilder()
                                .setCategory("GmailPermissionActivity")
                                .setAction("Failed.ToRecover")
                                .setLabel("Error:" + authException.getMessage())
                                .build());
                // The consent screen's answer comes back to onActivityResult under request code
                // 1001, and this activity stays open meanwhile.
                startActivityForResult(authException.getIntent(), 1001);
            }
            catch (IllegalArgumentException exception) {
                // Other failures are logged and tracked, and the activity closes without a grant.
                exception.printStackTrace();
                AnalyticsTracker.getInstance(getApplicationContext()).setUserDimension().sendHit(
                        new HitBuilders.EventBuilder()
                                .setCategory("GmailPermissionActivity")
                                .setAction("Failed")
                                .setLabel("Error:" + exception.getMessage())
                                .build());
                finish();
            }
            catch (Exception exception) {
                // No result is set on these failure paths, so a caller waiting for one receives
                // the default RESULT_CANCELED.
                exception.printStackTrace();
                AnalyticsTracker.getInstance(getApplicationContext()).setUserDimension().sendHit(
                        new HitBuilders.EventBuilder()
                                .setCategory("GmailPermissionActivity")
                                .setAction("Failed")
                                .setLabel("Error:" + exception.getMessage())
                                .build());
                finish();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored, but the activity still finishes below.
        if (requestCode == 1001) {
            if (getRequestedType() == 1001) {
                // A fresh Intent is used when the consent screen returned none, so the
                // GRANTED_PERMISSION extra always reaches the caller.
                if (data == null)
                    data = new Intent();

                // GRANTED_PERMISSION is true only for RESULT_OK, which is returned as 1001 like a
                // grant without consent; other result codes are passed through unchanged.
                data.putExtra("GRANTED_PERMISSION", resultCode == RESULT_OK);
                setResult(resultCode == RESULT_OK ? 1001 : resultCode, data);
            }
            else
                notifyPermissionResult(resultCode == RESULT_OK);
        }
        finish();
    }

    private void notifyPermissionResult(boolean resultOk)
    {
        Settings settings = new Settings(this);
        // The flag is stored before the event is posted, so a ThirdStepPanel or FourthStepPanel
        // subscriber that reads Settings sees the new value.
        settings.setGmailModifyPermission(resultOk);
        if (resultOk) {
            EventBus.getDefault().post(new ThirdStepPanel());
        }
        else
            EventBus.getDefault().post(new FourthStepPanel());
    }

}
