package com.belnonix.postmysms.service;

import android.app.Activity;

import com.belnonix.postmysms.App;
import com.belnonix.postmysms.products.ProductSkus;

import java.util.List;

import org.c.a.a.af;
import org.c.a.a.av;
import org.c.a.a.n;
import org.c.a.a.w;

/**
 * Checks whether the user holds an active in-app subscription.
 */
public class SubscriptionChecker {

    private n subscriptionClient;

    public SubscriptionChecker(Activity activity) {
        subscriptionClient = n.a(
                activity,
                App.from(activity).getBillingClient()
        );
        subscriptionClient.c();
    }

    public SubscriptionChecker(org.c.a.a.f billingClient) {
        subscriptionClient = n.a(billingClient);
        subscriptionClient.c();
    }

    /**
     * Queries the "subs" product type for the SKUs in ProductSkus.proSkus and reports the outcome
     * through the callback.
     */
    public void checkSubscription(final SubscriptionCallback subscriptionCallback) {

        w.d subscriptionsParams = w.d.b();

        subscriptionsParams.a("subs");
        subscriptionsParams.a("subs", ProductSkus.proSkus);

        subscriptionClient.a(subscriptionsParams,
                new w.a_2() {
                    @Override
                    public void a(w.c subscriptionStatus) {
                        w.b_2 subscription = subscriptionStatus.a("subs");

                            // The callback gets false with a "NOT SUBSCRIBED" exception for each
                            // SKU that fails the check. It gets true for each passing SKU with a
                            // non-empty purchase list, and nothing for a passing SKU without
                            // purchases. So it may run several times or not at all.
                            for (av peproSubscriptionSku : subscription.b()) {
                                if (subscription.a(peproSubscriptionSku) == true) {
                                    List<af> purchases =
                                            subscription.a();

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

    /**
     * A true isSubscribed always comes with a null exception.
     */
    public interface SubscriptionCallback {
        void onResult(boolean isSubscribed, Exception e);
    }
}
