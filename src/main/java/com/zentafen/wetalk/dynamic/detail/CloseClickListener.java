/*
 * Click handler that closes the detail screen by finishing the activity held in
 * DynamicDetailFragment's activity field, whatever view was clicked.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    CloseClickListener(DynamicDetailFragment dynamicDetailFragment) {
        this.fragment = dynamicDetailFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.activity.finish();
    }
}
