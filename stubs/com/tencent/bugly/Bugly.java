/*
 * Stand-in for Tencent Bugly (crash reporting service). The served crashreport_upgrade 1.4.5 holds
 * pre-Java-7 bytecode that fails verification under Robolectric, so its init is not run here.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
