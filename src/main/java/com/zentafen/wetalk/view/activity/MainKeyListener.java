package com.zentafen.wetalk.view.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the update dialog. It returns isMust, so a mandatory update consumes every key,
 * back included, and the dialog cannot be closed by keys.
 */
class MainKeyListener implements DialogInterface.OnKeyListener {
    final MainActivityWetalk activity;

    MainKeyListener(MainActivityWetalk activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface arg0, int arg1,
                         KeyEvent arg2) {
        return this.activity.updateInfo.getIsMust();
    }
}
