/*
 * On confirm, this logs out through BaseApplication.logout2 and relaunches the app from its
 * package launch intent with flag 67108864 added. It then resets the is_regist_new preference to
 * false and finishes this activity.
 */
package com.zentafen.wetalk.view.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zentafen.wetalk.BaseApplication;

import common.util.Preferences;

class RegistRestartDialogListener implements DialogInterface.OnClickListener {

   final ShowAppInfoActivity activity;

   RegistRestartDialogListener(ShowAppInfoActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
       BaseApplication.logout2();
       Intent intent = this.activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(this.activity.getBaseContext().getPackageName());
       intent.addFlags(67108864);
       this.activity.startActivity(intent);
       Preferences.putBoolean("is_regist_new", false);
       this.activity.finish();
   }
}
