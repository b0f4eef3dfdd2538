/*
 * User search screen that holds the state its helper objects share: the keyword field, the tab,
 * result and no-result layouts, a PageList of users, a load callback, and one click listener for
 * all four close and back views. showHint and createAdapter are final package-visible methods. The
 * first toasts a network error, and the second wraps a page list in a UserListAdapter. Without a
 * logged-in user the screen finishes before any layout is set.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.dynamic.detail.UserListFragment2;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.adapter.UserListAdapter;

import others.base.PageAdapter;
import others.base.bean.PageList;

public class SearchUserIdOrNickNameActivity extends WetalkBaseActivity {

	EditText keywordEdit;
	LinearLayout tabLayout;
	RelativeLayout resultLayout;
	RelativeLayout noResultLayout;
	/**
	 * Starts empty and lives as long as the activity.
	 */
	PageList<User> users = new PageList<User>();
	UserListFragment2.UserListCallback loadCallback = new SearchUserCallback(this);
	View.OnClickListener clickListener = new SearchUserClickListener(this);

	/**
	 * Only defers to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no current user it passes this class to startActivityIfLoggedIn, finishes and
		// returns before setContentView. So initViews never runs and every view field stays null.
		if (BaseApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getThis(), SearchUserIdOrNickNameActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.activity_fragment_close);
		initViews();
	}

	private void initViews() {
		LinearLayout closeLayout = (LinearLayout) findViewById(R.id.fragment_close_label);
		closeLayout.setOnClickListener(clickListener);
		LinearLayout closeLabel = (LinearLayout) findViewById(R.id.search_close_button);
		closeLabel.setOnClickListener(clickListener);
		keywordEdit = (EditText) findViewById(R.id.search_uid_editText);
		tabLayout = (LinearLayout) findViewById(R.id.search_uid_tab_layout);
		resultLayout = (RelativeLayout) findViewById(R.id.search_uid_layout);
		LinearLayout backLabel = (LinearLayout) findViewById(R.id.search_back_button);
		backLabel.setOnClickListener(clickListener);
		noResultLayout = (RelativeLayout) findViewById(R.id.search_no_fruit);
		LinearLayout noBackLabel = (LinearLayout) findViewById(R.id.search_no_back_button);
		noBackLabel.setOnClickListener(clickListener);
	}

	/**
	 * Uses the application context, so the toast does not depend on this activity still being
	 * alive.
	 */
	final void showHint() {
		Toast.makeText(BaseApplication.getInstance(), 
					R.string.search_network_error_tip, Toast.LENGTH_LONG).show();
	}

	final PageAdapter<User> createAdapter(PageList<User> pageList) {
		return new UserListAdapter(getThis(), pageList);
	}
	
}
