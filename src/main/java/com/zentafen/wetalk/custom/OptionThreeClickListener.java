/*
 * On click, reports the option at index 3 and its text to the dialog's listener, then dismisses
 * the dialog; options needs at least four entries.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class OptionThreeClickListener implements android.view.View.OnClickListener {

    final OptionDialog dialog;
    final String options[];

    OptionThreeClickListener(OptionDialog optionDialog, String items[]) {
        dialog = optionDialog;
        options = items;
    }

    public void onClick(View view) {
        dialog.listener.onOptionSelected(options[3], 3);
        dialog.dismiss();
    }
}
