// Stand-in for the Google API client's GooglePlayServicesAvailabilityIOException.
// Play services always reports itself available here, so nothing throws it.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityIOException extends UserRecoverableAuthIOException {
    public GooglePlayServicesAvailabilityIOException(Intent intent) {
        super(intent);
    }
}
