package com.belnonix.postmysms.util;

public class JsonUtils {
    /**
     * Returns null only when an argument is null; other input is passed straight to the parser.
     */
    public static String toJsonObject ( String object, String key) {
        if (object == null || key == null) return null;
        return com.google.gson.JsonParser.parseString(object).getAsJsonObject().get(key).getAsString();
    }

    /**
     * An empty string returns true. A null text throws. For example, "abc" gives true and "a1"
     * gives false.
     */
    public static boolean hasNoDigits(String text) {
        boolean noDigits = true;
        char[] chars = text.toCharArray();

        // not valid if any digits occur
        for (char c : chars) {
            if ( Character.isDigit(c) ) {
                noDigits = false;
                break;
            }
        }

        return noDigits;
    }
}
