/*
 * Runnable that shows the owner's progress dialog and requests the dynamic's comments. It passes 1
 * when the dynamic is already zanned and 0 otherwise. In both cases the owner handles the response
 * under request code 113.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;

import core.net.http.HttpRequest;

import others.base.BaseFragment;

class ZanTask implements Runnable {

    final DynamicDetailFragment owner;

    ZanTask(DynamicDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showProgressDialog(null);
        if (owner.dynamic.getIsZan()) {
            HttpRequest request = RequestFactory.getDynamicComments(owner.dynamic.getDynamicId(), 1);
            BaseFragment handler = owner;
            handler.getThis();
            request.execute(handler, 113);
        } else {
            HttpRequest request = RequestFactory.getDynamicComments(owner.dynamic.getDynamicId(), 0);
            BaseFragment handler = owner;
            handler.getThis();
            request.execute(handler, 113);
        }
    }
}
