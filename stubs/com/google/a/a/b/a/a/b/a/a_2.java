// Stand-in for the Google API client's GoogleAccountCredential (shortened name a_2), over Android's
// AccountManager. Accounts are the AccountManager's "com.google" accounts. A scope counts as granted
// for an account once the stand-in consent screen (ConsentActivity, same package) has granted it;
// grants are kept in the SharedPreferences file "google_auth_grants". The token for an account and
// scope set is the AccountManager's auth token of type "oauth2:<scopes joined by spaces>" when one
// is set (AccountManager.setAuthToken), otherwise "local:<account name>". Each request made with
// this credential carries "Authorization: Bearer <token>".
package com.google.a.a.b.a.a.b.a;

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

public class a_2 implements HttpRequestInitializer {
    public static final String ACCOUNT_TYPE = "com.google";
    static final String GRANTS = "google_auth_grants";

    private final Context context;
    private final ArrayList<String> scopes;
    private String accountName;
    private BackOff backOff;

    private a_2(Context context, Collection<String> scopes) {
        this.context = context;
        this.scopes = new ArrayList<>(scopes);
    }

    /** usingOAuth2 */
    public static a_2 a(Context context, Collection<String> scopes) {
        return new a_2(context, scopes);
    }

    /** setBackOff */
    public a_2 a(BackOff backOff) {
        this.backOff = backOff;
        return this;
    }

    /** setSelectedAccountName */
    public a_2 a(String accountName) {
        this.accountName = accountName;
        return this;
    }

    /** newChooseAccountIntent */
    public Intent a() {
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

    /** getToken: the account must exist and every scope must have been granted to it. */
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
                throw new d(consent);
            }
        }
        String token = AccountManager.get(context).peekAuthToken(account, "oauth2:" + String.join(" ", scopes));
        return token != null ? token : "local:" + accountName;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(new HttpExecuteInterceptor() {
            @Override
            public void intercept(HttpRequest request) throws IOException {
                request.getHeaders().setAuthorization("Bearer " + getToken());
            }
        });
    }
}
