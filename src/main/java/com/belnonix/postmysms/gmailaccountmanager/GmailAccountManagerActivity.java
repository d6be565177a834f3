package com.belnonix.postmysms.gmailaccountmanager;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.gmail.Gmail;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Arrays;

/**
 * Lets the user pick a Google account. On success it saves the name under "accountName" in this
 * activity's private preferences, then finishes with RESULT_OK and the same name in the
 * "accountName" extra.
 */
public class GmailAccountManagerActivity extends Activity {


    /** OAuth scopes requested for the Gmail account. */
    public static final String[] SCOPES = new String[] {"https://www.googleapis.com/auth/gmail.compose",
                                                  "https://www.googleapis.com/auth/gmail.readonly"};

    /** Status TextView */
    private TextView statusView;

    /** Output TextView that includes any information that needs to be displayed. */
    private TextView outputView;

    /** HTTP transport used by the Gmail service. */
    final HttpTransport httpTransport = new com.google.api.client.http.javanet.NetHttpTransport();

    /** JSON factory used by the Gmail service. */
    final JsonFactory jsonFactory = com.google.api.client.json.gson.GsonFactory.getDefaultInstance();

    /** Global Google credential. */
    com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential;

    /** Global instance of the Google Gmail API service. */
    Gmail gmailService;

    /** Progress dialog. */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the main layout.
        LinearLayout activityLayout = new LinearLayout(this);
        activityLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        activityLayout.setOrientation(LinearLayout.VERTICAL);
        activityLayout.setPadding(16, 16, 16, 16);

        ViewGroup.LayoutParams tlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Main activity text view.
        statusView = new TextView(this);
        statusView.setLayoutParams(tlp);
        statusView.setTypeface(null, Typeface.BOLD);
        activityLayout.addView(statusView);

        // Output text view with all output text.
        outputView = new TextView(this);
        outputView.setLayoutParams(tlp);
        outputView.setPadding(16, 16, 16, 16);
        outputView.setVerticalScrollBarEnabled(true);
        outputView.setMovementMethod(new ScrollingMovementMethod());
        activityLayout.addView(outputView);

        // Progress dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Calling Gmail API ...");

        // Set the main content view.
        setContentView(activityLayout);

        // Initialize credentials and service object.
        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
        // The account name saved on an earlier run is passed in here. It is null on first use.
        credential = com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(getApplicationContext(),
                Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff()).setSelectedAccountName(
                settings.getString("accountName", null));
        gmailService = new Gmail.Builder(
                httpTransport, jsonFactory, credential)
                .setApplicationName(getResources().getString(ResourceIds.StringIds.app_name))
                .setRootUrl(System.getProperty("postmysms.gmail.rootUrl", Gmail.DEFAULT_ROOT_URL))
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A result that finished this activity ends it here; the picker is not opened again.
        if (isFinishing()) return;
        // Ensure that Google Play services is available.
        if (!checkPlayServices()) {
            statusView.setText("Google Play Services required: " +
                    "after installing, close and relaunch this app.");
        } else {
            onGooglePlayReady();
        }
    }

    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // A failed resolution re-runs the check, which shows the dialog again if the
                // status is still resolvable.
                if (resultCode != Activity.RESULT_OK) {
                    checkPlayServices();
                }
                break;

            case REQUEST_ACCOUNT_PICKER:
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    // RESULT_OK without an account name falls through to the outer break, so the
                    // activity stays open and the picker reopens on the next resume.
                    if (accountName != null) {
                        credential.setSelectedAccountName(accountName);

                        // Save selected account for next time.
                        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("accountName", accountName);
                        // commit writes synchronously, so the name is stored before finish()
                        // returns control to the caller.
                        editor.commit();

                        Intent output = new Intent();
                        output.putExtra("accountName", accountName);
                        setResult(Activity.RESULT_OK,output);
                        finish();
                        break;
                    }
                } else if(resultCode == RESULT_CANCELED){
                    finish();
                }
                break;
            case REQUEST_AUTHORIZATION:
                if (resultCode != Activity.RESULT_OK) {
                    // If authorization is declined, the user goes back to the picker to choose a
                    // different account.
                    startAccountPicker();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onGooglePlayReady() {
        startAccountPicker();
    }

    private void startAccountPicker() {
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }


    /** Check that Google Play services APK is installed and up to date. */
    private boolean checkPlayServices() {
        final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            showPlayServicesErrorDialog(connectionStatusCode);
            return false;
        }
        // Returns true only for status 0. A non-zero status that isUserRecoverableError rejects
        // returns false without a dialog, and the status text set in onResume is the only feedback.
        return connectionStatusCode == 0;
    }


    /** Request code for auth. */
    final static int REQUEST_AUTHORIZATION = 1001;

    /** Request code for Google Play services error resolution. */
    final static int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    /** Request code for account picker. */
    final static int REQUEST_ACCOUNT_PICKER = 1000;

    void showPlayServicesErrorDialog(final int connectionStatusCode) {
        // Posted via runOnUiThread so it can be called from any thread. On the UI thread it runs
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog's outcome comes back to onActivityResult under
                // REQUEST_GOOGLE_PLAY_SERVICES.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode,
                        GmailAccountManagerActivity.this, REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

}
