/*
 * Logs the place's theme id, then posts what 11 with the position in arg1 and the theme id
 * converted to a String as obj. The receiving handler therefore gets text rather than the HotPlace
 * itself.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.HotPlace;

import common.util.Logger;

class HotPlaceThemeClickListener implements View.OnClickListener {
    final HotPlaceAdapter owner;
    final HotPlace place;
    final int position;

    HotPlaceThemeClickListener(HotPlaceAdapter hotPlaceAdapter, HotPlace hotPlace, int i) {
        this.owner = hotPlaceAdapter;
        this.place = hotPlace;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        Logger.log("onClick", this.place.getThemeid() + "");
        this.owner.handler.obtainMessage(11, this.position, 0, this.place.getThemeid() + "").sendToTarget();
    }
}
