/*
 * Receives the result of consuming a one-time purchase started by ConsumePurchaseTask. On code 0
 * (OK) it hands the task's purchase's original JSON and signature to the manager's purchase
 * callback, otherwise it only logs. The purchaseToken argument is not read.
 */
package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import common.util.Logger;

class ConsumeListener implements ConsumeResponseListener
{
    final ConsumePurchaseTask task;

    ConsumeListener(ConsumePurchaseTask task)
    {
        this.task = task;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken)
    {
        if (billingResult.getResponseCode() == 0)
        {
            Logger.log("GoogleInBillings", "消耗商品成功");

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
            Logger.log("GoogleInBillings", "消耗商品失败");
        }
    }
}
