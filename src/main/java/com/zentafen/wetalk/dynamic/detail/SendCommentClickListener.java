/*
 * Send handler for DynamicDetailFragment's comment box. It normalises the typed text and rejects
 * non-VIP users and empty text. It then sends either a top-level comment (request 111) or a reply
 * to replyComment (request 112). Without waiting for the response, it inserts a matching
 * DynamicComment at commentIndex and bumps the comment count. It then refreshes the list and the
 * header, hides and clears the input, and caches the dynamic.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.DynamicComment;

import core.net.http.HttpRequest;

import others.base.BaseFragment;

class SendCommentClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    SendCommentClickListener(DynamicDetailFragment dynamicDetailFragment) {
        this.fragment = dynamicDetailFragment;
    }

    @Override
    public void onClick(View v) {
        // trim() turns input made only of whitespace into an empty string before
        // collapseWhitespace runs.
        String content = this.fragment.collapseWhitespace(this.fragment.commentInput.getText().toString().trim());
        // The VIP check comes first, so a non-VIP user sees the VIP toast even for empty text; 0
        // is the short toast duration.
        if (!BaseApplication.isVip()) {
            Toast.makeText(BaseApplication.getInstance(), R.string.user_not_vip_tip, 0).show();
            return;
        }
        if (content.equals("")) {
            this.fragment.showMessage(this.fragment.getString(R.string.empty_content_tip));
            return;
        }
        // Tag "-1" marks a comment on the dynamic itself, otherwise it is a reply to replyComment
        if (this.fragment.commentInput.getTag().equals("-1")) {
            HttpRequest request = RequestFactory.replyDynamic(this.fragment.dynamic.getDynamicId(), content, null);
            BaseFragment callback = this.fragment;
            callback.getThis();
            request.execute(callback, 111);
            // The local copy is built right after the request starts, so the list shows it before
            // the server answers; its time is the created_later string.
            DynamicComment comment = new DynamicComment();
            comment.setType("1");
            comment.setContent(content);
            comment.setName(BaseApplication.currentUser.getName());
            // The user id is stored as a String, made by concatenating the id with an empty
            // string.
            comment.setUserId(BaseApplication.currentUser.getUserId() + "");
            comment.setHeadUrl(BaseApplication.currentUser.getHeadUrl());
            comment.setCreateTime(this.fragment.getString(R.string.created_later));
            // Inserted at commentIndex rather than appended, so the fragment decides where new
            // comments appear.
            this.fragment.dynamic.getComments().add(this.fragment.commentIndex, comment);
            this.fragment.dynamic.setCommentNo(this.fragment.dynamic.getCommentNo() + 1);
            this.fragment.refreshComments(0);
            this.fragment.headerView.bindCounts(this.fragment.dynamic.getCommentNo());
            this.fragment.hideInput();
            this.fragment.commentInput.setText("");
            // Caching comes last, so the stored dynamic already holds the new comment and count.
            this.fragment.cacheDynamic();
            // Returning here keeps the reply path below from also running.
            return;
        }
        // Reply path: replyComment must be set whenever the tag is not "-1", because its user id
        // and name are read here.
        HttpRequest request = RequestFactory.replyDynamic(this.fragment.dynamic.getDynamicId(), content, this.fragment.replyComment.getUserId());
        BaseFragment callback = this.fragment;
        callback.getThis();
        request.execute(callback, 112);
        DynamicComment comment = new DynamicComment();
        comment.setType("1");
        comment.setContent(content);
        comment.setName(BaseApplication.currentUser.getName());
        comment.setUserId(BaseApplication.currentUser.getUserId() + "");
        comment.setHeadUrl(BaseApplication.currentUser.getHeadUrl());
        // The back-user id and name record whom the reply answers; the top-level path leaves them
        // unset.
        comment.setBackUserId(this.fragment.replyComment.getUserId());
        comment.setBackUserName(this.fragment.replyComment.getName());
        comment.setCreateTime(this.fragment.getString(R.string.created_later));
        this.fragment.dynamic.getComments().add(this.fragment.commentIndex, comment);
        this.fragment.dynamic.setCommentNo(this.fragment.dynamic.getCommentNo() + 1);
        // Here the header is updated before refreshComments(0), while the comment path does it
        // after.
        this.fragment.headerView.bindCounts(this.fragment.dynamic.getCommentNo());
        this.fragment.refreshComments(0);
        this.fragment.hideInput();
        this.fragment.commentInput.setText("");
        this.fragment.cacheDynamic();
    }
}
