/*
 * Shows the activity's loading dialog only if it is not already visible, so repeated posts do not
 * call show on a visible dialog.
 */
package com.zentafen.wetalk.view.activity;

class ShowDialogRunnable implements Runnable {

   final ProfileClickListener profileListener;

   ShowDialogRunnable(ProfileClickListener profileListener) {
       this.profileListener = profileListener;
   }

   @Override
   public void run() {
       if (!this.profileListener.activity.loadingDialog.isShowing()) {
           this.profileListener.activity.loadingDialog.show();
       }
   }
}
