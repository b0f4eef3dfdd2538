/*
 * Static helpers that show, hide or remove the floating new-message window according to two stored
 * preferences, plus a static field holding the current window so code without a reference to the
 * screen can reach it.
 */
package com.zentafen.wetalk.utils;

import com.zentafen.wetalk.custom.FloatWindowView;

import common.util.Preferences;

/**
 * Holds the main screen's floating new-message window, so that the IM callbacks can refresh it.
 * The window shows the stored "unreadCount" while that count is above 0 and the user has not
 * closed it ("isShowFloatWindow").
 */
public class FloatWindowHelper {

    /**
     * Shared static reference; as long as it is set it keeps the view, and through it the view's
     * context, alive.
     */
    public static FloatWindowView floatWindow;

    /**
     * Shows the window with the stored unread count, or hides it when there is nothing unread or
     * the user closed it. A null window is ignored.
     */
    public static void refresh(FloatWindowView window) {
        if (window == null) {
            return;
        }
        int unreadCount = Preferences.getInt("unreadCount", 0);
        // Both conditions must hold: for example an unreadCount of 3 with isShowFloatWindow never
        // stored (false by default) still hides the window.
        if (unreadCount > 0 && Preferences.getBoolean("isShowFloatWindow", false)) {
            window.setCount(unreadCount);
            window.show();
        } else {
            window.hide();
        }
    }

    /** Takes the window off the screen at once. */
    public static void hide(FloatWindowView window) {
        if (window != null) {
            window.hide();
        }
    }

    /** Takes the window off the screen, as when the message list itself is showing. */
    public static void dismiss(FloatWindowView window) {
        if (window != null) {
            window.remove();
        }
    }
}
