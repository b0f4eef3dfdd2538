/*
 * Confirm-dialog callback that sends a request for the fragment's lastComment and then removes
 * that comment from the local dynamic.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog;

import core.net.http.HttpRequest;

class CommentDeleteCallback implements ConfirmDialog.ActionListener{
    final DynamicDetailHandler host;

    CommentDeleteCallback(DynamicDetailHandler handler) {
        host = handler;
    }

    @Override
    public void onConfirm() {
        HttpRequest request = RequestFactory.getCommentReplies(host.fragment.lastComment
                .getCommentId());
        host.fragment.getThis();
        // The fragment is the request's target with action id 333. The comment-count decrement,
        // the list removal and the adapter refresh below run at once, not after a response.
        request.execute(host.fragment, 333);
        host.fragment.dynamic.setCommentNo(host.fragment.dynamic.getCommentNo() - 1);
        host.fragment.dynamic.getComments().remove(host.fragment.lastComment);
        host.fragment.detailAdapter.notifyDataSetChanged();
        host.fragment.bindCommentNo();
    }
}
