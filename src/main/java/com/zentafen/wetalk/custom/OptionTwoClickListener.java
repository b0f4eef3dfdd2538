/*
 * On click, reports the option at index 2 and its text to the dialog's listener, then dismisses
 * the dialog; options needs at least three entries.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class OptionTwoClickListener implements android.view.View.OnClickListener {

    final OptionDialog dialog;
    final String options[];

    OptionTwoClickListener(OptionDialog optionDialog, String items[]) {
        dialog = optionDialog;
        options = items;
    }

    public void onClick(View view) {
        dialog.listener.onOptionSelected(options[2], 2);
        dialog.dismiss();
    }
}
