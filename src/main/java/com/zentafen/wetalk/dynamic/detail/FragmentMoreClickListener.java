/*
 * Click handler that opens TrendsDetailFragment's "more" popup for the dynamic's author, anchored
 * below forwardBar.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class FragmentMoreClickListener implements View.OnClickListener {
    final TrendsDetailFragment fragment;

    FragmentMoreClickListener(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    @Override
    public void onClick(View v) {
        // A dynamic without a user has no author id, so no menu is shown.
        if (this.fragment.dynamic.getUser() != null) {
            this.fragment.buildMoreMenu(this.fragment.dynamic.getUser().getUserId()).showAsDropDown(this.fragment.forwardBar);
        }
    }
}
