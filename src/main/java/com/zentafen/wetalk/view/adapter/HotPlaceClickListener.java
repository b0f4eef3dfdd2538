/*
 * Forwards a hot place tap to the HotPlaceAdapter's handler as what 13 with the HotPlace as obj;
 * unlike the other hot place listeners, it sends no position.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.HotPlace;

class HotPlaceClickListener implements View.OnClickListener {
    final HotPlaceAdapter owner;
    final HotPlace place;

    HotPlaceClickListener(HotPlaceAdapter hotPlaceAdapter, HotPlace hotPlace) {
        this.owner = hotPlaceAdapter;
        this.place = hotPlace;
    }

    @Override
    public void onClick(View v) {
        this.owner.handler.obtainMessage(13, this.place).sendToTarget();
    }
}
