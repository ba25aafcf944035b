// Log calls handed on to android.util.Log.
package com.eltanix.sdk.util;

import android.util.Log;

/**
 * Each method forwards tag and msg to the matching android.util.Log level with no filtering.
 */
public final class PLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** One log entry per line, so long multi-line texts (formatted JSON) are not cut off. */
    public static void d_multiLine(String tag, String msg) {
        // A null msg logs the single line null, and trailing empty lines are dropped by split.
        for (String line : String.valueOf(msg).split("\n")) {
            Log.d(tag, line);
        }
    }
}
