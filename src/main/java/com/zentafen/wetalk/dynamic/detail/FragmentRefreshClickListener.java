/*
 * Click handler that only calls hideInput() on TrendsDetailFragment, ignoring which view was
 * clicked.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class FragmentRefreshClickListener implements View.OnClickListener {
    final TrendsDetailFragment fragment;

    FragmentRefreshClickListener(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.hideInput();
    }
}
