// Stand-in for Google's OAuth consent screen: opened through the intent of the credential's
// recoverable-auth exception (UserRecoverableAuthIOException), it grants the requested scopes to
// the account at once, stores the grant in the SharedPreferences file read by the credential
// (GoogleAccountCredential) and returns RESULT_OK.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;

public class ConsentActivity extends Activity {
    public static final String EXTRA_SCOPES = "scopes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String accountName = getIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        ArrayList<String> scopes = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        SharedPreferences.Editor grants = getSharedPreferences(GoogleAccountCredential.GRANTS, MODE_PRIVATE).edit();
        for (String scope : scopes) {
            grants.putBoolean(accountName + " " + scope, true);
        }
        grants.commit();
        setResult(RESULT_OK);
        finish();
    }
}
