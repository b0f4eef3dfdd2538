/*
 * On confirmation, requests getCommentReplies for fragment.pendingComment under request code 333,
 * then updates the dynamic at fragment.commentPosition locally. Its comment count drops by one and
 * pendingComment is removed from its comments before the adapter is refreshed.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.dialog.ConfirmDialog;

// Deletes the pending comment on the server and removes it from the list.
class DeleteCommentCallback
    implements ConfirmDialog.ActionListener
{

    final TrendsTopicHandler parent;

    DeleteCommentCallback(TrendsTopicHandler trendstopichandler)
    {
        parent = trendstopichandler;
    }

    @Override
    public void onConfirm()
    {
        RequestFactory.getCommentReplies(parent.fragment.pendingComment.getCommentId()).execute(parent.fragment.getThis(), 333);
        // pendingComment and commentPosition are both read here, so the caller must set them
        // before the dialog is confirmed.
        Dynamic dynamic = parent.fragment.adapter.pageList.getItem(parent.fragment.commentPosition);
        dynamic.setCommentNo(parent.fragment.adapter.pageList.getItem(parent.fragment.commentPosition).getCommentNo() - 1);
        parent.fragment.adapter.pageList.getItem(parent.fragment.commentPosition).getComments().remove(parent.fragment.pendingComment);
        parent.fragment.adapter.notifyDataSetChanged();
    }
}
