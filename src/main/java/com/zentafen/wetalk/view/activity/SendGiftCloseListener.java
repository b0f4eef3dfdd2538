/*
 * Click listener that closes the gift screen by finishing its activity.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class SendGiftCloseListener implements View.OnClickListener {
    final SendGiftAdvantageActivity activity;
    SendGiftCloseListener(SendGiftAdvantageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
