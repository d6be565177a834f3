// Adapter: shortened name af for Checkout's Purchase (a final class, so af wraps one).
package org.c.a.a;

import org.solovyev.android.checkout.Purchase;

import java.util.ArrayList;
import java.util.List;

public final class af {

    final Purchase purchase;

    af(Purchase purchase) {
        this.purchase = purchase;
    }

    /** toJson(boolean) */
    public String a(boolean withSignature) {
        return purchase.toJson(withSignature);
    }

    static List<af> wrap(List<Purchase> purchases) {
        List<af> wrapped = new ArrayList<>();
        for (Purchase purchase : purchases) {
            wrapped.add(new af(purchase));
        }
        return wrapped;
    }

    static List<Purchase> unwrap(List<af> purchases) {
        List<Purchase> unwrapped = new ArrayList<>();
        for (af purchase : purchases) {
            unwrapped.add(purchase.purchase);
        }
        return unwrapped;
    }
}
