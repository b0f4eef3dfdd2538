/*
 * Starts publishing a post on a pushed topic. With no current user it goes through the navigator's
 * start-or-login call instead.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.DynamicTopicPush;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.PublishTrendsActivity;

class TopicPublishListener implements View.OnClickListener {
        final DynamicTopicPush topicPush;
        final DynamicAdapter owner;

        TopicPublishListener(DynamicAdapter owner, DynamicTopicPush topicPush) {
            this.owner = owner;
            this.topicPush = topicPush;
        }

        @Override
        public void onClick(View v) {
            if (BaseApplication.currentUser == null) {
                // This call gets MainActivityWetalk and the flag "goBackOnlyFinish" = true rather
                // than the publish screen.
                ActivityNavigator.startActivityOrLoginWithFlag(owner.context,
                        MainActivityWetalk.class, "goBackOnlyFinish", true);
            } else {
                Intent i = new Intent(owner.context,
                        PublishTrendsActivity.class);
                // The "PublishDynamic" extra is set to "DynamicTopic", and the topic text goes in
                // "topic_content" for PublishTrendsActivity.
                i.putExtra("PublishDynamic", "DynamicTopic");
                i.putExtra("topic_content", topicPush.getTopic_content());
                owner.context.startActivity(i);
            }
        }
    }
