/*
 * Runnable that, when run, hides the soft keyboard through the host fragment activity's
 * hideKeyboard.
 */
package com.zentafen.wetalk.dynamic.detail;

class DismissRunnable
    implements Runnable
{

    final TrendsTopicFragment host;

    DismissRunnable(TrendsTopicFragment _host)
    {
        host = _host;
    }

    @Override
    public void run()
    {
        host.activity.hideKeyboard();
    }
}
