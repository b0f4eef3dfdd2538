/*
 * Submits the text in the host fragment's comment input for the dynamic at selectedPosition - 1 of
 * the adapter's page list. The input's tag chooses between a plain comment (request code 111) and
 * a reply to host.replyToComment (request code 112). In both cases a matching comment is then
 * added locally without waiting for the response, so the list shows it at once.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.R;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;

// Sends a new comment, or a reply when the input is tagged with a target comment.
class CommentSubmitListener2
    implements View.OnClickListener
{

    final TrendsTopicFragment host;

    CommentSubmitListener2(TrendsTopicFragment _host)
    {
        host = _host;
    }

    @Override
    public void onClick(View view)
    {
        TrendsTopicFragment _tmp = host;
        // The text is trimmed before normalizeText, so input of only spaces ends up empty and is
        // rejected below without any request.
        String s = _tmp.normalizeText(host.commentInput.getText().toString().trim());
        if(s.equals(""))
        {
            host.showMessage(host.getString(R.string.comment_empty));
        } else
        {
            // A tag of "-1" marks a plain comment; any other tag leads to the branch that reads
            // host.replyToComment, so that field must hold the answered comment whenever the tag
            // differs.
            if(host.commentInput.getTag().equals("-1"))
            {
                // selectedPosition is one ahead of the page list index, e.g. selectedPosition 3
                // reads item 2; the null third argument sends no reply target.
                RequestFactory.replyDynamic(((Dynamic)host.adapter.pageList.getItems().get(host.selectedPosition - 1)).getDynamicId(), s, (String) null).execute(host.getThis(), 111);
                DynamicComment comment = new DynamicComment();
                comment.setContent(s);
                comment.setName(BaseApplication.currentUser.getName());
                comment.setUserId("" + BaseApplication.currentUser.getUserId());
                // The local copy goes to the front of currentDynamic's comments and the count
                // rises by one, then the adapter and views are refreshed and the input cleared.
                host.currentDynamic.getComments().add(0, comment);
                host.currentDynamic.setCommentNo(host.currentDynamic.getCommentNo() + 1);
                host.adapter.notifyDataSetChanged();
                host.initViews();
                host.commentInput.setText("");
            } else
            {
                RequestFactory.replyDynamic(((Dynamic)host.adapter.pageList.getItems().get(host.selectedPosition - 1)).getDynamicId(), s, host.replyToComment.getUserId()).execute(host.getThis(), 112);
                DynamicComment comment = new DynamicComment();
                comment.setContent(s);
                comment.setName(BaseApplication.currentUser.getName());
                comment.setUserId("" + BaseApplication.currentUser.getUserId());
                // Besides the author fields, the reply records whose comment it answers, taken
                // from host.replyToComment.
                comment.setBackUserId(host.replyToComment.getUserId());
                comment.setBackUserName(host.replyToComment.getName());
                host.currentDynamic.getComments().add(0, comment);
                host.currentDynamic.setCommentNo(host.currentDynamic.getCommentNo() + 1);
                host.adapter.notifyDataSetChanged();
                host.initViews();
                host.commentInput.setText("");
            }
        }
    }
}
