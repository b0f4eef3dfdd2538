/*
 * Fills in the ListFragment hooks for a topics list. The request comes from getRecommendList with
 * the type parsed as an int, each response is parsed into a topics page, and the layout, list and
 * empty-view ids are fixed.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Topics;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import app.list.ListFragment;

import others.base.PageAdapter;
import others.base.bean.PageList;

@SuppressLint("ValidFragment")
public class TopicsListFragment extends ListFragment<Topics> {
    private PageList<Topics> topicPage;

    @SuppressLint("ValidFragment")
    public TopicsListFragment(PageAdapter<Topics> adapter, String type) {
        super(adapter, type);
    }

    @Override
    public PageList<Topics> parsePageList(ApiResponse r) {
        // The most recently parsed page is also kept in topicPage.
        topicPage = ApiJsonParser.parseTopicsPage(r.getJson());
        return topicPage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ptr_layout;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.list_empty_view;
    }

    @Override
    public int getListViewId() {
        return R.id.list_view;
    }

    @Override
    public HttpRequest createRequest(String type) {
        // type must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException.
        return RequestFactory.getRecommendList(Integer.parseInt(type));
    }

}
