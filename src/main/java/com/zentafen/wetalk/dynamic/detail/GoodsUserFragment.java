/*
 * Shows a paged list of users for a goods item, built from followUserWithGoods requests with
 * sourceId, the page string and the goods, and parsed with parsePersonPageWithFollow. After each
 * load it hides the loading dialog and initViews toggles the empty text.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.User;

import app.list.ListFragment;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import others.base.PageAdapter;
import others.base.bean.PageList;

@SuppressLint("ValidFragment")
public class GoodsUserFragment extends ListFragment<User> {

    /**
     * Boxed from the long constructor argument, so it is never null here.
     */
    private Long sourceId;
    private Goods goods;
    public GoodsUserFragment(PageAdapter<User> adapter, long sourceId, Goods goods) {
        super(adapter);
        this.sourceId = sourceId;
        this.goods = goods;
    }

    /**
     * This constructor passes a cache key to the base class and leaves goods null, so its requests
     * send a null goods.
     */
    public GoodsUserFragment(PageAdapter<User> adapter, long sourceId, String cacheKey) {
        super(adapter, cacheKey);
        this.sourceId = sourceId;
    }

    @Override
    public PageList<User> parsePageList(ApiResponse response) {
        PageList<User> pageList = ApiJsonParser.parsePersonPageWithFollow(response.getData());
        return pageList;
    }

    @Override
    public void onDataLoaded() {
        dismissLoadingDialog();
        initViews();
    }

    @Override
    public HttpRequest createRequest(String pageString) {
        return RequestFactory.followUserWithGoods(sourceId, pageString,goods);
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_pull_to_refresh_listview;
    }

    @Override
    public int getListViewId() {
        return R.id.list_view;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.empty_view;
    }

    /**
     * Shows the goods_no_user text when the adapter's page list is empty and hides it otherwise.
     */
    public void initViews() {
        if (getAdapter().getPageList().getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.goods_no_user));
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }
}
