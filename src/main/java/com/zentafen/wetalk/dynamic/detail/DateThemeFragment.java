package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.R;
import android.annotation.SuppressLint;

import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.DateTheme;

import app.list.ListFragment;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import others.base.PageAdapter;
import others.base.bean.PageList;

@SuppressLint({"ValidFragment"})
public class DateThemeFragment extends ListFragment<DateTheme> {
    private PageList<DateTheme> themePage;

    @SuppressLint({"ValidFragment"})
    public DateThemeFragment(PageAdapter<DateTheme> pageAdapter, String tag) {
        super(pageAdapter, tag);
    }

    @Override
    public PageList<DateTheme> parsePageList(ApiResponse response) {
        this.themePage = ApiJsonParser.parseDateThemePage(response.getJson());
        return this.themePage;
    }

    @Override
    public HttpRequest createRequest(String page) {
        return RequestFactory.getDateThemeList(Integer.parseInt(page));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_date_theme;
    }

    @Override
    public int getListViewId() {
        return R.id.date_theme_list;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.date_theme_empty;
    }
}
