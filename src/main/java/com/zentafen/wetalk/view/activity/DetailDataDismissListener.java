/*
 * Dismiss listener tied to a DetailDataActivitiy; its onDismiss takes no action when the popup
 * closes.
 */
package com.zentafen.wetalk.view.activity;

import android.widget.PopupWindow;

class DetailDataDismissListener implements PopupWindow.OnDismissListener
{
    final DetailDataActivitiy activity;

    DetailDataDismissListener(DetailDataActivitiy activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
    }
}
