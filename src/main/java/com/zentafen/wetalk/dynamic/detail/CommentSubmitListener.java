package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.api.RequestFactory;

import common.net.http.HttpRequest;

/**
 * Sends what is typed in CommentListFragment: tag "-1" posts a new comment, any other tag replies
 * to owner.replyUser.
 */
class CommentSubmitListener implements View.OnClickListener {
	final CommentListFragment owner;

	CommentSubmitListener(CommentListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Trimmed before normalizing, so input that is only whitespace counts as empty and is
		// rejected.
		String content = owner.normalizeText(owner.commentInput.getText().toString().trim());
		if (content.equals("")) {
			owner.showToast(owner.getString(R.string.fragment_comment_list_input_empty));
		} else {
			// 发表评论
			if (owner.commentInput.getTag().equals("-1")) {
				// The item index is owner.position - 1, so position must be at least 1.
				HttpRequest request = RequestFactory.replyDynamic(((Dynamic)(owner.adapter.pageList.getItems().get(owner.position - 1))).getDynamicId(), content, null);
				owner.getThis();
				request.execute(owner, 111);
				// 刷新评论列表
				DynamicComment comment = new DynamicComment();
				comment.setContent(content);
				comment.setName(BaseApplication.currentUser.getName());
				comment.setUserId("" + BaseApplication.currentUser.getUserId());
				owner.dynamic.getComments().add(0, comment);
				owner.dynamic.setCommentNo(owner.dynamic.getCommentNo()+1);
				owner.adapter.notifyDataSetChanged();
				owner.initViews();

				owner.commentInput.setText("");
				// 回复评论
			} else {
				HttpRequest request = RequestFactory.replyDynamic(((Dynamic)(owner.adapter.pageList.getItems().get(owner.position - 1))).getDynamicId(), content, owner.replyUser.getUserId());
				owner.getThis();
				request.execute(owner, 112);

				DynamicComment comment = new DynamicComment();
				comment.setContent(content);
				comment.setName(BaseApplication.currentUser.getName());
				comment.setUserId("" + BaseApplication.currentUser.getUserId());
				comment.setBackUserId(owner.replyUser.getUserId());
				comment.setBackUserName(owner.replyUser.getName());
				owner.dynamic.getComments().add(0, comment);
				owner.dynamic.setCommentNo(owner.dynamic.getCommentNo()+1);
				owner.adapter.notifyDataSetChanged();
				owner.initViews();

				owner.commentInput.setText("");
			}
		}
	}
}
