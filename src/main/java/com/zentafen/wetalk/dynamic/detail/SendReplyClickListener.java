/*
 * Send handler for TrendsDetailFragment's input. It normalises the text, rejects empty input, then
 * sends a top-level comment (request 111) or a reply to pendingComment (request 112). It
 * optimistically puts a matching DynamicComment at the head of the comments, increments the count,
 * notifies detailAdapter, updates the count view and hides and clears the input. Unlike
 * SendCommentClickListener, it makes no VIP check, sets no comment type and caches nothing.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.DynamicComment;

import core.net.http.HttpRequest;

import others.base.BaseFragment;

class SendReplyClickListener implements View.OnClickListener {
    final TrendsDetailFragment fragment;

    SendReplyClickListener(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    @Override
    public void onClick(View v) {
        // trim() runs first, so input made only of whitespace reaches normalizeText as an empty
        // string.
        String content = this.fragment.normalizeText(this.fragment.commentInput.getText().toString().trim());
        if (content.equals("")) {
            this.fragment.showMessage(this.fragment.getString(R.string.empty_content_tip));
            return;
        }
        // Tag "-1" marks a comment on the dynamic itself, otherwise it is a reply to pendingComment
        if (this.fragment.commentInput.getTag().equals("-1")) {
            HttpRequest request = RequestFactory.replyDynamic(this.fragment.dynamic.getDynamicId(),content, null);
            BaseFragment callback = this.fragment;
            callback.getThis();
            request.execute(callback, 111);
            // The local copy is built right after the request starts, so it shows before the
            // server answers; its time is the created_later string.
            DynamicComment comment = new DynamicComment();
            comment.setContent(content);
            comment.setName(BaseApplication.currentUser.getName());
            comment.setUserId(BaseApplication.currentUser.getUserId() + "");
            comment.setHeadUrl(BaseApplication.currentUser.getHeadUrl());
            comment.setCreateTime(this.fragment.getString(R.string.created_later));
            // Index 0 puts the newest comment first, matching the list order the adapter shows.
            this.fragment.dynamic.getComments().add(0, comment);
            this.fragment.dynamic.setCommentNo(this.fragment.dynamic.getCommentNo() + 1);
            this.fragment.detailAdapter.notifyDataSetChanged();
            this.fragment.bindCommentNo();
            this.fragment.hideInput();
            this.fragment.commentInput.setText("");
            // Returning here keeps the reply path below from also running.
            return;
        }
        // Reply path: pendingComment must be set whenever the tag is not "-1", because its user id
        // and name are read here.
        HttpRequest request = RequestFactory.replyDynamic(this.fragment.dynamic.getDynamicId(), content, this.fragment.pendingComment.getUserId());
        BaseFragment callback = this.fragment;
        callback.getThis();
        request.execute(callback, 112);
        DynamicComment comment = new DynamicComment();
        comment.setContent(content);
        comment.setName(BaseApplication.currentUser.getName());
        comment.setUserId(BaseApplication.currentUser.getUserId() + "");
        comment.setHeadUrl(BaseApplication.currentUser.getHeadUrl());
        // The back-user id and name record whom the reply answers; the top-level path leaves them
        // unset.
        comment.setBackUserId(this.fragment.pendingComment.getUserId());
        comment.setBackUserName(this.fragment.pendingComment.getName());
        comment.setCreateTime(this.fragment.getString(R.string.created_later));
        this.fragment.dynamic.getComments().add(0, comment);
        this.fragment.dynamic.setCommentNo(this.fragment.dynamic.getCommentNo() + 1);
        this.fragment.bindCommentNo();
        this.fragment.detailAdapter.notifyDataSetChanged();
        this.fragment.hideInput();
        this.fragment.commentInput.setText("");
    }
}
