package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TrendsDetailFragment fragment;

    BackClickListener(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    @Override
    public void onClick(View v) {
        // Only a dynamic of type 1 has the activity set its result before the screen finishes.
        if (this.fragment.dynamic.getDynamicType().intValue() == 1) {
            this.fragment.activity.returnResult();
        }
        this.fragment.getActivity().finish();
    }
}
