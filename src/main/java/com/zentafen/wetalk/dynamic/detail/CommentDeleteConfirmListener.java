/*
 * Handles confirmation of the delete-comment dialog the first time DynamicHandler creates it: it
 * sends the request built by getCommentReplies for host.deleteComment's id, then updates the post
 * at host.dynamicPosition locally.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog;

import core.net.http.HttpRequest;

import others.base.BaseFragment;

class CommentDeleteConfirmListener implements ConfirmDialog.ActionListener {
    final DynamicHandler handler;
    CommentDeleteConfirmListener(DynamicHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        //删除评论
        HttpRequest request = RequestFactory.getCommentReplies(handler.host.deleteComment.getCommentId());
        BaseFragment baseFragment = handler.host;
        baseFragment.getThis();
        // 333 is the request code the host gets back with the response.
        request.execute(baseFragment, 333);
        // The count and list change without waiting for the reply; a post showing 5 comments drops
        // to 4 at once.
        handler.host.dynamicAdapter.pageList.getItem(handler.host.dynamicPosition).setCommentNo(
                handler.host.dynamicAdapter.pageList.getItem(handler.host.dynamicPosition).getCommentNo() - 1);
        handler.host.dynamicAdapter.pageList.getItem(handler.host.dynamicPosition).getComments().remove(handler.host.deleteComment);
        handler.host.dynamicAdapter.notifyDataSetChanged();
    }
}
