/*
 * Holds fixed integer resource identifiers for strings in the nested StringIds class, so code can
 * refer to them by name; GmailAccountManagerActivity reads StringIds.app_name as the Gmail
 * client's application name. Every entry except app_name is a compile-time constant, so its value
 * is copied into any class that uses it.
 */
package com.belnonix.postmysms.gmailaccountmanager;

public final class ResourceIds {

    public static final class StringIds {
        /**
         * A blank final that the static block below fills in, so it is not a compile-time constant
         * and code using it reads the field from this class at run time.
         */
        public static final int app_name;
        public static final int common_google_play_services_enable_button = 2131820594;
        public static final int common_google_play_services_enable_text = 2131820595;
        public static final int common_google_play_services_enable_title = 2131820596;
        public static final int common_google_play_services_install_button = 2131820597;
        public static final int common_google_play_services_install_title = 2131820599;
        public static final int common_google_play_services_notification_ticker = 2131820601;
        public static final int common_google_play_services_unknown_issue = 2131820602;
        public static final int common_google_play_services_unsupported_text = 2131820603;
        public static final int common_google_play_services_update_button = 2131820604;
        public static final int common_google_play_services_update_text = 2131820605;
        public static final int common_google_play_services_update_title = 2131820606;
        public static final int common_google_play_services_updating_text = 2131820607;
        public static final int common_google_play_services_wear_update_text = 2131820608;
        public static final int common_open_on_phone = 2131820609;
        public static final int common_signin_button_text = 2131820610;
        public static final int common_signin_button_text_long = 2131820611;

        static {
            // Runs once when StringIds is initialized, before any read of app_name can see the
            // value.
            app_name = 2131820581;
        }
    }
}
