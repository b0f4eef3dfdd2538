/*
 * Deferred network step posted by LikeClickListener. At run time it reads the dynamic's like flag
 * and executes RequestFactory.getDynamicComments for the dynamic id, passing 0 when liked and 1
 * when not. The response goes to TrendsDetailFragment under request id 113.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;

import core.net.http.HttpRequest;

import others.base.BaseFragment;

class LikeRequestRunnable implements Runnable {
    final LikeClickListener listener;

    LikeRequestRunnable(LikeClickListener likeClickListener) {
        this.listener = likeClickListener;
    }

    @Override
    public void run() {
        if (this.listener.fragment.dynamic.getIsZan()) {
            HttpRequest request = RequestFactory.getDynamicComments(this.listener.fragment.dynamic.getDynamicId(), 0);
            BaseFragment callback = this.listener.fragment;
            // The result of getThis() is discarded; the fragment itself is passed as the callback.
            callback.getThis();
            request.execute(callback, 113);
        } else {
            HttpRequest request = RequestFactory.getDynamicComments(this.listener.fragment.dynamic.getDynamicId(), 1);
            BaseFragment callback = this.listener.fragment;
            callback.getThis();
            request.execute(callback, 113);
        }
    }
}
