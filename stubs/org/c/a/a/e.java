// Adapter: shortened name e for Checkout's BasePurchaseVerifier; doVerify hands on to the shortened a(..).
package org.c.a.a;

import org.solovyev.android.checkout.BasePurchaseVerifier;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

import java.util.List;

public abstract class e extends BasePurchaseVerifier implements aj {

    /** doVerify(List<Purchase>, RequestListener<List<Purchase>>) */
    protected abstract void a(List<af> purchases, an<List<af>> callback);

    @Override
    protected void doVerify(List<Purchase> purchases, final RequestListener<List<Purchase>> listener) {
        a(af.wrap(purchases), new an<List<af>>() {
            @Override
            public void a(List<af> verified) {
                listener.onSuccess(af.unwrap(verified));
            }

            @Override
            public void a(int response, Exception error) {
                listener.onError(response, error);
            }
        });
    }
}
