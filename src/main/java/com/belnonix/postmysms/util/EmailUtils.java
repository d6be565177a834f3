/*
 * Extracts the part of an email address after its first "@".
 */
package com.belnonix.postmysms.util;

public class EmailUtils {

    /**
     * Null or no "@" gives ""; "a@b@c" gives "b@c".
     */
    public static String getEmailDomain(String emailAddress) {
        String domain = "";
        if (emailAddress != null) {
            if(emailAddress.indexOf("@") != -1) {
                domain = emailAddress.substring(emailAddress.indexOf("@") + 1);
            }
        }
        return domain;
    }
}
