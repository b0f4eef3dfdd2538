/*
 * Click handler for a comment row in a dynamic item, active only for a logged-in user. For the
 * user's own comment it sends handler message 512 with the position and item height. For anyone
 * else's comment it sends 511 with position + 1 and a vertical offset, with the comment as obj in
 * both cases.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.UserClickSpan;

import common.util.Logger;

class CommentClickListener implements View.OnClickListener {
    final DynamicComment comment;
    private final DynamicItemView holder;
    CommentClickListener(DynamicItemView holder, DynamicComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.currentUser == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A click within 500 ms, before or after, of the time stored in UserClickSpan.clickTime is
        // dropped.
        if (Math.abs(UserClickSpan.clickTime - currentTime) < 500) {
            return;
        } else {
            Logger.debug("contentTx.setOnClickListener",
                    "contentTx.setOnClickListener");
        }

        int[] l = new int[2];
        holder.itemView.getLocationOnScreen(l);
        int[] l2 = new int[2];
        v.getLocationOnScreen(l2);

        Logger.debug("view ",
                "view:" + l[0] + "  " + l[1]
                        + " ");
        Logger.debug("v ",
                "v:" + l2[0] + "  " + l2[1]
                        + "  " + v.getMeasuredHeight());

        if (holder.handler != null) {

            // The comment's user id string is compared with the current id converted to a string,
            // e.g. "42" against "" + 42. The user's own comments that have no commentId send
            // nothing.
            if (comment.getUserId().equals("" + BaseApplication.getUserId())) {
                if (comment.getCommentId() != null) {
                    holder.handler
                            .obtainMessage(
                                    512,
                                    holder.position,
                                    holder.itemView.getMeasuredHeight(), comment)
                            .sendToTarget();
                }
            } else {
                holder.handler
                        .obtainMessage(
                                511,
                                holder.position + 1,
                                (l2[1] - l[1] + v.getMeasuredHeight()) + 10, comment)
                        .sendToTarget();// 评论
            }
        }
    }
}
