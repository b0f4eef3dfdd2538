/*
 * A paged list of appointment messages, fetched for the stored user id and showAll flag. The base
 * list fragment asks createRequest for each page. It hands the response to parsePageList and then
 * calls onDataLoaded to show or hide the empty text.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.AppointmentMessage;

import app.list.ListFragment;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import others.base.PageAdapter;
import others.base.bean.PageList;

/**
 * 约会数据列表
 */
@SuppressLint("ValidFragment")
public class AppointmentListFragment extends ListFragment<AppointmentMessage> {

    /**
     * The last parsed page, stored here as well as returned to the base class.
     */
    private PageList<AppointmentMessage> appointmentPage;
    private Long userId;
    private boolean showAll = false;


    public AppointmentListFragment(PageAdapter<AppointmentMessage> adapter, String tag, Long userId, boolean showAll) {
        super(adapter, tag);
        this.userId = userId;
        this.showAll = showAll;

    }

    @Override
    public PageList<AppointmentMessage> parsePageList(ApiResponse response) {
        appointmentPage = ApiJsonParser.parseDateMessagePage(response.getJson());
        return appointmentPage;
    }

    @Override
    public void onDataLoaded() {
        // If the adapter's page list has zero items, the empty text shows the no_nearby_person
        // message; one or more items hide it.
        if(getAdapter().getPageList().getCount() == 0){
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.no_nearby_person));
        }else{
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public HttpRequest createRequest(String page) {
        // Page "0" is sent as "1", so the first request and a request for page 1 ask for the same
        // page. Every other page string is passed on unchanged.
        if ("0".equals(page))
            return RequestFactory.getNearbyPersons("1", userId, showAll);
        else
            return RequestFactory.getNearbyPersons(page, userId, showAll);
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        // Adds nothing to the base response handling.
        super.successHC(response, requestCode);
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
