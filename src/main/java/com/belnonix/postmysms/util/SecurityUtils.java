/*
 * Holds two helpers: an MD5 hex digest of a string, and a check of whether adding entries keeps a
 * user without a subscription within the filter count allowed by Remote Config.
 */
package com.belnonix.postmysms.util;

import android.content.Context;

import com.belnonix.postmysms.database.DataAccess;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

    /**
     * Returns 32 lowercase hex characters, or "" if the platform lacks MD5. Each byte is masked
     * with 0xff so that -1 becomes "ff" rather than "ffffffff", and one-digit values are padded,
     * so 0x0a becomes "0a".
     */
    public static final String md5Hex(final String message) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update (message.getBytes ());

            byte[] hashedBytes = md5.digest();
            StringBuilder s = new StringBuilder();
            for (byte b : hashedBytes) {

                String hex = Integer.toHexString(b & 0xff);

                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                s.append(hex);
            }

            return s.toString ();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace ();
            return "";
        }

    }

    /**
     * A valid subscription always passes. Otherwise stored filters plus messagesToOutboxCount must
     * not exceed getFilterAllowed: with 3 filters and a limit of 5, a count of 2 passes and a
     * count of 3 fails.
     */
    public static boolean isUnderSmsLimit(int messagesToOutboxCount, Context context) {
        boolean isUnderLimit = true;
        Settings settings = new Settings(context);
        Boolean isValidSubscription = settings.isValidSubscription();

        if (isValidSubscription) {
            return true;
        }

        DataAccess<?> filterDataAccess = new DataAccess<>(context);

        if( filterDataAccess.loadAllFilters().size() + messagesToOutboxCount > RemoteConfigValues.getFilterAllowed() ) {
            isUnderLimit = false;
        }

        return isUnderLimit;
    }
}
