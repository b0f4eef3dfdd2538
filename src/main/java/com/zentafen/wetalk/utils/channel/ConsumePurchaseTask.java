package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

/**
 * Consumes a purchase using purchase.c(). This path is chosen when productType is "inapp", and the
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
        ConsumeParams.Builder consumeParams = ConsumeParams.c();
        consumeParams.a(purchase.c());
        ConsumeParams params = consumeParams.a();
        manager.billingClient.consumeAsync(params, new ConsumeListener(this));
    }
}
