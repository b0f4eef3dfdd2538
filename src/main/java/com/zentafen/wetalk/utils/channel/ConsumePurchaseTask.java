package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

/**
 * Consumes a purchase using purchase.getPurchaseToken(). This path is chosen when productType is "inapp", and the
 * result goes to ConsumeListener.
 */
class ConsumePurchaseTask implements Runnable
{
    final GoogleBillingManager manager;
    final Purchase purchase;

    ConsumePurchaseTask(GoogleBillingManager manager, Purchase purchase)
    {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void run()
    {
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams params = consumeParams.build();
        manager.billingClient.consumeAsync(params, new ConsumeListener(this));
    }
}
