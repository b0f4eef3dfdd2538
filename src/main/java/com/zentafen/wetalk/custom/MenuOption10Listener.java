/*
 * Reports options[10] with code 10 to the dialog's listener, then dismisses the dialog; the
 * listener must be set and options needs at least 11 entries.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class MenuOption10Listener implements View.OnClickListener {
  final MenuOptionDialog dialog;
  final String[] options;
  
  MenuOption10Listener(MenuOptionDialog dialog, String[] options)
  {
    this.dialog = dialog;
    this.options = options;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.listener.onOptionSelected(this.options[10],Integer.valueOf(10));
    this.dialog.dismiss();
  }
}
