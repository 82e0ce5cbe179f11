// Stand-in for the made-up logger com.logging.core.LogHelper: logs through android.util.Log at each level.
package com.logging.core;

import android.util.Log;

public final class LogHelper {
    private static final String TAG = "LogHelper";

    public static void debug(String message) { Log.d(TAG, message); }
    public static void info(String message) { Log.i(TAG, message); }
    public static void warn(String message) { Log.w(TAG, message); }
    public static void error(String message) { Log.e(TAG, message); }
}
