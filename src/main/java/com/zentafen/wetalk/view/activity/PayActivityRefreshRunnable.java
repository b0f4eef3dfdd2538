/*
 * Runnable that, when run, asks its PayActivity to show the pay dialog.
 */
package com.zentafen.wetalk.view.activity;

class PayActivityRefreshRunnable implements Runnable
{
    final PayActivity activity;

    PayActivityRefreshRunnable(PayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
            this.activity.showPayDialog();
    }
}
