/*
 * Verifies purchases for the checkout library by validating only the first purchase against the
 * license server and passing the whole list on when that returns status 200.
 */
package com.belnonix.postmysms.purchase;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.solovyev.android.checkout.BasePurchaseVerifier;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

public class PurchaseVerifier extends BasePurchaseVerifier {

    private Context context;

    public PurchaseVerifier(Context context) {
        this.context = context;
    }

    @Override
    protected void doVerify(List<Purchase> purchases, RequestListener<List<Purchase>> callback) {
        // With a null or empty list, neither onSuccess nor onError is called.
        if (purchases != null && !purchases.isEmpty()) {
            Log.v("PurchaseVerifier", "Purchase Json:" + purchases.get(0).toJson(true));
            PurchaseValidator purchaseValidator = new PurchaseValidator();
            PurchaseValidator.ValidationResponse response = purchaseValidator.validate(purchases.get(0).toJson(true), context);

            if (response.getStatusCode() == 200) {
                Log.v("PurchaseVerifier", "Purchase Validation successful");
                callback.onSuccess(purchases);
            } else {
                Log.v("PurchaseVerifier", "Purchase Validation failed");
                // Any other status, including 0 from a network failure, becomes onError with the
                // response body as the exception message.
                callback.onError(response.getStatusCode(), new Exception(response.getBody()));
            }
        }
    }

}
