/*
 * Sends the like request that DynamicHandler posts 100 ms after toggling a post's like, using the
 * post's isZan as it stands when the task runs.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;

import core.net.http.HttpRequest;

import others.base.BaseFragment;

class DynamicZanTask implements Runnable {
    final DynamicHandler holder;
    /**
     * Index into the adapter's page list, read again at run time.
     */
    final int position;
    DynamicZanTask(DynamicHandler holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // isZan true, meaning the post is now liked, passes 0 to getDynamicComments and false
        // passes 1; both use request code 113.
        if (holder.host.dynamicAdapter.pageList.getItem(position).getIsZan()) {
            HttpRequest request = RequestFactory.getDynamicComments(holder.host.dynamicAdapter.pageList.getItem(position).getDynamicId(), 0);
            BaseFragment baseFragment = holder.host;
            baseFragment.getThis();
            request.execute(baseFragment, 113);
        } else {
            HttpRequest request = RequestFactory.getDynamicComments(holder.host.dynamicAdapter.pageList.getItem(position).getDynamicId(), 1);
            BaseFragment baseFragment = holder.host;
            baseFragment.getThis();
            request.execute(baseFragment, 113);
        }
    }
}
