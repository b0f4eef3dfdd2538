/*
 * Delete confirm for a comment on TrendsDetailFragment. It sends a request with lastComment's id
 * tagged 333, then lowers the comment count, removes the comment from the list and refreshes the
 * adapter and count view without waiting for the reply.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog;

class DynamicCommentDeleteListener implements ConfirmDialog.ActionListener {
    final DynamicDetailHandler handler;
    DynamicCommentDeleteListener(DynamicDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        RequestFactory.getCommentReplies(this.handler.fragment.lastComment.getCommentId())
                .execute(this.handler.fragment.getThis(), 333);
        this.handler.fragment.dynamic.setCommentNo(this.handler.fragment.dynamic.getCommentNo() - 1);
        this.handler.fragment.dynamic.getComments().remove(this.handler.fragment.lastComment);
        this.handler.fragment.detailAdapter.notifyDataSetChanged();
        this.handler.fragment.bindCommentNo();
    }
}
