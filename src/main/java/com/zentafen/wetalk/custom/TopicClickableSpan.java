/*
 * Clickable span on a dynamic item's topic text. Without a logged-in user it routes through the
 * login-aware navigator; otherwise it sends handler message 411 with the item position as obj. The
 * span draws its text in gray with no underline.
 */
package com.zentafen.wetalk.custom;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.activity.TrendsTopicActivity;

class TopicClickableSpan extends ClickableSpan {
    private final DynamicItemView holder;

    TopicClickableSpan(DynamicItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View widget) {
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLoginWithFlag(holder.context, TrendsTopicActivity.class, "goBackOnlyFinish", true);
            return;
        }
        // holder.handler is used here without a null check, so it must be set before the span can
        // be clicked.
        holder.handler.obtainMessage(411, Integer.valueOf(holder.position)).sendToTarget();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#a7a6a8"));
        ds.setUnderlineText(false);
    }
}
