/*
 * Requests the rank list for the activity's personId, passing 1 and 444.
 */
package com.zentafen.wetalk.view.activity;

class WantGoToRunnable implements Runnable {

    final WantGoToActivity activity;

    WantGoToRunnable(WantGoToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestRankList(activity.personId, 1, 444);
    }
}
