/*
 * Stand-in for JPush's JPushInterface (push service, not served here). It keeps the alias the app
 * sets and answers the callback with success (code 0); notifications reach the app's receivers as
 * broadcast intents with JPush's actions.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean initialized;
    private static String alias = "";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        if (callback != null) {
            // Answers at once with code 0 on the calling thread, whereas JPush answers
            // asynchronously.
            callback.gotResult(0, alias, null);
        }
    }

    /** The alias last set, as the push service would hold it ("" when none). */
    public static String getAlias() {
        return alias;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
