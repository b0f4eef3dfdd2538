/*
 * Handles a tap on a comment area. A signed-in user's tap is passed to the adapter's handler with
 * the row position and the tapped view's height; otherwise the login flow starts through
 * ActivityNavigator with the adapter's target class.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.ActivityNavigator;

import common.util.Logger;

/**
 * 评论区域点击事件
 */
class CommentLeftClickListener implements View.OnClickListener {
    final CommentAdapter owner;
    final int position;

    CommentLeftClickListener(CommentAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("commentLeftLy","commentLeftLy");
        if (BaseApplication.currentUser!= null) {
            int bottom = v.getHeight();//被点击条目的高度
            // The message has what 125, arg1 the position and arg2 the view height in pixels.
            // sendToTarget only queues it, so the handler runs after onClick has returned.
            owner.handler.obtainMessage(125, position,bottom).sendToTarget();
            owner.notifyDataSetChanged();
        }else {
            ActivityNavigator.startActivityOrLoginClear(owner.context, owner.targetClass);
        }

    }
}
