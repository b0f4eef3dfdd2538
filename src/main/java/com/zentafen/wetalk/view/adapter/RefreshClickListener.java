/*
 * Redraws the dynamic adapter's list on each tap without touching its data, so every row is
 * rebound from its current state.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DynamicAdapter owner;

    RefreshClickListener(DynamicAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyDataSetChanged();
    }
}
