// Stand-in for the Play Store's in-app billing service (the one bound by the intent
// "com.android.vending.billing.InAppBillingService.BIND" in the package "com.android.vending"), which
// cannot be had here. It answers unpaid: billing supported, SKU details from its own catalogue, no
// purchases, every buy request refused. Only a test's own call to givePurchase adds a purchase; a new
// service starts with none.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InAppBillingService extends Service {

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ERROR = 6;
    private static final int ITEM_NOT_OWNED = 8;

    /** The catalogue: subscription SKU id, price, price in micros. */
    private static final String[][] SUBSCRIPTIONS = {{"pro_yearly", "$9.99", "9990000"}};

    private static final List<String> purchases = new CopyOnWriteArrayList<>();

    /** For tests only: the store holds a purchased subscription of this SKU. */
    public static void givePurchase(String sku) {
        try {
            purchases.add(new JSONObject().put("productId", sku).put("orderId", "GPA.test")
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", "token-" + sku).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        purchases.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // The API version and package name are ignored here, whereas the Play Store
                // service answers BILLING_UNAVAILABLE for an API version it does not support.
                return "subs".equals(type) || "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
            }

            @Override
            public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extras) {
                return isBillingSupported(apiVersion, packageName, type);
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                ArrayList<String> details = new ArrayList<>();
                List<String> wanted = skus.getStringArrayList("ITEM_ID_LIST");
                for (String[] item : SUBSCRIPTIONS) {
                    if ("subs".equals(type) && wanted != null && wanted.contains(item[0])) {
                        try {
                            details.add(new JSONObject().put("productId", item[0]).put("type", type)
                                    .put("price", item[1]).put("price_amount_micros", Long.parseLong(item[2]))
                                    .put("price_currency_code", "USD").put("subscriptionPeriod", "P1Y")
                                    .put("title", "Pro (yearly)").put("description", "Pro subscription").toString());
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                Bundle bundle = response(OK);
                bundle.putStringArrayList("DETAILS_LIST", details);
                return bundle;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                // Only INAPP_PURCHASE_DATA_LIST is filled and the continuation token is ignored,
                // whereas the Play Store service also returns INAPP_PURCHASE_ITEM_LIST and
                // INAPP_DATA_SIGNATURE_LIST.
                Bundle bundle = response(OK);
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST",
                        new ArrayList<>("subs".equals(type) ? purchases : new ArrayList<String>()));
                return bundle;
            }

            @Override
            public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                             Bundle extras) {
                return getPurchases(apiVersion, packageName, type, continuationToken);
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                // Refused with ERROR here, whereas the Play Store service answers OK with a
                // BUY_INTENT pending intent for a SKU it sells.
                return response(ERROR);
            }

            @Override
            public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                                  String payload, Bundle extras) {
                return response(ERROR);
            }

            @Override
            public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
                                                    String newSku, String type, String payload) {
                return response(ERROR);
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                // Answers ITEM_NOT_OWNED for every token, whereas the Play Store service consumes
                // an owned in-app purchase and answers OK.
                return ITEM_NOT_OWNED;
            }

            @Override
            public int stub(int apiVersion, String packageName, String type) {
                return ERROR;
            }
        };
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
