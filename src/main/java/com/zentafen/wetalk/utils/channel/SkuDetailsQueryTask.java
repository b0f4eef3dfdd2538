/*
 * Runnable that asks the manager's BillingClient for details of the given SKUs, using the
 * manager's productType as the query type, and hands the response to SkuDetailsListener.
 */
package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

class SkuDetailsQueryTask implements Runnable
{
    final GoogleBillingManager manager;
    final List skus;
    final GoogleBillingManager.SkuQueryCallback callback;

    SkuDetailsQueryTask(GoogleBillingManager manager,
                        List skus,
                        GoogleBillingManager.SkuQueryCallback callback)
    {
        this.manager = manager;
        this.skus = skus;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skus);
        // Read when the task runs, not when it is built, so a setProductType call made before the
        // connection finishes changes the query type.
        params.setType(manager.productType);

        manager.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsListener(this));
    }
}
