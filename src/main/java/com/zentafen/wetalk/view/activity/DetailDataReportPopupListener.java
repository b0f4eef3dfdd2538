/*
 * Handles a tap on one row of the detail screen's options popup. It holds both the activity that
 * acts on the choice and the window it must close.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup is dismissed before secondOptionText goes to onOptionSelected.
 */
class DetailDataReportPopupListener implements View.OnClickListener
{
    final DetailDataActivitiy activity;
    final PopupWindow window;

    DetailDataReportPopupListener(DetailDataActivitiy activity, PopupWindow window)
    {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view)
    {
        window.dismiss();
        this.activity.onOptionSelected(this.activity.secondOptionText);
    }
}
