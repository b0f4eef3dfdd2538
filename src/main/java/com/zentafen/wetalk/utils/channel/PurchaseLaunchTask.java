/*
 * Runnable that opens the Google Play purchase screen for one SkuDetails on the manager's
 * activity; launchPurchase schedules it through runWhenConnected.
 */
package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import common.util.Logger;

class PurchaseLaunchTask implements Runnable
{
    final GoogleBillingManager manager;
    final SkuDetails skuDetails;

    PurchaseLaunchTask(GoogleBillingManager manager, SkuDetails skuDetails)
    {
        this.manager = manager;
        this.skuDetails = skuDetails;
    }

    @Override
    public void run()
    {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);

        // manager.activity is the one given to init, so init must have run before any purchase is
        // launched.
        BillingResult responseCode = manager.billingClient.launchBillingFlow(
                manager.activity,
                builder.build()
        );

        // A non-zero response code is only logged here. purchaseCallback hears about the outcome through
        // PurchaseUpdateListener.
        if (responseCode.getResponseCode() != 0)
        {
            Logger.log("GoogleInBillings", "调起Google商品页失败:错误代码" + responseCode.getResponseCode());
        }
    }
}
