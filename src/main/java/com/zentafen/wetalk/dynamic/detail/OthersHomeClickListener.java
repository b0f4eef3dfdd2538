/*
 * Opens a profile screen for the author of the fragment's dynamic. When the author is the
 * signed-in user, it opens the own-profile screen. Otherwise it stores the author id in
 * Preferences and opens the other-user home screen. Nothing happens when no user is signed in.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.OldOthersHomeActivity;

import common.util.Preferences;

class OthersHomeClickListener implements View.OnClickListener {
    final TrendsDetailFragment host;

    OthersHomeClickListener(TrendsDetailFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (BaseApplication.currentUser != null) {
            // The ids are compared as decimal strings: the author id is converted from its boxed
            // value, the current user's from its long value.
            if (("" + host.dynamic.getUser().getUserId()).equals(""
                    + BaseApplication.currentUser.getUserId().longValue())) {
                intent.setClass(host.getActivity(), MineHomeInfoActivity.class);
                host.getActivity().startActivity(intent);
            } else {
                Preferences.putLong("othersHome_userId", Long.valueOf(
                        host.dynamic.getUser()
                        .getUserId().longValue()).longValue());
                intent.setClass(host.getActivity(), OldOthersHomeActivity.class);
                host.getActivity().startActivity(intent);
            }
        }
    }
}
