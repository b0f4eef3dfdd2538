/*
 * Action handler on a dynamic item. Logged-out users go through the login-aware navigator.
 * Otherwise, the dynamic's owner or a VIP gets handler message 510 with position + 1 and the
 * item's measured height, and anyone else gets message 513 with no arguments.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.activity.TrendsTopicActivity;

class TrendsActionClickListener implements View.OnClickListener {
    private final DynamicItemView holder;
    TrendsActionClickListener(DynamicItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLoginWithFlag(holder.context, TrendsTopicActivity.class, "goBackOnlyFinish", true);
            return;
        }
        if (holder.handler != null) {
            // The ids are compared as long values, so equal boxed Longs match even when they are
            // distinct objects.
            if (holder.dynamic.getUser().getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
                holder.handler.obtainMessage(510, holder.position + 1, holder.itemView.getMeasuredHeight()).sendToTarget();
            } else {
                if (BaseApplication.isVip()) {
                    holder.handler.obtainMessage(510, holder.position + 1, holder.itemView.getMeasuredHeight()).sendToTarget();//评论
                } else {
                    holder.handler.obtainMessage(513).sendToTarget();
                }
            }
        }
    }
}
