/*
 * Toggles a like on a comment locally, then reports the new state to the adapter's handler as
 * message 100 and redraws the list. Signed-out users are sent to login instead and nothing
 * changes.
 */
package com.zentafen.wetalk.view.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.Comments;
import com.zentafen.wetalk.utils.ActivityNavigator;

/**
 * 赞的点击事件
 */
class CommentZanClickListener implements View.OnClickListener {
    final CommentAdapter owner;
    final Comments comments;
    final int position;

    CommentZanClickListener(CommentAdapter owner, Comments comments, int position) {
        this.owner = owner;
        this.comments = comments;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.currentUser != null) {
            // Flips isZan between 0 and 1 and moves zanNum with it; for example, isZan 0 with
            // zanNum 5 becomes isZan 1 with zanNum 6. Any other isZan value leaves both untouched,
            // but the message is still sent.
            if (comments.getIsZan() == 0) {
                comments.setZanNum(comments.getZanNum() + 1);
                comments.setIsZan(1);
            } else if (comments.getIsZan() == 1) {
                comments.setZanNum(comments.getZanNum() - 1);
                comments.setIsZan(0);
            }

            // The message carries arg1 = position, arg2 = the updated count and obj = the comment,
            // plus a Bundle with page "nomal" and the updated isZan. All of these are read after
            // the change above.
            Message message = owner.handler.obtainMessage(100);
            message.arg1 = position;
            message.obj = comments;
            message.arg2 = comments.getZanNum();
            Bundle bundle = new Bundle();
            bundle.putString("page", "nomal");
            bundle.putInt("isZan", comments.getIsZan());
            message.setData(bundle);
            owner.handler.sendMessage(message);
            owner.notifyDataSetChanged();
        } else {
            ActivityNavigator.startActivityOrLoginClear(owner.context, owner.targetClass);
        }
    }
}
