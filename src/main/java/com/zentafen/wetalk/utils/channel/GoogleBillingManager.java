/*
 * Drives Google Play purchases. init builds a BillingClient with PurchaseUpdateListener and starts
 * connecting; purchase looks up SKU details and launches the billing flow. Finished purchases are
 * consumed when productType is "inapp" and acknowledged when it is "subs". Every client call
 * except queryPurchases is wrapped in a Runnable task and sent through runWhenConnected, which
 * runs it at once or after BillingConnectionListener reports a connection. The helper classes read
 * and write this object's package-private fields directly, so connected, skuDetailsList,
 * productType and the callbacks are shared state.
 */
package com.zentafen.wetalk.utils.channel;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import common.util.Logger;

public class GoogleBillingManager
{
    /**
     * ConsumeListener and AcknowledgeListener call onPurchased with the purchase's original JSON
     * and signature; PurchaseUpdateListener calls onCancel and onFailed.
     */
    public interface PurchaseCallback
    {
        void onPurchased(String sku, String token);

        void onCancel();

        void onFailed();
    }

    public interface ConnectionCallback
    {
        void onConnected();

        void onDisconnected();

        void onError();
    }

    public interface SkuQueryCallback
    {
        void onSuccess(List<SkuDetails> skuDetails);
    }

    Activity activity;
    BillingClient billingClient;

    String productType;
    /**
     * Details from the last successful query. Once this is non-empty, purchase() uses it without
     * querying again, so a SKU not in it is never launched.
     */
    List<SkuDetails> skuDetailsList;
    /**
     * True only between a successful setup and a disconnect, as set by BillingConnectionListener;
     * runWhenConnected reads it.
     */
    boolean connected = false;

    ConnectionCallback connectionCallback;
    PurchaseCallback purchaseCallback;

    public GoogleBillingManager()
    {
    }

    public static GoogleBillingManager create()
    {
        return new GoogleBillingManager();
    }

    /**
     * Must run before any other method, since every path uses billingClient. Starts a connection
     * with no waiting task, and connectionCallback hears the result.
     */
    public GoogleBillingManager init(Activity activity, ConnectionCallback connectionCallback)
    {
        this.activity = activity;
        this.connectionCallback = connectionCallback;

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.setListener(new PurchaseUpdateListener(this));
        builder.enablePendingPurchases();
        this.billingClient = builder.build();

        connectBilling(null);
        return this;
    }

    public GoogleBillingManager setProductType(String productType)
    {
        this.productType = productType;
        return this;
    }

    private void connectBilling(Runnable onReady)
    {
        billingClient.startConnection(new BillingConnectionListener(this, onReady));
    }

    void handlePurchase(Purchase purchase)
    {
        // Acts only when the purchase state is 1 and it is not acknowledged yet. A productType other than "inapp" or "subs"
        // leaves the purchase untouched.
        if (purchase.getPurchaseState() == 1)
        {
            Logger.log("GoogleInBillings", "订单确认状态：" + purchase.isAcknowledged());

            if (!purchase.isAcknowledged())
            {
                if ("inapp".equals(productType))
                {
                    consumePurchase(purchase);
                }
                else if ("subs".equals(productType))
                {
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    // Finishes an existing, not yet handled purchase of the given SKU
    public void consumePurchaseBySku(String sku)
    {
        try
        {
            // queryPurchases returns its result at once and is not routed through
            // runWhenConnected, so it uses the client in whatever connection state it is in.
            Purchase.PurchasesResult queryBuilder = billingClient.queryPurchases(productType);
            BillingResult responseCode = queryBuilder.getBillingResult();
            List<Purchase> purchases = queryBuilder.getPurchasesList();

            if (responseCode.getResponseCode() == 0
                    && purchases != null)
            {
                for (Purchase purchase : purchases)
                {
                    // Only the first purchase with a matching sku is examined. The loop stops
                    // there even if that purchase was already finished.
                    if (purchase.getSku().equals(sku))
                    {
                        // Here an unacknowledged purchase is finished whatever its purchase state,
                        // unlike handlePurchase, which also needs state 1.
                        if (!purchase.isAcknowledged())
                        {
                            Logger.log("GoogleInBillings", "发现未消耗商品");

                            if ("inapp".equals(productType))
                            {
                                consumePurchase(purchase);
                            }
                            else if ("subs".equals(productType))
                            {
                                acknowledgePurchase(purchase);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void querySkuDetails(List<String> skuList, SkuQueryCallback callback)
    {
        runWhenConnected(new SkuDetailsQueryTask(this, skuList, callback));
    }

    /**
     * With an empty cache, purchase("a") queries details for ["a"], and SkuQueryResultHandler
     * launches it when the query returns; with a cached list the flow starts at once.
     */
    public GoogleBillingManager purchase(String sku)
    {
        if (skuDetailsList == null || skuDetailsList.size() <= 0)
        {
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);
            querySkuDetails(skuList, new SkuQueryResultHandler(this, sku));
        }
        else
        {
            launchSkuPurchase(skuDetailsList, sku);
        }

        return this;
    }

    /**
     * Launches only the first detail whose SKU equals sku; with no match there is no flow and no
     * callback.
     */
    void launchSkuPurchase(List<SkuDetails> skuDetails, String sku)
    {
        for (SkuDetails skuDetail : skuDetails)
        {
            if (skuDetail.getSku().equals(sku))
            {
                launchPurchase(skuDetail);
                break;
            }
        }
    }

    private void launchPurchase(SkuDetails skuDetails)
    {
        runWhenConnected(new PurchaseLaunchTask(this, skuDetails));
    }

    private void consumePurchase(Purchase purchase)
    {
        runWhenConnected(new ConsumePurchaseTask(this, purchase));
    }

    private void acknowledgePurchase(Purchase purchase)
    {
        runWhenConnected(new AcknowledgePurchaseTask(this, purchase));
    }

    /**
     * While not connected, each call starts its own connection and passes its task as the only one
     * to run once setup succeeds.
     */
    private void runWhenConnected(Runnable onConnected)
    {
        if (connected)
        {
            onConnected.run();
        }
        else
        {
            connectBilling(onConnected);
        }
    }

    public void setPurchaseCallback(PurchaseCallback purchaseCallback)
    {
        this.purchaseCallback = purchaseCallback;
    }

}
