/*
 * Ends the topic list's load-more state; it is posted after an offline load-more attempt.
 */
package com.zentafen.wetalk.view.activity;

class TrendsTopicListRetryRunnable implements Runnable
{
    final TrendsTopicListRefreshListener owner;

    TrendsTopicListRetryRunnable(TrendsTopicListRefreshListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.listView.finishLoadMore();
    }
}
