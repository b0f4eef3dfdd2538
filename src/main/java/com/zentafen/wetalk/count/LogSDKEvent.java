/*
 * Writes the app's conversion events (initialisation, registration, registration method, purchase)
 * to common.util.Logger under one tag. Each event becomes a single line built by string
 * concatenation.
 */
package com.zentafen.wetalk.count;

import android.app.Application;

import common.util.Logger;

/** Records the app's conversion events (start, registration, purchase) in the app's log. */
public class LogSDKEvent {
    private static final String TAG = "LogSDKEvent";

    /**
     * Named constants paired with their string form; getValue returns "one_key" for
     * REGIST_METHOD_ONE_KEY, which is the kind of value onRegisterMethod takes.
     */
    public enum Params {
        REGIST_METHOD_ONE_KEY("one_key");

        private final String value;

        Params(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static void init(Application application) {
        // Only the package name is logged, and application must not be null for this call.
        Logger.log(TAG, "init " + application.getPackageName());
    }

    public static void onRegister() {
        Logger.log(TAG, "register");
    }

    public static void onRegisterMethod(String method) {
        Logger.log(TAG, "register method " + method);
    }

    public static void logPurchase(String contentType, String contentId, double revenue, String currency) {
        // The revenue is printed in Double form, e.g. a revenue of 6 and "CNY" gives "purchase ...
        // 6.0 CNY".
        Logger.log(TAG, "purchase " + contentType + " " + contentId + " " + revenue + " " + currency);
    }
}
