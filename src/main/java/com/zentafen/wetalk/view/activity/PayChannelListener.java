/*
 * Billing connection callback for PayActivity. On connect it first consumes any purchase of the
 * activity's productKey, then queries details for a list holding only that key. The disconnect and
 * error callbacks take no action.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.utils.channel.GoogleBillingManager;

import java.util.ArrayList;
import java.util.List;

class PayChannelListener implements GoogleBillingManager.ConnectionCallback
{
    final PayActivity activity;

    PayChannelListener(PayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConnected()
    {
        this.activity.channelPayManager.consumePurchaseBySku(this.activity.productKey);
        List<String> skuList = new ArrayList<>();
        skuList.add(this.activity.productKey);
        // The details of this single SKU are queried and cached for a later purchase().
        this.activity.channelPayManager.querySkuDetails(skuList, null);
    }

    @Override
    public void onDisconnected()
    {
    }

    @Override
    public void onError()
    {
    }
}
