/*
 * Callback that purchase() uses when no SKU details are cached: it stores the returned details on
 * the manager and, if any came back, launches the purchase for the requested SKU.
 */
package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

class SkuQueryResultHandler implements GoogleBillingManager.SkuQueryCallback
{
    final GoogleBillingManager manager;
    final String sku;

    SkuQueryResultHandler(GoogleBillingManager manager, String sku)
    {
        this.manager = manager;
        this.sku = sku;
    }

    @Override
    public void onSuccess(List<SkuDetails> details)
    {
        manager.skuDetailsList = details;

        if (details != null && details.size() > 0)
        {
            manager.launchSkuPurchase(details, sku);
        }
    }
}
