/*
 * On message 100, takes the Topic from obj, saves its id and content to preferences, then opens
 * TrendsTopicActivity; other codes are ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Message;

import com.zentafen.wetalk.bean.Topic;

import common.util.Preferences;

class TrendsTopicHandler extends Handler
{
    final TrendsTopicListActivity activity;

    TrendsTopicHandler(TrendsTopicListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(message.what == 100)
        {
            // obj must be a Topic with a non-null id, or the cast or longValue call throws.
            this.activity.topic = (Topic)message.obj;
            Preferences.putLong("newhome_topicsId", this.activity.topic.getTopicID().longValue());
            Preferences.putString("newhome_topic_content", this.activity.topic.getTopicContent());
            this.activity.jump(TrendsTopicActivity.class);
        }

    }
}
