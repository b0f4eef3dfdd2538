/*
 * Receives purchase updates from the BillingClient built in init and routes them. OK results pass
 * each purchase to handlePurchase, a user cancel calls onCancel, and every other code calls
 * onFailed.
 */
package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import common.util.Logger;

class PurchaseUpdateListener implements PurchasesUpdatedListener
{
    final GoogleBillingManager manager;

    PurchaseUpdateListener(GoogleBillingManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        Logger.log("GoogleInBillings", "onPurchasesUpdated: " + billingResult.getResponseCode());

        // Code 0 is OK. An OK result with a null list falls through to the checks below and, since
        // 0 is not 1, ends in onFailed.
        if (billingResult.getResponseCode() == 0
                && purchases != null)
        {
            Logger.log("GoogleInBillings", purchases.toString());

            for (Purchase purchase : purchases)
            {
                manager.handlePurchase(purchase);
            }
        }
        else if (billingResult.getResponseCode() == 1)
        {
            // Code 1 is the billing library's USER_CANCELED code.
            Logger.log("GoogleInBillings", "取消订单");

            if (manager.purchaseCallback != null)
            {
                manager.purchaseCallback.onCancel();
            }
        }
        else
        {
            Logger.log("GoogleInBillings", "订单错误");

            if (manager.purchaseCallback != null)
            {
                manager.purchaseCallback.onFailed();
            }
        }
    }
}
