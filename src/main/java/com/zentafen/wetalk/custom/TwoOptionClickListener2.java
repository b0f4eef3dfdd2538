/*
 * Second row of TwoOptionDialog: it passes the xmpp_message_video string with code 2 to the
 * dialog's listener, then dismisses. The context is used only to resolve the string.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.view.View;

import com.zentafen.wetalk.R;

class TwoOptionClickListener2 implements View.OnClickListener {
  final Context context;
  final TwoOptionDialog dialog;

  TwoOptionClickListener2(TwoOptionDialog dialog, Context context)
  {
    this.dialog = dialog;
    this.context = context;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.listener.onOptionSelected(this.context.getString(R.string.xmpp_message_video),2);
    this.dialog.dismiss();
  }
}
