/*
 * Handles a pull-to-refresh. It stops the thread tagged "refresh", ends the refresh state, and if
 * online requests picture page nextPicPage with token 113 and tag "loadmore". Offline, it posts
 * VideoRefreshStopTask after 200 ms and shows a retry toast.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.os.Handler;

import com.zentafen.wetalk.api.NetworkChecker;
import com.zentafen.wetalk.api.RequestFactory;

import others.view.RefreshListView;

class VideoRefreshListener implements RefreshListView.LoadMoreListener {
    final VideoAndPhotoActivity activity;
    VideoRefreshListener(VideoAndPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.stopRunThread("refresh");
        activity.listView.onRefreshComplete();
        if (NetworkChecker.isNetworkAvailable(activity)) {
            RequestFactory.getPersonPics(activity.userId, activity.nextPicPage).execute(activity.getThis(), 113, "loadmore");
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new VideoRefreshStopTask(this), 200);
            activity.showToast(activity.getString(R.string.network_error_retry));
        }
    }
}
