// Stand-in for the made-up logger com.log.print.LogPrinter: print logs a debug line through android.util.Log.
package com.log.print;

import android.util.Log;

public final class LogPrinter {
    public static void print(String message) { Log.d("LogPrinter", message); }
}
