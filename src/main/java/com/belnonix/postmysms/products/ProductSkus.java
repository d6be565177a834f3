/*
 * One shared list of SKU ids with a single entry; Arrays.asList makes it fixed in size.
 */
package com.belnonix.postmysms.products;

import java.util.Arrays;
import java.util.List;

/**
 * Subscription SKU ids of the Pro subscription, queried as product type "subs".
 */
public class ProductSkus {
    public static final List<String> proSkus = Arrays.asList("pro_yearly");
}
