/*
 * Like-button handler for a dynamic item. Without a logged-in user, it routes through
 * ActivityNavigator.startActivityOrLoginWithFlag with the "goBackOnlyFinish" flag and returns.
 * Otherwise it sends handler message 600 with the item position boxed as obj, and does nothing if
 * there is no handler.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.activity.TrendsTopicActivity;

class LikeClickListener implements View.OnClickListener {
    private final DynamicItemView holder;
    LikeClickListener(DynamicItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLoginWithFlag(holder.context, TrendsTopicActivity.class, "goBackOnlyFinish", true);
            return;
        }
        if (holder.handler != null) {
            holder.handler.obtainMessage(600, Integer.valueOf(holder.position)).sendToTarget();
        }
    }
}
