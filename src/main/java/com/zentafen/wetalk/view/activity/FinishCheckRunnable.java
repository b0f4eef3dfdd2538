/*
 * Runnable bound to a CallEventHandler; its run reads whether the call activity is finishing.
 */
package com.zentafen.wetalk.view.activity;

class FinishCheckRunnable implements Runnable {

   final CallEventHandler eventHandler;

   FinishCheckRunnable(CallEventHandler eventHandler) {
       this.eventHandler = eventHandler;
   }

   @Override
   public void run() {
       if (this.eventHandler.callActivity.isFinishing()) {
       }
   }
}
