/*
 * Runnable posted by InputBarPanel.showKeyboard. It gets the input method service through the
 * panel's context, asks it to show the keyboard for inputText with SHOW_FORCED, then calls
 * toggleSoftInput.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
	final InputBarPanel owner ;
  ShowKeyboardTask(InputBarPanel owner) {
      this.owner = owner;
  }

  @Override public void run() {
      InputMethodManager imm = (InputMethodManager) owner.context2.getSystemService ( Context.INPUT_METHOD_SERVICE );
      imm.showSoftInput ( owner.inputText, InputMethodManager.SHOW_FORCED);
      imm.toggleSoftInput ( InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS );
  }
}
