/*
 * Logs a fixed line, then posts what 14 to the HotPlaceAdapter's handler with the position in
 * arg1, 0 in arg2 and the HotPlace as obj. The Logger call runs before the post on every tap.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.HotPlace;

import common.util.Logger;

class HotPlaceIndexClickListener implements View.OnClickListener {
    final HotPlaceAdapter owner;
    final int position;
    final HotPlace place;

    HotPlaceIndexClickListener(HotPlaceAdapter hotPlaceAdapter, int i, HotPlace hotPlace) {
        this.owner = hotPlaceAdapter;
        this.position = i;
        this.place = hotPlace;
    }

    @Override
    public void onClick(View v) {
        Logger.log("xxx", "ccvvbbnnmm");
        this.owner.handler.obtainMessage(14, this.position, 0, this.place).sendToTarget();
    }
}
