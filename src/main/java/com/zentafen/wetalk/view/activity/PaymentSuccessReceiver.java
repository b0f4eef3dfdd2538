/*
 * Ends the VideoTelephoneActivity's call through endCall(false, false) when an
 * action_order_payment_success broadcast arrives. Any other action is ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PaymentSuccessReceiver extends BroadcastReceiver
{
    final VideoTelephoneActivity activity;
    PaymentSuccessReceiver(VideoTelephoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // equals is called on getAction(), so the intent must carry a non-null action.
        if (intent.getAction().equals("action_order_payment_success")) {
            activity.endCall(false, false);
        }
    }
}
