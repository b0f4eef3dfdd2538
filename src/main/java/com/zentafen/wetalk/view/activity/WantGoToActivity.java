/*
 * Lists want-go entries for a person, by default the signed-in user, in a pull-to-refresh list
 * backed by one Vector. For the user's own list a cached copy shows at once, and WantGoToRunnable
 * runs 500 ms later. Responses with code 444 replace the list (and cache it for the user's own
 * list), and responses with code 445 append the next page. A position that another screen stores
 * under wantGoPositiob is removed on resume. Without a signed-in user the activity hands off to
 * ActivityNavigator and finishes.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.WantGo;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.adapter.WantGoAdapter;

import core.net.http.ApiResponse;
import common.util.ObjectCache;
import common.util.Preferences;

import java.util.Vector;

import org.json.JSONObject;

import others.view.RefreshListView;

public class WantGoToActivity extends WetalkBaseActivity {

	RefreshListView listView;
	private WantGoAdapter wantGoAdapter;

	private TextView emptyView;

	private TextView titleView;

	/**
	 * Shared with the adapter; the cache or a 444 response replaces it, a 445 response appends to
	 * it, and onResume trims it.
	 */
	private Vector<WantGo> wantGos = new Vector<WantGo>();

	/**
	 * Next page to load, set by updatePaging from the response's page.
	 */
	int nextPage = 1;

	Handler uiHandler = new WantGoToHandler(WantGoToActivity.this,
			Looper.getMainLooper());

	long personId;

	private void initHeader() {

		titleView = (TextView) this.findViewById(R.id.title_view);
		LinearLayout backView = (LinearLayout) this.findViewById(R.id.back_view);
		backView.setOnClickListener(new WantGoToCloseListener(this));

		emptyView = (TextView) this.findViewById(R.id.empty_view);

	}

	private void initList() {
		listView = (RefreshListView) this.findViewById(R.id.chat_contact_list);
		listView.resetState();
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(true);

		wantGoAdapter = new WantGoAdapter(getThis(), this.wantGos, uiHandler);
		listView.setAdapter(wantGoAdapter);
	}

	@Override
	public void nullResultHC(int reqcode) {
		// Stops both the refresh and load-more indicators when a request returns no result.
		super.nullResultHC(reqcode);
		listView.completeRefresh();
		listView.completeLoadMore();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wantgo_list);

		// Without a user, hands off and returns early so that no views or requests are set up.
		if (BaseApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getThis(),
					WantGoToActivity.class);
			this.finish();
			return;
		}
		// -1 means nothing to remove; onResume reads this key.
		Preferences.putInt("wantGoPositiob", -1);

		initList();
		initHeader();

		Intent intent = getIntent();
		// personId defaults to the user's own id and sex to 1; sex 0 picks the her title and any
		// other value the him title.
		personId = intent.getLongExtra("wantgo_person_id",
				BaseApplication.getUserId());
		int sex = intent.getIntExtra("wantgo_sex", 1);
		if (personId == BaseApplication.getUserId()) {
			titleView.setText(R.string.i_want_go);
			ObjectCache<Vector<WantGo>> cache = new ObjectCache<Vector<WantGo>>();
			// Cache key myWantGoCache_ plus the id, the same key successHC writes for code 444.
			Vector<WantGo> cached = cache.get("myWantGoCache_"
					+ personId);
			if (cached != null && !cached.isEmpty()) {
				this.wantGos = cached;
				wantGoAdapter.updateWantGos(wantGos);
			}
		} else {
			if (sex == 0) {
				this.titleView.setText(R.string.want_go_to_her);
			} else {
				this.titleView.setText(R.string.want_go_to_him);
			}
		}
		uiHandler.postDelayed(new WantGoToRunnable(this), 500);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Drops the entry whose position another screen stored for removal.
		if (Preferences.getInt("wantGoPositiob") != -1) {
			// Only the user's own list is trimmed; for other lists the stored position stays set.
			if (personId == BaseApplication.getUserId()) {
				wantGos.remove(Preferences.getInt("wantGoPositiob"));
				wantGoAdapter.updateWantGos(wantGos);
				Preferences.putInt("wantGoPositiob", -1);
			}

		}

	}

	@Override
	public void successHC(ApiResponse resobj, int reqcode) {
		dismissDialog();

		JSONObject res = resobj.getJson();

		// Any non-zero ret shows the message and stops the indicators. Neither the list nor paging is touched.
		if (res.optInt("ret") != 0) {
			showToast("" + res.optString("msg"));
			listView.completeRefresh();
			listView.completeLoadMore();
		} else {

			// 444 replaces the whole list and updates the empty view, plus the cache for the
			// user's own list; 445 appends without touching the empty view.
			if (reqcode == 444) {
				updatePaging(res);
				listView.completeRefresh();

				wantGos = ApiJsonParser.parseWantGoList(res);

				wantGoAdapter.updateWantGos(wantGos);
				updateEmptyView(wantGos);

				if (personId == BaseApplication.getUserId()) {

					ObjectCache.put(
							"myWantGoCache_" + personId,
							wantGos);
				}

			} else if (reqcode == 445) {
				this.updatePaging(res);
				listView.completeLoadMore();
				Vector<WantGo> moreList = ApiJsonParser.parseWantGoList(res);
				this.wantGos.addAll(moreList);
				wantGoAdapter.updateWantGos(wantGos);
			}
		}
	}

	public RefreshListView.OnRefreshListener refreshListener = new WantGoToRefreshListener(this);

	RefreshListView.RefreshListener loadListener = new WantGoToLoadMoreListener(this);

	final void requestRankList(long personId, int page, int reqCode) {
		// Sends personId and page, and tags the request with rankList plus the code, for example
		// rankList445.
		core.net.http.HttpRequest getPersonPosts = RequestFactory.getPersonPosts(personId,
				page);
		getPersonPosts.send(getThis(), reqCode,
				"rankList" + reqCode);
	}

	private void updatePaging(JSONObject json) {
		// With has_next, page 2 sets nextPage to 3; without it, load-more is turned off, and only
		// initList turns it back on.
		if (json.optBoolean("has_next", false)) {
			nextPage = json.optInt("page") + 1;
			listView.setOnLoadListener(loadListener);

		} else {
			listView.setCanLoadMore(false);
		}
	}

	private void updateEmptyView(Vector<WantGo> users) {
		// The empty view shows no_want_go only when the list is empty.
		if (users.size() > 0) {
			this.emptyView.setVisibility(View.GONE);
		} else {
			this.emptyView.setText(R.string.no_want_go);
			this.emptyView.setVisibility(View.VISIBLE);
		}
	}

}
