/*
 * Wraps an in-app billing Checkout and reports through a callback whether each pro subscription
 * SKU has been purchased. Both constructors start Checkout, which must happen before
 * checkSubscription loads the inventory.
 */
package com.belnonix.postmysms.service;

import android.app.Activity;

import com.belnonix.postmysms.App;
import com.belnonix.postmysms.products.ProductSkus;

import java.util.List;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

/**
 * Checks whether the user holds an active in-app subscription.
 */
public class SubscriptionChecker {

    private Checkout subscriptionClient;

    public SubscriptionChecker(Activity activity) {
        // Bound to the activity, and uses the billing client held by the App instance for that
        // activity.
        subscriptionClient = Checkout.forActivity(
                activity,
                App.from(activity).getBillingClient()
        );
        subscriptionClient.start();
    }

    public SubscriptionChecker(Billing billingClient) {
        // Application-level version for callers that have no activity.
        subscriptionClient = Checkout.forApplication(billingClient);
        subscriptionClient.start();
    }

    public void checkSubscription(final SubscriptionCallback subscriptionCallback) {

        Inventory.Request subscriptionsParams = Inventory.Request.create();

        // Asks for both purchases and SKU details of the subscription product type, limited to the
        // pro SKUs.
        subscriptionsParams.loadPurchases("subs");
        subscriptionsParams.loadSkus("subs", ProductSkus.proSkus);

        subscriptionClient.loadInventory(subscriptionsParams,
                new Inventory.Callback() {
                    @Override
                    public void onLoaded(Inventory.Products subscriptionStatus) {
                        Inventory.Product subscription = subscriptionStatus.get("subs");

                            // The callback runs once for each SKU that is either unpurchased or
                            // purchased with a non-empty purchase list. With two SKUs of which one
                            // is purchased, it gets true and then false, in SKU order; with no
                            // SKUs it is never called.
                            for (Sku peproSubscriptionSku : subscription.getSkus()) {
                                if (subscription.isPurchased(peproSubscriptionSku) == true) {
                                    List<Purchase> purchases =
                                            subscription.getPurchases();

                                    if (purchases != null && purchases.isEmpty() == false) {
                                        subscriptionCallback.onResult(true, null);
                                    }
                                } else {
                                    subscriptionCallback.onResult(false, new Exception("NOT SUBSCRIBED"));
                                }
                            }
                        }


            }

        );
    }

    public interface SubscriptionCallback {
        void onResult(boolean isSubscribed, Exception e);
    }
}
