// Adapter: shortened name av for Checkout's Sku (a final class, so av wraps one).
package org.c.a.a;

import org.solovyev.android.checkout.Sku;

public final class av {

    final Sku sku;

    /** price */
    public final String b;

    av(Sku sku) {
        this.sku = sku;
        this.b = sku.price;
    }

    /** getDisplayTitle() */
    public String a() {
        return sku.getDisplayTitle();
    }
}
