/*
 * Shows a paged grid of goods whose requests are chosen by BaseApplication.jumpMall: its type
 * selects the category, brand or special list call, and its value, this fragment's categoryId and
 * pageSize2 go into every request. Each response is parsed into a goods page, and after loading an
 * empty adapter shows a no-result text.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Goods;

import app.list.ListFragment;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import others.base.PageAdapter;
import others.base.bean.PageList;

/**
 * The only constructor takes arguments, which the ValidFragment lint check flags for fragments;
 * the warning is suppressed here.
 */
@SuppressLint("ValidFragment")
public class GoodsListFragment extends ListFragment<Goods> {

    private PageList<Goods> goodsPage;
    private int categoryId;

    /**
     * Page size sent with each request; the constructor always overwrites the initial 2.
     */
    private int pageSize2 = 2;

    public GoodsListFragment(PageAdapter<Goods> adapter, int categoryId, int pageSize2) {
        super(adapter);
        this.pageSize2 = pageSize2;
        this.categoryId = categoryId;
    }

    @Override
    public PageList<Goods> parsePageList(ApiResponse response) {
        goodsPage = ApiJsonParser.parseGoodsPage(response.getData());
        return goodsPage;
    }

    @Override
    public void onDataLoaded() {
        dismissLoadingDialog();
        if (getAdapter().getPageList().getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.latest_no_result_tip);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public HttpRequest createRequest(String page) {
        // The page string must be a decimal integer; Integer.valueOf throws NumberFormatException
        // otherwise.
        int pageNumber = Integer.valueOf(page);
        //商品分类类型(1.分类，2.品牌，3.专题)
        int type = BaseApplication.jumpMall.type;
        switch (type) {
            case 1:
                return RequestFactory.getCategoryList(BaseApplication.jumpMall.value, categoryId,pageSize2, pageNumber, 1);
            case 2:
                return RequestFactory.getBrandList(BaseApplication.jumpMall.value, categoryId,pageSize2, pageNumber, 1);
            case 3:
                return RequestFactory.getSpecialList(BaseApplication.jumpMall.value, categoryId,pageSize2, pageNumber, 1);
            // Any type other than 1, 2 or 3 also gets the special list request.
            default:
                return RequestFactory.getSpecialList(BaseApplication.jumpMall.value, categoryId,pageSize2, pageNumber, 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_random_goods_list;
    }

    @Override
    public int getListViewId() {
        return R.id.grid_view;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.empty_view;
    }
}
