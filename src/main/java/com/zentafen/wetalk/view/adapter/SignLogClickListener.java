/*
 * Handles a click on a sign-in log row by posting message 442 to the SignLogAdapter's handler,
 * with arg1 0, arg2 the row position and the SignLog as obj. Clicks on rows that fail the check
 * are ignored.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.SignLog;

class SignLogClickListener implements View.OnClickListener {
    final SignLogAdapter adapter;
    final SignLog log;
    final int position;

    SignLogClickListener(SignLogAdapter adapter, SignLog log, int position) {
        this.adapter = adapter;
        this.log = log;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only today's entry that is not signed yet can be signed
        if (this.log.getIs_sign() == 0 && this.log.isIs_today()) {
            this.adapter.handler.obtainMessage(442, 0, this.position, this.log).sendToTarget();
        }
    }
}
