package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.api.RequestFactory;

import common.util.Logger;

/**
 * Runnable that logs and then runs a getCommentDetail request for the given userId, on the context
 * of holder.activity, with code 999.
 */
class TrendsZanTask implements Runnable {
    final DetailDataHandler holder;
    final long userId;

    TrendsZanTask(DetailDataHandler holder, long userId) {
        this.holder = holder;
        this.userId = userId;
    }

    @Override
    public void run() {
        Logger.debug("HttpRequestBean", "zan");
        RequestFactory.getCommentDetail(
                userId).execute(this.holder.activity.getThis(), 999);
    }
}
