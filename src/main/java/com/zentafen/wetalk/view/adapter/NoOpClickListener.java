/*
 * Listener for a DynamicAdapter whose onClick does nothing, so attaching it makes a view clickable
 * with no effect.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final DynamicAdapter owner;

    NoOpClickListener(DynamicAdapter dynamicAdapter) {
        this.owner = dynamicAdapter;
    }

    @Override
    public void onClick(View v) {
    }
}
