/*
 * Finishes the topic list activity when its close view is tapped.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class TrendsTopicListCloseListener implements View.OnClickListener
{
    final TrendsTopicListActivity activity;

    TrendsTopicListCloseListener(TrendsTopicListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
