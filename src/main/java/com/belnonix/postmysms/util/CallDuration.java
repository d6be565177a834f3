/*
 * Returns a new random UUID string on every call, so the id stays the same only if the caller
 * stores the first result.
 */
package com.belnonix.postmysms.util;

import android.content.Context;

import java.util.UUID;

/**
 * Makes the user id that App stores on first start.
 */
public class CallDuration {

    public static String getUuid(Context context) {
        return UUID.randomUUID().toString();
    }
}
