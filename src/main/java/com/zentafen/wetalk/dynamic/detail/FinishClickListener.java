/*
 * Click handler for TrendsDetailFragment that finishes the host activity, which it gets from
 * getActivity() rather than a stored field.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final TrendsDetailFragment fragment;

    FinishClickListener(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
