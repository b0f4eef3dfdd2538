/*
 * Handles a load-more gesture. It stops the thread tagged "loadmore", ends the list's load-more
 * state, and if the network is up requests picture page 0 with token 112 and tag "refresh".
 * Offline, it posts RefreshRunnable after 200 ms and shows a retry toast.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.os.Handler;

import com.zentafen.wetalk.api.NetworkChecker;
import com.zentafen.wetalk.api.RequestFactory;

import others.view.RefreshListView;

class VideoLoadMoreListener implements RefreshListView.RefreshListener {
    final VideoAndPhotoActivity activity;
    VideoLoadMoreListener(VideoAndPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.stopRunThread("loadmore");
        // Completion is signalled before the request, so the list leaves its loading state
        // straight away, online or not.
        activity.listView.onLoadMoreComplete();
        if (NetworkChecker.isNetworkAvailable(activity)) {
            RequestFactory.getPersonPics(activity.userId, 0).execute(activity.getThis(), 112, "refresh");
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new RefreshRunnable(this), 200);
            activity.showToast(activity.getString(R.string.network_error_retry));
        }
    }
}
