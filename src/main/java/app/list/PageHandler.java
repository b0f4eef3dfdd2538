/*
 * A main-looper handler that receives the cached PageList from CacheLoader. A non-empty page is
 * shown at once and then refreshed from the network as action 1. A null or empty page counts as no
 * cache: the same request starts only when connected, and otherwise a toast is shown and the
 * refresh indicator ends after 200 ms.
 */
package app.list;

import com.zentafen.wetalk.R;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import common.util.Logger;

import others.base.bean.PageList;

import com.zentafen.wetalk.api.NetworkChecker;

class PageHandler extends Handler {
    final ListFragment fragment;

    PageHandler(ListFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    // receives the page read from the cache; refreshes from the network either way
    @Override
    public void handleMessage(Message message) {
        // Every message is read as a cache result; CacheLoader sends it with what 1313.
        PageList cachedPage = (PageList)message.obj;
        if (cachedPage != null && cachedPage.getList() != null && cachedPage.getList().size() > 0) {
            Logger.log("取缓存", "取缓存");
            this.fragment.adapter.getPageList().setData(cachedPage);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.requestData(this.fragment.adapter.getCacheKey(), "refresh", 1);
        } else {
            this.fragment.onLoadStart();
            if(NetworkChecker.isConnected(this.fragment.getActivity())) {
                this.fragment.requestData(this.fragment.adapter.getCacheKey(), "refresh", 1);
            } else {
                new Handler().postDelayed(new ResetRefreshRunnable(this), 200L);
                this.fragment.showCenterToast(this.fragment.getString(R.string.network_none));
            }
        }
    }
}
