/*
 * Stand-in for Google Play Billing (library 2.x shape), which is not served here: only the members the
 * app calls. No store is contacted; see BillingClient for what it answers.
 */
package com.android.billingclient.api;

public class BillingResult {
    /**
     * In this stub the response codes sit on BillingResult, while the library keeps them in
     * BillingClient.BillingResponseCode.
     */
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
