/*
 * Click handler for the ninth option of MenuOptionDialog. It reports tags[8] with index 8 to the
 * dialog's listener, then dismisses; tags needs at least nine entries.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class TagClickListener9 implements View.OnClickListener {
    private final MenuOptionDialog dialog;
    private final String[] tags;
    TagClickListener9(MenuOptionDialog dialog, String[] tags) {
        this.dialog = dialog;
        this.tags = tags;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onOptionSelected(tags[8], 8);
        dialog.dismiss();
    }
}
