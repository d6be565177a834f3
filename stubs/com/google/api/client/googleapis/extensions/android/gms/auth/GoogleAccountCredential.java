// Stand-in for the Google API client's GoogleAccountCredential, over Android's AccountManager.
// Accounts are the AccountManager's "com.google" accounts. A scope counts as granted
// for an account once the stand-in consent screen (ConsentActivity, same package) has granted it;
// grants are kept in the SharedPreferences file "google_auth_grants". The token for an account and
// scope set is the AccountManager's auth token of type "oauth2:<scopes joined by spaces>" when one
// is set (AccountManager.setAuthToken), otherwise "local:<account name>". Each request made with
// this credential carries "Authorization: Bearer <token>".
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    public static final String ACCOUNT_TYPE = "com.google";
    static final String GRANTS = "google_auth_grants";

    private final Context context;
    private final ArrayList<String> scopes;
    private String accountName;
    private BackOff backOff;

    private GoogleAccountCredential(Context context, Collection<String> scopes) {
        this.context = context;
        this.scopes = new ArrayList<>(scopes);
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, scopes);
    }

    public GoogleAccountCredential setBackOff(BackOff backOff) {
        // The back-off is kept but never used here, whereas the real credential uses it to retry
        // getToken after an IOException.
        this.backOff = backOff;
        return this;
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        // The name is kept as given here, whereas the real credential keeps it only if the device
        // has that account and otherwise sets it to null.
        this.accountName = accountName;
        return this;
    }

    public Intent newChooseAccountIntent() {
        return AccountManager.newChooseAccountIntent(findAccount(), null, new String[] {ACCOUNT_TYPE},
                null, null, null, null);
    }

    private Account findAccount() {
        for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                return account;
            }
        }
        return null;
    }

    /** The account must exist and every scope must have been granted to it. */
    public String getToken() throws IOException {
        Account account = findAccount();
        if (account == null) {
            throw new IllegalArgumentException("Non existing account '" + accountName + "'");
        }
        SharedPreferences grants = context.getSharedPreferences(GRANTS, Context.MODE_PRIVATE);
        for (String scope : scopes) {
            if (!grants.getBoolean(accountName + " " + scope, false)) {
                Intent consent = new Intent(context, ConsentActivity.class)
                        .putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName)
                        .putStringArrayListExtra(ConsentActivity.EXTRA_SCOPES, scopes);
                throw new UserRecoverableAuthIOException(consent);
            }
        }
        String token = AccountManager.get(context).peekAuthToken(account, "oauth2:" + String.join(" ", scopes));
        return token != null ? token : "local:" + accountName;
    }

    @Override
    public void initialize(HttpRequest request) {
        // Only an execute interceptor is set here, whereas the real credential also adds a handler
        // that clears the token and retries once on a 401 answer.
        request.setInterceptor(new HttpExecuteInterceptor() {
            @Override
            public void intercept(HttpRequest request) throws IOException {
                request.getHeaders().setAuthorization("Bearer " + getToken());
            }
        });
    }
}
