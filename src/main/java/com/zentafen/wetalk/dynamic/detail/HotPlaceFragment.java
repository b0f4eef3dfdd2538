/*
 * Shows one theme's list of places under a header made of the theme image and description.
 * requestData first reads the image URL and description cached for the theme id and draws the
 * header from them before the base fragment loads. parsePageList then replaces those fields with
 * the server's values. For request codes 1 and 2, successHC writes them back to the cache.
 * Load-more is turned off, so only pull-to-refresh reloads the list.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.HotPlace;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.SingleTheme;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.view.adapter.HotPlaceAdapter;

import app.list.ListFragment;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import common.util.Logger;
import common.util.ObjectCache;

import others.base.bean.PageList;

/**
 * 面向单个话题的列表
 */
public class HotPlaceFragment extends ListFragment<HotPlace> {

    private String themeId;
    private SingleTheme theme;
    private String themeImageUrl;
    private String themeDesc;
    private String themeTitle;
    private View headerView;
    private SimpleDraweeView themeImage;
    private TextView themeDescText;
    private ObjectCache<String> cache;
    private PhoneInfo phoneInfo;
    private int headerHeight;

    @SuppressLint("ValidFragment")
    public HotPlaceFragment(HotPlaceAdapter adapter, String themeId, String cacheKey) {
        super(adapter, cacheKey);
        this.themeId = themeId;
        phoneInfo = BaseApplication.phoneInfo;
        // The header height keeps a 450:720 ratio to the screen width. For example, a
        // 1080-pixel-wide screen gives 1080*450/720 = 675 pixels; integer division drops any
        // fraction.
        headerHeight = phoneInfo.screenW * 450 / 720;
    }


    @Override
    public PageList<HotPlace> parsePageList(ApiResponse response) {
        // The header fields are refreshed from the theme here, so the cache save in successHC
        // stores the server's values rather than the cached ones.
        theme = ApiJsonParser.parseSingleTheme(response.getJson());
        themeImageUrl = theme.getThemeTitleImg();
        themeDesc = theme.getThemeDesc();
        themeTitle = theme.getThemeTitle();
        return theme.getPageList();
    }

    @Override
    public void initAdapter() {

        // The header is inflated without a parent and its image height is set on its layout
        // params. This must run before onBeforeLoad, which uses themeImage and themeDescText.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.theme_header_layout, null);
        themeImage = headerView.findViewById(R.id.theme_header_image);
        themeImage.getLayoutParams().height = headerHeight;
        themeDescText = headerView.findViewById(R.id.theme_desc_text);

        listView.addHeaderView(headerView);
    }

    @Override
    public HttpRequest createRequest(String page) {
        return RequestFactory.getThemeList(Long.parseLong(themeId), Integer.parseInt(page));
    }

    @Override
    public void initListView() {
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
    }

    @Override
    public void onBeforeLoad() {
        // The image collapses to zero height only when both the URL and the description are empty.
        // If either is present, both the URL and the description are applied.
        if (TextUtils.isEmpty(themeImageUrl) && TextUtils.isEmpty(themeDesc)) {
            themeImage.getLayoutParams().height = 0;
        } else {

            themeImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(themeImageUrl)));
            Logger.log("refreshHeader", "" + themeTitle);

            // Two full-width spaces are put in front of the description as a paragraph indent.
            themeDescText.setText("　　" + themeDesc);
        }
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        // The loading indicator is hidden before the base class handles the response.
        hideLoading();
        super.successHC(response, requestCode);
        switch (requestCode) {
            case 1:
            case 2:
                // Request codes 1 and 2 save the header fields under keys built from the theme id,
                // which are the same keys requestData reads.
                ObjectCache.save("single_theme_img"+themeId, themeImageUrl);
                ObjectCache.save("single_theme_desc"+themeId, themeDesc);
                break;
        }
    }

    @Override
    public void requestData(String tag, String pageId, int requestType) {
        // The cached values are read before the request so the header can appear before the
        // response arrives. That early draw happens only when a cached image URL exists.
        cache = new ObjectCache<>();
        themeImageUrl = cache.get("single_theme_img"+themeId);
        themeDesc = cache.get("single_theme_desc"+themeId);
        if (!TextUtils.isEmpty(themeImageUrl)) {
            onBeforeLoad();
        }
        // The current page is set before the base class sends the request.
        setCurrentPage(pageId);

        super.requestData(tag, pageId, requestType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pull_refresh_list;
    }

    @Override
    public int getListViewId() {
        return R.id.listview;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.empty_text;
    }
}
