/*
 * When a pushed topic is tapped, saves its id and content to Preferences and opens
 * TrendsTopicActivity from the adapter's context.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.bean.DynamicTopicPush;
import com.zentafen.wetalk.view.activity.TrendsTopicActivity;

import common.util.Preferences;

class TopicClickListener implements View.OnClickListener {

        final DynamicTopicPush topicPush;
        final DynamicAdapter owner;

        TopicClickListener(DynamicAdapter owner, DynamicTopicPush topicPush) {
            this.owner = owner;
            this.topicPush = topicPush;
        }

        @Override
        public void onClick(View v) {
            // Both values are written before the activity starts, because the Intent carries no
            // extras and the preference keys are the only data passed.
            Preferences.putLong(
                    "newhome_topicsId",
                    topicPush.getTopic_id());
            Preferences.putString(
                    "newhome_topic_content",
                    topicPush.getTopic_content());
            Intent id = new Intent(owner.context,
                    TrendsTopicActivity.class);
            owner.context.startActivity(id);
        }
    }
