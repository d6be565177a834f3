// Stand-in for the Google API client's UserRecoverableAuthIOException: the scope
// is not granted yet; its intent opens the stand-in consent screen.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    private final Intent intent;

    public UserRecoverableAuthIOException(Intent intent) {
        super("NeedPermission");
        this.intent = intent;
    }

    public Intent getIntent() {
        return new Intent(intent);
    }
}
