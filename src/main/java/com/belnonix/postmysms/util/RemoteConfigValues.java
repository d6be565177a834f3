/*
 * Reads settings from the Firebase Remote Config values last activated and falls back to a
 * built-in default when a remote value is missing or unusable. Numbers fall back when they are
 * zero or negative and strings when they are empty. This also covers keys Remote Config doesn't
 * hold, since it returns 0 and "" for those. Only isPollingPreferenceEnabled has no default of its
 * own, and it gives false for a missing key.
 */
package com.belnonix.postmysms.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigValues {
    /**
     * Used when the remote polling frequency is zero or negative; the comment gives its unit as
     * minutes.
     */
    private static final long DEFAULT_SMS_POLLING_FREQUENCY = Long.parseLong("30"); // 30mins
    private static final String DEFAULT_REPLY_SMS_HELP_URL = "https://community.service.example/t/pro-reply-to-text-sms-through-email";
    private static final String DEFAULT_COMMUNITY_URL = "https://community.service.example";
    private static final String DEFAULT_WEBSITE_URL = "https://www.service.example";
    private static final String DEFAULT_TERMS_URL = "https://www.service.example/#terms_conditions";
    /**
     * Same string as the reply help default, so an unset PRO_FEATURE_URL yields the same link.
     */
    private static final String DEFAULT_PRO_FEATURE_URL = DEFAULT_REPLY_SMS_HELP_URL; // same as reply 2 sms help url
    private static final String DEFAULT_CONTACT_EMAIL = "help@service.example";
    /**
     * The limit SecurityUtils.isUnderSmsLimit uses when the remote value is zero or negative.
     */
    private static final long DEFAULT_FILTERS_ALLOWED = Long.parseLong("5"); // 5 filters


    /**
     * Reads SMS_POLLING_FREQUENCY_IN_MINS; a remote value of 0 or -5 becomes 30, while 15 is
     * returned as is. App passes the result to SmsPollingJob.schedule.
     */
    public static Long getPollingFrequency() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Long frequency = remoteConfig.getLong("SMS_POLLING_FREQUENCY_IN_MINS");
        if (frequency <= 0) {
            frequency = DEFAULT_SMS_POLLING_FREQUENCY;
        }
        return frequency;
    }

    public static String getReplyHelpUrl() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String url = remoteConfig.getString("REPLY_SMS_HELP_URL");
        // A key absent from Remote Config reads as an empty string, which selects the default
        // here.
        if (url == null || url.isEmpty()) {
            url = DEFAULT_REPLY_SMS_HELP_URL;
        }
        return url;
    }

    public static String getCommunityUrl() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String url = remoteConfig.getString("COMMUNITY_URL");
        if (url == null || url.isEmpty()) {
            url = DEFAULT_COMMUNITY_URL;
        }
        return url;
    }

    public static String getTermsUrl() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String url = remoteConfig.getString("TERMS_CONDITIONS_URL");
        if (url == null || url.isEmpty()) {
            url = DEFAULT_TERMS_URL;
        }
        return url;
    }

    public static boolean isPollingPreferenceEnabled() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // No fallback: a missing key reads as false.
        return remoteConfig.getBoolean("POLLING_FREQUENCY_PREFERENCE_ENABLED");
    }

    public static String getProFeatureUrl() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String url = remoteConfig.getString("PRO_FEATURE_URL");
        if (url == null || url.isEmpty()) {
            url = DEFAULT_PRO_FEATURE_URL;
        }
        return url;
    }

    public static String getWebsiteUrl() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String url = remoteConfig.getString("WEBSITE_URL");
        if (url == null || url.isEmpty()) {
            url = DEFAULT_WEBSITE_URL;
        }
        return url;
    }

    public static String getContactEmail() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String email = remoteConfig.getString("CONTACT_EMAIL");
        if (email == null || email.isEmpty()) {
            email = DEFAULT_CONTACT_EMAIL;
        }
        return email;
    }


    /**
     * A remote value of 0 or less gives 5 allowed filters.
     */
    public static Long getFilterAllowed() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Long filtersAllowed = remoteConfig.getLong("FILTER_ALLOWED");
        if (filtersAllowed <= 0) {
            filtersAllowed = DEFAULT_FILTERS_ALLOWED;
        }
        return filtersAllowed;
    }
}
