/*
 * Click handler that sends handler message 510 for VIP users, or when the fragment's sessionUserId
 * is the logged-in user's id; anyone else gets message 513.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

class LoginCheckClickListener implements View.OnClickListener {
    final TrendsDetailFragment fragment;

    LoginCheckClickListener(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared as long values, so two equal Long objects match.
        if (BaseApplication.isVip() || this.fragment.sessionUserId.longValue() == BaseApplication.getUserId().longValue()) {
            this.fragment.handler.obtainMessage(510).sendToTarget();
        } else {
            this.fragment.handler.obtainMessage(513).sendToTarget();
        }
    }
}
