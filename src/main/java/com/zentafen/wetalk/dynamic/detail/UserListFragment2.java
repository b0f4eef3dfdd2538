/*
 * Paged user search results, filtered by an age range and a location, that tell a UserListCallback
 * whether any results exist. The base list fragment builds requests with createRequest, parses
 * them with parsePageList, and then calls onDataLoaded. An empty list, a null result and an error
 * response each report onEmptyData; a non-empty list reports onHasData.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

import app.list.ListFragment;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import org.json.JSONObject;

import others.base.PageAdapter;
import others.base.bean.PageList;

@SuppressLint("ValidFragment")
public class UserListFragment2 extends ListFragment<User> {

    private PageList<User> userPage;
    private int minAge;
    private int maxAge;
    private String location;
    /**
     * Must not be null, because every load outcome calls it.
     */
    private UserListCallback callback;

    @SuppressLint("ValidFragment")
    public UserListFragment2(PageAdapter<User> adapter, int minAge, int maxAge, String location, UserListCallback callback) {
        super(adapter);
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.location = location;
        this.callback = callback;
    }

    @Override
    public PageList<User> parsePageList(ApiResponse response) {
        userPage = ApiJsonParser.parsePersonPage(response.getJson());
        return userPage;
    }

    @Override
    public void onDataLoaded() {
        hideLoading();
        // onEmptyData fires when the adapter's page list has no items; onHasData fires otherwise.
        if (getAdapter().getPageList().getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_content_text);
            callback.onEmptyData();
        } else {
            emptyText.setVisibility(View.GONE);
            callback.onHasData();
        }
    }


    @Override
    public HttpRequest createRequest(String page) {
        // Page "0" sends a null cursor for the first page. Any other page must parse as a long;
        // for example, "42" becomes 42L, and text that is not a number makes Long.valueOf throw
        // NumberFormatException.
        if (page.equals("0")) {
            return RequestFactory.searchUsers(null, minAge, maxAge, location);
        } else {
            return RequestFactory.searchUsers(Long.valueOf(page), minAge, maxAge, location);
        }
    }

    @Override
    public void nullResultHC(int requestCode) {
        // The base handling runs first, and then the callback is told there is no data.
        super.nullResultHC(requestCode);
        callback.onEmptyData();
    }

    @Override
    public void handleErrorResponse(int code, JSONObject data, int requestCode) {
        super.handleErrorResponse(code, data, requestCode);
        callback.onEmptyData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_user_list;
    }

    @Override
    public int getListViewId() {
        return R.id.search_listview;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.search_empty_text;
    }

    /**
     * Implemented by the host to react when results are present or absent.
     */
    public interface UserListCallback{
        void onHasData();

        void onEmptyData();
    }
}
