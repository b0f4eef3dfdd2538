/*
 * Handles a tap on the other row of the detail screen's options popup. It uses the same activity
 * and window pairing as the report row but passes the first option label.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup is dismissed before firstOptionText goes to onOptionSelected.
 */
class DetailDataSharePopupListener implements View.OnClickListener
{
    final DetailDataActivitiy activity;
    final PopupWindow window;

    DetailDataSharePopupListener(DetailDataActivitiy activity, PopupWindow window)
    {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view)
    {
        this.window.dismiss();
        this.activity.onOptionSelected(this.activity.firstOptionText);
    }
}
