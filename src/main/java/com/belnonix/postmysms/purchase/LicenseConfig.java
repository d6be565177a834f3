/*
 * Billing configuration for the checkout library: purchases are checked by this package's
 * PurchaseVerifier, which sends them to a license server through PurchaseValidator, and the public
 * key is a fixed string in the code.
 */
package com.belnonix.postmysms.purchase;

import android.content.Context;

import org.solovyev.android.checkout.Billing;

/**
 * Every getPurchaseVerifier() call builds a new PurchaseVerifier bound to the context passed to this constructor.
 */
public class LicenseConfig extends Billing.DefaultConfiguration {

    private Context context;

    public LicenseConfig(Context context) {
        this.context = context;
    }

    @Override
    public org.solovyev.android.checkout.PurchaseVerifier getPurchaseVerifier() {
        return new PurchaseVerifier(context);
    }


    /**
     * Returns the same constant on every call; this is the key the billing library is configured
     * with.
     */
    @Override
    public String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA02adLkrcXV1ShYTFJphnBqR0XLrrgVrAkwkyblv4ps1Y4uOuyDpfq7cdoO1vwSTb7wZlxG2KELGKxrUvfpfrv5F2r1X0I0SsxAf8ze9wIE2mRa5zOFzmsyi8hno2sw8tCGdJKOvSkigkc9v19Eo72Ghj3AnQmOAb5SrZ12VCjVVQbnk2SOI1Oqf2b5amfczOLt7SUkZ10vYEmXeDcWkKh8TMGm3DsytaSs9xe+nLjQ2quxrkC4flJk+kfdnb3A0C7Oza7QPkc7oueFlJo+FSLnJ34uIvUiz8S2TIm+MF9xUmR1Isn0iKwRb/e5pUcutRbiK2tIu3Me6nSa91ai/4nQIDAQAB";
    }

}
