/*
 * Reads the restriction flag from Preferences; isActive and isSwitchOn are the same check.
 */
package lib.util;

import common.util.Preferences;

/**
 * Reads the app's restriction switch, a flag kept in Preferences under SWITCH_KEY. While it is on,
 * the mine screen hides its shop, stamp and certification entries and the pay screen offers no
 * web payment channels. Off when never stored.
 */
public class SwitchChecker {

    /**
     * Renaming this key means any flag stored under the old key is ignored.
     */
    public static final String SWITCH_KEY = "restriction_switch";

    public static boolean isSwitchOn() {
        return Preferences.getBoolean(SWITCH_KEY);
    }

    public static boolean isActive() {
        return isSwitchOn();
    }
}
