/*
 * Click handler that only calls hideInput() on DynamicDetailFragment, ignoring which view was
 * clicked.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    RefreshClickListener(DynamicDetailFragment dynamicDetailFragment) {
        this.fragment = dynamicDetailFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.hideInput();
    }
}
