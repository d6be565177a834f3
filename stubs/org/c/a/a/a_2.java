// Adapter: shortened name a_2 for Checkout's ActivityCheckout (a final class, so a_2 wraps one).
package org.c.a.a;

import android.content.Intent;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

public final class a_2 extends n {

    private final ActivityCheckout activityCheckout;

    a_2(ActivityCheckout activityCheckout) {
        super(activityCheckout);
        this.activityCheckout = activityCheckout;
    }

    /** startPurchaseFlow(Sku, String, RequestListener<Purchase>) */
    public void a(av sku, String payload, final an<af> listener) {
        activityCheckout.startPurchaseFlow(sku.sku, payload, new RequestListener<Purchase>() {
            @Override
            public void onSuccess(Purchase purchase) {
                listener.a(new af(purchase));
            }

            @Override
            public void onError(int response, Exception error) {
                listener.a(response, error);
            }
        });
    }

    /** onActivityResult(int, int, Intent) */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return activityCheckout.onActivityResult(requestCode, resultCode, data);
    }

    /** stop() */
    public void a() {
        activityCheckout.stop();
    }
}
