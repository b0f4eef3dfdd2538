/*
 * Toggles the like state of one comment. It flips the comment's isZan flag between 0 and 1 and
 * moves its like count by one. It sends the new state to the adapter's handler as message 100 and
 * redraws the list. With no logged-in user it opens the login route for the adapter's target class
 * instead. The comment is the object the adapter binds, so the change shows on the redraw.
 */
package com.zentafen.wetalk.view.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.Comments;
import com.zentafen.wetalk.utils.ActivityNavigator;

import common.util.Logger;

class CommentLikeClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final Comments comment;
    final int position;
    CommentLikeClickListener(CommentListAdapter adapter, Comments comment,
            int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;

    }
    @Override
    public void onClick(View v) {
        Logger.log("allLy", "allLy");
        if (BaseApplication.currentUser != null)
        {
            // 0:未点赞  1:已点赞
            if (comment.getIsZan() == 0)
            {
                comment.setZanNum(comment.getZanNum() + 1);
                comment.setIsZan(1);
            }
            else
            if (comment.getIsZan() ==1)
            {
                comment.setZanNum(comment.getZanNum() - 1);
                comment.setIsZan(0);
            }
            Message params = adapter.handler.obtainMessage(100);
            // arg1 is the row position and arg2 the new count; e.g. count 5 with isZan 0 goes out
            // as arg2 6 with isZan 1 in the bundle.
            params.arg1 = position;
            params.obj = comment;
            params.arg2 = comment.getZanNum();
            Bundle bundle = new Bundle();
            bundle.putString("page", "hot");
            bundle.putInt("isZan", comment.getIsZan());
            params.setData(bundle);
            adapter.handler.sendMessage(params);
            adapter.notifyDataSetChanged();
        } else
        {
            ActivityNavigator.startActivityOrLoginClear(adapter.context,adapter.targetClass);

        }
    }

}
