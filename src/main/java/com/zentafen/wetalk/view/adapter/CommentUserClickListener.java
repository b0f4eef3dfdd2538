/*
 * Click handler for the commenter in a CommentListAdapter row. When the commenter's id equals the
 * signed-in user's id, it opens the own-profile screen. Otherwise it stores the commenter's id in
 * preferences and opens the other-user profile screen. Both activities start from the adapter's
 * context.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.Comments;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.OldOthersHomeActivity;

import common.util.Preferences;

class CommentUserClickListener implements View.OnClickListener {
  final CommentListAdapter holder;
  final Comments comment;

  CommentUserClickListener(CommentListAdapter holder, Comments comment) {
    this.holder = holder;
    this.comment = comment;
  }

  @Override
  public void onClick(View view){
    // Both ids are compared as primitive longs, so the match is by value and not by boxed-object
    // identity.
    long banThisUserId = comment.getCommentPeople().getUserId();
    if (banThisUserId == BaseApplication.getUserId().longValue()) {
      Intent banIntent = new Intent(this.holder.context, MineHomeInfoActivity.class);
      this.holder.context.startActivity(banIntent);
    } else{
      // The other-user screen gets the id only through this preference key, because the Intent
      // carries no extras, so the write must happen before startActivity.
      Preferences.putLong("othersHome_userId", banThisUserId);
      Intent otherIntent = new Intent(this.holder.context, OldOthersHomeActivity.class);
      this.holder.context.startActivity(otherIntent);
    }
  }
}
