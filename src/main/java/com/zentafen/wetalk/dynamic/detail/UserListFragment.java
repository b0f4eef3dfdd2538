/*
 * Shows a paged list of users, with the loading and paging done by ListFragment. createRequest
 * builds each page's request from the fixed userId and a keyword. parsePageList turns the response
 * JSON into a PageList of users. onDataLoaded closes the progress dialog and shows the empty text
 * when that list has no items.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import app.list.ListFragment;

import others.base.bean.PageList;
import others.base.PageAdapter;

/**
 * The lint check is suppressed because the only constructor takes arguments, so the framework
 * cannot re-create this fragment on its own.
 */
@SuppressLint("ValidFragment")
public class UserListFragment extends ListFragment<User> {
	/**
	 * Set only in the constructor and sent with every page request.
	 */
	private long userId;
	
	public UserListFragment(PageAdapter<User> adapter, long userId, String pageName) {
		super(adapter, pageName);
		this.userId = userId;
	}

	@Override
	public PageList<User> parsePageList(ApiResponse response) {
		return ApiJsonParser.parsePersonPageWithFollow(response.getJson());
	}

	@Override
	public void onDataLoaded() {
		dismissDialog();
		initViews();
	}

	@Override
	public HttpRequest createRequest(String keyword) {
		return RequestFactory.followUser(Long.valueOf(userId), keyword);
	}

	public void initViews() {
		// Checked after each load, so the empty text follows the latest list size.
		if (this.getAdapter().getPageList().size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(getString(R.string.home_recommend_empty));
		} else
			emptyText.setVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_list_base;
	}

	@Override
	public int getListViewId() {
		return R.id.list_view;
	}

	@Override
	public int getEmptyViewId() {
		return R.id.empty_view;
	}

}
