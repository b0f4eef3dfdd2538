/*
 * Stand-in for Google Play Billing (library 2.x shape), which is not served here: only the members the
 * app calls. No store is contacted; see BillingClient for what it answers.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    final String type;

    /**
     * Here it is built from an id and a type, while the library builds SkuDetails from the store's
     * JSON string.
     */
    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }
}
