/*
 * Click listener that opens the owner DynamicDetailFragment's reply box whenever its view is
 * clicked.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {

    final DynamicDetailFragment owner;

    OwnerClickListener(DynamicDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showReplyBox();
    }
}
