/*
 * A Runnable tied to one CallEventHandler; when it runs, it checks whether that handler's
 * callActivity is finishing.
 */
package com.zentafen.wetalk.view.activity;

class FinishCheckTask implements Runnable {

    final CallEventHandler owner;

    FinishCheckTask(CallEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callActivity.isFinishing()) {
        }
    }

}
