/*
 * Gives named accessors for the app's on/off switches, each stored as a boolean under a fixed key
 * in PreferenceStore's default preferences. Keys read through getBoolean default to false when
 * never written. Keys read through getBooleanOr pick their own default, so the filter switch and
 * missed-call notifications start on and outgoing-SMS notifications start off.
 */
package com.belnonix.postmysms.util;

import android.content.Context;

public class Settings {
    /**
     * Passed to PreferenceStore on every call, which makes it the store's shared context at that
     * moment.
     */
    private Context context;

    public Settings(Context context) {
        this.context = context;
    }

    private void setServiceActive(Boolean status) {
        PreferenceStore.getInstance(context).putBoolean ( "SETTING_SERVICE_ACTIVE", status );
    }

    public void enableService() {
        setServiceActive(true);
    }

    public void disableService() {
        setServiceActive(false);
    }

    /**
     * False until enableService has run once.
     */
    public Boolean isServiceActive() {
        return PreferenceStore.getInstance(context).getBoolean ( "SETTING_SERVICE_ACTIVE");
    }

    private void setReplyViaEmail(Boolean status) {
        PreferenceStore.getInstance(context).putBoolean ( "SETTING_REPLY_VIA_EMAIL", status );
    }

    public void enableReplyViaEmail() {
        setReplyViaEmail(true);
    }

    public void disableReplyViaEmail() {
        setReplyViaEmail(false);
    }

    /**
     * False until enableReplyViaEmail runs; App reads it at startup to choose between scheduling
     * and cancelling email polling.
     */
    public Boolean isReplyViaEmail() {
        return PreferenceStore.getInstance(context).getBoolean ( "SETTING_REPLY_VIA_EMAIL");
    }

    /**
     * Uses the same key as isReplyViaEmail, but the caller's default applies when the key was
     * never written.
     */
    public Boolean isReplyViaEmailOrDefault(boolean def) {
        return PreferenceStore.getInstance(context).getBooleanOr ( "SETTING_REPLY_VIA_EMAIL", def );
    }

    public void setValidSubscription(Boolean status) {
        PreferenceStore.getInstance(context).putBoolean ( "SETTING_IS_VALID_SUBSCRIPTION", status );
    }

    /**
     * SecurityUtils treats true as exempt from the filter limit.
     */
    public Boolean isValidSubscription() {
        return PreferenceStore.getInstance(context).getBoolean ( "SETTING_IS_VALID_SUBSCRIPTION");
    }

    public Boolean isGmailModifyPermission() {
        return PreferenceStore.getInstance(context).getBoolean ( "SETTING_GMAIL_MODIFY_PERMISSION");
    }

    public void setGmailModifyPermission(Boolean status) {
        PreferenceStore.getInstance(context).putBoolean ( "SETTING_GMAIL_MODIFY_PERMISSION", status );
    }

    public boolean isMissedCallNotificationEnabled () {
        return PreferenceStore.getInstance(context).getBooleanOr ( "pref_missed_call_notification",true );
    }

    public boolean isOutgoingSmsNotificationEnabled () {
        return PreferenceStore.getInstance(context).getBooleanOr ( "pref_outgoing_sms_notification",false );
    }

    private void setFilterActive(Boolean status) {
        PreferenceStore.getInstance(context).putBoolean ( "FILTER_ACTIVE", status );
    }

    public void enableFilter() {
        setFilterActive(true);
    }

    public void disableFilter() {
        setFilterActive(false);
    }

    /**
     * True when never set, so filtering stays on until disableFilter runs.
     */
    public Boolean isFilterActive() {
        return PreferenceStore.getInstance(context).getBooleanOr ( "FILTER_ACTIVE",true );
    }
}
