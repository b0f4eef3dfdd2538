/*
 * Click handler that closes payDialog and then, depending on the activity's channelType, calls
 * requestCodaPay for the current orderId.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PayPopupClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayPopupClickListener(PayActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.payDialog.dismiss();
        // Channels 16 and 18 each pass their own channel string. Channel 17, and any other value,
        // only closes the dialog.
        if (activity.channelType != 17) {
            if (activity.channelType == 16) {
                activity.requestCodaPay("coda_pt", activity.orderId);
            } else if (activity.channelType == 18) {
                activity.requestCodaPay("doky_pt", activity.orderId);
            }
        }
    }
}
