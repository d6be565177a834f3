// Stand-in for Play services' Task (shortened name e): an already finished task; listeners added
// to it are called later on the main thread, as the real one does.
package com.google.android.gms.e;

import android.os.Handler;
import android.os.Looper;

public class e<T> {
    private final boolean successful;

    public e(boolean successful) {
        this.successful = successful;
    }

    /** isSuccessful */
    public boolean b() {
        return successful;
    }

    /** addOnCompleteListener */
    public e<T> a(final a_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(e.this);
            }
        });
        return this;
    }
}
