/*
 * Subscription purchase screen. onCreate binds the views, wires the buy, try-later and terms
 * buttons, starts an ActivityCheckout on the app's billing client and queries subscription
 * inventory. The query shows a loading indicator with Buy disabled. When the inventory loads, each
 * unpurchased SKU becomes selectedProduct and its yearly price is shown. Buy starts the purchase
 * flow for selectedProduct, and PurchaseCallback either posts a FifthStepPanel event and finishes,
 * or queries again and reports the error. Activity results go to the checkout, and onDestroy stops
 * it.
 */
package com.belnonix.postmysms.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnonix.postmysms.App;
import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.FifthStepPanel;
import com.belnonix.postmysms.products.ProductSkus;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.FeedbackHelper;
import com.belnonix.postmysms.util.RemoteConfigValues;
import com.google.android.gms.analytics.HitBuilders;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Date;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

public class SubscriptionsActivity extends AppCompatActivity{

    @Bind(R.id.buy)
    Button mBuy;
    @Bind(R.id.try_later)
    Button mTryLater;
    @Bind(R.id.terms_conditions_text)
    Button mTermsConditions;

    @Bind(R.id.yearly_price)
    TextView priceInfoText;

    @Bind(R.id.avi)
    AVLoadingIndicatorView avi;

    /**
     * Created and started in onCreate and stopped in onDestroy; onActivityResult forwards results
     * to it so a purchase flow it launched can complete.
     */
    private ActivityCheckout billingProcessor;

    /**
     * Null until the inventory callback finds an unpurchased SKU; the buy handler only starts a
     * purchase once it is set.
     */
    ProductHolder selectedProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        ButterKnife.bind(this);

        getSupportActionBar().hide();

        setupBuyButton();

        // ORs the underline flag into the existing paint flags, so other flags are kept.
        mTryLater.setPaintFlags( mTryLater.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        // Built from mTryLater's flags, which already carry the underline from the line above,
        // plus the underline flag.
        mTermsConditions.setPaintFlags( mTryLater.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);


        mTryLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SubscriptionsActivity.this).setUserDimension().sendHit(new
                        HitBuilders.EventBuilder()
                        .setCategory("PurchasePro")
                        .setAction("Try later")
                        .setLabel("Date:"+new Date())
                        .build());
                // Closes the screen after the event is sent, without any purchase.
                finish();
            }
        });

        mTermsConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SubscriptionsActivity.this).setUserDimension().sendHit(new
                        HitBuilders.EventBuilder()
                        .setCategory("PurchasePro")
                        .setAction("Terms and conditions")
                        .setLabel("Date:"+new Date())
                        .build());
                // The terms URL comes from RemoteConfigValues at click time.
                FeedbackHelper.openUrl(SubscriptionsActivity.this, RemoteConfigValues.getTermsUrl());
            }
        });


        billingProcessor = Checkout.forActivity(this, App.from(this).getBillingClient());

        // Started here, before querySubscriptions makes the first inventory request through it.
        billingProcessor.start();

        querySubscriptions();

    }

    /**
     * Showing the indicator always disables Buy, and hideLoading below always enables it again.
     */
    private void showLoading() {
        avi.smoothToShow();
        mBuy.setEnabled(false);;

    }

    private void hideLoading() {
        avi.smoothToHide();

        mBuy.setEnabled(true);;
    }

    /**
     * Only calls super; selectedProduct is not saved, so it is rebuilt by the inventory query.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    private void querySubscriptions() {
        showLoading();
        Inventory.Request request = Inventory.Request.create();
        // Asks for both the purchases and the SKU details of the "subs" type, limited to the ids
        // in ProductSkus.proSkus.
        request.loadPurchases("subs");
        request.loadSkus("subs",((ProductSkus.proSkus)));

        billingProcessor.loadInventory(request , new Inventory.Callback() {
            @Override
            public void onLoaded(Inventory.Products result) {
                // Products are keyed by type, so this is the same "subs" entry the request asked
                // for.
                Inventory.Product skuInventory = result.get("subs");

                // Each unpurchased SKU overwrites selectedProduct, so the last one wins: with SKUs
                // A (purchased) and B (not), B is selected and priced. If all SKUs are purchased,
                // hideLoading is not called here and Buy stays disabled.
                for (Sku sku : skuInventory.getSkus()) {
                    if (skuInventory.isPurchased(sku)) {
                        //The user is subscribed
                    }else {
                        selectedProduct = new ProductHolder(sku);
                        priceInfoText.setText(selectedProduct.sku.price+" / year");

                        mBuy.setEnabled(true);;
                        hideLoading();
                    }
                }
            }
        });
    }

    private void setupBuyButton() {

        mBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SubscriptionsActivity.this).setUserDimension().sendHit(new
                        HitBuilders.EventBuilder()
                        .setCategory("PurchasePro")
                        .setAction("Buy")
                        .setLabel("Date:"+new Date())
                        .build());
                showLoading();
                // showLoading runs first, so Buy is disabled even when no product is selected.
                if (selectedProduct != null) purchase(selectedProduct.sku);
            }
        });
    }

    private void purchase(Sku sku) {
        // The outcome of the flow arrives in PurchaseCallback.
        billingProcessor.startPurchaseFlow(sku, null, new PurchaseCallback());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before super so the checkout receives the result of the purchase flow it
        // started.
        billingProcessor.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        billingProcessor.stop();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Hiding the indicator on stop also re-enables Buy.
        hideLoading();
        super.onStop();
    }

    // This is called when the purchase flow returns
    private class PurchaseCallback implements RequestListener<Purchase> {

        @Override
        public void onSuccess(Purchase details) {

            AnalyticsTracker.getInstance(SubscriptionsActivity.this).setUserDimension().sendHit(new
                    HitBuilders.EventBuilder()
                    .setCategory("PurchasePro")
                    .setAction("Purchase Successful")
                    .setLabel("Date:"+new Date())
                    .build());
            //Notify downstream
            de.greenrobot.event.EventBus.getDefault().post(new FifthStepPanel());
            // The event is posted before the screen closes.
            hideLoading();
            finish();
        }

        // This is called when the purchase fails or is cancelled

        @Override
        public void onError(int responseCode, Exception error) {
            // The new query shows loading again, and the next line hides it at once; the query's
            // callback later sets the price and re-enables Buy.
            querySubscriptions();
            hideLoading();

            // A null message counts as a cancel: it gives the action "Purchase Cancelled" and no
            // toast, while a non-null message gives "Purchase Failed" and a toast that shows it.
            String message = error.getMessage();
            AnalyticsTracker.getInstance(SubscriptionsActivity.this).setUserDimension().sendHit(new
                    HitBuilders.EventBuilder()
                    .setCategory("PurchasePro")
                    .setAction(message == null ? "Purchase Cancelled": "Purchase Failed")
                    .setLabel(String.format("Error:%s,Date:%s",message,new Date()))
                    .build());


            if(message != null) {
                Toast.makeText(SubscriptionsActivity.this, "Payment failed:" + message, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Holds the chosen SKU. toString returns sku.getDisplayTitle().
     */
    private  static class ProductHolder{

        /**
         * The outer class reads this private field directly, in the price text and in the buy
         * handler.
         */
        private final Sku sku;

        /**
         * Instances are only created by the outer class, from a loaded SKU.
         */
        private ProductHolder(Sku sku) {
            this.sku = sku;
        }


        @Override
        public String toString() {
            return sku.getDisplayTitle();
        }
    }
}
