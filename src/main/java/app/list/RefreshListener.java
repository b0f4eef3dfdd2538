/*
 * Handles reaching the list end. It calls stopRunThread with the refresh tag, closes the refresh
 * indicator and requests the next page as action 3 with the adapter's cache key prefix. When
 * offline, it shows a toast and ends the load-more indicator after 200 ms.
 */
package app.list;

import com.zentafen.wetalk.R;
import android.os.Handler;

import others.view.RefreshListView;

import com.zentafen.wetalk.api.NetworkChecker;

class RefreshListener implements RefreshListView.OnLoadListener {
    final ListFragment fragment;

    RefreshListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        this.fragment.stopRunThread("refresh");
        this.fragment.listView.finishRefresh();
        if(NetworkChecker.isConnected(this.fragment.getActivity())) {
            this.fragment.requestData(this.fragment.adapter.getCacheKeyPrefix(), "loadmore", 3);
        } else {
            new Handler().postDelayed(new LoadStopRunnable(this), 200L);
            this.fragment.showCenterToast(this.fragment.getString(R.string.network_none));
        }

    }
}
