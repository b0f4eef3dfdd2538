/*
 * Passes a tag and an action straight to common.util.Logger, with no filtering or formatting.
 */
package com.zentafen.wetalk.count;

import common.util.Logger;

/** Writes a user action to the app's log. */
public class ClickLogger {

    public static void log(String tag, String action) {
        Logger.log(tag, action);
    }
}
