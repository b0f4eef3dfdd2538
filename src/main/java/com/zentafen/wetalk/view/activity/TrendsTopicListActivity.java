/*
 * Topic list in a pull-to-refresh RefreshListView. On create it shows any TopicList cached under
 * "home_title_topics", then requests page 1 with request code 10. In successHC, code 10 replaces
 * the data and re-caches it, while code 11 appends a further page. After each load, load-more
 * stays enabled only while the list reports hasNext.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Topic;
import com.zentafen.wetalk.bean.TopicList;
import com.zentafen.wetalk.custom.EmptyStateView;
import com.zentafen.wetalk.view.adapter.TopicAdapter;

import core.net.http.ApiResponse;
import common.util.ObjectCache;

import org.json.JSONObject;

import others.view.RefreshListView;

public class TrendsTopicListActivity extends WetalkBaseActivity {

    private TopicAdapter adapter;
    private TextView emptyView;
    private EmptyStateView errorView;
    RefreshListView listView;
    Topic topic;
    /**
     * Replaced wholesale by the cached copy and on refresh; extended in place on load more.
     */
    TopicList topicList = new TopicList();
    private ObjectCache<TopicList> topicCache;
    /**
     * Checked in loadCachedTopics; onCreate sets it true just before that call, so the network
     * refresh runs.
     */
    private boolean shouldRefresh;
    private Handler handler = new TrendsTopicHandler(this);

    public RefreshListView.RefreshListener refreshListener = new TrendsTopicListRefreshListener(this);
    RefreshListView.OnLoadListener loadMoreListener = new TrendsTopicRefreshListener(this);


    /**
     * Runs after a page is appended; keeps the load listener while more pages exist and otherwise
     * disables load more.
     */
    private void onLoadMoreDone() {
        adapter.setTopics(topicList.getList());
        listView.onLoadMoreComplete();
        if (topicList.isHasNext()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Unlike onLoadMoreDone, this turns load more back on explicitly, because setupRefreshMode
     * starts with it off.
     */
    private void onRefreshDone() {
        adapter.setTopics(topicList.getList());
        listView.onRefreshComplete();
        if (topicList.isHasNext()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    /**
     * Initial state: refresh is enabled, and load more is off with no listener until the first
     * refresh reports hasNext.
     */
    private void setupRefreshMode() {
        listView.reset();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    private void initErrorView() {
        errorView = new EmptyStateView(this, findViewById(R.id.progress_container));
        errorView.setIconAndText(Integer.valueOf(R.drawable.load_failure), getString(R.string.load_failure));
        errorView.actionView.setOnClickListener(new TrendsTopicListCloseListener(this));
    }

    /**
     * Shows cached topics first, so the list has content while the page-1 request is in flight.
     */
    private void loadCachedTopics() {
        topicCache = new ObjectCache<TopicList>();
        topicList = topicCache.load("home_title_topics");
        if (topicList != null) {
            adapter.setTopics(topicList.getList());
        }
        if (!shouldRefresh) {
            return;
        }
        // The response comes back to successHC under request code 10.
        RequestFactory.getRecommendList(1).execute(getThis(), 10, "refresh");
    }

    private void initView() {
        listView = (RefreshListView) findViewById(R.id.new_friend_progressbar);
        emptyView = (TextView)findViewById(R.id.empty_view);
        emptyView.setText(R.string.empty_tag);
        setupRefreshMode();
        // The adapter starts from the initial empty TopicList; later data reaches it only through
        // setTopics.
        adapter = new TopicAdapter(this, topicList.getList(), handler);
        listView.setAdapter(adapter);
    }

    @Override
    public void nullResultHC(int requestCode) {
        super.nullResultHC(requestCode);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends_topic_list);
        initErrorView();
        initView();
        shouldRefresh = true;
        loadCachedTopics();
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        super.successHC(response, requestCode);
        JSONObject resultObject = response.getJson();
        if (requestCode == 10) {
            if (resultObject.optInt("ret") == 0) {
                topicList = ApiJsonParser.parseTopicList(response.getJson());
                dismissDialog();
                onRefreshDone();
                // Caches the fresh page-1 list so the next launch can show it before its own
                // request finishes.
                ObjectCache.save("home_title_topics", topicList);
            } else {
                showToast(resultObject.optString("msg"));
                dismissDialog();
                listView.onRefreshComplete();
            }
        } else if (requestCode == 11) {
            if (resultObject.optInt("ret") == 0) {
                TopicList topicList = ApiJsonParser.parseTopicList(response.getJson());
                // The empty view reflects only this page, so an empty later page shows it even
                // when earlier topics are listed.
                emptyView.setVisibility(topicList.getList().isEmpty() ? View.VISIBLE : View.GONE);
                // Appends into the existing list and copies the paging state so the next request
                // continues from the new page.
                this.topicList.getList().addAll(topicList.getList());
                this.topicList.setHasNext(topicList.isHasNext());
                this.topicList.setNextPage(topicList.getNextPage());
                onLoadMoreDone();
            } else {
                showToast(resultObject.optString("msg"));
                listView.onLoadMoreComplete();
            }
        }
    }
}
