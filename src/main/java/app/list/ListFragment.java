/*
 * An abstract fragment that shows server pages in a RefreshListView; subclasses supply the layout
 * ids, adapter, request creation and parsing. onCreateView wires the views and, when the fragment
 * was built with an adapter, calls loadData. loadData either goes through CacheLoader and
 * PageHandler or sends the first request as action 1. The refresh and load-more listeners send
 * requests tagged with action numbers. successHC replaces, appends or prepends the adapter's pages
 * by action, and onPageLoaded then decides whether load-more stays available.
 */
package app.list;

import com.zentafen.wetalk.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import common.util.Logger;

import others.base.BaseFragment;
import others.base.PageAdapter;
import others.base.bean.PageList;
import others.view.RefreshListView;

import com.zentafen.wetalk.api.NetworkChecker;

public abstract class ListFragment<T> extends BaseFragment {
    public View rootView;
    public RefreshListView listView;
    public TextView emptyText;
    public PageAdapter<T> adapter;

    /**
     * LoadMoreListener sends this value as the action number, so 2 takes the replace branch of
     * successHC.
     */
    public int pageSize = 2;
    Handler handler = new PageHandler(this, Looper.getMainLooper());
    /**
     * Pull-to-refresh goes to LoadMoreListener, which requests a replacement page; reaching the
     * list end goes to RefreshListener, which requests action 3.
     */
    public RefreshListView.OnRefreshListener refreshListener = new LoadMoreListener(this);
    RefreshListView.OnLoadListener loadListener = new RefreshListener(this);

    /**
     * When true, onCreateView calls loadData with the constructor's adapter and cacheKey; both
     * adapter constructors set it.
     */
    public boolean loadFromCache = false;
    String cacheKey;
    /** The page the latest request asked for. */
    String currentPage;

    public PageAdapter<T> getAdapter() {
        return this.adapter;
    }

    public void initListView() {
        Logger.log("initList", "initList");
        this.listView.reset();
        this.listView.setOnRefreshListener(this.refreshListener);
        this.listView.setCanRefresh(true);
        this.listView.setCanLoadMore(false);
    }

    public abstract int getLayoutId();

    public abstract int getListViewId();

    public abstract int getEmptyViewId();

    public abstract PageList<T> parsePageList(ApiResponse response);

    public void onLoadStart() {
    }

    public void onLoadEnd() {
    }

    public void onRefreshDone() {
    }

    public void onDataLoaded() {
    }

    private void initViews() {
    }

    public abstract HttpRequest createRequest(String action);

    public void initAdapter() {
    }

    /**
     * Stops both indicators so that no spinner stays up when a request ends without a result.
     */
    @Override
    public void nullResultHC(int action) {
        super.nullResultHC(action);
        this.listView.finishRefresh();
        this.listView.finishLoadMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass ids must resolve in the inflated layout; listView has to be found before
        // initListView and loadData use it.
        this.rootView = inflater.inflate(this.getLayoutId(), container, false);
        this.listView = (RefreshListView)this.rootView.findViewById(this.getListViewId());
        this.emptyText = (TextView)this.rootView.findViewById(this.getEmptyViewId());
        this.initViews();
        this.initAdapter();
        this.listView.setAdapter(this.adapter);
        this.initListView();
        if (this.loadFromCache) {
            this.loadData(this.adapter, this.cacheKey);
        }

        return this.rootView;
    }

    // actions 1 and 2 replace the list, 3 appends the next page
    @Override
    public void successHC(ApiResponse response, int action) {
        PageList pageList;
        switch(action) {
            case 1:
            case 2:
                // A ret of 0 in the JSON body means success; otherwise the server's msg is shown
                // as a toast and the list is left as it was.
                if (response.getJson().optInt("ret") == 0) {
                    pageList = this.parsePageList(response);
                    this.onBeforeLoad();
                    this.adapter.refreshPages(pageList);
                    this.onPageLoaded(pageList);
                    this.onRefreshDone();
                    this.onDataLoaded();
                } else {
                    this.showToast(response.getString("msg"));
                }
                return;
            case 3:
                this.handleLoadMore(response);
                Logger.log("加载", "" + response.getJson().toString());
                this.onLoadEnd();
                return;
            case 4:
            default:
                return;
            // Merges through prependPages instead of refreshPages, and skips onBeforeLoad.
            case 5:
                if (response.getJson().optInt("ret") == 0) {
                    pageList = this.parsePageList(response);
                    this.adapter.prependPages(pageList);
                    this.onPageLoaded(pageList);
                    this.onRefreshDone();
                    this.onDataLoaded();
                } else {
                    this.showToast(response.getString("msg"));
                }
        }

    }

    /**
     * Keeps load-more enabled only while the appended page reports more.
     */
    private void handleLoadMore(ApiResponse response) {
        PageList pageList = this.parsePageList(response);
        this.adapter.appendPages(pageList);
        this.listView.finishLoadMore();
        if (pageList.hasMore()) {
            this.listView.setOnLoadListener(this.loadListener);
        } else {
            this.listView.setCanLoadMore(false);
        }

    }

    /**
     * With a cache key, the cached page is read first and PageHandler decides what to request.
     * Without one, action 1 is requested at once; when offline, the refresh indicator is ended
     * after 200 ms and a toast is shown.
     */
    public void loadData(PageAdapter<T> adapter, String cacheKey) {
        this.adapter = adapter;
        this.cacheKey = cacheKey;
        this.listView.setAdapter(adapter);
        if (this.cacheKey != null) {
            (new CacheLoader(this)).start(this, "getCache");
        } else {
            this.onLoadStart();
            if(NetworkChecker.isConnected(this.getActivity())) {
                this.requestData(adapter.getCacheKey(), "refresh", 1);
            } else {
                new Handler().postDelayed(new RefreshRunnable(this), 200L);
                Logger.log("cccccccccccccccccccc","cccccccccccccccccc");
                this.showCenterToast(this.getString(R.string.network_none));
            }
        }
    }

    public ListFragment(PageAdapter<T> adapter) {
        this.loadFromCache = true;
        this.adapter = adapter;
    }

    public ListFragment(PageAdapter<T> adapter, String cacheKey) {
        this.loadFromCache = true;
        this.adapter = adapter;
        this.cacheKey = cacheKey;
    }

    public void onBeforeLoad() {
    }

    public void setCurrentPage(String page) {
        this.currentPage = page;
    }

    /**
     * Runs after each successful replace or prepend; a page without more disables load-more, so
     * the list end stops triggering RefreshListener.
     */
    public void onPageLoaded(PageList<T> pagelist) {
        this.listView.finishRefresh();
        if (pagelist.hasMore()) {
            this.listView.setOnLoadListener(this.loadListener);
            this.listView.setCanLoadMore(true);
        } else {
            this.listView.setCanLoadMore(false);
        }

        this.listView.setCanRefresh(true);
    }

    /**
     * The first argument reaches createRequest as its action string, and callers pass the
     * adapter's cache key or its prefix. The tag matches what the listeners pass to stopRunThread,
     * and the action number is what successHC switches on.
     */
    public void requestData(String cacheKey, String tag, int action) {
        this.createRequest(cacheKey).send(this, action, this, tag);
    }

    /**
     * Leaves loadFromCache false, so nothing loads until loadData is called.
     */
    public ListFragment() {

    }
}
