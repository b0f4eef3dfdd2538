/*
 * On confirm, this starts the app's own launch intent with flag 67108864 added and then calls
 * BaseApplication.finishAllActivities, in that order.
 */
package com.zentafen.wetalk.view.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zentafen.wetalk.BaseApplication;

class RestartAppDialogListener implements DialogInterface.OnClickListener {

   final ShowAppInfoActivity activity;

   RestartAppDialogListener(ShowAppInfoActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
       Intent intent = this.activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(this.activity.getBaseContext().getPackageName());
       intent.addFlags(67108864);
       this.activity.startActivity(intent);
       BaseApplication.finishAllActivities();
   }
}
