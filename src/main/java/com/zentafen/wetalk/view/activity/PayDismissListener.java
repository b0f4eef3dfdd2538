/*
 * Click handler that only dismisses the pay activity's payDialog; the activity itself stays open.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PayDismissListener implements View.OnClickListener {
    final PayActivity activity;

    PayDismissListener(PayActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.payDialog.dismiss();
    }
}
