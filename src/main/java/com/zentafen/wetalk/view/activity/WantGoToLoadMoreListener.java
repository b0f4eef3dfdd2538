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
		// next page comes back under request code 445, which appends it.
		activity.stopRunThread("loadmore");
		activity.listView.startLoading();
		activity.requestRankList(activity.personId,
				activity.nextPage, 445);

	}
	
}
