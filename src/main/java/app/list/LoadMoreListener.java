/*
 * Handles pull-to-refresh. It calls stopRunThread with the load-more tag and closes the load-more
 * indicator. It then requests a page with the fragment's pageSize as the action; when offline, it
 * shows a toast and ends the refresh indicator after 200 ms.
 */
package app.list;

import com.zentafen.wetalk.R;
import android.os.Handler;

import others.view.RefreshListView;

import com.zentafen.wetalk.api.NetworkChecker;

class LoadMoreListener implements RefreshListView.OnRefreshListener {
    final ListFragment fragment;

    LoadMoreListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.stopRunThread("loadmore");
        this.fragment.listView.finishLoadMore();
        if(NetworkChecker.isConnected(this.fragment.getActivity())) {
            this.fragment.requestData(this.fragment.adapter.getCacheKey(), "refresh", this.fragment.pageSize);
        } else {
            new Handler().postDelayed(new FinishLoadRunnable(this), 200L);
            this.fragment.showCenterToast(this.fragment.getString(R.string.network_none));
        }

    }
}
