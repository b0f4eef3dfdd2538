package com.zentafen.wetalk.dynamic.detail;

/**
 * Posted work that closes the soft keyboard through the host's activity.
 */
class DismissRunnable
    implements Runnable
{

    final DynamicFragment host;

    DismissRunnable(DynamicFragment _host)
    {
        host = _host;
    }

    @Override
    public void run()
    {
        host.activity.hideKeyboard();
    }
}
