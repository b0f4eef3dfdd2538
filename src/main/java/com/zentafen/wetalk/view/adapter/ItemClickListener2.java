/*
 * Handles a tap on a comment row of DynamicCommentAdapter. When the current user wrote the comment
 * and it has a comment id, it sends message 512 with that comment; when the user wrote it but it
 * has no id, it does nothing. Any other author's comment sends message 511 with position + 1 and
 * the row's measured height.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.UserClickSpan;

class ItemClickListener2 implements View.OnClickListener{
    final DynamicCommentAdapter adapter;
    final int position;
    final View itemView;

    ItemClickListener2(DynamicCommentAdapter adapter, int position, View itemView) {
        this.adapter = adapter;
        this.position=position;
        this.itemView=itemView;
    }
    @Override
    public void onClick(View v) {
        long now=System.currentTimeMillis();
        // Taps within 500 ms either side of UserClickSpan.clickTime are dropped, so a tap already
        // recorded there is not handled twice.
        if(Math.abs(UserClickSpan.clickTime - now)<500){
            return;
        }
        if(adapter.callbackHandler!=null){
            // Ids are compared as strings, so the current user's numeric id is turned into text
            // before the equals check.
            if(adapter.comments.get(position).getUserId().equals((""+ BaseApplication.getUserId()))){
                if(adapter.comments.get(position).getCommentId()!=null){
                    adapter.callbackHandler.obtainMessage(512, adapter.comments.get(position)).sendToTarget();
                }
                return;
            }
            // arg1 is one-based (position 0 sends 1), and arg2 is the whole row's height, not the
            // clicked child's.
            adapter.callbackHandler.obtainMessage(511, position + 1, itemView.getMeasuredHeight(), adapter.comments.get(position)).sendToTarget();
        }
    }
}
