// Adapter: shortened name f for Checkout's Billing (a final class, so f wraps one); f.c is
// Billing.DefaultConfiguration with its shortened members.
package org.c.a.a;

import android.content.Context;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PurchaseVerifier;

public final class f {

    final Billing billing;

    public f(Context context, c configuration) {
        billing = new Billing(context, configuration);
    }

    /** addPlayStoreListener(PlayStoreListener) */
    public void a(ad listener) {
        billing.addPlayStoreListener(listener);
    }

    /** Billing.DefaultConfiguration */
    public abstract static class c extends Billing.DefaultConfiguration {

        /** getPublicKey() */
        public abstract String a();

        /** getPurchaseVerifier() */
        public abstract aj b();

        @Override
        public String getPublicKey() {
            return a();
        }

        @Override
        public PurchaseVerifier getPurchaseVerifier() {
            return b();
        }
    }
}
