/*
 * Reports options[11] with code 11 to the dialog's listener, then dismisses the dialog; the
 * listener must be set and options needs at least 12 entries.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class MenuOption11Listener implements View.OnClickListener {
  final MenuOptionDialog dialog;
  final String[] options;
  
  MenuOption11Listener(MenuOptionDialog dialog, String[] options)
  {
    this.dialog = dialog;
    this.options = options;
  }
  
  @Override
  public void onClick(View view)
  {
	    this.dialog.listener.onOptionSelected(this.options[11],Integer.valueOf(11));
	    this.dialog.dismiss();
  }
}
