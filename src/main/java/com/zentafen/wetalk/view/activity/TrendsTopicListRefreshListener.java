/*
 * Handles load-more on the topic list. It stops the "loadmore" thread and prepares the list, then
 * requests the recommend list when online. Offline, it shows a no-network toast and ends load-more
 * after 200 ms through TrendsTopicListRetryRunnable.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.os.Handler;

import com.zentafen.wetalk.api.NetworkChecker;
import com.zentafen.wetalk.api.RequestFactory;

import others.view.RefreshListView;

class TrendsTopicListRefreshListener implements RefreshListView.RefreshListener
{
    final TrendsTopicListActivity activity;

    TrendsTopicListRefreshListener(TrendsTopicListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadMore()
    {
        this.activity.stopRunThread("loadmore");
        this.activity.listView.prepareLoadMore();
        if(NetworkChecker.isConnected(this.activity.getThis())) {
            RequestFactory.getRecommendList(1)
                    .execute(this.activity.getThis(), 10, "refresh");
        } else {
            (new Handler()).postDelayed(new TrendsTopicListRetryRunnable(this), 200L);
            this.activity.showCenterToast(this.activity.getString(R.string.network_none));
        }

    }
}
