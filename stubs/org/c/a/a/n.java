// Adapter: shortened name n for Checkout's Checkout (built through its factories, so n wraps one).
package org.c.a.a;

import android.app.Activity;

import org.solovyev.android.checkout.Checkout;

public class n {

    final Checkout checkout;

    n(Checkout checkout) {
        this.checkout = checkout;
    }

    /** Checkout.forActivity(Activity, Billing) */
    public static a_2 a(Activity activity, f billing) {
        return new a_2(Checkout.forActivity(activity, billing.billing));
    }

    /** Checkout.forApplication(Billing) */
    public static n a(f billing) {
        return new n(Checkout.forApplication(billing.billing));
    }

    /** start() */
    public void c() {
        checkout.start();
    }

    /** loadInventory(Inventory.Request, Inventory.Callback) */
    public void a(w.d request, w.a_2 callback) {
        checkout.loadInventory(request.request, callback);
    }
}
