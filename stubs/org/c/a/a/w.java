// Adapter: shortened name w for Checkout's Inventory: w.d is Inventory.Request, w.a_2 Inventory.Callback,
// w.c Inventory.Products and w.b_2 Inventory.Product (final classes, so these wrap one).
package org.c.a.a;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Sku;

import java.util.ArrayList;
import java.util.List;

public final class w {

    private w() {
    }

    /** Inventory.Request */
    public static final class d {
        final Inventory.Request request;

        private d(Inventory.Request request) {
            this.request = request;
        }

        /** Inventory.Request.create() */
        public static d b() {
            return new d(Inventory.Request.create());
        }

        /** loadPurchases(String) */
        public d a(String product) {
            request.loadPurchases(product);
            return this;
        }

        /** loadSkus(String, List) */
        public d a(String product, List<String> skus) {
            request.loadSkus(product, skus);
            return this;
        }
    }

    /** Inventory.Callback; a(..) is onLoaded(..) */
    public interface a_2 extends Inventory.Callback {

        void a(c products);

        @Override
        default void onLoaded(Inventory.Products products) {
            a(new c(products));
        }
    }

    /** Inventory.Products */
    public static final class c {
        final Inventory.Products products;

        c(Inventory.Products products) {
            this.products = products;
        }

        /** get(String) */
        public b_2 a(String product) {
            return new b_2(products.get(product));
        }
    }

    /** Inventory.Product */
    public static final class b_2 {
        final Inventory.Product product;

        b_2(Inventory.Product product) {
            this.product = product;
        }

        /** getSkus() */
        public List<av> b() {
            List<av> skus = new ArrayList<>();
            for (Sku sku : product.getSkus()) {
                skus.add(new av(sku));
            }
            return skus;
        }

        /** isPurchased(Sku) */
        public boolean a(av sku) {
            return product.isPurchased(sku.sku);
        }

        /** getPurchases() */
        public List<af> a() {
            return af.wrap(product.getPurchases());
        }
    }
}
