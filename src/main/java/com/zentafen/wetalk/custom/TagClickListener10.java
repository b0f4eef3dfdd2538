/*
 * Click handler for the tenth option of MenuOptionDialog. It reports tags[9] with index 9 to the
 * dialog's listener, then dismisses; tags needs at least ten entries.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class TagClickListener10 implements View.OnClickListener {
    private final MenuOptionDialog dialog;
    private final String[] tags;
    TagClickListener10(MenuOptionDialog dialog, String[] tags) {
        this.dialog = dialog;
        this.tags = tags;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onOptionSelected(tags[9], 9);
        dialog.dismiss();
    }
}
