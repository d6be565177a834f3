/*
 * Answers SIM-slot questions through SubscriptionManager and treats devices below API 22 as
 * single-SIM with one slot. Active SIMs are counted by probing each slot index up to the
 * platform's maximum, and the name and index arrays are sized by that count so their positions
 * line up.
 */
package com.belnonix.postmysms.sim;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;

public class SubscriptionHelper {
    private Context context;
    private SubscriptionHelper(){}
    /**
     * Eager singleton; as in SimManager, each getInstance call overwrites the shared context.
     */
    private static SubscriptionHelper instance = new SubscriptionHelper();

    public static SubscriptionHelper getInstance(Context context) {
        instance.context = context;
        return instance;
    }

    public boolean supportsMultiSim() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public boolean isSingleSim() {
        // Below API 22 there is no subscription API, so the phone counts as single SIM.
        if(!supportsMultiSim())return true;
        // E.g. two slots with one SIM inserted give a count of 1, so the device counts as
        // single-SIM.
        return getActiveSimCount() < 2;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public int getMaxSimSlots() {
        if (!supportsMultiSim()) return 1;
        return SubscriptionManager.from(context).getActiveSubscriptionInfoCountMax();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public int getActiveSimCount() {
        int maxSlots = getMaxSimSlots();
        int activeSlots = 0;
        for (int i = 0; i < maxSlots; i++) {
            // A slot with no active subscription returns null and is not counted.
            if (SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(i) != null) {
                activeSlots++;
            }
        }
        return activeSlots;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public String[] getSimSlotNames() {
        SubscriptionManager sm = SubscriptionManager.from(context);
        // Names follow indices 0 to count-1: two active SIMs give "Sim Slot 1" and "Sim Slot 2",
        // each followed by the display name in parentheses when it is non-empty.
        String[] result = new String[getActiveSimCount()];
        for (int i=0; i<result.length;i++) {
            CharSequence carrierName = sm.getActiveSubscriptionInfoForSimSlotIndex(i).getDisplayName();
            result[i] = new String("Sim Slot " + (i + 1));
            if (carrierName != null && !carrierName.equals("")) {
                result[i] += "(" + carrierName + ")";
            }
        }
        return result;
    }

    public String[] getSimSlotIndices() {
        // Returns "0", "1", … with one entry per active SIM, the decimal form that
        // SimManager.getSelectedSimSlot parses.
        String[] result = new String[getActiveSimCount()];
        for(int i=0;i<result.length;i++){
            result[i] = String.valueOf(i);
        }
        return result;
    }
}
