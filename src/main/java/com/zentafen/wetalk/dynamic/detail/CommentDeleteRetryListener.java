/*
 * Repeats the steps of CommentDeleteConfirmListener; DynamicHandler sets this listener when the
 * confirm dialog already exists and is reopened for another comment.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog;

import core.net.http.HttpRequest;

import others.base.BaseFragment;

class CommentDeleteRetryListener implements ConfirmDialog.ActionListener {
    final DynamicHandler handler;
    CommentDeleteRetryListener(DynamicHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onConfirm() {
        //删除评论
        HttpRequest request = RequestFactory.getCommentReplies(handler.host.deleteComment.getCommentId());
        BaseFragment baseFragment = handler.host;
        baseFragment.getThis();
        // Request code 333, as in the first-time listener, so both replies reach the host the same
        // way.
        request.execute(baseFragment, 333);
        handler.host.dynamicAdapter.pageList.getItem(handler.host.dynamicPosition).setCommentNo(
                handler.host.dynamicAdapter.pageList.getItem(handler.host.dynamicPosition).getCommentNo() - 1);
        // deleteComment and dynamicPosition are read at confirm time, so they refer to whatever
        // message 512 stored last.
        handler.host.dynamicAdapter.pageList.getItem(handler.host.dynamicPosition).getComments().remove(handler.host.deleteComment);
        handler.host.dynamicAdapter.notifyDataSetChanged();
    }
}
