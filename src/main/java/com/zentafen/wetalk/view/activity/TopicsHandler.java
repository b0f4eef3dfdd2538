/*
 * Handler for message code 666, whose obj is a Topics item. It stores the topic and the arg2
 * position on the activity, saves the topic id and content in Preferences, then opens the topic
 * trends screen.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Message;

import com.zentafen.wetalk.bean.Topics;

import common.util.Preferences;

class TopicsHandler extends Handler {

	final TopicsActivity activity;

	TopicsHandler(TopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 666) {
			activity.topic = (Topics) msg.obj;
			activity.position = msg.arg2;
			Preferences.put("newhome_topicsId",activity.topic.getTopic_id());
			Preferences.put("newhome_topic_content",activity.topic.getTopic_context());
			activity.jump(TrendsTopicActivity.class);
		}
	}

}
