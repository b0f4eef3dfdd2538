/*
 * Cancel handler for InputDialog. It hides the soft keyboard for the name field's window, then
 * dismisses the dialog without calling the dialog's confirm listener.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CancelInputClickListener implements View.OnClickListener {
    private final InputDialog owner;
    private final Context context;
    CancelInputClickListener(InputDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Any failure while hiding the keyboard is swallowed, so the dismiss below still runs.
        try {
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(owner.nameInput.getWindowToken(), 0);
        } catch (Exception e) {

        }

        owner.dismiss();
    }
}
