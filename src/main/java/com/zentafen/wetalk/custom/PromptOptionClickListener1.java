/*
 * First row of PromptDialog: it sends the set_age_effect_profile string to the dialog's listener
 * and then dismisses. The context is used only to resolve that string.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.view.View;

import com.zentafen.wetalk.R;

class PromptOptionClickListener1 implements View.OnClickListener {
  final Context context;
  final PromptDialog dialog;

  PromptOptionClickListener1(PromptDialog dialog, Context context)
  {
    this.dialog = dialog;
    this.context = context;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.listener.onOptionSelected(this.context
            .getString(R.string.set_age_effect_profile));
    this.dialog.dismiss();
  }
}
