/*
 * Sends what the user typed in CommentListFragment's input box. It trims the text and rejects it
 * with a toast when nothing is left. Otherwise it sends a request for the post at
 * owner.selectedPosition - 1. Without waiting for the reply, it adds the same comment to
 * owner.currentDynamic, raises the comment count, redraws the list and clears the box. The comment
 * and reply branches follow the same order. They differ only in the request's third argument and
 * in the reply fields set on the local comment.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.api.RequestFactory;

import core.net.http.HttpRequest;

/**
 * Sends what is typed in CommentListFragment: tag "-1" posts a new comment, any other tag replies
 * to owner.replyComment.
 */
class CommentSubmitListener implements View.OnClickListener {
	/**
	 * The fragment whose input box, adapter, current post and reply target this listener reads and
	 * changes on each tap.
	 */
	final CommentListFragment owner;

	CommentSubmitListener(CommentListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Trim runs first, so text made only of spaces or line breaks is already empty when
		// collapseWhitespace receives it.
		String content = owner.collapseWhitespace(owner.inputEditText.getText().toString().trim());
		if (content.equals("")) {
			owner.showToast(owner.getString(R.string.fragment_comment_list_input_empty));
		} else {
			// 发表评论
			if (owner.inputEditText.getTag().equals("-1")) {
				// The item index is owner.selectedPosition - 1, so position must be at least 1.
				HttpRequest request = RequestFactory.replyDynamic(((Dynamic)(owner.adapter.pageList.getItems().get(owner.selectedPosition - 1))).getDynamicId(), content, null);
				owner.getThis();
				request.execute(owner, 111);
				// 刷新评论列表
				DynamicComment comment = new DynamicComment();
				comment.setContent(content);
				comment.setName(BaseApplication.currentUser.getName());
				comment.setUserId("" + BaseApplication.currentUser.getUserId());
				// The new comment goes in at index 0 and the count goes up by one at once. The
				// local comment is built without a comment id.
				owner.currentDynamic.getComments().add(0, comment);
				owner.currentDynamic.setCommentNo(owner.currentDynamic.getCommentNo()+1);
				owner.adapter.notifyDataSetChanged();
				owner.initViews();

				owner.inputEditText.setText("");
				// 回复评论
			} else {
				// This matches the new-comment branch, except that the third request argument is
				// the replied-to user's id instead of null.
				HttpRequest request = RequestFactory.replyDynamic(((Dynamic)(owner.adapter.pageList.getItems().get(owner.selectedPosition - 1))).getDynamicId(), content, owner.replyComment.getUserId());
				owner.getThis();
				request.execute(owner, 112);

				DynamicComment comment = new DynamicComment();
				comment.setContent(content);
				comment.setName(BaseApplication.currentUser.getName());
				comment.setUserId("" + BaseApplication.currentUser.getUserId());
				// Only replies set the back-user id and name, which record who is being answered.
				comment.setBackUserId(owner.replyComment.getUserId());
				comment.setBackUserName(owner.replyComment.getName());
				owner.currentDynamic.getComments().add(0, comment);
				owner.currentDynamic.setCommentNo(owner.currentDynamic.getCommentNo()+1);
				owner.adapter.notifyDataSetChanged();
				owner.initViews();

				owner.inputEditText.setText("");
			}
		}
	}
}
