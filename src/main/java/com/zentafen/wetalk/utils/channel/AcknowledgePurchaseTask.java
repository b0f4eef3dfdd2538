/*
 * Runnable that asks the manager's BillingClient to acknowledge one purchase by its token, with
 * AcknowledgeListener receiving the result; GoogleBillingManager schedules it through
 * runWhenConnected.
 */
package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.Purchase;

class AcknowledgePurchaseTask implements Runnable
{
    final GoogleBillingManager manager;
    final Purchase purchase;

    AcknowledgePurchaseTask(GoogleBillingManager manager, Purchase purchase)
    {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void run()
    {
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        AcknowledgePurchaseParams paras = builder.build();
        manager.billingClient.acknowledgePurchase(paras, new AcknowledgeListener(this));
    }
}
