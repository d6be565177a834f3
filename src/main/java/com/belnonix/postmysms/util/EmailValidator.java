/*
 * Checks that the whole string, not just a part of it, fits Android's Patterns.EMAIL_ADDRESS.
 */
package com.belnonix.postmysms.util;

import android.util.Patterns;

public class EmailValidator {

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
