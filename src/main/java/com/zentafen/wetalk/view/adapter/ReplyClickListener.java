/*
 * Handles a tap on a reply view of DynamicCommentAdapter. Own comments with an id send message 512
 * with the comment, and own comments without an id do nothing. Anyone else's comment sends message
 * 511 with position + 1 and the clicked view's measured height.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.UserClickSpan;

class ReplyClickListener implements View.OnClickListener {
    final DynamicCommentAdapter adapter;
    final int position;

    ReplyClickListener(DynamicCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        long now=System.currentTimeMillis();
        // Taps within 500 ms either side of UserClickSpan.clickTime are dropped, so a tap already
        // recorded there is not handled again.
        if(Math.abs(UserClickSpan.clickTime - now)<500){
            return;
        }
        if(adapter.callbackHandler!=null){
            // The current user's numeric id is turned into a string so it can be compared with the
            // comment's string user id.
            if(adapter.comments.get(position).getUserId().equals((""+BaseApplication.getUserId()))){
                if(adapter.comments.get(position).getCommentId()!=null){
                    adapter.callbackHandler.obtainMessage(512, adapter.comments.get(position)).sendToTarget();
                }
                return;
            }
            // arg1 is one-based (position 0 sends 1), and arg2 is the height of the clicked view
            // itself, not of its whole row.
            adapter.callbackHandler.obtainMessage(511, position + 1, view.getMeasuredHeight(), adapter.comments.get(position)).sendToTarget();
        }
    }
}
