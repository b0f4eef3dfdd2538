/*
 * Opens the home page of a comment's author when the view it is attached to is tapped. The
 * author's id is compared with the signed-in user's id, and that chooses between the own-home
 * screen and the other-user screen; the adapter supplies the context used to start either one.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.Comments;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.OldOthersHomeActivity;

import common.util.Preferences;

class CommentAuthorClickListener implements View.OnClickListener {
    final CommentAdapter owner;
    final Comments comments;

    CommentAuthorClickListener(CommentAdapter owner, Comments comments) {
        this.owner = owner;
        this.comments = comments;
    }

    @Override
    public void onClick(View v) {
        // 跳转到个人首页
        Long id=comments.getCommentPeople().getUserId();
        if (id== BaseApplication.getUserId()) {
            //进入自己首页
            Intent intent=new Intent(owner.context,
                    MineHomeInfoActivity.class);
            owner.context.startActivity(intent);
        }else{

            // The other user's id is stored in Preferences under "othersHome_userId" rather than
            // put on the Intent, so it is written before the activity is started.
            Preferences.putLong("othersHome_userId", id.longValue());
            Intent intent=new Intent(owner.context,
                    OldOthersHomeActivity.class);
            owner.context.startActivity(intent);
        }
    }
}
