/*
 * Confirm handler for InputDialog. It hides the keyboard, passes the current name and phone text
 * to the dialog's listener, then dismisses the dialog.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ConfirmInputClickListener implements View.OnClickListener {
    private final InputDialog owner;
    private final Context context;
    ConfirmInputClickListener(InputDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Errors while hiding the keyboard are ignored, so confirmation still goes ahead.
        try {
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(owner.nameInput.getWindowToken(), 0);
        } catch (Exception e) {

        }

        // owner.listener must already be set; both texts are read before the dialog is dismissed.
        owner.listener.onConfirm(owner.nameInput.getText().toString(), owner.phoneInput.getText().toString());
        owner.dismiss();
    }
}
