/*
 * Load-more callback for a DynamicDetailFragment. While the owner's dynamic reports more items, it
 * requests the batch after the dynamic's last id, with the owner handling the response under
 * request code 212. Otherwise it tells the comment list there is no more data.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;

import core.net.http.HttpRequest;

import com.zentafen.wetalk.custom.DetailListView;

import others.base.BaseFragment;

class DynamicLoadMoreListener implements DetailListView.OnLoadMoreListener {

    final DynamicDetailFragment owner;

    DynamicLoadMoreListener(DynamicDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        if (owner.dynamic.getHasNext()) {
            HttpRequest request = RequestFactory.getDynamicList(owner.dynamic.getDynamicId(), owner.dynamic.getLast_id(), false, null, null);
            BaseFragment handler = owner;
            handler.getThis();
            request.execute(handler, 212);
        } else {
            owner.commentList.showNoMoreData();
        }
    }
}
