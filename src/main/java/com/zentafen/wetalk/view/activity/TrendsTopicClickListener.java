package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.ActivityNavigator;

/**
 * Handles clicks on the topic screen. Back finishes. A tap on the content view scrolls the
 * fragment to the top, at most once per 500 ms, using extraId as the last accepted tap time. The
 * bottom bar sends logged-out users to login and logged-in users to PublishTrendsActivity with the
 * topic content.
 */
class TrendsTopicClickListener implements View.OnClickListener {
    final TrendsTopicActivity activity;

    TrendsTopicClickListener(TrendsTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topic_back:
                this.activity.finish();
                break;
            case R.id.view_content: {
                // ignore repeated taps within 500 ms
                long current = System.currentTimeMillis();
                if (Math.abs(current - this.activity.extraId) > 500) {
                    this.activity.extraId = current;
                    if (this.activity.fragment != null) {
                        this.activity.fragment.scrollToTop();
                    }
                }
                break;
            }
            case R.id.bottom_layout: {
                // Logged-out users go through ActivityNavigator with the "goBackOnlyFinish" flag,
                // and the method returns without opening the publish screen.
                if (BaseApplication.currentUser == null) {
                    ActivityNavigator.startActivityOrLoginWithFlag(this.activity.getThis(),
                            TrendsTopicActivity.class, "goBackOnlyFinish", true);
                    return;
                }
                // Passes "DynamicTopic" as the "PublishDynamic" value and the activity's
                // topicContent as "topic_content". The case then runs on into default, which only
                // breaks.
                this.activity.jump(PublishTrendsActivity.class, "PublishDynamic",
                        "DynamicTopic", "topic_content", this.activity.topicContent);
            }
            default:
                break;
        }
    }
}
