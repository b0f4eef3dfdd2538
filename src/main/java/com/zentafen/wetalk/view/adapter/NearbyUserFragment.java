/*
 * Shows recommended users in a paged list built on ListFragment. It supplies the layout and view
 * ids, a request for each page, and a parser that reads the response as a time-mark page of users.
 * A header layout is added to the list after the base adapter is set up. A preference flag
 * triggers one list refresh when the fragment resumes.
 */
package com.zentafen.wetalk.view.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

import app.list.ListFragment;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import common.util.Preferences;
import others.base.PageAdapter;
import others.base.bean.PageList;

/**
 * @describe 用户附近
 */
@SuppressLint("ValidFragment")
public class NearbyUserFragment extends ListFragment<User> {

	public NearbyUserFragment(PageAdapter<User> adapter, String apiName) {
		super(adapter, apiName);
	}

	@Override
	public PageList<User> parsePageList(ApiResponse response) {
		return ApiJsonParser.parseUserPageByTimeMark(response.getJson());
	}

	@Override
	public void initAdapter() {
		super.initAdapter();
		// Added after super.initAdapter so the list view already exists; the header is inflated
		// without a parent.
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.nearby_list_motion_ad, null);
		listView.addHeaderView(headerView);
	}

	@Override
	public HttpRequest createRequest(String pageNum) {
		User currentUser = BaseApplication.currentUser;
		Integer oppositionSex;
		// Asks for the other sex: 0 gives 1, 1 gives 0, and anything else, including null or no
		// logged-in user (treated as 2), gives 2.
		Integer sex = (currentUser == null ? 2 : currentUser.getSex());
		if (sex != null && sex == 0) {
			oppositionSex = 1;
		} else {
			if (sex != null && sex == 1) {
				oppositionSex = 0;
			} else {
				oppositionSex = 2;
			}
		}
		// pageNum must be a decimal number, or Long.parseLong throws NumberFormatException.
		return RequestFactory.getRecommendUsers(Long.parseLong(pageNum), oppositionSex, 0, -1, 0, 0);
	}

	@Override
	public void onBeforeLoad() {
		super.onBeforeLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Preferences.getBoolean("BuyVipSuccessOfNearby")) {
			// The flag is reset before refreshing, so each time it is set causes only one refresh.
			Preferences.putBoolean("BuyVipSuccessOfNearby", false);
			listView.refresh();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_nearby_user;
	}

	@Override
	public int getListViewId() {
		return R.id.fragment_nearby_user_listview;
	}

	@Override
	public int getEmptyViewId() {
		return R.id.fragment_nearby_user_empty;
	}  
}
