/*
 * Receives the result of a SKU details query started by SkuDetailsQueryTask. On code 0 with a
 * non-empty list it caches the list on the manager and passes it to the task's callback. In every
 * other case it only logs, and the callback is not called.
 */
package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import common.util.Logger;

class SkuDetailsListener implements SkuDetailsResponseListener
{
    final SkuDetailsQueryTask task;

    SkuDetailsListener(SkuDetailsQueryTask task)
    {
        this.task = task;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
    {
        Logger.log("GoogleInBillings", "onSkuDetailsResponse：" + billingResult.getResponseCode() + " " + skuDetailsList);

        if (billingResult.getResponseCode() == 0)
        {
            if (skuDetailsList != null && skuDetailsList.size() > 0)
            {
                // The cache is replaced even when the query named a single SKU, so later
                // purchase() calls see only these details.
                task.manager.skuDetailsList = skuDetailsList;

                if (task.callback != null)
                {
                    task.callback.onSuccess(skuDetailsList);
                }
            }
            else
            {
                Logger.log("GoogleInBillings", "未找到对应的Google内购商品");
            }
        }
        else
        {
            Logger.log("GoogleInBillings", "调起Google商品页失败:错误代码" + billingResult.getResponseCode());
        }
    }
}
