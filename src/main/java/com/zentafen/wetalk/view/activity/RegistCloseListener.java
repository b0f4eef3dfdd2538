/*
 * Finishes the registration activity when the close view is tapped.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class RegistCloseListener implements View.OnClickListener
{
    final RegistActivity activity;

    RegistCloseListener(RegistActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
