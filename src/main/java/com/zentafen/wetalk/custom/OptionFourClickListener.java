/*
 * On click, reports the option at index 4 and its text to the dialog's listener, then dismisses
 * the dialog; options needs at least five entries.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class OptionFourClickListener implements android.view.View.OnClickListener {

    final OptionDialog dialog;
    final String options[];

    OptionFourClickListener(OptionDialog optionDialog, String items[]) {
        dialog = optionDialog;
        options = items;
    }

    public void onClick(View view) {
        dialog.listener.onOptionSelected(options[4], 4);
        dialog.dismiss();
    }
}
