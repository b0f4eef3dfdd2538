/*
 * Stand-in for Google Play Billing (library 2.x shape), which is not served here: only the members the
 * app calls. No store is contacted; see BillingClient for what it answers.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once and lists the asked SKUs. A purchase flow answers "user cancelled" (unpaid),
 * unless a test has queued a purchase for that SKU with {@link #queueTestPurchase}; only a test
 * calls that.
 */
public class BillingClient {
    private static final List<Purchase> queuedPurchases = new ArrayList<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored and no billing service is bound.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the next purchase flow of this purchase's SKU completes with it. */
    public static void queueTestPurchase(Purchase purchase) {
        synchronized (queuedPurchases) {
            queuedPurchases.add(purchase);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Always answers OK on the main looper; onBillingServiceDisconnected is never called.
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK)));
    }

    /**
     * No purchase screen is shown. Without a queued purchase for the SKU, the flow answers
     * USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails.getSku();
        Purchase bought = null;
        synchronized (queuedPurchases) {
            for (Purchase purchase : queuedPurchases) {
                if (purchase.getSku().equals(sku)) {
                    bought = purchase;
                    break;
                }
            }
            queuedPurchases.remove(bought);
        }
        final Purchase result = bought;
        handler.post(() -> {
            if (result == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED), null);
            } else {
                synchronized (ownedPurchases) {
                    ownedPurchases.add(result);
                }
                List<Purchase> list = new ArrayList<>();
                list.add(result);
                listener.onPurchasesUpdated(new BillingResult(BillingResult.OK), list);
            }
        });
        return new BillingResult(BillingResult.OK);
    }

    /**
     * skuType is ignored. Every purchase owned through any client comes back, since the list is
     * static.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (ownedPurchases) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResult.OK), new ArrayList<>(ownedPurchases));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // A detail is made for every asked SKU with no store lookup, so unknown SKUs are
            // listed too.
            details.add(new SkuDetails(sku, params.type));
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResult.OK), details));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final Purchase purchase = finish(params.purchaseToken, true);
        handler.post(() -> responseListener.onConsumeResponse(
                new BillingResult(purchase == null ? BillingResult.ITEM_NOT_OWNED : BillingResult.OK), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final Purchase purchase = finish(params.purchaseToken, false);
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(
                new BillingResult(purchase == null ? BillingResult.ITEM_NOT_OWNED : BillingResult.OK)));
    }

    private Purchase finish(String token, boolean consume) {
        synchronized (ownedPurchases) {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getPurchaseToken().equals(token)) {
                    purchase.acknowledged = true;
                    if (consume) {
                        ownedPurchases.remove(purchase);
                    }
                    return purchase;
                }
            }
        }
        return null;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing. The library's build rejects a client without this call or without a
         * purchases listener, but this build accepts both.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
