package com.zentafen.wetalk.view.activity;

import others.view.RefreshListView;

class WantGoToRefreshListener implements RefreshListView.OnRefreshListener {
    final WantGoToActivity activity;

    WantGoToRefreshListener(WantGoToActivity wantgotoactivity)
    {
        activity = wantgotoactivity;
    }

    @Override
    public void onRefresh()
    {
        // The old "refresh" run is stopped and the list reset before a new request uses the
        // activity's current personId and page one.
        activity.stopRunThread("refresh");
        activity.listView.reset();
        activity.requestRankList(activity.personId, 1, 444);
    }
}
