/*
 * Confirm handler that issues getCommentReplies for fragment.pendingComment with request code 333.
 * It then applies the removal locally to the dynamic at fragment.commentPosition at once: comment
 * count minus one, pendingComment taken out of its comment list, adapter refreshed.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.dialog.ConfirmDialog;

// Deletes the pending comment on the server and removes it from the list.
class RemoveCommentCallback
    implements ConfirmDialog.ActionListener
{

    final TrendsTopicHandler parent;

    RemoveCommentCallback(TrendsTopicHandler trendstopichandler)
    {
        parent = trendstopichandler;
    }

    @Override
    public void onConfirm()
    {
        RequestFactory.getCommentReplies(parent.fragment.pendingComment.getCommentId()).execute(parent.fragment.getThis(), 333);
        // The item is looked up by commentPosition in the page list, so that index must still
        // point to the dynamic holding pendingComment.
        Dynamic dynamic = parent.fragment.adapter.pageList.getItem(parent.fragment.commentPosition);
        dynamic.setCommentNo(parent.fragment.adapter.pageList.getItem(parent.fragment.commentPosition).getCommentNo() - 1);
        parent.fragment.adapter.pageList.getItem(parent.fragment.commentPosition).getComments().remove(parent.fragment.pendingComment);
        parent.fragment.adapter.notifyDataSetChanged();
    }
}
