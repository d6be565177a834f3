// Stand-in for the Google API client's UserRecoverableAuthIOException (shortened name d): the scope
// is not granted yet; its intent opens the stand-in consent screen.
package com.google.a.a.b.a.a.b.a;

import android.content.Intent;

import java.io.IOException;

public class d extends IOException {
    private final Intent intent;

    public d(Intent intent) {
        super("NeedPermission");
        this.intent = intent;
    }

    /** getIntent */
    public Intent d() {
        return new Intent(intent);
    }
}
