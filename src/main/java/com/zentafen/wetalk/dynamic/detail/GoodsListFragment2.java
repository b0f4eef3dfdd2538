/*
 * A paged list of goods for one target user and goods type. The base list fragment builds each
 * request through createRequest and parses the reply with parsePageList. It then calls
 * onDataLoaded, which shows or hides the empty text.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Goods;

import app.list.ListFragment;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import others.base.PageAdapter;
import others.base.bean.PageList;

@SuppressLint("ValidFragment")
public class GoodsListFragment2 extends ListFragment<Goods> {

    /**
     * The most recent parsed page, kept here as well as returned.
     */
    private PageList<Goods> goodsPage;
    private Long targetUserId;
    private int goodsType;

    @SuppressLint("ValidFragment")
    public GoodsListFragment2(PageAdapter<Goods> adapter, Long targetUserId, int goodsType) {
        super(adapter);
        this.targetUserId = targetUserId;
        this.goodsType = goodsType;
    }


    @Override
    public PageList<Goods> parsePageList(ApiResponse response) {
        goodsPage = ApiJsonParser.parseClothesPage(response.getJson());
        return goodsPage;
    }

    @Override
    public void onDataLoaded() {
        // With no items, the empty text shows the not_wearing_clothes message; otherwise it is
        // hidden.
        if (getAdapter().getPageList().getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.not_wearing_clothes);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public HttpRequest createRequest(String page) {
        // Page "0" is passed as 0, not remapped as in the other list fragments here. A page string
        // that is not a decimal integer makes Integer.parseInt throw NumberFormatException.
        int intPage = Integer.parseInt(page);
        return RequestFactory.getUserListByCategory(intPage, targetUserId, goodsType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_list;
    }

    @Override
    public int getListViewId() {
        return R.id.goods_listview;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.goods_empty_text;
    }
}
