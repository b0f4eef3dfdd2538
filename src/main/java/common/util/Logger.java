/*
 * Thin static wrappers around android.util.Log that route several alias names to three log levels.
 */
package common.util;

import android.util.Log;

/**
 * Static log helpers over android.util.Log. log/debug/d write at debug level, i/info at info level,
 * e/error at error level. A null message is written as "null".
 */
public class Logger {

    /**
     * Tag used by the one-argument debug overload.
     */
    private static final String DEFAULT_TAG = "Logger";

    public static void d(String tag, String msg) {
        // Every debug-level alias ends here, so a change to how messages are written belongs only
        // in d, i and e.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
