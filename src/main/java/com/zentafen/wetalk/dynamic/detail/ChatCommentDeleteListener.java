/*
 * Handles the confirm tap of the comment-delete dialog opened by ChatDetailHandler. It sends a
 * request built from the pending comment's id, tagged 333, then updates the in-memory dynamic and
 * its views at once instead of waiting for the reply.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog;

class ChatCommentDeleteListener implements ConfirmDialog.ActionListener {
    final ChatDetailHandler handler;

    ChatCommentDeleteListener(ChatDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        RequestFactory.getCommentReplies(this.handler.owner.pendingComment.getCommentId())
                .execute(this.handler.owner.getThis(), 333);
        // Count and list change before the server answers, so the refresh, the header count and
        // the cache below all see the comment already gone.
        this.handler.owner.dynamic.setCommentNo(this.handler.owner.dynamic.getCommentNo() - 1);
        this.handler.owner.dynamic.getComments().remove(this.handler.owner.pendingComment);
        this.handler.owner.refreshComments(0);
        this.handler.owner.headerView.bindCounts(this.handler.owner.dynamic.getCommentNo());

        this.handler.owner.cacheDynamic();
    }
}
