/*
 * Chooses the SmsManager for outgoing SMS: the default one on single-SIM devices, otherwise the
 * one for the subscription in the SIM slot stored in the "pref_sim_slots" preference.
 */
package com.belnonix.postmysms.sim;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

public class SimManager {
    private Context context;
    private static final SimManager instance = new SimManager();

    /**
     * One shared instance; each call replaces its context, so later calls use the last caller's
     * context.
     */
    public static SimManager getInstance(Context context) {
        instance.context = context;
        return instance;
    }

    // -900 means no SIM slot selection, the default SmsManager is used
    public int getSelectedSimSlot() {
        // Below API 22, or with fewer than two active SIMs, the result is -900 whatever the
        // preference holds. Otherwise the default "0" selects the first slot and, e.g., "1"
        // returns 1.
        if (SubscriptionHelper.getInstance(context).isSingleSim()) return -900;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String simSlot = prefs.getString("pref_sim_slots","0");
        Log.v("SimManagerFromPrefer", "Selected SimSlot:" + simSlot);
        if (simSlot == null) return -900;
        return Integer.parseInt(simSlot);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public SmsManager getSmsManager() {
        SmsManager smsManager;
        // getSelectedSimSlot is evaluated again below, so the preference is read twice per call.
        if(getSelectedSimSlot() == -900) {
            smsManager = SmsManager.getDefault();
        } else {
            SubscriptionManager sm = SubscriptionManager.from(context);
            int simSlot = getSelectedSimSlot();
            Log.v("simSlot(int):",String.valueOf(simSlot));
            // The slot index is turned into that slot's subscription; e.g. slot 1 gives the
            // SmsManager for the subscription id of the SIM in the second slot.
            SubscriptionInfo subscriptionInfo = sm.getActiveSubscriptionInfoForSimSlotIndex(simSlot);
            smsManager = SmsManager.getSmsManagerForSubscriptionId(subscriptionInfo.getSubscriptionId());
        }
        return smsManager;
    }

}
