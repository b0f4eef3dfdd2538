/*
 * Deferred call check: if the call activity is not finishing and the action code is 1, it ends the
 * invite; any other action code does nothing.
 */
package com.zentafen.wetalk.view.activity;

class DelayedFinishCheckRunnable implements Runnable {

   final CallEventHandler eventHandler;

   final int action;

   DelayedFinishCheckRunnable(CallEventHandler eventHandler, int action) {
       this.eventHandler = eventHandler;
      this.action = action;
   }

   @Override
   public void run() {
       if (this.eventHandler.callActivity.isFinishing()) {
           return;
       } else if (this.action == 1) {
           this.eventHandler.callActivity.endInvite();
       }
   }
}
