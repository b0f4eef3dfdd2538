/*
 * Sends a Topics tap to the TopicsAdapter handler as message 666, with arg1 0, arg2 the position
 * and the Topics object.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Topics;

class TopicsClickListener implements View.OnClickListener {

        final int position;
        final Topics topics;
        final TopicsAdapter owner;

        TopicsClickListener(TopicsAdapter owner, int position, Topics topics) {
            this.owner = owner;
            this.position = position;
            this.topics = topics;
        }

        @Override
        public void onClick(View v) {
            owner.handler.obtainMessage(666, 0, position, topics).sendToTarget();
        }
    }
