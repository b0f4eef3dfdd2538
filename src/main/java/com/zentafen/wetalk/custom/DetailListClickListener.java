/*
 * Footer click that starts a load-more in DetailListView. It runs only when load-more is enabled
 * and no load is in progress; with refresh enabled, it also waits until refreshState is not 2.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class DetailListClickListener implements View.OnClickListener {
    private final DetailListView list;
    DetailListClickListener(DetailListView list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        if (!list.loadMoreEnabled) {
            return;
        }
        if (list.refreshEnabled) {
            if (list.loadMoreState != 1 && list.refreshState != 2) {
                // The state is set to 1 before startLoadMore, so repeated clicks are ignored until
                // the state is reset elsewhere.
                list.loadMoreState = 1;
                list.startLoadMore();
            }
        } else if (list.loadMoreState != 1) {
            list.loadMoreState = 1;
            list.startLoadMore();
        }
    }
}
