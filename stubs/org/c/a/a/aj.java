// Adapter: shortened name aj for Checkout's PurchaseVerifier.
package org.c.a.a;

public interface aj extends org.solovyev.android.checkout.PurchaseVerifier {
}
