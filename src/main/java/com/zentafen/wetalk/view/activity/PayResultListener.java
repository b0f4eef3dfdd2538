package com.zentafen.wetalk.view.activity;

import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.channel.GoogleBillingManager;

/**
 * Billing purchase callback for PayActivity. A completed purchase forwards the pending orderId
 * with the purchase JSON and signature to requestOrderWithDetails. Failure or cancellation only
 * shows a toast on the application context.
 */
class PayResultListener implements GoogleBillingManager.PurchaseCallback {
    final PayActivity activity;

    PayResultListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchased(String purchaseJson, String signature) {
        this.activity.requestOrderWithDetails(this.activity.orderId, purchaseJson, signature);
    }

    @Override
    public void onFailed() {
        Toast.makeText(BaseApplication.getInstance(), this.activity.getString(R.string.payment_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(BaseApplication.getInstance(), this.activity.getString(R.string.payment_cancel), Toast.LENGTH_SHORT).show();
    }
}
