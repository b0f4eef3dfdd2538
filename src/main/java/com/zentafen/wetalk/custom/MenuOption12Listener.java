/*
 * Reports options[12] with code 12 to the dialog's listener, then dismisses the dialog; the
 * listener must be set and options needs at least 13 entries.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class MenuOption12Listener implements View.OnClickListener {
  final MenuOptionDialog dialog;
  final String[] options;
  
  MenuOption12Listener(MenuOptionDialog dialog, String[] options)
  {
    this.dialog = dialog;
    this.options = options;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.listener.onOptionSelected(this.options[12],Integer.valueOf(12));
    this.dialog.dismiss();
  }
}
