/*
 * Forwards a date button tap to the adapter's Handler as message code 36, with the row position
 * boxed as an Integer in obj, after writing a log line.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import common.util.Logger;

class DateButtonClickListener implements View.OnClickListener {
    final PushListDateAdapter adapter;
    final int position;

    DateButtonClickListener(PushListDateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Logger.log("=======CityDateAdapter=======", "holderView.myDateBtn.setOnClickListener");
        adapter.handler.obtainMessage(36, Integer.valueOf(position)).sendToTarget();
    }
}
