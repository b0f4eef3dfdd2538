/*
 * Click handler that calls DynamicDetailFragment.loadData() again, so a retry repeats the
 * fragment's normal loading path.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    RetryClickListener(DynamicDetailFragment dynamicDetailFragment) {
        this.fragment = dynamicDetailFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loadData();
    }
}
