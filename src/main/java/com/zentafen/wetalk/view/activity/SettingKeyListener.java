/*
 * Key listener for a dialog that returns updateInfo.getIsMust(). Returning true consumes every
 * key, including back, so the dialog cannot be dismissed by keys while that flag is set.
 */
package com.zentafen.wetalk.view.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingKeyListener implements DialogInterface.OnKeyListener
{
    final SettingMainActivity activity;
    SettingKeyListener(SettingMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return activity.updateInfo.getIsMust();
    }
}
