/*
 * Reports a topic tap to the TopicAdapter handler as message 100, with arg1 0, arg2 the row
 * position and the Topic as the object.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Topic;

class TopicItemListener implements View.OnClickListener {

        final Topic topic;
        final int position;
        final TopicAdapter owner;

        TopicItemListener(TopicAdapter owner, int position, Topic topic) {
            this.owner = owner;
            this.position = position;
            this.topic = topic;
        }

        @Override
        public void onClick(View v) {
            owner.handler.obtainMessage(100, 0, position, topic).sendToTarget();
        }
    }
