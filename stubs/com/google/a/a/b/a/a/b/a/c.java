// Stand-in for the Google API client's GooglePlayServicesAvailabilityIOException (shortened name c).
// Play services always reports itself available here, so nothing throws it.
package com.google.a.a.b.a.a.b.a;

import android.content.Intent;

public class c extends d {
    public c(Intent intent) {
        super(intent);
    }
}
