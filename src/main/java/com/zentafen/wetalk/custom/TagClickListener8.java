/*
 * Click handler for the eighth option of MenuOptionDialog. It reports tags[7] with index 7 to the
 * dialog's listener, then dismisses; tags needs at least eight entries.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class TagClickListener8 implements View.OnClickListener {
    private final MenuOptionDialog dialog;
    private final String[] tags;
    TagClickListener8(MenuOptionDialog dialog, String[] tags) {
        this.dialog = dialog;
        this.tags = tags;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onOptionSelected(tags[7], 7);
        dialog.dismiss();
    }
}
