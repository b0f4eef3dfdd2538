/*
 * Receives the result of acknowledging a subscription purchase started by AcknowledgePurchaseTask.
 * On success it passes that purchase's original JSON and signature to the manager's purchase
 * callback; on failure it only logs.
 */
package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import common.util.Logger;

class AcknowledgeListener implements AcknowledgePurchaseResponseListener
{
    final AcknowledgePurchaseTask task;

    AcknowledgeListener(AcknowledgePurchaseTask task)
    {
        this.task = task;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult)
    {
        // Code 0 is the billing library's OK code; any other code only logs, and no callback is
        // made.
        if (billingResult.getResponseCode() == 0)
        {
            Logger.log("GoogleInBillings", "确认订阅型商品成功");

            if (task.manager.purchaseCallback != null)
            {
                task.manager.purchaseCallback.onPurchased(
                        task.purchase.getOriginalJson(),
                        task.purchase.getSignature()
                );
            }
        }
        else
        {
            Logger.log("GoogleInBillings", "确认订阅型商品失败");
        }
    }
}
