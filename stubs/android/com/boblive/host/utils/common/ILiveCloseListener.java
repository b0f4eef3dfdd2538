package com.boblive.host.utils.common;

/**
 * Stand-in for the live module's close listener (the module of the app's maker is not here): a
 * screen told that the live session it belongs to has closed.
 */
public interface ILiveCloseListener {

    void liveClosed();
}
