package com.zentafen.wetalk.view.activity;

import others.view.RefreshListView;

class WantGoToLoadMoreListener implements RefreshListView.RefreshListener {

	final WantGoToActivity activity;

	WantGoToLoadMoreListener(WantGoToActivity wantgotoactivity) {
		activity = wantgotoactivity;
	}

	@Override
	public void onLoadMore() {
		// Stops the "loadmore" thread before starting a new load, so two loads do not overlap. The
		// result comes back under request code 444.
		activity.stopRunThread("loadmore");
		activity.listView.startLoading();
		activity.requestRankList(activity.personId,
				1, 444);

	}
	
}
