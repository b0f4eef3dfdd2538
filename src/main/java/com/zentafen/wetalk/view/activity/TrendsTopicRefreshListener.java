/*
 * Load-more listener for the topic list. It calls stopRunThread with "refresh" and shows the
 * load-more state. It then either requests the next recommended page, answered under code 11 with
 * the tag "loadmore", or, when there is no network, ends the load-more after 200 ms and shows a
 * toast.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.os.Handler;

import com.zentafen.wetalk.api.NetworkChecker;
import com.zentafen.wetalk.api.RequestFactory;

import others.view.RefreshListView;

class TrendsTopicRefreshListener implements RefreshListView.RefreshListener {
    final TrendsTopicListActivity activity;

    TrendsTopicRefreshListener(TrendsTopicListActivity trendstopiclistactivity) {
        super();
        activity = trendstopiclistactivity;
    }

    @Override
    public void onLoadMore() {
        activity.stopRunThread("refresh");
        activity.listView.startLoadMore();
        if (NetworkChecker.isNetworkAvailable(activity.getThis())) {
            RequestFactory.getRecommendList(activity.topicList.getNextPage()).execute(activity.getThis(), 11, "loadmore");
        } else {
            (new Handler()).postDelayed(new RefreshStopRunnable(this), 200L);
            activity.showCenterToast(activity.getString(R.string.network_none));
        }
    }
}
