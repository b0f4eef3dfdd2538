/*
 * First row of TwoOptionDialog: it passes the xmpp_message_phhoto string with code 1 to the
 * dialog's listener, then dismisses. The context is used only to resolve the string.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.view.View;

import com.zentafen.wetalk.R;

class TwoOptionClickListener1 implements View.OnClickListener {
  final Context context;
  final TwoOptionDialog dialog;


  
  TwoOptionClickListener1(TwoOptionDialog dialog, Context context)
  {
    this.dialog = dialog;
    this.context = context;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.listener.onOptionSelected(this.context.getString(R.string.xmpp_message_phhoto),1);
    this.dialog.dismiss();
  }
}
