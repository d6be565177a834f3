// Adapter: shortened name ad for Checkout's PlayStoreListener; a() is onPurchasesChanged().
package org.c.a.a;

import org.solovyev.android.checkout.PlayStoreListener;

public interface ad extends PlayStoreListener {

    void a();

    @Override
    default void onPurchasesChanged() {
        a();
    }
}
