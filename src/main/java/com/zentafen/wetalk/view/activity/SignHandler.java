/*
 * On message 442, stores the SignLog from obj as today's sign log and builds a new InfoDialog.
 * Only if that dialog is not showing does it show it and send the daily sign request with request
 * code 88. Other message codes are ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.SignLog;
import com.zentafen.wetalk.dialog.InfoDialog;

class SignHandler extends Handler {

   final SignActivity activity;

   SignHandler(SignActivity overrideThis, Looper loop) {
       super(loop);
       this.activity = overrideThis;
   }

   @Override
   public void handleMessage(Message msg) {
       if (msg.what == 442) {
           this.activity.todaySignLog = (SignLog) msg.obj;
           this.activity.dialog = new InfoDialog(R.style.dialog, this.activity);
           if (!this.activity.dialog.isShowing()) {
               this.activity.dialog.show();
               RequestFactory.dailySign().request(this.activity.getThis(), 88);
           }
       }
   }
}
